// Stand-in for Minecraft's Fireworks component: a rocket's flight and explosions.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {
    /**
     * Vanilla makes both fields optional; here each is required.
     */
    public static final Codec<Fireworks> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("flight_duration").forGetter(Fireworks::flightDuration),
            FireworkExplosion.CODEC.listOf(0, 256).fieldOf("explosions").forGetter(Fireworks::explosions)
    ).apply(i, Fireworks::new));
}
