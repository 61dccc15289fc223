// Stand-in for Curios' CuriosApi: slot types from data/<ns>/curios/ on the classpath, checked through registered predicates.
package top.theillusivec4.curios.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private record SlotType(int size, List<ResourceLocation> validators) {}
    private static final Map<ResourceLocation, Predicate<SlotResult>> PREDICATES = new HashMap<>(Map.of(
            ResourceLocation.fromNamespaceAndPath("curios", "tag"),
            r -> r.stack().is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", r.slotContext().identifier())))));
    private static final Map<String, SlotType> SLOTS = load();
    private static final Map<Player, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    public static void registerCurioPredicate(ResourceLocation id, Predicate<SlotResult> predicate) { PREDICATES.put(id, predicate); }
    public static Optional<ICuriosItemHandler> getCuriosInventory(Player player) {
        return Optional.of(INVENTORIES.computeIfAbsent(player, p -> {
            Map<String, Integer> sizes = new TreeMap<>();
            SLOTS.forEach((id, type) -> sizes.put(id, type.size()));
            return new ICuriosItemHandler(sizes);
        }));
    }
    /** A stack is valid in a slot when any of the slot's validators accepts it. */
    public static boolean isStackValid(SlotContext context, ItemStack stack) {
        SlotType type = SLOTS.get(context.identifier());
        return type != null && type.validators().stream().anyMatch(v -> PREDICATES.getOrDefault(v, r -> false).test(new SlotResult(context, stack)));
    }
    public static Optional<ICurio> getCurio(ItemStack stack) {
        return stack.getItem() instanceof ICurioItem item ? Optional.of(context -> item.canEquip(context, stack)) : Optional.empty();
    }

    /** Slots that data/<ns>/curios/entities/*.json give to players, each as data/<ns>/curios/slots/<id>.json defines it. */
    private static Map<String, SlotType> load() {
        Map<String, JsonObject> defined = new HashMap<>();
        List<String> given = new java.util.ArrayList<>();
        try {
            for (var root : Collections.list(CuriosApi.class.getClassLoader().getResources("data"))) {
                if (!root.getProtocol().equals("file")) continue;
                try (Stream<Path> files = Files.walk(Path.of(root.toURI()))) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                        String folder = file.getParent().toString().replace('\\', '/'), name = file.getFileName().toString().replace(".json", "");
                        if (!folder.endsWith("/curios/slots") && !folder.endsWith("/curios/entities")) continue;
                        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                        if (folder.endsWith("/curios/slots")) defined.put(name, json);
                        else if (json.getAsJsonArray("entities").asList().stream().anyMatch(e -> e.getAsString().matches("(minecraft:)?player")))
                            json.getAsJsonArray("slots").forEach(s -> given.add(s.getAsString()));
                    }
                }
            }
        } catch (IOException e) { throw new UncheckedIOException(e); } catch (URISyntaxException e) { throw new IllegalStateException(e); }
        Map<String, SlotType> slots = new TreeMap<>();
        for (String id : given) {
            JsonObject json = defined.getOrDefault(id, new JsonObject());
            JsonElement validators = json.get("validators");
            slots.put(id, new SlotType(json.has("size") ? json.get("size").getAsInt() : 1, validators == null ? List.of(ResourceLocation.parse("curios:tag"))
                    : validators.getAsJsonArray().asList().stream().map(v -> ResourceLocation.parse(v.getAsString())).toList()));
        }
        return slots;
    }
    private CuriosApi() {}
}
