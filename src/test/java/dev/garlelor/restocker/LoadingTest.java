/*
 * Checks what loading the mod leaves in the host's registries. It covers the item, its data
 * component, menu, attachment, server config, three network payloads, the unbound keybind and the
 * menu screen. It also checks which creative tab lists the item, and the tooltip lines built for
 * an unconfigured and a configured stack. The static block joins a player first, so the
 * client-side registrations are in place.
 */
package dev.garlelor.restocker;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import dev.garlelor.restocker.client.ClientEvents;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.*;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

/** J1–J3: what the host's loading registers, the creative tab and the tooltip. */
class LoadingTest {
    static { Host.join(); }

    @Test void registersEverythingUnderItsIds() {
        assertSame(EMCRestocker.ITEM.get(), BuiltInRegistries.ITEM.get(EMCRestocker.id("emc_restocker")));
        // A Restocker does not stack: the maximum stack size is 1.
        assertEquals(1, new ItemStack(EMCRestocker.ITEM.get()).getMaxStackSize());
        assertSame(EMCRestocker.DATA.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.get(EMCRestocker.id("settings")));
        assertSame(EMCRestocker.MENU.get(), BuiltInRegistries.MENU.get(EMCRestocker.id("restocker")));
        assertSame(EMCRestocker.RUNTIME.get(), NeoForgeRegistries.ATTACHMENT_TYPES.get(EMCRestocker.id("runtime")));
        // Matched by equality with a newly built ModConfig: the SERVER type, the mod's spec and
        // this file name.
        assertTrue(ModConfig.CONFIGS.contains(new ModConfig(ModConfig.Type.SERVER, Config.SPEC, "emc-restocker-server.toml")));
        for (String payload : List.of("open", "action", "snapshot")) {
            var registration = PayloadRegistrar.PAYLOADS.get(EMCRestocker.id(payload));
            assertEquals("1", registration.version());
            // Open and action are the payloads sent to the server. Snapshot is the only one sent
            // the other way. All three use version "1".
            assertEquals(!payload.equals("snapshot"), registration.toServer());
        }
        assertTrue(RegisterKeyMappingsEvent.MAPPINGS.contains(ClientEvents.OPEN));
        // -1 is GLFW's unknown key, so the keybind starts unbound, which matches the tooltip's
        // "Optional" wording.
        assertEquals(-1, ClientEvents.OPEN.getDefaultKey());
        assertTrue(RegisterMenuScreensEvent.SCREENS.containsKey(EMCRestocker.MENU.get()));
    }

    @Test void listedInToolsAndUtilitiesOnly() {
        assertEquals(List.of(EMCRestocker.ITEM.get()), ModLoader.TABS.get(CreativeModeTabs.TOOLS_AND_UTILITIES).getEntries());
        assertTrue(ModLoader.TABS.get(CreativeModeTabs.BUILDING_BLOCKS).getEntries().isEmpty());
    }

    @Test void tooltipShowsStateAndConfiguredEntries() {
        // A stack without the settings component is shown as Disabled with 0 of 9 entries
        // configured.
        assertEquals(List.of("Disabled", "0 / 9 entries configured", "Right-click to configure. Optional Open EMC Restocker keybind."),
                tooltip(new ItemStack(EMCRestocker.ITEM.get())));
        ItemStack configured = Host.restocker(true, Host.entry(Items.DIAMOND, 64), Host.entry(Items.COBBLESTONE, 1), Host.entry(Items.ENDER_PEARL, 0));
        // The ender pearl entry has target 0 and is not counted, giving 2 rather than 3. Only the
        // first two lines are compared.
        assertEquals(List.of("Enabled", "2 / 9 entries configured"), tooltip(configured).subList(0, 2));
    }

    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // Builds the lines through the item's own appendHoverText, with the empty context and the
        // normal, not advanced, flag.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }
}
