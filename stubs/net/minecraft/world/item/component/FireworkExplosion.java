// Stand-in for Minecraft's FireworkExplosion: the colours of one firework star.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/**
 * Vanilla also has shape, trail and twinkle, with optional colours.
 */
public record FireworkExplosion(List<Integer> colors, List<Integer> fadeColors) {
    public static final Codec<FireworkExplosion> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.listOf(0, 256).fieldOf("colors").forGetter(FireworkExplosion::colors),
            Codec.INT.listOf(0, 256).fieldOf("fade_colors").forGetter(FireworkExplosion::fadeColors)
    ).apply(i, FireworkExplosion::new));
}
