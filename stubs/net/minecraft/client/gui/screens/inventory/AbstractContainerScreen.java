// Stand-in for Minecraft's AbstractContainerScreen: a centred menu screen whose slot clicks reach the server's menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176, imageHeight = 166, leftPos, topPos, inventoryLabelX = 8, inventoryLabelY = 72;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) { super(title); this.menu = menu; }
    @Override protected void init() { leftPos = (width - imageWidth) / 2; topPos = (height - imageHeight) / 2; }
    @Override public void tick() { containerTick(); }
    protected void containerTick() {}
    protected abstract void renderBg(GuiGraphics graphics, float partial, int mouseX, int mouseY);
    protected abstract void renderLabels(GuiGraphics graphics, int mouseX, int mouseY);
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {}

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        renderBg(graphics, partial, mouseX, mouseY);
        super.render(graphics, mouseX, mouseY, partial);
        for (Slot slot : menu.slots) graphics.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0);
        renderLabels(graphics, mouseX - leftPos, mouseY - topPos);
        graphics.pose().popPose();
    }

    /** What the click packet does: the server's menu takes the click on the slot under the mouse. */
    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        ServerPlayer server = minecraft.serverPlayer();
        // The hit square here is exactly 16 by 16 pixels from the slot's corner, whereas the real
        // hover test reaches one pixel further on each side.
        for (Slot slot : menu.slots)
            if (mouseX >= leftPos + slot.x && mouseX < leftPos + slot.x + 16 && mouseY >= topPos + slot.y && mouseY < topPos + slot.y + 16) {
                if (server != null && server.containerMenu != null && server.containerMenu.containerId == menu.containerId)
                    server.containerMenu.clicked(slot.index, button, ClickType.PICKUP, server);
                return true;
            }
        return false;
    }
    /** What the close packet does: the server closes the menu, and with it this screen. */
    @Override public void onClose() { ServerPlayer server = minecraft.serverPlayer(); if (server != null) server.closeContainer(); else super.onClose(); }
}
