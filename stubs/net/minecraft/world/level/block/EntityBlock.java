// Stand-in for Minecraft's EntityBlock: marks a block that has a block entity.
package net.minecraft.world.level.block;

public interface EntityBlock {}
