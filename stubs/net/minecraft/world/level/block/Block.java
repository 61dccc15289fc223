// Stand-in for Minecraft's Block: only its type matters here.
package net.minecraft.world.level.block;

public class Block {}
