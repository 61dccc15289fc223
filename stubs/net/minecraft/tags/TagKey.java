// Stand-in for Minecraft's TagKey: members come from data/<ns>/tags/<registry>/<path>.json on the classpath.
package net.minecraft.tags;

import com.google.gson.JsonParser;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** The ids the tag's files list; no file gives an empty tag. */
    public Set<ResourceLocation> values() {
        Set<ResourceLocation> values = new HashSet<>();
        String file = "data/" + location.namespace() + "/tags/" + registry.location().path() + "/" + location.path() + ".json";
        try {
            for (var url : Collections.list(TagKey.class.getClassLoader().getResources(file)))
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    // Unlike vanilla tag loading, replace is ignored and entries must be plain
                    // ids: #tag references or object entries throw.
                    JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values").forEach(v -> values.add(ResourceLocation.parse(v.getAsString())));
                }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return values;
    }
}
