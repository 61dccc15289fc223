/*
 * Runs the mod end to end as a plain program. It loads the mod and joins one player holding a
 * Restocker in slot 0 and three diamonds in slot 9, with diamonds priced, learned and a million
 * EMC. Then it opens the menu with the held item, moves the diamonds into the first entry and
 * enables it by clicking. After ten ticks it renders the screen and prints what was drawn. It
 * closes the screen, ticks twenty more times and prints the inventory and the EMC that remain. The
 * clicks rely on the cursor order: the diamonds must be carried before the ghost is clicked.
 */
package dev.garlelor.restocker.example;

import java.math.BigInteger;

import dev.garlelor.restocker.EMCRestocker;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.*;
import moze_intel.projecte.api.proxy.IEMCProxy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.neoforged.fml.ModLoader;

/** Plays the host: loads the mod, joins an integrated server as its one player, configures a Restocker on screen and waits for a restock. */
public final class Example {
    public static void main(String[] args) {
        ModLoader.load(EMCRestocker.class);
        ServerPlayer player = new MinecraftServer().addPlayer();
        Minecraft client = Minecraft.getInstance();
        client.join(player);
        player.getInventory().items.set(0, new ItemStack(EMCRestocker.ITEM.get()));
        player.getInventory().items.set(9, new ItemStack(Items.DIAMOND, 3));
        ItemInfo diamond = ItemInfo.fromStack(new ItemStack(Items.DIAMOND));
        IEMCProxy.INSTANCE.setValue(diamond, 8192);
        IKnowledgeProvider knowledge = player.getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
        knowledge.addKnowledge(diamond);
        knowledge.setEmc(BigInteger.valueOf(1_000_000));

        // Using the selected item, the Restocker in slot 0, opens the menu. The next line reads
        // client.screen at once, so the screen must already be open after this call returns.
        player.getInventory().getSelected().getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        var screen = client.screen;
        // Centres a 306 by 240 panel in the window. Every click offset below is measured from this
        // top-left corner.
        int left = (screen.width - 306) / 2, top = (screen.height - 240) / 2;
        screen.mouseClicked(left + 74, top + 167, 0); // the diamonds in inventory slot 9 onto the cursor
        screen.mouseClicked(left + 10, top + 59, 0);  // the first ghost
        screen.mouseClicked(left + 9, top + 32, 0);   // Disabled -> Enabled
        // Ticks the server and then the client ten times, so the three clicks take effect before
        // the screen is rendered.
        for (int i = 0; i < 10; i++) { player.server.tick(); client.tick(); }
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        System.out.println("Screen showed: " + String.join(" | ", graphics.strings));
        System.out.println("Ghosts and slots drawn: " + graphics.items);
        screen.onClose();

        // The menu is closed first because RestockingTest shows that nothing is bought while the
        // Restocker's menu is open. Twenty ticks is the span RestockingTest needs for a purchase.
        for (int i = 0; i < 20; i++) { player.server.tick(); client.tick(); }
        System.out.println("Inventory after: " + player.getInventory().items.stream().filter(s -> !s.isEmpty()).toList());
        System.out.println("EMC after: " + knowledge.getEmc());
    }
}
