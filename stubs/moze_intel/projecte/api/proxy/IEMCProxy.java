// Stand-in for ProjectE's IEMCProxy: EMC values from a table that the host fills, as ProjectE's custom EMC file would.
package moze_intel.projecte.api.proxy;

import java.util.*;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.config.MappingConfig;
import moze_intel.projecte.emc.components.processor.FireworkProcessor;

import net.minecraft.core.component.*;
import net.minecraft.world.item.Items;

public final class IEMCProxy {
    public static final IEMCProxy INSTANCE = new IEMCProxy();
    private final Map<ItemInfo, Long> values = new HashMap<>();
    public void setValue(ItemInfo info, long value) { values.put(info, value); }
    public long getValue(ItemInfo info) { return values.getOrDefault(info, 0L); }

    /** A rocket keeps only its FIREWORKS component while the persistent firework processor is on. */
    public ItemInfo getPersistentInfo(ItemInfo info) {
        if (info.item() != Items.FIREWORK_ROCKET || !MappingConfig.isEnabled(FireworkProcessor.INSTANCE)
                || !MappingConfig.hasPersistent(FireworkProcessor.INSTANCE)) return info;
        var kept = new HashMap<>(info.componentsPatch().map());
        kept.keySet().retainAll(Set.of(DataComponents.FIREWORKS));
        return new ItemInfo(info.item(), new DataComponentPatch(kept));
    }
}
