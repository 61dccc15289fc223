/*
 * Builds the server config spec once in a static block and exposes each setting as a handle that
 * is read when queried. Reserve values are kept as decimal digit strings, and the effective
 * reserve is the larger of the item's reserve and the server's reserve.
 */
package dev.garlelor.restocker;

import java.math.BigInteger;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Server configuration; values are read at call time. */
public final class Config {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue INTERVAL, MAX_TARGET, MAX_PURCHASE, MAX_CURIOS;
    public static final ModConfigSpec.BooleanValue ENABLED, FIREWORKS;
    public static final ModConfigSpec.ConfigValue<String> RESERVE;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> EXCLUSIONS;
    static {
        final ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        ENABLED = b.comment("Master switch. No purchases when false.").define("enabled", true);
        INTERVAL = b.comment("Shared server tick cadence. Moving or swapping Restockers does not reset it.")
                .defineInRange("intervalTicks", 20, 1, 1200);
        MAX_TARGET = b.defineInRange("maximumTargetPerEntry", 4096, 1, 4096);
        // Engine subtracts each entry's bought count from this value, so the limit is shared by
        // all entries of one Restocker in a single pass.
        MAX_PURCHASE = b.comment("Total inserted items per player per processing interval.").defineInRange("maximumPurchasesPerCycle", 1024, 1, 4096);
        MAX_CURIOS = b.comment("Bound accessory inspection; dedicated slot is inspected first.").defineInRange("maximumCuriosSlotsInspected", 256, 1, 4096);
        FIREWORKS = b.comment("Allow only exact ProjectE-supported flight/explosion variants; other components remain rejected.")
                .define("allowSupportedFireworks", true);
        RESERVE = b.comment("Server minimum reserve; the higher of this and the item's reserve is used.")
                .define("minimumEmcReserve", "0", v -> v instanceof String s && validReserve(s));
        EXCLUSIONS = b.comment("Registry IDs or #item_tags. Also honours the emc_restocker:excluded item tag.")
                .defineListAllowEmpty("excludedItems", List.of(), () -> "minecraft:bedrock",
                        v -> v instanceof String s && s.matches("#?[a-z0-9_.-]+:[a-z0-9_./-]+"));
        SPEC = b.build();
    }
    public static boolean validReserve(final String s) { return s != null && s.matches("[0-9]{1,64}"); }
    /**
     * itemReserve must be a plain digit string, or the BigInteger constructor throws
     * NumberFormatException; e.g. an item reserve of "500" against a server reserve of "1000"
     * gives 1000.
     */
    public static BigInteger reserve(final String itemReserve) {
        return new BigInteger(itemReserve).max(new BigInteger(RESERVE.get()));
    }
    private Config() {}
}
