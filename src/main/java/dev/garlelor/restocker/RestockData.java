/*
 * Holds the stored restocker configuration: a UUID identity string, an enabled flag, a reserve
 * kept as a string, and exactly nine entries. Each entry is an optional ProjectE item with a
 * target of 0 to 4096. CODEC decodes through RAW and then rejects any result that fails valid().
 * The with-methods return new records and leave the original unchanged.
 */
package dev.garlelor.restocker;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import moze_intel.projecte.api.ItemInfo;

public record RestockData(String identity, boolean enabled, String reserve, List<Entry> entries) {
  public record Entry(Optional<ItemInfo> item, int target) {
    public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
        ItemInfo.CODEC.optionalFieldOf("item").forGetter(Entry::item),
        Codec.intRange(0, 4096).fieldOf("target").forGetter(Entry::target)
    ).apply(i, Entry::new));
    public static Entry empty() { return new Entry(Optional.empty(), 64); }
  }

  private static final Codec<RestockData> RAW = RecordCodecBuilder.create(i -> i.group(
      Codec.STRING.fieldOf("identity").forGetter(RestockData::identity),
      Codec.BOOL.fieldOf("enabled").forGetter(RestockData::enabled),
      Codec.STRING.fieldOf("reserve").forGetter(RestockData::reserve),
      Entry.CODEC.listOf(9, 9).fieldOf("entries").forGetter(RestockData::entries)
  ).apply(i, RestockData::new));

  public static final Codec<RestockData> CODEC = RAW.validate(d -> d.valid()
      ? DataResult.success(d) : DataResult.error(() -> "Invalid EMC Restocker configuration"));

  public RestockData {
    // The entries become an unmodifiable copy, so later changes to the caller's list do not leak
    // in.
    entries = List.copyOf(entries);
  }

  public static RestockData fresh() {
    // A fresh configuration is disabled, has reserve "0", and holds nine empty entries, each with
    // target 64.
    return new RestockData(UUID.randomUUID().toString(), false, "0", Collections.nCopies(9, Entry.empty()));
  }

  public boolean valid() {
    // The identity must be a lowercase hyphenated UUID, which is the form UUID.toString produces,
    // so fresh() passes.
    if (identity == null || !identity.matches("[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12}")
        || !Config.validReserve(reserve) || entries.size() != 9) return false;
    // Each configured item may appear in only one entry.
    Set<ItemInfo> unique = new HashSet<>();
    // Empty entries are not added to the set, so any number of them may coexist.
    for (Entry e : entries)
      if (e == null || e.target() < 0 || e.target() > 4096 || e.item() == null
          || e.item().isPresent() && !unique.add(e.item().get())) return false;
    return true;
  }

  /**
   * The index must be 0 to 8; any other value makes set throw.
   */
  public RestockData withEntry(int index, Entry e) {
    var copy = new ArrayList<>(entries);
    copy.set(index, e);
    return new RestockData(identity, enabled, reserve, copy);
  }

  public RestockData withEnabled(boolean value) { return new RestockData(identity, value, reserve, entries); }
  public RestockData withReserve(String value) { return new RestockData(identity, enabled, value, entries); }

  /**
   * An entry with an item but a target of 0 is not counted.
   */
  public int configured() {
    return (int) entries.stream().filter(e -> e.item().isPresent() && e.target() > 0).count();
  }
}
