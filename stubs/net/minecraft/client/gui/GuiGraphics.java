// Stand-in for Minecraft's GuiGraphics: records each string and item it is asked to draw, so a run can read the screen.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.*;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class GuiGraphics {
    public final List<String> strings = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    public PoseStack pose() { return pose; }
    public void fill(int x1, int y1, int x2, int y2, int color) {}
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) { strings.add(text); return x + font.width(text); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
    public void renderItem(ItemStack stack, int x, int y) { if (!stack.isEmpty()) items.add(stack); }
    public void renderTooltip(Font font, Component text, int x, int y) { strings.add(text.getString()); }
}
