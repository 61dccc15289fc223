// Stand-in for NeoForge's ModConfigSpec: defined values, checked and read from a TOML file with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    /** Every value starts from its default; one in the file that passes its check replaces it. */
    public void load(Path file) {
        values.forEach(v -> v.value = v.defaultValue);
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file)) {
            Config config = new TomlParser().parse(reader);
            for (ConfigValue<?> v : values) {
                Object raw = config.get(v.path);
                if (raw != null && v.valid.test(raw)) v.value = raw;
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        /**
         * The comment is dropped here; NeoForge attaches it to the next value defined and writes
         * it into the config file.
         */
        public Builder comment(String comment) { return this; }
        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }
        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path, defaultValue)); }
        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) { return add(new ConfigValue<>(path, defaultValue, validator)); }
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(path, defaultValue, min, max)); }
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                                                                      Supplier<T> newElement, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultValue, v -> v instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }
        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        final Predicate<Object> valid;
        Object value;
        ConfigValue(String path, T defaultValue, Predicate<Object> valid) { this.path = path; this.defaultValue = defaultValue; this.valid = valid; value = defaultValue; }
        /**
         * Before load this returns the default here, where NeoForge throws because the config is
         * not loaded yet.
         */
        @SuppressWarnings("unchecked") public T get() { return (T) value; }
        public void set(T value) { this.value = value; }
    }
    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) { super(path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max); }
    }
    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue, v -> v instanceof Boolean); }
    }
}
