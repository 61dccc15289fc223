// Stand-in for Minecraft's Level: only which side it is on.
package net.minecraft.world.level;

public final class Level {
    public final boolean isClientSide;
    public Level(boolean clientSide) { isClientSide = clientSide; }
    public boolean isClientSide() { return isClientSide; }
}
