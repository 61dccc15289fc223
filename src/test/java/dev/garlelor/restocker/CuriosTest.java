/*
 * Checks the Curios side of finding a Restocker, using one joined player. A Restocker in the
 * dedicated curio slot is the one restocked from and the one the open request binds to, ahead of
 * one in inventory slot 0. Only a Restocker is valid in that slot. In other curio slots a
 * Restocker is found only where that slot type accepts it and the inspection limit reaches it.
 */
package dev.garlelor.restocker;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.*;
import top.theillusivec4.curios.api.event.CurioCanEquipEvent;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** J12: the dedicated slot from the mod's Curios data; "ring" and "charm" from the test data pack. */
class CuriosTest {
    ServerPlayer player = Host.join();
    /**
     * Looks up the stack handler of one curio slot type by id. It throws if the player has no
     * Curios inventory or no slot type with that id.
     */
    IDynamicStackHandler slots(String id) { return CuriosApi.getCuriosInventory(player).orElseThrow().getStacksHandler(id).orElseThrow().getStacks(); }

    @Test void dedicatedSlotRestocksAndOpensBeforeTheInventory() {
        Host.knowledge(player, 100, Items.DIAMOND, 1);
        // Only the curio Restocker has an entry, because the inventory one is built with fresh,
        // empty entries. Five diamonds after 20 ticks therefore prove the curio one was processed.
        slots("emc_restocker").setStackInSlot(0, Host.restocker(true, Host.entry(Items.DIAMOND, 5)));
        player.getInventory().items.set(0, Host.restocker(true));
        Host.tick(player, 20);
        assertEquals(5, Host.count(player, Items.DIAMOND));
        Network.open(player);
        assertEquals(new Locator("curios", "emc_restocker", 0), ((RestockMenu) player.containerMenu).locator);
    }

    @Test void onlyARestockerIsEligibleInTheDedicatedSlot() {
        SlotContext dedicated = new SlotContext("emc_restocker", player, 0, false, true);
        assertTrue(CuriosApi.isStackValid(dedicated, new ItemStack(EMCRestocker.ITEM.get())));
        assertFalse(CuriosApi.isStackValid(dedicated, new ItemStack(Items.DIAMOND)));
        // The event is posted with TRUE and comes back FALSE, so a listener overrides the default
        // for a non-Restocker in the dedicated slot.
        assertEquals(TriState.FALSE, NeoForge.EVENT_BUS.post(new CurioCanEquipEvent(new ItemStack(Items.DIAMOND), dedicated, TriState.TRUE)).getEquipResult());
    }

    @Test void otherSlotsCountWhereValidatorsAcceptWithinTheInspectionLimit() {
        slots("charm").setStackInSlot(0, Host.restocker(true));
        // Nothing is found in charm slot 0, so that slot type does not count the Restocker. It is
        // then moved to ring slot 1.
        assertEquals(Optional.empty(), Locator.find(player, true));
        slots("ring").setStackInSlot(1, slots("charm").getStackInSlot(0));
        slots("charm").setStackInSlot(0, ItemStack.EMPTY);
        Config.MAX_CURIOS.set(3);
        // A limit of 3 stops before ring slot 1 and a limit of 4 reaches it, which shows the limit
        // bounds how many curio slots are inspected.
        assertEquals(Optional.empty(), Locator.find(player, true));
        Config.MAX_CURIOS.set(4);
        assertEquals(Optional.of(new Locator("curios", "ring", 1)), Locator.find(player, true));
        // Puts back 256, the value the config takes by default, because Config is shared by every
        // test in the JVM.
        Config.MAX_CURIOS.set(256);
    }
}
