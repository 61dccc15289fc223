// Stand-in for ProjectE's PECapabilities: every player has knowledge.
package moze_intel.projecte.api.capabilities;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.EntityCapability;

public final class PECapabilities {
    /**
     * The provider is built in here; NeoForge registers capability providers separately.
     */
    public static final EntityCapability<IKnowledgeProvider> KNOWLEDGE_CAPABILITY =
            new EntityCapability<>(ResourceLocation.fromNamespaceAndPath("projecte", "knowledge"), player -> new IKnowledgeProvider());
    private PECapabilities() {}
}
