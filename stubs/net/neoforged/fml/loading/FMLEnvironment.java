// Stand-in for FML's FMLEnvironment: the host runs as the physical client with an integrated server.
package net.neoforged.fml.loading;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public enum Dist { CLIENT, DEDICATED_SERVER; public boolean isClient() { return this == CLIENT; } }
    private FMLEnvironment() {}
}
