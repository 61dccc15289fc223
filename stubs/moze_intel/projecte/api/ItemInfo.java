// Stand-in for ProjectE's ItemInfo: an item and its component patch, the key of EMC values and knowledge.
package moze_intel.projecte.api;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.*;

public record ItemInfo(Item item, DataComponentPatch componentsPatch) {
    public static final Codec<ItemInfo> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(ItemInfo::item),
            DataComponentPatch.CODEC.fieldOf("components").forGetter(ItemInfo::componentsPatch)
    ).apply(i, ItemInfo::new));

    public static ItemInfo fromStack(ItemStack stack) { return new ItemInfo(stack.getItem(), stack.getComponentsPatch()); }
    @SuppressWarnings("unchecked")
    public ItemStack createStack() {
        ItemStack stack = new ItemStack(item);
        componentsPatch.entrySet().forEach(e -> stack.set((DataComponentType<Object>) e.getKey(), e.getValue().orElse(null)));
        return stack;
    }
}
