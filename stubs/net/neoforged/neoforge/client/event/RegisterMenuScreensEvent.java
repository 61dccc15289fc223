// Stand-in for NeoForge's RegisterMenuScreensEvent: the screen the client opens for each menu type.
package net.neoforged.neoforge.client.event;

import java.util.*;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.neoforged.bus.api.Event;

public final class RegisterMenuScreensEvent extends Event {
    public interface ScreenConstructor<M> { Screen create(M menu, Inventory inventory, Component title); }
    public record Factory<M>(ScreenConstructor<M> constructor) {
        @SuppressWarnings("unchecked") public Screen make(AbstractContainerMenu menu, Inventory inventory, Component title) {
            return constructor.create((M) menu, inventory, title);
        }
    }
    public static final Map<MenuType<?>, Factory<?>> SCREENS = new HashMap<>();
    /**
     * A second screen for the same menu type quietly replaces the first here, while Minecraft's
     * MenuScreens throws on a duplicate registration.
     */
    public <M extends AbstractContainerMenu> void register(MenuType<M> type, ScreenConstructor<M> constructor) { SCREENS.put(type, new Factory<>(constructor)); }
}
