/*
 * Wires up the client side by registering RestockScreen for the menu type and an open-menu key
 * mapping. On each client tick, key presses become Network.Open requests to the server. register
 * adds the registration listeners to the given bus and the tick listener to the NeoForge game bus.
 */
package dev.garlelor.restocker.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.garlelor.restocker.EMCRestocker;
import dev.garlelor.restocker.Network;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ClientEvents {
    /**
     * The UNKNOWN key code leaves the mapping unbound until the player assigns a key.
     */
    public static final KeyMapping OPEN = new KeyMapping("key.emc_restocker.open", InputConstants.UNKNOWN.getValue(), "key.categories.emc_restocker");

    public static void register(IEventBus bus) {
        bus.addListener(ClientEvents::menus); bus.addListener(ClientEvents::keys);
        NeoForge.EVENT_BUS.addListener(ClientEvents::tick);
    }
    public static void menus(RegisterMenuScreensEvent event) {
        event.register(EMCRestocker.MENU.get(), (menu, inventory, title) -> new RestockScreen(menu, inventory, title));
    }
    public static void keys(RegisterKeyMappingsEvent event) { event.register(OPEN); }
    public static void tick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        while (OPEN.consumeClick()) if (minecraft.player != null && minecraft.screen == null) PacketDistributor.sendToServer(new Network.Open());
    }
}
