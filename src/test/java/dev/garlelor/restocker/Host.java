/*
 * Fixtures shared by the tests. The static block loads the mod once per JVM, before any helper
 * runs. Join gives each test a new server and player. Restocker and entry build configured stacks,
 * and knowledge prepares ProjectE balance, learning and price. Tick advances server and client
 * together, and count totals a main-inventory item.
 */
package dev.garlelor.restocker;

import java.math.BigInteger;
import java.util.*;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.*;
import moze_intel.projecte.api.proxy.IEMCProxy;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.neoforged.fml.ModLoader;

/** Loads the mod once through the host and builds the players and stacks the tests start from. */
final class Host {
    static { ModLoader.load(EMCRestocker.class); }

    /** A started server with one player, whom the client has joined. */
    static ServerPlayer join() {
        ServerPlayer player = new MinecraftServer().addPlayer();
        Minecraft.getInstance().join(player);
        return player;
    }

    /**
     * Starts from the entries of fresh, which LoadingTest shows number nine. It overwrites them
     * from index 0 in order, so passing more entries than fresh holds makes List.set throw.
     */
    static ItemStack restocker(boolean enabled, RestockData.Entry... set) {
        List<RestockData.Entry> entries = new ArrayList<>(RestockData.fresh().entries());
        for (int i = 0; i < set.length; i++) entries.set(i, set[i]);
        ItemStack stack = new ItemStack(EMCRestocker.ITEM.get());
        // The identity is taken from a second fresh call. The reserve is always "0".
        stack.set(EMCRestocker.DATA.get(), new RestockData(RestockData.fresh().identity(), enabled, "0", entries));
        return stack;
    }

    static RestockData.Entry entry(Item item, int target) { return new RestockData.Entry(Optional.of(ItemInfo.fromStack(new ItemStack(item))), target); }

    /** Gives the player EMC, and learns and prices the item. */
    static IKnowledgeProvider knowledge(Player player, long emc, Item learned, long price) {
        IKnowledgeProvider knowledge = player.getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
        knowledge.setEmc(BigInteger.valueOf(emc));
        knowledge.addKnowledge(ItemInfo.fromStack(new ItemStack(learned)));
        // The price is set on the shared proxy instance rather than on the player, unlike the
        // balance and learning above.
        IEMCProxy.INSTANCE.setValue(ItemInfo.fromStack(new ItemStack(learned)), price);
        return knowledge;
    }

    static void tick(ServerPlayer player, int ticks) {
        // Within each tick the server runs before the client.
        for (int i = 0; i < ticks; i++) { player.server.tick(); Minecraft.getInstance().tick(); }
    }

    /**
     * Only the main items list is summed. The offhand, armour and curio slots are not counted.
     */
    static int count(Player player, Item item) { return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum(); }

    private Host() {}
}
