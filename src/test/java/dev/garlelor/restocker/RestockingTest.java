/*
 * Covers the server-side buying rules and the pieces they rest on. Full-tick runs through Engine
 * show targets, reserve, per-cycle caps and slot space, and show when nothing is bought. Direct
 * calls check AtomicPurchase's rollback, PurchaseMath, the request limiter, the reserve rule and
 * ItemPolicy's first failing reason. They also check how the server config file is read and what
 * the settings codec rejects. The tests change the shared Config and the proxy prices, then set
 * several values back at the end.
 */
package dev.garlelor.restocker;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;

import java.math.BigInteger;
import java.nio.file.*;
import java.util.*;
import java.util.function.Consumer;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.config.MappingConfig;
import moze_intel.projecte.emc.components.processor.FireworkProcessor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

/** J10, J11, J13 and J14, and the rules they rest on. */
class RestockingTest {
    /**
     * Three test items for ItemPolicy. BOXED carries an empty container component, PLAIN has no
     * EMC value, and TANK gets an item fluid handler in the static block below.
     */
    static final Item BOXED = BuiltInRegistries.ITEM.register(ResourceLocation.parse("test:boxed"), new Item(new Item.Properties().component(DataComponents.CONTAINER, List.of())));
    static final Item PLAIN = BuiltInRegistries.ITEM.register(ResourceLocation.parse("test:plain"), new Item(new Item.Properties()));
    static final Item TANK = BuiltInRegistries.ITEM.register(ResourceLocation.parse("test:tank"), new Item(new Item.Properties()));
    static { Host.join(); Capabilities.FluidHandler.ITEM.registerItem(stack -> "fluid", TANK); }

    /**
     * Trace with 1000 EMC, diamonds at 10 and pearls at 5. The server reserve is 100 and the
     * stack's own reserve is 50; Config.reserve takes the larger, 100. The cap is 50 purchases per
     * cycle.
     */
    @Test void serverTicksBuyWithinTargetReserveSpaceAndBudget() {
        ServerPlayer player = Host.join();
        ItemStack restocker = Host.restocker(true, Host.entry(Items.DIAMOND, 100), Host.entry(Items.ENDER_PEARL, 20));
        player.getInventory().items.set(0, restocker);
        player.getInventory().items.set(5, new ItemStack(Items.DIAMOND, 10));
        Host.knowledge(player, 1000, Items.ENDER_PEARL, 5);
        var knowledge = Host.knowledge(player, 1000, Items.DIAMOND, 10);
        Config.MAX_PURCHASE.set(50);
        Config.RESERVE.set("100");
        restocker.set(EMCRestocker.DATA.get(), restocker.get(EMCRestocker.DATA.get()).withReserve("50"));
        // Nothing has happened after 19 ticks. The 20th tick buys 50 diamonds, 10 up to 60, for
        // 500 EMC. That uses the whole cap of 50, so no pearls are bought.
        Host.tick(player, 19);
        assertEquals(10, Host.count(player, Items.DIAMOND));
        Host.tick(player, 1);
        assertEquals(60, player.getInventory().items.get(5).getCount());
        assertEquals(BigInteger.valueOf(500), knowledge.getEmc());
        assertEquals(0, Host.count(player, Items.ENDER_PEARL));
        // The next cycle buys 40 diamonds, 4 to fill slot 5 and 36 into slot 1, to reach the
        // target of 100. That costs 400 and leaves exactly the 100 reserve, so pearls are again
        // bought.
        Host.tick(player, 20);
        assertEquals(64, player.getInventory().items.get(5).getCount());
        assertEquals(36, player.getInventory().items.get(1).getCount());
        assertEquals(BigInteger.valueOf(100), knowledge.getEmc());
        knowledge.setEmc(BigInteger.valueOf(10_000));
        // Fills every free slot but 2 with cobblestone, so new pearls can only go onto slot 2's
        // stack of 10. Pearls top that stack out at 16, short of the 20 target.
        for (int i = 2; i < 36; i++) if (i != 5) player.getInventory().items.set(i, new ItemStack(Items.COBBLESTONE));
        player.getInventory().items.set(2, new ItemStack(Items.ENDER_PEARL, 10));
        Host.tick(player, 20);
        assertEquals(16, Host.count(player, Items.ENDER_PEARL));
        assertEquals(100, Host.count(player, Items.DIAMOND));
        // Evaluating the pearl entry directly, with its stack already at 16 and no free slot,
        // reports "Inventory Full".
        assertEquals("Inventory Full", Engine.evaluate(player, Host.entry(Items.ENDER_PEARL, 20), BigInteger.ZERO, 64, false).text());
        Config.MAX_PURCHASE.set(1024);
        Config.RESERVE.set("0");
    }

    @Test void nothingIsBoughtWhenARuleForbidsIt() {
        ServerPlayer player = Host.join();
        Host.knowledge(player, 1000, Items.DIAMOND, 10);
        IEMCProxy.INSTANCE.setValue(ItemInfo.fromStack(new ItemStack(Items.ENDER_PEARL)), 5);
        // The pearl has a price but was never learned, and PLAIN has no price. Each is reported
        // before any purchase.
        assertEquals("Not Learned", Engine.evaluate(player, Host.entry(Items.ENDER_PEARL, 5), BigInteger.ZERO, 64, true).text());
        assertEquals("No EMC Value", Engine.evaluate(player, Host.entry(PLAIN, 5), BigInteger.ZERO, 64, true).text());
        player.getInventory().items.set(0, Host.restocker(false, Host.entry(Items.DIAMOND, 5)));
        // Each of these process calls returns an empty list. The cases are a disabled Restocker,
        // the server switch off, and the Restocker's own menu open. Once the menu closes the same
        // call buys 5.
        assertEquals(List.of(), Engine.process(player, 0));
        player.getInventory().items.set(0, Host.restocker(true, Host.entry(Items.DIAMOND, 5)));
        Config.ENABLED.set(false);
        assertEquals(List.of(), Engine.process(player, 0));
        Config.ENABLED.set(true);
        RestockMenu.open(player, Locator.inventory(0));
        assertEquals(List.of(), Engine.process(player, 0));
        player.closeContainer();
        assertEquals(5, Engine.process(player, 0).get(0).bought());
        player.getInventory().items.set(1, ItemStack.EMPTY);
        // A second argument of 19 buys nothing, although slot 1 was just emptied.
        assertEquals(List.of(), Engine.process(player, 19));
        assertEquals(0, Host.count(player, PLAIN) + Host.count(player, Items.ENDER_PEARL));
    }

    @Test void purchaseIsAllOrNothing() {
        // The account is backed by a one-element array, so the test can read the balance the
        // commit leaves.
        BigInteger[] balance = {BigInteger.TEN};
        AtomicPurchase.Account account = new AtomicPurchase.Account() {
            public BigInteger get() { return balance[0]; }
            public void set(BigInteger value) { balance[0] = value; }
        };
        List<String> slots = new ArrayList<>(List.of("a", "b"));
        BigInteger ten = BigInteger.TEN, one = BigInteger.ONE;
        // Three commits are refused with nothing applied. They have a cost of -1, a cost of 11
        // against a balance of 10, and a second argument of 1, which differs from the balance of
        // 10.
        assertFalse(AtomicPurchase.commit(account, ten, BigInteger.valueOf(-1), List.of(change(slots, 0, true, ""))));
        assertFalse(AtomicPurchase.commit(account, ten, BigInteger.valueOf(11), List.of(change(slots, 0, true, ""))));
        assertFalse(AtomicPurchase.commit(account, one, one, List.of(change(slots, 0, true, ""))));
        // A change that reports it is no longer unchanged makes the commit return false before
        // anything is written.
        assertFalse(AtomicPurchase.commit(account, ten, one, List.of(change(slots, 0, true, ""), change(slots, 1, false, ""))));
        // Slot 1 is written, then writing slot 0 fails. The commit restores slot 1 and throws
        // IllegalStateException with the write error as its cause. The next line shows both slots
        // and the balance of 10 are untouched.
        Throwable failed = assertThrows(IllegalStateException.class, () -> AtomicPurchase.commit(account, ten, one, List.of(change(slots, 1, true, ""), change(slots, 0, true, "new"))));
        assertEquals("new", failed.getCause().getMessage());
        assertEquals(List.of("a", "b", "10"), List.of(slots.get(0), slots.get(1), balance[0].toString()));
        // "new b" contains both "new" and "b", so the apply fails and the restore to "b" fails
        // too. The apply's exception is thrown, with the restore's failure attached as suppressed.
        Throwable original = assertThrows(IllegalArgumentException.class, () -> AtomicPurchase.commit(account, ten, one, List.of(change(slots, 1, true, "new b"))));
        assertEquals("b", original.getSuppressed()[0].getMessage());
        // A commit that succeeds writes "new" into slot 0 and takes the cost of 1 from the
        // balance, leaving 9.
        assertTrue(AtomicPurchase.commit(account, ten, one, List.of(change(slots, 0, true, ""))));
        assertEquals(List.of("new", "b", "9"), List.of(slots.get(0), slots.get(1), balance[0].toString()));
    }

    /** A change of one slot to "new" and back; writing a value that {@code fails} names throws. */
    static AtomicPurchase.Change change(List<String> slots, int slot, boolean unchanged, String fails) {
        String before = slots.get(slot);
        return new AtomicPurchase.Change() {
            public boolean unchanged() { return unchanged; }
            public void apply() { write("new"); }
            public void restore() { write(before); }
            // Fails is tested with contains, a substring match. A value is refused whenever it
            // occurs inside fails.
            void write(String value) { if (fails.contains(value)) throw new IllegalArgumentException(value); slots.set(slot, value); }
        };
    }

    @Test void quantityCostRequestsAndReserve() {
        // The first call gives 20. Each of three changes drops the result to 0: the fifth argument
        // set to 0, the second raised to 70, or the sixth made equal to the seventh.
        assertEquals(20, PurchaseMath.quantity(64, 10, 40, 100, 5, BigInteger.valueOf(120), BigInteger.valueOf(20)));
        assertEquals(0, PurchaseMath.quantity(64, 10, 40, 100, 0, BigInteger.valueOf(120), BigInteger.ZERO));
        assertEquals(0, PurchaseMath.quantity(64, 70, 40, 100, 5, BigInteger.valueOf(120), BigInteger.ZERO));
        assertEquals(0, PurchaseMath.quantity(64, 10, 40, 100, 5, BigInteger.valueOf(20), BigInteger.valueOf(20)));
        // Long.MAX_VALUE times 2 is 2^64 − 2, which shows cost does not overflow a long. A first
        // argument of 0 is refused with an exception.
        assertEquals(new BigInteger("18446744073709551614"), PurchaseMath.cost(Long.MAX_VALUE, 2));
        assertThrows(IllegalArgumentException.class, () -> PurchaseMath.cost(0, 1));
        EMCRestocker.RuntimeState runtime = new EMCRestocker.RuntimeState();
        // Eight requests with the value 3 pass and the ninth is refused, while the value 4 is
        // accepted again.
        for (int i = 0; i < 8; i++) assertTrue(runtime.allowRequest(3));
        assertFalse(runtime.allowRequest(3));
        assertTrue(runtime.allowRequest(4));
        Config.RESERVE.set("1000");
        // The reserve used is the larger of the server's 1000 and the stack's own value. Text that
        // is not a number throws NumberFormatException.
        assertEquals(BigInteger.valueOf(1000), Config.reserve("500"));
        assertEquals(BigInteger.valueOf(1001), Config.reserve("1001"));
        assertThrows(NumberFormatException.class, () -> Config.reserve("x"));
        Config.RESERVE.set("0");
    }

    @Test void itemPolicyGivesTheFirstFailingRule() {
        assertTrue(ItemPolicy.check(new ItemStack(Items.DIAMOND, 5)).supported());
        ItemStack patched = new ItemStack(Items.DIAMOND);
        patched.set(DataComponents.FIREWORKS, new Fireworks(1, List.of()));
        // The stacks, in order, are empty, a Restocker, cobblestone, a diamond carrying a
        // fireworks component, BOXED and TANK. Each fails on a different reason.
        assertEquals("Choose first|A itself|Excluded tag|Only components|Stored-container unsupported|Items unsupported", reasons(ItemStack.EMPTY,
                new ItemStack(EMCRestocker.ITEM.get()), new ItemStack(Items.COBBLESTONE), patched, new ItemStack(BOXED), new ItemStack(TANK)));
        // The five vanilla items all give the same reason. Its full text is the one ScreenTest
        // sees rejected: "Container-bearing, … in version 1".
        assertEquals("Container-bearing, 1|".repeat(5), reasons(new ItemStack(Items.WATER_BUCKET), new ItemStack(Items.POTION),
                new ItemStack(Items.BUNDLE), new ItemStack(Items.ENCHANTED_BOOK), new ItemStack(Items.CHEST)) + "|");
        // Exclusions accept both an item id and a tag. The diamond is excluded only through
        // "#c:gems".
        Config.EXCLUSIONS.set(List.of("minecraft:ender_pearl", "#c:gems"));
        assertEquals("Excluded configuration|Excluded configuration", reasons(new ItemStack(Items.ENDER_PEARL), new ItemStack(Items.DIAMOND)));
        Config.EXCLUSIONS.set(List.of());

        FireworkExplosion star = new FireworkExplosion(List.of(1), List.of());
        // A rocket with flight 2 and eight stars, priced at 40 EMC, passes.
        ItemStack stars = rocket(2, Collections.nCopies(8, star));
        IEMCProxy.INSTANCE.setValue(ItemInfo.fromStack(stars), 40);
        assertTrue(ItemPolicy.check(stars).supported());
        // These stacks are refused in turn: a default rocket, flight 4 with no explosions, flight
        // 1 with nine stars, and a rocket whose component was set to null.
        assertEquals("ProjectE variant|Requires explosions|Requires explosions|Only supported", reasons(new ItemStack(Items.FIREWORK_ROCKET),
                rocket(4, List.of()), rocket(1, Collections.nCopies(9, star)), rocket(1, null)));
        // The supported rocket is refused when ProjectE's firework mapping is switched in this
        // way. It is refused again when the server config disallows fireworks. Both settings are
        // put back afterwards.
        MappingConfig.set(FireworkProcessor.INSTANCE, true, false);
        assertEquals("ProjectE's enabled", reasons(stars));
        MappingConfig.set(FireworkProcessor.INSTANCE, true, true);
        Config.FIREWORKS.set(false);
        assertEquals("Fireworks server", reasons(stars));
        Config.FIREWORKS.set(true);
    }

    static ItemStack rocket(int flight, List<FireworkExplosion> explosions) {
        ItemStack rocket = new ItemStack(Items.FIREWORK_ROCKET);
        // A null list passes null to set instead of building a Fireworks value.
        rocket.set(DataComponents.FIREWORKS, explosions == null ? null : new Fireworks(flight, explosions));
        return rocket;
    }
    /** The first and last word of each stack's reason: enough to tell the rules apart. */
    static String reasons(ItemStack... stacks) {
        // The greedy " .* " swallows everything from the first space to the last. For example,
        // "Container-bearing, potion, … version 1" becomes "Container-bearing, 1".
        return String.join("|", List.of(stacks).stream().map(s -> ItemPolicy.check(s).reason().replaceAll(" .* ", " ")).toList());
    }

    @Test void serverConfigIsReadWhenTheServerStarts() throws Exception {
        Path file = Path.of("serverconfig", "emc-restocker-server.toml");
        Files.createDirectories(file.getParent());
        // The first file has bad values: maximumCuriosSlotsInspected 0, reserve "12a" and an
        // exclusion "Bad Id". The target 5000 is also above 4096.
        Files.writeString(file, """
                enabled = false
                intervalTicks = 5
                maximumTargetPerEntry = 5000
                maximumPurchasesPerCycle = 64
                maximumCuriosSlotsInspected = 0
                allowSupportedFireworks = false
                minimumEmcReserve = "12a"
                excludedItems = ["minecraft:diamond", "Bad Id"]
                """);
        // Building a MinecraftServer reads this file again, which replaces Config's values.
        new MinecraftServer();
        // The good values are kept. The target comes back as 4096, the inspected slots as 256 and
        // the reserve as "0". The whole exclusion list is dropped because of one bad id.
        assertEquals(List.of(false, 5, 4096, 64, 256, false, "0", List.of()), List.of(Config.ENABLED.get(), Config.INTERVAL.get(), Config.MAX_TARGET.get(),
                Config.MAX_PURCHASE.get(), Config.MAX_CURIOS.get(), Config.FIREWORKS.get(), Config.RESERVE.get(), Config.EXCLUSIONS.get()));
        Files.writeString(file, """
                intervalTicks = 0
                maximumTargetPerEntry = 100
                maximumCuriosSlotsInspected = 3
                minimumEmcReserve = "0012"
                excludedItems = ["minecraft:diamond", "#c:gems"]
                """);
        new MinecraftServer();
        // Keys missing from the second file take their defaults, so enabled becomes true. An
        // interval of 0 is replaced by 20, and "0012" is kept as written.
        assertEquals(List.of(true, 20, 100, 3, "0012", List.of("minecraft:diamond", "#c:gems")), List.of(Config.ENABLED.get(), Config.INTERVAL.get(),
                Config.MAX_TARGET.get(), Config.MAX_CURIOS.get(), Config.RESERVE.get(), Config.EXCLUSIONS.get()));
        // A reserve of 65 digits is refused and becomes "0".
        Files.writeString(file, "minimumEmcReserve = \"" + "1".repeat(65) + "\"\n");
        new MinecraftServer();
        assertEquals("0", Config.RESERVE.get());
        // Deletes the file and starts a server once more, so later tests get the default config.
        Files.delete(file);
        new MinecraftServer();
    }

    @Test void settingsCodecRoundTripsAndRejectsInvalidData() {
        RestockData data = Host.restocker(true, Host.entry(Items.DIAMOND, 4096), new RestockData.Entry(Optional.of(ItemInfo.fromStack(rocket(2, List.of()))), 3))
                .get(EMCRestocker.DATA.get()).withReserve("25");
        JsonObject json = RestockData.CODEC.encodeStart(data).getOrThrow().getAsJsonObject();
        assertEquals(data, RestockData.CODEC.parse(json).getOrThrow());
        // Each break is applied to a deep copy and must fail to parse. They are an upper-cased
        // identity, a reserve of -1, eight entries instead of nine, the same item in entries 0 and
        // 1, and a target of 4097.
        List<Consumer<JsonObject>> breaks = List.of(j -> j.addProperty("identity", data.identity().toUpperCase()), j -> j.addProperty("reserve", "-1"),
                j -> j.getAsJsonArray("entries").remove(8), j -> j.getAsJsonArray("entries").set(1, j.getAsJsonArray("entries").get(0)),
                j -> j.getAsJsonArray("entries").get(0).getAsJsonObject().add("target", new JsonPrimitive(4097)));
        for (Consumer<JsonObject> broken : breaks) {
            JsonObject copy = json.deepCopy();
            broken.accept(copy);
            assertTrue(RestockData.CODEC.parse(copy).isError(), copy.toString());
        }
    }
}
