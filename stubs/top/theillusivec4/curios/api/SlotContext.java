// Stand-in for Curios' SlotContext: which slot of whose curios inventory.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.player.Player;

public record SlotContext(String identifier, Player entity, int index, boolean cosmetic, boolean visible) {}
