/*
 * Drives the menu and its screen through the integrated server and the joined client. Each test
 * starts from a new player with a Restocker in slot 0, five diamonds in slot 9, a water bucket in
 * slot 10 and priced diamonds. The tests click at offsets from the centred panel and tick once per
 * input. The server's settings, the client's snapshot and what is rendered are then compared.
 * Other tests cover how the menu opens and closes, slot locking, stale or excess packets, and the
 * codecs of Locator and Snapshot.
 */
package dev.garlelor.restocker;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;

import java.util.*;

import dev.garlelor.restocker.client.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;

import org.junit.jupiter.api.*;

/** J4–J9 in one JVM: the integrated server, the client joined as its player, and every packet crossing a buffer. */
class ScreenTest {
    /**
     * Left and top hold the panel corner and are only valid after open has run.
     */
    ServerPlayer player;
    List<ItemStack> items;
    Minecraft client = Minecraft.getInstance();
    int left, top;

    @BeforeEach void join() {
        player = Host.join();
        items = player.getInventory().items;
        items.set(0, new ItemStack(EMCRestocker.ITEM.get()));
        items.set(9, new ItemStack(Items.DIAMOND, 5));
        items.set(10, new ItemStack(Items.WATER_BUCKET));
        Host.knowledge(player, 1000, Items.DIAMOND, 10);
    }

    RestockMenu open() {
        player.getInventory().getSelected().getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        // Centres the 306 by 240 panel, as Example does, so click offsets are measured from its
        // corner.
        left = (client.screen.width - 306) / 2; top = (client.screen.height - 240) / 2;
        return (RestockMenu) player.containerMenu;
    }
    /** Each click and keystroke takes a tick, as a player's do. */
    void click(int x, int y, int button) { client.screen.mouseClicked(left + x, top + y, button); Host.tick(player, 1); }
    /**
     * Maps an inventory index from 9 upwards onto the 18-pixel grid of nine columns. For example,
     * 9 gives (74, 167), 10 gives (92, 167) and 18 gives (74, 185).
     */
    void clickSlot(int index, int button) { click(74 + (index - 9) % 9 * 18, 167 + (index - 9) / 9 * 18, button); }
    void type(String text) { for (char c : text.toCharArray()) { client.screen.charTyped(c, 0); Host.tick(player, 1); } }
    RestockData settings() { return items.get(0).get(EMCRestocker.DATA.get()); }
    RestockMenu clientMenu() { return (RestockMenu) client.player.containerMenu; }

    @Test void rightClickOpensTheMenuAndScreen() {
        // A new Restocker has no settings until its menu is first opened, and the first open
        // stores valid ones.
        assertNull(settings());
        RestockMenu menu = open();
        assertEquals(Locator.inventory(0), menu.locator);
        assertTrue(settings().valid());
        assertInstanceOf(RestockScreen.class, client.screen);
        assertEquals(menu.session, clientMenu().session);
        assertEquals(menu.containerId, clientMenu().containerId);
        player.closeContainer();
        // items.set returns the old stack, so this one statement moves the Restocker from slot 0
        // to the offhand.
        player.getInventory().offhand.set(0, items.set(0, ItemStack.EMPTY));
        player.getItemInHand(InteractionHand.OFF_HAND).getItem().use(player.level(), player, InteractionHand.OFF_HAND);
        assertEquals(Locator.offhand(), ((RestockMenu) player.containerMenu).locator);
        player.closeContainer();
        // A stack of two Restockers opens no menu.
        items.set(0, new ItemStack(EMCRestocker.ITEM.get(), 2));
        player.getInventory().getSelected().getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        assertNull(player.containerMenu);
    }

    @Test void keyOpensTheEnabledRestockerOncePerFiveTicks() {
        // An enabled Restocker in slot 5 is chosen over the unconfigured one in slot 0.
        items.set(5, Host.restocker(true));
        ClientEvents.OPEN.click();
        Host.tick(player, 1);
        assertEquals(Locator.inventory(5), ((RestockMenu) player.containerMenu).locator);
        client.screen.onClose();
        assertNull(player.containerMenu);
        assertNull(client.screen);
        // A second press one tick after closing opens nothing. After four more ticks a press works
        // and, with slot 5 now empty, opens slot 0.
        ClientEvents.OPEN.click();
        Host.tick(player, 1);
        assertNull(player.containerMenu);
        Host.tick(player, 4);
        items.set(5, ItemStack.EMPTY);
        ClientEvents.OPEN.click();
        Host.tick(player, 1);
        assertEquals(Locator.inventory(0), ((RestockMenu) player.containerMenu).locator);
    }

    @Test void screenConfiguresEntriesThroughPackets() {
        RestockMenu menu = open();
        // Picks up the diamonds and clicks the first ghost, which sets the entry to diamond with
        // target 64.
        clickSlot(9, 0);
        click(10, 59, 0);
        assertEquals(Host.entry(Items.DIAMOND, 64), settings().entries().get(0));
        assertEquals(settings(), clientMenu().snapshot.settings());
        click(33, 60, 0);
        // Typing "0" into the target field appends a digit, so 64 becomes 640.
        type("0");
        assertEquals(640, settings().entries().get(0).target());
        click(83, 59, 0);
        assertEquals(RestockData.Entry.empty(), settings().entries().get(0));
        click(10, 59, 0);
        // A left click sets the ghost again and a right click clears it.
        click(10, 59, 1);
        assertEquals(RestockData.Entry.empty(), settings().entries().get(0));
        click(9, 32, 0);
        assertTrue(settings().enabled());
        click(160, 34, 0);
        // Typing "07" stores the reserve as "7".
        type("07");
        assertEquals("7", settings().reserve());

        click(10, 59, 0);
        RestockData before = settings();
        // The second ghost is clicked with diamonds still carried. Since entry 0 already holds
        // diamonds, the click is refused.
        click(109, 59, 0);
        assertRejected(before, "Duplicate item entry rejected");
        // Puts the water bucket on the cursor and empties slot 10.
        menu.setCarried(items.set(10, ItemStack.EMPTY));
        click(109, 59, 0);
        assertRejected(before, "Container-bearing, potion, enchanted-book and block-entity items are unsupported in version 1; ghost unchanged");
        Config.MAX_TARGET.set(100);
        click(132, 60, 0);
        type("0");
        assertRejected(before, "Target exceeds server limit");
        Config.MAX_TARGET.set(4096);

        // Actions with the wrong container id or a stale session are ignored.
        Network.handle(player, new Network.Action(menu.containerId + 1, menu.session, 3, 0, 0, ""));
        Network.handle(player, new Network.Action(menu.containerId, "stale", 3, 0, 0, ""));
        assertEquals(before, settings());
        // Nine kind-1 actions target entry 2. Eight are applied and the ninth dropped, leaving 8,
        // which matches the limit of eight requests that RestockingTest shows.
        for (int target = 1; target <= 9; target++) Network.handle(player, new Network.Action(menu.containerId, menu.session, 1, 2, target, ""));
        assertEquals(8, settings().entries().get(2).target());
    }

    /**
     * A refused action leaves the settings unchanged. The reason appears both in entry 1's status
     * detail and in the snapshot's feedback.
     */
    void assertRejected(RestockData before, String reason) {
        assertEquals(before, settings());
        Network.Snapshot snapshot = clientMenu().snapshot;
        assertEquals(reason, snapshot.statuses().get(1).detail());
        assertEquals(reason, snapshot.feedback());
    }

    @Test void snapshotsFollowTheServerAndRenderOnScreen() {
        RestockMenu menu = open();
        clickSlot(9, 0);
        click(10, 59, 0);
        Host.knowledge(player, 12345, Items.DIAMOND, 10);
        // Ticks up to the next multiple of 10 on the server clock. For example, at tick 23 it runs
        // 7 ticks to reach 30.
        Host.tick(player, 10 - player.server.getTickCount() % 10);
        Network.Snapshot snapshot = clientMenu().snapshot;
        assertEquals("12345", snapshot.balance());
        assertEquals("Can buy 64 at 10 EMC each", snapshot.statuses().get(0).detail());
        // A snapshot carrying another session is ignored, so the client keeps the same object.
        clientMenu().receive(new Network.Snapshot(menu.containerId, "other", RestockData.fresh(), "0", snapshot.statuses(), ""));
        assertSame(snapshot, clientMenu().snapshot);

        GuiGraphics graphics = new GuiGraphics();
        client.screen.render(graphics, left + 10, top + 77, 0);
        assertTrue(graphics.strings.containsAll(List.of("EMC Restocker", "Personal EMC: 12345", "Ready", "64", "Can buy 64 at 10 EMC each")));
        // The ghost is drawn as a single diamond, whatever the target.
        assertTrue(graphics.items.stream().anyMatch(s -> s.is(Items.DIAMOND) && s.getCount() == 1));
        menu.setCarried(items.set(10, ItemStack.EMPTY));
        click(109, 59, 0);
        graphics = new GuiGraphics();
        client.screen.render(graphics, 0, 0, 0);
        assertTrue(graphics.strings.contains("Unsupported Variant"));
        assertTrue(graphics.strings.stream().anyMatch(s -> s.startsWith("Container-bearing")));
    }

    @Test void boundSlotIsLockedAndMovingItClosesTheMenu() {
        RestockMenu menu = open();
        ItemStack bound = items.get(0);
        // Clicking the bound slot, by swap, pickup or quick move, never moves the Restocker. Its
        // slot keeps the same instance.
        menu.clicked(27, 0, ClickType.PICKUP, player);
        menu.clicked(0, 0, ClickType.SWAP, player);
        assertSame(bound, items.get(0));
        menu.clicked(0, 0, ClickType.PICKUP, player);
        menu.clicked(27, 0, ClickType.PICKUP, player);
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
        assertSame(bound, items.get(0));
        assertTrue(menu.getCarried().is(Items.DIAMOND));
        menu.clicked(1, 1, ClickType.SWAP, player);
        assertTrue(items.get(1).is(Items.WATER_BUCKET));

        // Moving the Restocker to slot 3 closes both the server menu and the client screen within
        // one tick.
        items.set(3, items.set(0, ItemStack.EMPTY));
        Host.tick(player, 1);
        assertNull(player.containerMenu);
        assertNull(client.screen);
        player.getInventory().selected = 3;
        open();
        // An equal copy placed in the bound slot still closes the menu, so equal contents alone do
        // not keep the binding.
        items.set(3, bound.copy());
        Host.tick(player, 1);
        assertNull(player.containerMenu);
    }

    @Test void locatorAndSnapshotCrossABuffer() {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        new Locator("curios", "ring", 3).write(buffer);
        assertEquals(new Locator("curios", "ring", 3), Locator.read(buffer));
        player.getInventory().offhand.set(0, items.get(0));
        // Each of these locators resolves to nothing for the player. They are inventory 36 and -1,
        // offhand index 1, curio slot 4096, and an unknown kind.
        for (Locator out : List.of(Locator.inventory(36), Locator.inventory(-1), new Locator("offhand", "", 1), new Locator("curios", "emc_restocker", 4096), new Locator("other", "", 0)))
            assertTrue(out.get(player).isEmpty());
        List<Engine.Status> statuses = Collections.nCopies(9, new Engine.Status("Ready", "Bought 3", 3));
        Network.Snapshot snapshot = new Network.Snapshot(4, "session", RestockData.fresh(), "1", statuses, "");
        Network.Snapshot.CODEC.encode(buffer, snapshot);
        Network.Snapshot read = Network.Snapshot.CODEC.decode(buffer);
        // The codec does not carry the status's third value, so 3 is read back as 0. The last
        // check shows the decode used up every byte that was written.
        assertEquals(Collections.nCopies(9, new Engine.Status("Ready", "Bought 3", 0)), read.statuses());
        assertEquals(snapshot.settings(), read.settings());
        assertFalse(buffer.readableBytes() > 0);
    }
}
