/*
 * Drives periodic restocking: on each interval tick every online player is processed, and the
 * entries of the player's active Restocker are evaluated in order, each possibly buying items with
 * ProjectE EMC into the main inventory. For each entry, evaluate runs a chain of checks, sizes the
 * purchase, plans slot-by-slot writes, rechecks that nothing moved, and commits the debit and
 * inserts through AtomicPurchase. One purchase budget is shared by all entries in a pass. The
 * runtime attachment throttles repeat passes and limits failure logging to the first error per
 * session.
 */
package dev.garlelor.restocker;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.IKnowledgeProvider;
import moze_intel.projecte.api.capabilities.PECapabilities;
import moze_intel.projecte.api.proxy.IEMCProxy;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class Engine {
    /**
     * bought is nonzero only for a committed purchase, and process subtracts it from the shared
     * budget.
     */
    public record Status(String text, String detail, int bought) {
        static Status of(final String text, final String detail) { return new Status(text, detail, 0); }
    }

    public static void tick(final ServerTickEvent.Post e) {
        // Global gate: only ticks divisible by the interval continue; with 20, that is ticks 0,
        // 20, 40 and so on.
        if (!Config.ENABLED.get() || e.getServer().getTickCount() % Config.INTERVAL.get() != 0) return;
        final long now = e.getServer().getTickCount();
        for (final ServerPlayer player : e.getServer().getPlayerList().getPlayers()) process(player, now);
    }

    public static List<Status> process(final ServerPlayer player, final long tick) {
        // Also skips while the player has the Restocker menu open, so no purchase runs during that
        // time.
        if (!Config.ENABLED.get() || !player.isAlive() || player.isRemoved() || player.hasDisconnected()
                || player.containerMenu instanceof RestockMenu) return List.of();
        final var active = Locator.find(player, true);
        if (active.isEmpty()) return List.of();
        final var runtime = player.getData(EMCRestocker.RUNTIME);
        // Per-player throttle that applies to any caller of process; e.g. with an interval of 20
        // and a last pass at 100, tick 110 is skipped and tick 120 runs.
        if (runtime.lastProcessed != Long.MIN_VALUE && tick - runtime.lastProcessed < Config.INTERVAL.get())
            return List.of();
        // Recorded before the settings are read, so a pass that ends early or buys nothing still
        // counts toward the throttle.
        runtime.lastProcessed = tick;
        // A missing or invalid settings component ends the pass with no statuses.
        final RestockData data = active.get().get(player).get(EMCRestocker.DATA.get());
        if (data == null || !data.valid()) return List.of();
        final List<Status> statuses = new ArrayList<>();
        int budget = Config.MAX_PURCHASE.get();
        final Set<ItemInfo> unique = new HashSet<>();
        for (final RestockData.Entry entry : data.entries()) {
            // A repeated item is reported instead of evaluated, so one item cannot draw on the
            // budget twice; entries without an item skip this check.
            if (entry.item().isPresent() && !unique.add(entry.item().get())) {
                statuses.add(Status.of("Unsupported Variant", "Duplicate entry rejected"));
                continue;
            }
            // The budget passed in is whatever earlier entries left; e.g. with a 1024 limit, if
            // the first entry buys 1000, the next may buy at most 24.
            final Status status = safeEvaluate(player, entry, Config.reserve(data.reserve()), budget, true);
            budget -= status.bought();
            statuses.add(status);
        }
        return statuses;
    }

    /** Isolates failures per entry and logs only the first one per session. */
    public static Status safeEvaluate(final ServerPlayer player, final RestockData.Entry entry, final BigInteger reserve,
                                      final int budget, final boolean execute) {
        try { return evaluate(player, entry, reserve, budget, execute); }
        catch (final RuntimeException failure) {
            final var runtime = player.getData(EMCRestocker.RUNTIME);
            if (!runtime.failureLogged) {
                EMCRestocker.LOG.error("Restocker validation failed for {}; further errors suppressed for this session", player.getUUID(), failure);
                runtime.failureLogged = true;
            }
            return Status.of("Unsupported Variant", "Validation failed; see server log");
        }
    }

    public static Status evaluate(final ServerPlayer player, final RestockData.Entry entry, final BigInteger reserve,
                                  final int budget, final boolean execute) {
        // Each early return below leaves inventory and EMC untouched; later checks rely on earlier
        // ones, e.g. the price lookup runs only for items the policy allows.
        if (entry.item().isEmpty() || entry.target() == 0) return Status.of("Ready", "No active target");
        if (entry.target() < 0 || entry.target() > Config.MAX_TARGET.get())
            return Status.of("Unsupported Variant", "Target exceeds the server limit");
        final ItemInfo info = entry.item().get();
        final ItemStack prototype = info.createStack();
        final var policy = ItemPolicy.check(prototype);
        if (!policy.supported()) return Status.of("Unsupported Variant", policy.reason());
        final long price = IEMCProxy.INSTANCE.getValue(info);
        if (price <= 0L) return Status.of("No EMC Value", "ProjectE has no positive price for this exact item");
        final IKnowledgeProvider knowledge = player.getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
        if (knowledge == null || !knowledge.hasKnowledge(info)) return Status.of("Not Learned", "Learn this exact supported item or firework variant in ProjectE");
        // count stops at 4096, the highest allowed target, so comparing held with the target stays
        // correct. A player who already holds more is never reduced.
        final int held = count(player, prototype); if (held >= entry.target()) return Status.of("Ready", "Target met; surplus items are never removed");
        final int space = capacity(player, prototype); if (space == 0) return Status.of("Inventory Full", "No space in main inventory or hotbar");
        final BigInteger beforeBalance = knowledge.getEmc();
        // Receives the remaining budget and reserve; a result of zero means no purchase this pass.
        final int buy = PurchaseMath.quantity(entry.target(), held, space, budget, price, beforeBalance, reserve);
        if (buy == 0) return Status.of("Insufficient EMC", "Balance/reserve or this cycle's purchase limit prevents a purchase");
        // When execute is false this is a dry run that only reports what would be bought.
        if (!execute) return Status.of("Ready", "Can buy " + buy + " at " + price + " EMC each");

        // Planning captures each target slot's current stack. The recheck then repeats the policy,
        // knowledge, price and balance checks, so the commit uses the same values that sized the
        // purchase.
        final List<AtomicPurchase.Change> changes = plan(player, prototype, buy);
        if (!ItemPolicy.check(prototype).supported() || !knowledge.hasKnowledge(info)
                || IEMCProxy.INSTANCE.getValue(info) != price || !knowledge.getEmc().equals(beforeBalance))
            return Status.of("Ready", "State changed; retry next interval");
        final AtomicPurchase.Account account = new AtomicPurchase.Account() {
            @Override public BigInteger get() { return knowledge.getEmc(); }
            @Override public void set(final BigInteger value) { knowledge.setEmc(value); }
        };
        // A false result means a precondition in commit failed before anything was changed.
        try { if (!AtomicPurchase.commit(account, beforeBalance, PurchaseMath.cost(price, buy), changes)) {
            return Status.of("Ready", "Inventory/balance changed; retry next interval");
        }} catch (final RuntimeException failure) {
            final var runtime = player.getData(EMCRestocker.RUNTIME);
            if (!runtime.failureLogged) {
                EMCRestocker.LOG.error("Restocker transaction failed for {}; further errors suppressed for this session", player.getUUID(), failure);
                runtime.failureLogged = true;
            }
            return Status.of("Unsupported Variant", "Transaction failed; see server log");
        }
        // Slots were written directly through the items list, so the inventory is marked changed
        // here.
        player.getInventory().setChanged();
        // A sync failure after the commit is only logged; the purchase and debit stand.
        try { knowledge.syncEmc(player); } catch (final RuntimeException failure) {
            EMCRestocker.LOG.warn("Purchase committed but EMC display sync failed for {}", player.getUUID(), failure);
        }
        return new Status("Ready", "Bought " + buy + " for " + PurchaseMath.cost(price, buy) + " EMC", buy);
    }

    public static int count(final ServerPlayer p, final ItemStack prototype) {
        // Scans only indices 0–35 (main inventory and hotbar), counting stacks with the same item
        // and components, and returns 4096 once the total reaches it.
        long total = 0; for (int i = 0; i < 36; i++) { final ItemStack s = p.getInventory().items.get(i);
            if (ItemStack.isSameItemSameComponents(s, prototype)) total += s.getCount(); if (total >= 4096) return 4096; }
        return (int) total;
    }

    public static int capacity(final ServerPlayer p, final ItemStack prototype) {
        // Each slot holds the smaller of the item's and the inventory's stack limits; e.g. with a
        // limit of 64, one slot holding 60 and two empty slots give 4 + 64 + 64 = 132.
        final int maximum = Math.min(prototype.getMaxStackSize(), p.getInventory().getMaxStackSize());
        int total = 0;
        for (int i = 0; i < 36; i++) {
            final ItemStack s = p.getInventory().items.get(i);
            if (s.isEmpty()) total += maximum; else if (ItemStack.isSameItemSameComponents(s, prototype)) total += Math.max(0, maximum - s.getCount());
        }
        return total;
    }

    /**
     * Fills in two passes in slot order: first it tops up matching stacks, then it fills empty
     * slots; e.g. buying 70 with a limit of 64 and 60 already in one slot adds 4 there, 64 to the
     * first empty slot and 2 to the next.
     */
    private static List<AtomicPurchase.Change> plan(final ServerPlayer player, final ItemStack prototype, final int quantity) {
        final Inventory inv = player.getInventory();
        final int maximum = Math.min(prototype.getMaxStackSize(), inv.getMaxStackSize());
        int remaining = quantity;
        final List<AtomicPurchase.Change> changes = new ArrayList<>();
        for (int pass = 0; pass < 2 && remaining > 0; pass++) for (int i = 0; i < 36 && remaining > 0; i++) {
            final ItemStack current = inv.items.get(i);
            final boolean matches = !current.isEmpty() && ItemStack.isSameItemSameComponents(current, prototype);
            if ((pass == 0 && !matches) || (pass == 1 && !current.isEmpty())) continue;
            final int add = Math.min(remaining, maximum - current.getCount());
            if (add <= 0) continue;
            remaining -= add; final int slot = i; final ItemStack before = current.copy(); final ItemStack after = prototype.copyWithCount(current.getCount() + add);
            changes.add(new AtomicPurchase.Change() {
                // Compares count, item and components with the saved copy, so a slot altered
                // between planning and commit makes commit return false.
                @Override public boolean unchanged() { final ItemStack now = inv.items.get(slot);
                    return now.getCount() == before.getCount() && (now.isEmpty() && before.isEmpty() || ItemStack.isSameItemSameComponents(now, before)); }
                @Override public void apply() { inv.items.set(slot, after); }
                @Override public void restore() { inv.items.set(slot, before); }
            });
        }
        // Thrown before any slot is written; since the call sits outside evaluate's try,
        // safeEvaluate turns it into a status.
        if (remaining != 0) throw new IllegalStateException("Inventory capacity changed during planning");
        return changes;
    }
    private Engine() {}
}
