// Stand-in for ProjectE's MappingConfig: whether each component processor is enabled and persistent (both by default).
package moze_intel.projecte.config;

import java.util.HashMap;
import java.util.Map;

public final class MappingConfig {
    private static final Map<Object, boolean[]> STATE = new HashMap<>();
    public static boolean isEnabled(Object processor) { return STATE.getOrDefault(processor, new boolean[] {true, true})[0]; }
    public static boolean hasPersistent(Object processor) { return STATE.getOrDefault(processor, new boolean[] {true, true})[1]; }
    public static void set(Object processor, boolean enabled, boolean persistent) { STATE.put(processor, new boolean[] {enabled, persistent}); }
    private MappingConfig() {}
}
