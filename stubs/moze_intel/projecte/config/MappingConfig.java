// Stand-in for ProjectE's MappingConfig: whether each component processor is enabled and persistent (both by default).
package moze_intel.projecte.config;

import java.util.HashMap;
import java.util.Map;

public final class MappingConfig {
    private static final Map<Object, Boolean> ENABLED = new HashMap<>(), PERSISTENT = new HashMap<>();
    public static boolean isEnabled(Object processor) { return ENABLED.getOrDefault(processor, true); }
    public static boolean hasPersistent(Object processor) { return PERSISTENT.getOrDefault(processor, true); }
    public static void setEnabled(Object processor, boolean enabled) { ENABLED.put(processor, enabled); }
    public static void setPersistent(Object processor, boolean persistent) { PERSISTENT.put(processor, persistent); }
    private MappingConfig() {}
}
