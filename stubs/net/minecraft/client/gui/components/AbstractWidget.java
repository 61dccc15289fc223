// Stand-in for Minecraft's AbstractWidget: bounds, message and focus.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y, width, height;
    private Component message;
    private boolean focused;
    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }
    /**
     * No active or visible flag exists here, whereas the real isMouseOver also needs the widget to
     * be both.
     */
    public boolean isMouseOver(double mouseX, double mouseY) { return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height; }
    public void onClick(double mouseX, double mouseY) {}
    public boolean charTyped(char c) { return false; }
    protected String text() { return message.getString(); }
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        graphics.drawString(Minecraft.getInstance().font, text(), x, y, 0xffffff, false);
    }
}
