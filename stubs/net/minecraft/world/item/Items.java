// Stand-in for Minecraft's Items: the vanilla items the mod, the example and the tests use.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.block.*;

public final class Items {
    public static final Item FIREWORK_ROCKET = register("firework_rocket", new Item(new Item.Properties().component(DataComponents.FIREWORKS, new Fireworks(1, List.of()))));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item COBBLESTONE = register("cobblestone", new BlockItem(new Block(), new Item.Properties()));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(new Item.Properties().stacksTo(1)));
    /**
     * Vanilla potions carry default potion_contents; these carry no components.
     */
    public static final Item POTION = register("potion", new PotionItem(new Item.Properties().stacksTo(1)));
    /**
     * Vanilla gives bundles an empty bundle_contents by default; here a new bundle has none.
     */
    public static final Item BUNDLE = register("bundle", new BundleItem(new Item.Properties().stacksTo(1)));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new EnchantedBookItem(new Item.Properties().stacksTo(1)));
    public static final Item CHEST = register("chest", new BlockItem(new ChestBlock(), new Item.Properties()));

    private static final class ChestBlock extends Block implements EntityBlock {}
    private static Item register(String id, Item item) { return BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), item); }
    private Items() {}
}
