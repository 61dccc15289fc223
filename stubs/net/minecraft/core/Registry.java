// Stand-in for Minecraft's Registry: ids mapped to values both ways.
package net.minecraft.core;

import com.mojang.serialization.*;

import java.util.*;

import net.minecraft.resources.*;

public final class Registry<T> {
    public static final Map<ResourceLocation, Registry<?>> ROOT = new HashMap<>();
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { ROOT.put(key.location(), this); }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate id " + id);
        byValue.put(value, id);
        return value;
    }
    public T get(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public Codec<T> byNameCodec() {
        // Encoding a value that was never registered throws here, because its key is null, whereas
        // the real codec returns an error result.
        return Codec.STRING.comapFlatMap(s -> {
            T value = byId.get(ResourceLocation.parse(s));
            return value == null ? DataResult.error(() -> "Unknown id " + s) : DataResult.success(value);
        }, v -> getKey(v).toString());
    }
}
