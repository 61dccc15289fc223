// Stand-in for Curios' CurioCanEquipEvent: listeners may change whether a stack may go in a slot.
package top.theillusivec4.curios.api.event;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.util.TriState;
import top.theillusivec4.curios.api.SlotContext;

/**
 * Extends plain Event, so unlike Curios' LivingEvent it carries no entity.
 */
public final class CurioCanEquipEvent extends Event {
    private final ItemStack stack;
    private final SlotContext slotContext;
    private TriState result;
    public CurioCanEquipEvent(ItemStack stack, SlotContext slotContext, TriState result) { this.stack = stack; this.slotContext = slotContext; this.result = result; }
    public ItemStack getStack() { return stack; }
    public SlotContext getSlotContext() { return slotContext; }
    public TriState getEquipResult() { return result; }
    public void setEquipResult(TriState result) { this.result = result; }
}
