/*
 * Draws the client screen for RestockMenu: a 3×3 grid of entry boxes, the player inventory slots,
 * and values taken from menu.snapshot. Widgets never change settings locally; each edit sends a
 * Network.Action carrying the menu id and session, and the display follows the next snapshot.
 * Every container tick copies the snapshot into the fields, skipping focused ones, while the
 * syncing flag stops those writes from being sent back as actions.
 */
package dev.garlelor.restocker.client;

import dev.garlelor.restocker.Config;
import dev.garlelor.restocker.Engine;
import dev.garlelor.restocker.Network;
import dev.garlelor.restocker.RestockMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.network.PacketDistributor;

public final class RestockScreen extends AbstractContainerScreen<RestockMenu> {
    private final EditBox[] targets = new EditBox[9];
    private EditBox reserve; private Button enabled; private boolean syncing;

    public RestockScreen(RestockMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title); imageWidth = 306; imageHeight = 240; inventoryLabelY = 154; inventoryLabelX = 73;
    }

    /**
     * The operation codes match RestockMenu.apply; the server decides whether the change is kept.
     */
    public void action(int operation, int entry, int value, String text) {
        PacketDistributor.sendToServer(new Network.Action(menu.containerId, menu.session, operation, entry, value, text));
    }

    @Override protected void init() {
        super.init();
        enabled = addRenderableWidget(Button.builder(Component.literal("Disabled"), button -> action(3, 0,
                menu.snapshot.settings().enabled() ? 0 : 1, "")).bounds(leftPos + 8, topPos + 31, 80, 18).build());
        reserve = addRenderableWidget(new EditBox(font, leftPos + 157, topPos + 33, 139, 14, Component.literal("Minimum EMC reserve")));
        reserve.setMaxLength(64);
        // Each edit whose text passes validReserve is sent at once, so typing can send several
        // actions.
        reserve.setResponder(text -> { if (!syncing && Config.validReserve(text)) action(4, 0, 0, text); });
        for (int index = 0; index < 9; index++) {
            final int entry = index;
            // Grid position from the index: index 4 is column 1, row 1, giving offsets x 9+99=108
            // and y 58+31=89.
            int x = leftPos + 9 + (index % 3) * 99, y = topPos + 58 + (index / 3) * 31;
            targets[index] = addRenderableWidget(new EditBox(font, x + 23, y + 1, 47, 14, Component.literal("Total target for entry " + (index + 1))));
            targets[index].setMaxLength(4);
            // Only 1–4 digits are sent, so an empty field sends nothing; the server still enforces
            // MAX_TARGET.
            targets[index].setResponder(text -> { if (!syncing && text.matches("[0-9]{1,4}")) action(1, entry, Integer.parseInt(text), ""); });
            addRenderableWidget(Button.builder(Component.literal("×"), button -> action(2, entry, 0, "")).bounds(x + 74, y, 16, 16).build());
        }
        syncFields();
    }

    private void syncFields() {
        syncing = true; enabled.setMessage(Component.literal(menu.snapshot.settings().enabled() ? "Enabled" : "Disabled"));
        // A focused field keeps the user's typing instead of being reset to the server value.
        if (!reserve.isFocused()) reserve.setValue(menu.snapshot.settings().reserve());
        for (int i = 0; i < 9; i++) if (!targets[i].isFocused()) targets[i].setValue(Integer.toString(menu.snapshot.settings().entries().get(i).target()));
        syncing = false;
    }
    @Override protected void containerTick() { super.containerTick(); syncFields(); }

    @Override protected void renderBg(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xff202d35);
        graphics.fill(leftPos + 2, topPos + 2, leftPos + imageWidth - 2, topPos + imageHeight - 2, 0xffcdd5d6);
        for (int i = 0; i < 9; i++) {
            int x = leftPos + 9 + (i % 3) * 99, y = topPos + 58 + (i / 3) * 31;
            graphics.fill(x - 1, y - 1, x + 18, y + 18, 0xff667d82); graphics.fill(x, y, x + 17, y + 17, 0xff26383f);
            menu.snapshot.settings().entries().get(i).item().ifPresent(item -> graphics.renderItem(item.createStack(), x, y));
        }
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x, y = topPos + slot.y; graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xff899d9f);
            graphics.fill(x, y, x + 16, y + 16, 0xffacbbbd);
        }
    }

    @Override protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, 8, 6, 0x17262a, false);
        String balance = "Personal EMC: " + menu.snapshot.balance();
        // An overlong balance is cut to 286 pixels and given an ellipsis.
        if (font.width(balance) > 289) balance = font.plainSubstrByWidth(balance, 286) + "…";
        graphics.drawString(font, balance, 8, 18, 0x17262a, false); graphics.drawString(font, "Reserve", 99, 36, 0x17262a, false);
        graphics.drawString(font, "Pick an item, click its ghost. Targets are totals.", 8, 49, 0x344a50, false);
        for (int i = 0; i < 9; i++) {
            int x = 9 + (i % 3) * 99, y = 58 + (i / 3) * 31; Engine.Status status = menu.snapshot.statuses().get(i);
            graphics.pose().pushPose(); graphics.pose().translate(x, y + 19, 0.0f); graphics.pose().scale(0.72f, 0.72f, 1);
            // Only the exact text "Ready" is drawn in green.
            graphics.drawString(font, status.text(), 0, 0, status.text().equals("Ready") ? 0x236235 : 0x934120, false);
            graphics.pose().popPose();
        }
        // Feedback takes the place of the inventory hint.
        if (!menu.snapshot.feedback().isEmpty()) graphics.drawString(font, font.plainSubstrByWidth(menu.snapshot.feedback(), 290), 8, 149, 0x934120, false);
        else graphics.drawString(font, "Inventory • restocking paused", 73, 154, 0x344a50, false);
    }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (int i = 0; i < 9; i++) {
            int x = leftPos + 9 + (i % 3) * 99, y = topPos + 58 + (i / 3) * 31;
            // A right click (button 1) clears the entry; any other button sends operation 0 with
            // -1, meaning the stack on the cursor.
            if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) { action(button == 1 ? 2 : 0, i, -1, ""); return true; }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        super.render(graphics, mouseX, mouseY, partial); renderTooltip(graphics, mouseX, mouseY);
        for (int i = 0; i < 9; i++) {
            int x = leftPos + 9 + (i % 3) * 99, y = topPos + 58 + (i / 3) * 31;
            // Hovering the status strip below a box, 92 pixels wide, shows that entry's detail
            // text.
            if (mouseX >= x && mouseX < x + 92 && mouseY >= y + 17 && mouseY < y + 30)
                graphics.renderTooltip(font, Component.literal(menu.snapshot.statuses().get(i).detail()), mouseX, mouseY);
        }
    }
}
