// Stand-in for Minecraft's DataComponentPatch: a stack's changes to its item's default components.
package net.minecraft.core.component;

import com.google.gson.*;
import com.mojang.serialization.*;

import java.util.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** An empty Optional marks a default component that the stack removes. */
public record DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {
    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return map.entrySet(); }

    /** Writes each saved component under its id, and a removed one as "!id". */
    @SuppressWarnings("unchecked")
    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        // Reads and writes JSON only, unlike Minecraft's patch codec, which works through any
        // DynamicOps.
        public DataResult<JsonElement> encodeStart(DataComponentPatch patch) {
            JsonObject out = new JsonObject();
            for (var e : patch.map.entrySet()) {
                String id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()).toString();
                if (e.getValue().isEmpty()) out.add("!" + id, new JsonObject());
                else if (e.getKey().codec() != null) {
                    DataResult<JsonElement> value = ((Codec<Object>) e.getKey().codec()).encodeStart(e.getValue().get());
                    if (value.isError()) return value;
                    out.add(id, value.getOrThrow());
                }
            }
            return DataResult.success(out);
        }
        public DataResult<DataComponentPatch> parse(JsonElement json) {
            if (json == null || !json.isJsonObject()) return DataResult.error(() -> "Not a component patch: " + json);
            Map<DataComponentType<?>, Optional<?>> map = new HashMap<>();
            for (var e : json.getAsJsonObject().entrySet()) {
                boolean removed = e.getKey().startsWith("!");
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(e.getKey().substring(removed ? 1 : 0)));
                if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component " + e.getKey());
                DataResult<?> value = removed ? DataResult.success(null) : type.codec().parse(e.getValue());
                if (value.isError()) return DataResult.error(value::message);
                map.put(type, value.result());
            }
            return DataResult.success(new DataComponentPatch(map));
        }
    };
}
