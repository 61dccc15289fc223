/*
 * Binds one Restocker stack, found through a Locator, to an open menu and edits the settings
 * stored on that stack. On the server, open gives the stack data if it has none, creates a random
 * session string, and writes the locator and session into the opening buffer so that the client
 * constructor rebuilds the same binding. Server-side apply checks each Network.Action, writes
 * accepted settings back to the bound stack and then calls sendSnapshot. broadcastChanges also
 * sends a snapshot on ticks divisible by ten. The client keeps the latest Snapshot through
 * receive, and stillValid gates clicks, apply and snapshot sending.
 */
package dev.garlelor.restocker;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.IKnowledgeProvider;
import moze_intel.projecte.api.capabilities.PECapabilities;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** One open-screen session with fixed inventory bindings and session-authenticated sync. */
public final class RestockMenu extends AbstractContainerMenu {
    /**
     * A random UUID string from open; the client reads it with a 36-character limit, which is the
     * length of UUID text, and receive compares incoming snapshots against it.
     */
    public final String session;
    public final Locator locator;
    private final Player owner;
    /**
     * The exact stack instance found at construction; stillValid compares it by reference, so the
     * menu closes once the locator returns any other stack.
     */
    private final ItemStack bound;
    /**
     * The identity recorded at opening, or empty when the stack had no data; stillValid requires
     * the current data to carry the same identity.
     */
    private final String identity;
    /**
     * Rejection statuses keyed by entry 0–8; these replace the evaluated status until an accepted
     * action for that entry removes them.
     */
    private final Map<Integer, Engine.Status> errors = new HashMap<>();
    private String feedback = "";
    /**
     * Written on the server by sendSnapshot and on the client by receive; the screen reads it from
     * its first frame.
     */
    public Network.Snapshot snapshot;

    public RestockMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // Reads the locator first and then the session, the same order in which open writes them.
        this(id, inventory, Locator.read(buffer), buffer.readUtf(36));
    }

    public RestockMenu(int id, Inventory inventory, Locator locator, String session) {
        super(EMCRestocker.MENU.get(), id);
        owner = inventory.player;
        this.locator = locator;
        this.session = session;
        bound = locator.get(owner);
        RestockData known = bound.get(EMCRestocker.DATA.get());
        identity = known == null ? "" : known.identity();
        RestockData initial = known == null ? RestockData.fresh() : known;
        // Placeholder until the first server packet arrives: nine "Ready" statuses and a "…"
        // balance, so the screen never sees a null snapshot.
        snapshot = new Network.Snapshot(id, session, initial, "…", Collections.nCopies(9,
                Engine.Status.of("Ready", "Waiting for server")), "");
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) {
            // Main inventory slots 9–35 in three rows of nine, for example row 0, column 0 gives
            // index 9 at x 73, y 166, with an 18-pixel pitch.
            addPlayerSlot(inventory, column + (row + 1) * 9, 73 + column * 18, 166 + row * 18);
        }
        // Hotbar slots 0–8 in a row of their own at y 220.
        for (int column = 0; column < 9; column++) addPlayerSlot(inventory, column, 73 + column * 18, 220);
    }

    private void addPlayerSlot(Inventory inventory, int index, int x, int y) {
        addSlot(new Slot(inventory, index, x, y) {
            // The slot holding the open stack can't be taken from or placed into.
            private boolean locked() { return locator.kind().equals("inventory") && locator.index() == getContainerSlot(); }
            @Override public boolean mayPickup(Player player) { return !locked(); }
            @Override public boolean mayPlace(ItemStack stack) { return !locked(); }
        });
    }

    public static void open(ServerPlayer player, Locator locator) {
        // open returns without effect for a dead or disconnected player, an unusable stack, or
        // invalid data.
        if (!player.isAlive() || player.hasDisconnected()) return;
        ItemStack stack = locator.get(player);
        if (!Locator.usable(stack, false)) return;
        RestockData data = stack.get(EMCRestocker.DATA.get());
        // A stack without data gets fresh settings before the menu is built, so the constructor
        // always finds data and an identity on the server.
        if (data == null) {
            data = RestockData.fresh();
            stack.set(EMCRestocker.DATA.get(), data);
            player.getInventory().setChanged();
        }
        if (!data.valid()) return;
        String session = UUID.randomUUID().toString();
        // The buffer writer runs on the server and must keep the locator-then-session order that
        // the buffer constructor reads.
        player.openMenu(new SimpleMenuProvider((id, inv, p) -> new RestockMenu(id, inv, locator, session),
                Component.literal("EMC Restocker")), buffer -> { locator.write(buffer); buffer.writeUtf(session, 36); });
    }

    @Override public boolean stillValid(Player player) {
        if (player != owner || !player.isAlive()) return false;
        // The client checks only the owner and whether the player is alive; the server also
        // requires the same stack instance, the Restocker item, a count of 1, valid data and an
        // unchanged identity.
        if (player.level().isClientSide()) return true;
        if (player instanceof ServerPlayer online && online.hasDisconnected()) return false;
        ItemStack current = locator.get(player);
        RestockData data = current.get(EMCRestocker.DATA.get());
        return current == bound && current.is(EMCRestocker.ITEM.get()) && current.getCount() == 1 && data != null && data.valid()
                && identity.equals(data.identity());
    }

    // Shift-click quick movement is disabled.
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override public void clicked(int slot, int button, ClickType type, Player player) {
        // All clicks are dropped once the menu is no longer valid.
        if (!stillValid(player)) return;
        // Hotbar number keys must not swap the open stack out of its slot.
        if (locator.kind().equals("inventory") && type == ClickType.SWAP && button == locator.index()) return;
        super.clicked(slot, button, type, player);
    }

    /**
     * Operations: 0 sets a ghost item from a slot or the cursor, 1 sets a target, 2 clears an
     * entry, 3 sets the enable switch, 4 sets the reserve. Any failure is recorded for the entry
     * and sets the feedback message, and a snapshot follows in either case.
     */
    public void apply(Network.Action action) {
        if (!(owner instanceof ServerPlayer player) || !stillValid(player)) return;
        RestockData old = bound.get(EMCRestocker.DATA.get()), next = old;
        int entry = action.entry();
        // This returns before sendSnapshot and records no entry error. The entry range is checked
        // even for operations 3 and 4, which the screen sends with entry 0.
        if (action.operation() < 0 || action.operation() > 4 || entry < 0 || entry > 8) { feedback = "Invalid configuration request rejected"; return; }
        try {
            switch (action.operation()) {
                case 0 -> {
                    if (action.value() < -1 || action.value() > 35) throw new IllegalArgumentException("Invalid source inventory slot");
                    // A value of -1 means the stack on the cursor; 0–35 index the main inventory
                    // items.
                    ItemStack source = action.value() == -1 ? getCarried() : player.getInventory().items.get(action.value());
                    if (source.isEmpty()) next = old.withEntry(entry, RestockData.Entry.empty());
                    else {
                        ItemPolicy.Check policy = ItemPolicy.check(source);
                        // An unsupported item is rejected like any other request, leaving the ghost
                        // unchanged.
                        if (!policy.supported()) throw new IllegalArgumentException(policy.reason() + "; ghost unchanged");
                        ItemInfo info = ItemInfo.fromStack(source.copyWithCount(1));
                        // An item may occupy only one entry, and choosing it again for the same
                        // entry is allowed; items are compared as ItemInfo made from a count-1
                        // copy.
                        for (int i = 0; i < 9; i++) if (i != entry && old.entries().get(i).item().filter(info::equals).isPresent()) throw new IllegalArgumentException("Duplicate item entry rejected");
                        // Keeps the old target, clamped to 1 through MAX_TARGET; for example, an
                        // old target of 0 becomes 1.
                        int preserved = Math.min(Math.max(1, old.entries().get(entry).target()), Config.MAX_TARGET.get());
                        next = old.withEntry(entry, new RestockData.Entry(Optional.of(info), preserved));
                    }
                }
                case 1 -> {
                    if (action.value() < 0 || action.value() > Config.MAX_TARGET.get()) throw new IllegalArgumentException("Target exceeds server limit");
                    // The item stays as it was, so a target can also be stored on an empty entry.
                    next = old.withEntry(entry, new RestockData.Entry(old.entries().get(entry).item(), action.value()));
                }
                case 2 -> next = old.withEntry(entry, RestockData.Entry.empty());
                case 3 -> {
                    if (action.value() != 0 && action.value() != 1) throw new IllegalArgumentException("Invalid enable switch");
                    next = old.withEnabled(action.value() == 1);
                }
                case 4 -> {
                    if (!Config.validReserve(action.text())) throw new IllegalArgumentException("Reserve must be 0–64 unsigned decimal digits");
                    // The BigInteger round trip normalizes the digits, for example "007" is stored
                    // as "7".
                    next = old.withReserve(new BigInteger(action.text()).toString());
                }
                default -> {}
            }
            if (!next.valid()) throw new IllegalArgumentException("Invalid settings");
            // Because the screen sends entry 0 for the switch and the reserve, their successes and
            // failures also clear or set entry 0's error.
            bound.set(EMCRestocker.DATA.get(), next); player.getInventory().setChanged(); errors.remove(entry); feedback = "";
        } catch (IllegalArgumentException rejected) { errors.put(entry, Engine.Status.of("Unsupported Variant", rejected.getMessage())); feedback = rejected.getMessage(); }
        sendSnapshot();
    }

    public void sendSnapshot() {
        if (!(owner instanceof ServerPlayer player) || !stillValid(player)) return;
        RestockData data = bound.get(EMCRestocker.DATA.get());
        IKnowledgeProvider knowledge = player.getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
        // Falls back to "0" when the player has no ProjectE knowledge capability.
        String balance = knowledge == null ? "0" : knowledge.getEmc().toString();
        // A balance over 100 digits keeps its first 16 digits followed by "… (150 digits)" for a
        // 150-digit value.
        if (balance.length() > 100) balance = balance.substring(0, 16) + "… (" + balance.length() + " digits)";
        List<Engine.Status> statuses = new ArrayList<>();
        for (int i = 0; i < 9; i++) statuses.add(errors.containsKey(i) ? errors.get(i) : Engine.safeEvaluate(player, data.entries().get(i), Config.reserve(data.reserve()), Config.MAX_PURCHASE.get(), false));
        // While the server config disables restocking, that notice replaces any feedback.
        snapshot = new Network.Snapshot(containerId, session, data, balance, List.copyOf(statuses), Config.ENABLED.get() ? feedback : "Restocking disabled by server");
        PacketDistributor.sendToPlayer(player, snapshot);
    }

    /**
     * Drops snapshots for another menu id or session, such as a late packet from an earlier
     * opening.
     */
    public void receive(Network.Snapshot packet) { if (packet.menu() == containerId && packet.session().equals(session)) snapshot = packet; }
    @Override public void broadcastChanges() { super.broadcastChanges(); if (owner instanceof ServerPlayer player && player.server.getTickCount() % 10 == 0) sendSnapshot(); }
}
