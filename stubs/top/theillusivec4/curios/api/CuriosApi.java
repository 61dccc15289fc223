// Stand-in for Curios' CuriosApi: slot types from data/<ns>/curios/ on the classpath, checked through registered predicates.
package top.theillusivec4.curios.api;

import com.google.gson.*;

import java.io.*;
import java.net.URISyntaxException;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.*;

public final class CuriosApi {
    private static final Map<ResourceLocation, Predicate<SlotResult>> PREDICATES = new HashMap<>(Map.of(ResourceLocation.parse("curios:tag"),
            r -> r.stack().is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", r.slotContext().identifier())))));
    private static final Map<String, Integer> SIZES = new TreeMap<>();
    private static final Map<String, List<ResourceLocation>> VALIDATORS = new HashMap<>();
    private static final Map<Player, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();
    static { load(); }

    public static void registerCurioPredicate(ResourceLocation id, Predicate<SlotResult> predicate) { PREDICATES.put(id, predicate); }
    /**
     * Unlike Curios, there is no capability lookup here: each player always gets an inventory,
     * kept per player object and sized from the slot files.
     */
    public static Optional<ICuriosItemHandler> getCuriosInventory(Player player) { return Optional.of(INVENTORIES.computeIfAbsent(player, p -> new ICuriosItemHandler(SIZES))); }
    /** A stack is valid in a slot when any of the slot's validators accepts it. */
    public static boolean isStackValid(SlotContext context, ItemStack stack) {
        return VALIDATORS.getOrDefault(context.identifier(), List.of()).stream().anyMatch(v -> PREDICATES.getOrDefault(v, r -> false).test(new SlotResult(context, stack)));
    }
    public static Optional<ICurio> getCurio(ItemStack stack) {
        return stack.getItem() instanceof ICurioItem item ? Optional.of(context -> item.canEquip(context, stack)) : Optional.empty();
    }

    /** Slots that data/<ns>/curios/entities/*.json give to players, each as data/<ns>/curios/slots/<id>.json defines it. */
    private static void load() {
        Map<String, JsonObject> defined = new HashMap<>();
        Set<String> given = new TreeSet<>();
        try {
            // Only class path roots with the file protocol are read, so slot files inside jars are
            // skipped; Curios loads them from data packs on reload.
            for (var root : Collections.list(CuriosApi.class.getClassLoader().getResources("data")))
                if (root.getProtocol().equals("file")) try (Stream<Path> files = Files.walk(Path.of(root.toURI()))) {
                    for (Path file : files.filter(f -> f.toString().replace('\\', '/').matches(".*/curios/(slots|entities)/[^/]+\\.json")).toList()) {
                        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                        if (file.getParent().endsWith("slots")) defined.put(file.getFileName().toString().replace(".json", ""), json);
                        else if (json.get("entities").toString().contains("player")) json.getAsJsonArray("slots").forEach(s -> given.add(s.getAsString()));
                    }
                }
        } catch (IOException | URISyntaxException e) { throw new IllegalStateException(e); }
        for (String id : given) {
            JsonObject json = defined.getOrDefault(id, new JsonObject());
            SIZES.put(id, json.has("size") ? json.get("size").getAsInt() : 1);
            VALIDATORS.put(id, (json.has("validators") ? json.getAsJsonArray("validators").asList() : List.of(new JsonPrimitive("curios:tag")))
                    .stream().map(v -> ResourceLocation.parse(v.getAsString())).toList());
        }
    }
    private CuriosApi() {}
}
