/*
 * Decides whether a selected stack may be configured for restocking and returns a Check holding
 * either acceptance or the reason for refusal. The tests run in a fixed order: empty stack, the
 * restocker itself, the mod's own exclusion tag, then the configured exclusions. Firework rockets
 * then go to a separate path, and every other item faces the default-stack, container, capability
 * and ProjectE reproduction tests. The first failing test sets the message, so reordering tests
 * changes what the player is told. Only rockets may carry a component change, and they must also
 * survive ProjectE's persistent round trip with a positive value.
 */
package dev.garlelor.restocker;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.config.MappingConfig;
import moze_intel.projecte.emc.components.processor.FireworkProcessor;
import moze_intel.projecte.emc.components.processor.FireworkStarProcessor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.block.EntityBlock;
import net.neoforged.neoforge.capabilities.Capabilities;

public final class ItemPolicy {
  /**
   * A supported result always has an empty reason, and each refusal carries the message for the
   * first test that failed.
   */
  public record Check(boolean supported, String reason) {
    static Check yes() { return new Check(true, ""); }
    static Check no(String reason) { return new Check(false, reason); }
  }

  public static Check check(ItemStack selected) {
    if (selected.isEmpty()) return Check.no("Choose an item first");
    if (selected.is(EMCRestocker.ITEM.get())) return Check.no("A Restocker cannot restock itself");
    // The id string is used only for exact comparison against plain exclusion entries.
    String id = BuiltInRegistries.ITEM.getKey(selected.getItem()).toString();
    // Items in the mod's own excluded tag are refused before the configured list is consulted.
    if (selected.is(TagKey.create(Registries.ITEM, EMCRestocker.id("excluded"))))
      return Check.no("Excluded by server item tag");
    // Exclusions are either item ids or "#"-prefixed item tags.
    for (String exclusion : Config.EXCLUSIONS.get())
      if (exclusion.equals(id) || exclusion.startsWith("#")
          && selected.is(TagKey.create(Registries.ITEM, ResourceLocation.parse(exclusion.substring(1)))))
        return Check.no("Excluded by server configuration");
    // Rockets are diverted before the default-stack test below, which any flight or explosion
    // component would otherwise fail.
    if (selected.is(Items.FIREWORK_ROCKET)) return FireworksSupport.check(selected);
    // Any component patch, such as a name or enchantment, makes the stack differ from the item's
    // default instance; count is not part of this comparison.
    if (!ItemStack.isSameItemSameComponents(selected, selected.getItem().getDefaultInstance()))
      return Check.no("Only default stacks: no names, enchantments, upgrades or custom components");
    if (selected.getItem() instanceof BucketItem || selected.getItem() instanceof PotionItem
        || selected.getItem() instanceof BundleItem
        || selected.getItem() instanceof EnchantedBookItem
        || selected.getItem() instanceof BlockItem b && b.getBlock() instanceof EntityBlock)
      return Check.no("Container-bearing, potion, enchanted-book and block-entity items are unsupported in version 1");
    if (selected.has(DataComponents.CONTAINER) || selected.has(DataComponents.BUNDLE_CONTENTS)
        || selected.has(DataComponents.BLOCK_ENTITY_DATA))
      return Check.no("Stored-container components are unsupported");
    ItemStack test = selected.copyWithCount(1);
    if (test.getCapability(Capabilities.ItemHandler.ITEM) != null
        || test.getCapability(Capabilities.EnergyStorage.ITEM) != null
        || test.getCapability(Capabilities.FluidHandler.ITEM) != null)
      return Check.no("Items exposing stored inventory, fluid or energy are unsupported");
    // ProjectE must rebuild an identical stack from its persistent info, so an item whose
    // components it strips or alters is refused.
    if (!ItemStack.isSameItemSameComponents(selected,
        IEMCProxy.INSTANCE.getPersistentInfo(ItemInfo.fromStack(selected)).createStack()))
      return Check.no("ProjectE cannot reproduce this exact default stack");
    return Check.yes();
  }

  private static final class FireworksSupport {
    static Check check(ItemStack selected) {
      if (!Config.FIREWORKS.get()) return Check.no("Fireworks disabled by the server");
      // The firework processor must be both enabled and marked persistent, or rocket variants
      // would not be kept apart.
      if (!MappingConfig.isEnabled(FireworkProcessor.INSTANCE) || !MappingConfig.hasPersistent(FireworkProcessor.INSTANCE))
        return Check.no("ProjectE's persistent firework processor must be enabled");
      // The only allowed component change is a present fireworks component.
      for (var entry : selected.getComponentsPatch().entrySet())
        if (entry.getKey() != DataComponents.FIREWORKS || entry.getValue().isEmpty())
          return Check.no("Only flight/explosion firework components are supported");
      Fireworks fireworks = selected.get(DataComponents.FIREWORKS);
      // For example, a rocket with flight 2 and three explosions passes, while flight 0, flight 4
      // or nine explosions is refused.
      if (fireworks == null || fireworks.flightDuration() < 1 || fireworks.flightDuration() > 3
          || fireworks.explosions().size() > 8)
        return Check.no("Requires a flight 1–3 rocket with at most eight explosions");
      // Each explosion may list at most 16 colours and at most 16 fade colours.
      for (FireworkExplosion explosion : fireworks.explosions())
        if (explosion.colors().size() > 16 || explosion.fadeColors().size() > 16)
          return Check.no("Firework colour lists exceed the supported bound");
      // The star processor matters only when explosions exist, so a plain rocket with none skips
      // this requirement.
      if (!fireworks.explosions().isEmpty() && !MappingConfig.isEnabled(FireworkStarProcessor.INSTANCE))
        return Check.no("ProjectE's firework-star pricing processor must be enabled");
      ItemInfo persistent = IEMCProxy.INSTANCE.getPersistentInfo(ItemInfo.fromStack(selected));
      if (!ItemStack.isSameItemSameComponents(selected, persistent.createStack()))
        return Check.no("ProjectE does not preserve this exact firework variant");
      // A variant that ProjectE values at zero is refused even after it survives the round trip.
      if (IEMCProxy.INSTANCE.getValue(persistent) <= 0)
        return Check.no("ProjectE cannot positively price this exact firework variant");
      return Check.yes();
    }
  }

  private ItemPolicy() {}
}
