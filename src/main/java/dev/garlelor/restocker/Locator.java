/*
 * Names where a restocker sits on a player: a main inventory slot, the offhand, or an indexed slot
 * of a named Curios group. It can resolve that position back to the live stack and serialise it
 * for packets. find searches Curios first, starting with the dedicated restocker slot and then the
 * other groups in sorted order, up to a configured number of slots. It then falls back to the 36
 * main inventory slots and never searches the offhand. Lookups return ItemStack.EMPTY instead of
 * failing when the kind is unknown or the index is out of range.
 */
package dev.garlelor.restocker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.event.CurioCanEquipEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public record Locator(String kind, String slot, int index) {
  public static Locator inventory(int index) { return new Locator("inventory", "", index); }
  public static Locator offhand() { return new Locator("offhand", "", 0); }

  /**
   * Curios lookups are bounded twice, by 4096 and by the group's slot count; a missing Curios
   * inventory or group also yields an empty stack.
   */
  public ItemStack get(Player player) {
    if (kind.equals("inventory"))
      return index >= 0 && index < 36 ? player.getInventory().items.get(index) : ItemStack.EMPTY;
    if (kind.equals("offhand"))
      return index == 0 ? player.getInventory().offhand.get(0) : ItemStack.EMPTY;
    if (kind.equals("curios") && index >= 0 && index < 4096)
      return CuriosApi.getCuriosInventory(player).flatMap(h -> h.getStacksHandler(slot))
          .map(h -> index < h.getStacks().getSlots() ? h.getStacks().getStackInSlot(index) : ItemStack.EMPTY)
          .orElse(ItemStack.EMPTY);
    return ItemStack.EMPTY;
  }

  /**
   * read consumes the fields in this same order and with the same limits: kind up to 16
   * characters, slot up to 128, then the index.
   */
  public void write(RegistryFriendlyByteBuf b) {
    b.writeUtf(kind, 16);
    b.writeUtf(slot, 128);
    b.writeVarInt(index);
  }

  public static Locator read(RegistryFriendlyByteBuf b) {
    return new Locator(b.readUtf(16), b.readUtf(128), b.readVarInt());
  }

  /**
   * With enabledOnly set, only restockers whose data is present, valid and enabled count;
   * otherwise any lone restocker does.
   */
  public static Optional<Locator> find(Player player, boolean enabledOnly) {
    Optional<ICuriosItemHandler> curios = CuriosApi.getCuriosInventory(player);
    if (curios.isPresent()) {
      ICuriosItemHandler handler = curios.get();
      // The keys are copied before sorting so the handler's own map is untouched and the search
      // order is the same each time.
      var keys = new ArrayList<>(handler.getCurios().keySet());
      Collections.sort(keys);
      // The dedicated restocker slot is searched first.
      keys.remove(EMCRestocker.CURIOS_SLOT);
      keys.addFirst(EMCRestocker.CURIOS_SLOT);
      // The slot count carries across groups, so with a cap of 10 and groups of 4 and 8 slots, all
      // 4 and then 6 of the 8 are examined.
      int examined = 0;
      for (String key : keys) {
        var group = handler.getStacksHandler(key);
        if (group.isEmpty()) continue;
        IDynamicStackHandler stacks = group.get().getStacks();
        for (int i = 0; i < stacks.getSlots() && examined < Config.MAX_CURIOS.get(); i++, examined++) {
          ItemStack stack = stacks.getStackInSlot(i);
          // The slot must also be active and allow this stack to be equipped there.
          if (usable(stack, enabledOnly) && handler.isSlotActive(key, i) && eligible(player, key, i, stack))
            return Optional.of(new Locator("curios", key, i));
        }
        if (examined >= Config.MAX_CURIOS.get()) break;
      }
    }
    // Main inventory slots need only a usable stack, with no equip check.
    for (int i = 0; i < 36; i++)
      if (usable(player.getInventory().items.get(i), enabledOnly)) return Optional.of(inventory(i));
    return Optional.empty();
  }

  static boolean usable(ItemStack stack, boolean enabledOnly) {
    // A stacked pair of restockers never counts; the stack must hold exactly one.
    if (!stack.is(EMCRestocker.ITEM.get()) || stack.getCount() != 1) return false;
    RestockData data = stack.get(EMCRestocker.DATA.get());
    return !enabledOnly || data != null && data.valid() && data.enabled();
  }

  /**
   * The dedicated slot accepts only the restocker. Other slots use Curios validity and the curio's
   * own canEquip, with true when the stack has no curio. A posted CurioCanEquipEvent lets
   * listeners override that result, and only an explicit FALSE refuses, so a DEFAULT result counts
   * as eligible.
   */
  public static boolean eligible(Player player, String slot, int index, ItemStack stack) {
    if (slot.equals(EMCRestocker.CURIOS_SLOT) && !stack.is(EMCRestocker.ITEM.get())) return false;
    SlotContext ctx = new SlotContext(slot, player, index, false, true);
    boolean valid = CuriosApi.isStackValid(ctx, stack)
        && CuriosApi.getCurio(stack).map(curio -> curio.canEquip(ctx)).orElse(true);
    CurioCanEquipEvent event = new CurioCanEquipEvent(stack, ctx, valid ? TriState.TRUE : TriState.FALSE);
    NeoForge.EVENT_BUS.post(event);
    return event.getEquipResult() != TriState.FALSE;
  }
}
