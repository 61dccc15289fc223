// Stand-in for FML's mod loading: constructs a @Mod class on its own mod bus and posts the setup events, once per JVM.
package net.neoforged.fml;

import java.util.*;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModLoader {
    /** Each creative tab's contents as the loaded mods built them. */
    public static final Map<ResourceKey<?>, BuildCreativeModeTabContentsEvent> TABS = new HashMap<>();
    private static final Set<Class<?>> LOADED = new HashSet<>();

    public static synchronized void load(Class<?> modClass) {
        if (!LOADED.add(modClass)) return;
        IEventBus bus = BusBuilder.builder().build();
        try {
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, new ModContainer(modClass.getAnnotation(Mod.class).value()));
        } catch (ReflectiveOperationException e) { throw new IllegalStateException("Could not construct " + modClass, e); }
        bus.post(new FMLCommonSetupEvent());
        bus.post(new RegisterPayloadHandlersEvent());
        if (FMLEnvironment.dist.isClient()) { bus.post(new RegisterKeyMappingsEvent()); bus.post(new RegisterMenuScreensEvent()); }
        for (ResourceKey<?> tab : CreativeModeTabs.ALL) TABS.put(tab, bus.post(new BuildCreativeModeTabContentsEvent(tab)));
    }
    private ModLoader() {}
}
