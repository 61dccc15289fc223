// Stand-in for DataFixerUpper's MapCodec: one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.*;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Reads and writes one named member of a JsonObject, whereas the real MapCodec works on map-like
 * data of any format.
 */
public final class MapCodec<A> {
    private final String name;
    private final Function<JsonElement, DataResult<A>> read;
    private final Function<A, DataResult<JsonElement>> write;
    MapCodec(String name, Function<JsonElement, DataResult<A>> read, Function<A, DataResult<JsonElement>> write) {
        this.name = name; this.read = read; this.write = write;
    }
    public DataResult<A> decode(JsonObject object) { return read.apply(object.get(name)); }
    /** A null element leaves the field out. */
    public DataResult<JsonObject> encode(A value, JsonObject object) {
        return write.apply(value).map(j -> { if (j != null) object.add(name, j); return object; });
    }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
}
