// Stand-in for DataFixerUpper's DataResult: a decoded or encoded value, or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

/**
 * Carries no partial result and no lifecycle, unlike the real DataResult, so an error keeps only
 * its message.
 */
public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;
    private DataResult(R value, Supplier<String> error) { this.value = value; this.error = error; }
    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }
    public boolean isError() { return error != null; }
    public Optional<R> result() { return Optional.ofNullable(error == null ? value : null); }
    public String message() { return error == null ? "" : error.get(); }
    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> next) { return error == null ? next.apply(value) : error(error); }
    public <T> DataResult<T> map(Function<? super R, T> next) { return flatMap(v -> success(next.apply(v))); }
    public R getOrThrow() { if (error != null) throw new IllegalStateException(error.get()); return value; }
}
