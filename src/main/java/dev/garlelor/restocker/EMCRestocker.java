/*
 * Mod entry point that declares deferred registers for the Restocker item, its settings data
 * component, its menu type and a per-player runtime attachment. The constructor attaches each
 * register to the mod bus, registers the server config and network setup, and adds client
 * listeners only on the client. It also restricts the dedicated Curios slot to the Restocker and
 * hooks Engine into the server tick. Persistent settings travel with the item stack, while
 * per-player throttling and logging flags live in the attachment that Engine reads and updates on
 * each pass.
 */
package dev.garlelor.restocker;

import dev.garlelor.restocker.client.ClientEvents;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioCanEquipEvent;

@Mod(EMCRestocker.ID)
public final class EMCRestocker {
    public static final String ID = "emc_restocker";
    /**
     * Holds the same string as ID and is compared against the Curios slot identifier in the equip
     * listener.
     */
    public static final String CURIOS_SLOT = "emc_restocker";
    public static final Logger LOG = LoggerFactory.getLogger(ID);

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);
    public static final DeferredItem<RestockerItem> ITEM = ITEMS.register("emc_restocker",
            () -> new RestockerItem(new Item.Properties().stacksTo(1)));

    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, ID);
    /**
     * One codec serves both disk persistence and, wrapped with registry access, network sync, so
     * the client decodes the same settings the server stores.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<RestockData>> DATA =
            COMPONENTS.register("settings", () -> DataComponentType.<RestockData>builder()
                    .persistent(RestockData.CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(RestockData.CODEC))
                    .build());

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, ID);
    public static final DeferredHolder<MenuType<?>, MenuType<RestockMenu>> MENU =
            MENUS.register("restocker", () -> IMenuTypeExtension.create(RestockMenu::new));

    /** Only transient session state belongs here; persistent settings are stored in item data. */
    public static final class RuntimeState {
        long lastProcessed = Long.MIN_VALUE;
        long lastOpen = Long.MIN_VALUE;
        int requestTick = -1;
        int requests;
        boolean failureLogged;
        /**
         * Allows at most 8 requests per tick, and the counter resets whenever a new tick number
         * arrives; e.g. at tick 5 the first eight calls return true and the ninth false, then the
         * first call at tick 6 returns true again.
         */
        public boolean allowRequest(final int tick) {
            if (tick != requestTick) { requestTick = tick; requests = 0; }
            return ++requests <= 8;
        }
    }
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, ID);
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<RuntimeState>> RUNTIME =
            ATTACHMENTS.register("runtime", () -> AttachmentType.builder(RuntimeState::new).build());

    public static ResourceLocation id(final String path) { return ResourceLocation.fromNamespaceAndPath(ID, path); }

    public EMCRestocker(final IEventBus bus, final ModContainer container) {
        ITEMS.register(bus);
        COMPONENTS.register(bus);
        MENUS.register(bus);
        ATTACHMENTS.register(bus);
        container.registerConfig(ModConfig.Type.SERVER, Config.SPEC, "emc-restocker-server.toml");
        bus.addListener(Network::register);
        // Client listeners are registered only on the client distribution, so client-only classes
        // are not loaded on a dedicated server.
        if (FMLEnvironment.dist.isClient()) ClientEvents.register(bus);
        bus.addListener((final BuildCreativeModeTabContentsEvent e) -> {
            if (e.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) e.accept(ITEM.get());
        });
        // enqueueWork runs the predicate registration on the main thread after parallel setup; the
        // predicate admits only Restocker stacks.
        bus.addListener((final FMLCommonSetupEvent e) -> e.enqueueWork(() -> CuriosApi.registerCurioPredicate(id("restocker_only"),
                result -> result.stack().is(ITEM.get()))));
        /* Only the Restocker may be equipped in its dedicated Curios slot. */
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (final CurioCanEquipEvent e) -> {
            // This listener runs at LOWEST priority, so its veto comes after other listeners and
            // overrides any result they set; slots other than the dedicated one are left alone.
            if (e.getSlotContext().identifier().equals(CURIOS_SLOT) && !e.getStack().is(ITEM.get()))
                e.setEquipResult(TriState.FALSE);
        });
        // Registered on the game bus for every server tick; Engine.tick applies the interval
        // filter itself.
        NeoForge.EVENT_BUS.addListener(Engine::tick);
    }
}
