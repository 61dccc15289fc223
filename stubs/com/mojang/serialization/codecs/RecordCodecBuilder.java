// Stand-in for DataFixerUpper's RecordCodecBuilder: a record as a JSON object of its fields.
package com.mojang.serialization.codecs;

import com.google.gson.*;
import com.mojang.serialization.*;

import java.util.*;
import java.util.function.*;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;
    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) { this.field = field; this.getter = getter; }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    public interface Function4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }

    /**
     * Groups only two or four fields here, whereas the real Instance groups anything from one to
     * sixteen.
     */
    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }
        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                    RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) { return new P4<>(a, b, c, d); }
    }

    @SuppressWarnings("unchecked")
    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public Codec<O> apply(Instance<O> i, BiFunction<A, B, O> make) { return record(List.of(a, b), v -> make.apply((A) v[0], (B) v[1])); }
    }

    @SuppressWarnings("unchecked")
    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        public Codec<O> apply(Instance<O> i, Function4<A, B, C, D, O> make) {
            return record(List.of(a, b, c, d), v -> make.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }
    }

    @SuppressWarnings("unchecked")
    private static <O> Codec<O> record(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> make) {
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(O value) {
                DataResult<JsonObject> out = DataResult.success(new JsonObject());
                for (RecordCodecBuilder<O, ?> f : fields) {
                    RecordCodecBuilder<O, Object> field = (RecordCodecBuilder<O, Object>) f;
                    out = out.flatMap(o -> field.field.encode(field.getter.apply(value), o));
                }
                return out.map(o -> o);
            }
            public DataResult<O> parse(JsonElement json) {
                if (json == null || !json.isJsonObject()) return DataResult.error(() -> "Not an object: " + json);
                DataResult<List<Object>> values = DataResult.success(new ArrayList<>());
                for (RecordCodecBuilder<O, ?> f : fields)
                    values = values.flatMap(list -> f.field.decode(json.getAsJsonObject()).map(v -> { list.add(v); return list; }));
                return values.map(list -> make.apply(list.toArray()));
            }
        };
    }
}
