// Stand-in for Minecraft's Screen: widgets, focus, clicks and typed characters.
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft; font = minecraft.font; this.width = width; this.height = height;
        widgets.clear();
        init();
    }
    protected void init() {}
    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { widgets.add(widget); return widget; }
    public void tick() {}
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        for (AbstractWidget widget : widgets) widget.render(graphics, mouseX, mouseY, partial);
    }
    /** The widget under the mouse takes focus and the click. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The first widget under the mouse takes the click whether or not it handles it, whereas
        // the real screen offers the click to each child in turn and focuses the first that
        // accepts it.
        AbstractWidget hit = null;
        for (AbstractWidget widget : widgets) if (hit == null && widget.isMouseOver(mouseX, mouseY)) hit = widget;
        for (AbstractWidget widget : widgets) widget.setFocused(widget == hit);
        if (hit != null) hit.onClick(mouseX, mouseY);
        return hit != null;
    }
    public boolean charTyped(char c, int modifiers) {
        for (AbstractWidget widget : widgets) if (widget.isFocused()) return widget.charTyped(c);
        return false;
    }
    public void onClose() { minecraft.setScreen(null); }
}
