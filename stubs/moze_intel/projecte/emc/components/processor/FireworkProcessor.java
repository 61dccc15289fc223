// Stand-in for ProjectE's FireworkProcessor: only its identity matters here.
package moze_intel.projecte.emc.components.processor;

public final class FireworkProcessor {
    public static final FireworkProcessor INSTANCE = new FireworkProcessor();
    private FireworkProcessor() {}
}
