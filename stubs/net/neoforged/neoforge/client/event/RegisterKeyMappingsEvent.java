// Stand-in for NeoForge's RegisterKeyMappingsEvent: the client's key mappings.
package net.neoforged.neoforge.client.event;

import java.util.*;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public final class RegisterKeyMappingsEvent extends Event {
    public static final List<KeyMapping> MAPPINGS = new ArrayList<>();
    public void register(KeyMapping mapping) { MAPPINGS.add(mapping); }
}
