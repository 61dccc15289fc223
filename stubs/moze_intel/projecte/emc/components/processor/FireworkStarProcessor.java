// Stand-in for ProjectE's FireworkStarProcessor: only its identity matters here.
package moze_intel.projecte.emc.components.processor;

public final class FireworkStarProcessor {
    public static final FireworkStarProcessor INSTANCE = new FireworkStarProcessor();
    private FireworkStarProcessor() {}
}
