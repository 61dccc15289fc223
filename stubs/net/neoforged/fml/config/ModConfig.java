// Stand-in for FML's ModConfig: a registered config spec, its side and its file name.
package net.neoforged.fml.config;

import java.util.*;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String fileName) {
    public static final List<ModConfig> CONFIGS = new ArrayList<>();
    public enum Type { COMMON, CLIENT, SERVER }
}
