// Stand-in for NeoForge's EntityCapability: created for each player by its provider on first use.
package net.neoforged.neoforge.capabilities;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public record EntityCapability<T>(ResourceLocation name, Function<Player, T> provider) {}
