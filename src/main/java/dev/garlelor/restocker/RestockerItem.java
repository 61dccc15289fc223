/*
 * Defines the Restocker item, which opens RestockMenu when used and summarizes its stored settings
 * in the tooltip. use builds a locator for the hand holding the stack and opens the menu only on
 * the server; the client just reports success. The tooltip reads RestockData and treats missing
 * data as disabled with no entries.
 */
package dev.garlelor.restocker;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/** Base Restocker item; using it opens its configuration menu. */
public final class RestockerItem extends Item implements ICurioItem {
    public RestockerItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A main-hand stack is located by the selected hotbar index, which is the same index the
        // menu locks and guards against swaps.
        if (player instanceof ServerPlayer serverPlayer) RestockMenu.open(serverPlayer, hand == InteractionHand.MAIN_HAND
                ? Locator.inventory(player.getInventory().selected) : Locator.offhand());
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        RestockData data = stack.get(EMCRestocker.DATA.get());
        tooltip.add(Component.literal(data != null && data.enabled() ? "Enabled" : "Disabled"));
        // Missing data counts as zero configured entries out of nine.
        tooltip.add(Component.literal((data == null ? 0 : data.configured()) + " / 9 entries configured"));
        tooltip.add(Component.literal("Right-click to configure. Optional Open EMC Restocker keybind."));
    }
}
