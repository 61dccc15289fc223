// Stand-in for DataFixerUpper's Codec, encoding to and decoding from gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.*;

import java.util.*;
import java.util.function.Function;

/**
 * Encodes to and decodes from gson's JsonElement only, whereas the real Codec takes a DynamicOps
 * and so works with any format.
 */
public interface Codec<A> {
    DataResult<JsonElement> encodeStart(A value);
    DataResult<A> parse(JsonElement json);

    Codec<String> STRING = primitive(JsonPrimitive::new, j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isString() ? j.getAsString() : null);
    Codec<Boolean> BOOL = primitive(JsonPrimitive::new, j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isBoolean() ? j.getAsBoolean() : null);
    /**
     * Rejects a number with a fraction, such as 1.5, and one beyond int range, while the real INT
     * reads Number.intValue, so 1.5 decodes as 1.
     */
    Codec<Integer> INT = primitive(JsonPrimitive::new, j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isNumber()
            && j.getAsBigDecimal().stripTrailingZeros().scale() <= 0 && j.getAsBigDecimal().abs().doubleValue() <= Integer.MAX_VALUE ? j.getAsInt() : null);

    private static <A> Codec<A> primitive(Function<A, JsonElement> write, Function<JsonElement, A> read) {
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(A value) { return DataResult.success(write.apply(value)); }
            public DataResult<A> parse(JsonElement json) {
                A value = json == null ? null : read.apply(json);
                return value == null ? DataResult.error(() -> "Not a valid value: " + json) : DataResult.success(value);
            }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> v + " outside " + min + "-" + max));
    }

    /** Decodes through this codec, then maps the value; encoding maps it back first. */
    default <B> Codec<B> comapFlatMap(Function<? super A, DataResult<B>> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(B value) { return self.encodeStart(from.apply(value)); }
            public DataResult<B> parse(JsonElement json) { return self.parse(json).flatMap(to); }
        };
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) { return comapFlatMap(check, a -> a); }

    default Codec<List<A>> listOf(int min, int max) {
        Codec<A> self = this;
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(List<A> values) {
                DataResult<JsonArray> out = DataResult.success(new JsonArray());
                for (A a : values) out = out.flatMap(array -> self.encodeStart(a).map(j -> { array.add(j); return array; }));
                return out.map(j -> j);
            }
            public DataResult<List<A>> parse(JsonElement json) {
                if (json == null || !json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
                JsonArray array = json.getAsJsonArray();
                if (array.size() < min || array.size() > max) return DataResult.error(() -> "List size " + array.size() + " outside " + min + "-" + max);
                DataResult<List<A>> out = DataResult.success(new ArrayList<>());
                for (JsonElement e : array) out = out.flatMap(list -> self.parse(e).map(a -> { list.add(a); return list; }));
                return out;
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this::parse, this::encodeStart);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>(name, j -> j == null ? DataResult.success(Optional.empty()) : parse(j).map(Optional::of),
                o -> o.isEmpty() ? DataResult.success(null) : encodeStart(o.get()));
    }
}
