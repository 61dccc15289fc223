// Stand-in for Curios' ICuriosItemHandler: a player's curios inventory, by slot type.
package top.theillusivec4.curios.api.type.capability;

import java.util.*;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public final class ICuriosItemHandler {
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();
    public ICuriosItemHandler(Map<String, Integer> sizes) { sizes.forEach((id, size) -> curios.put(id, new ICurioStacksHandler(size))); }
    public Map<String, ICurioStacksHandler> getCurios() { return curios; }
    public Optional<ICurioStacksHandler> getStacksHandler(String id) { return Optional.ofNullable(curios.get(id)); }
    /** Every slot a type has is active; no modifier disables one here. */
    public boolean isSlotActive(String id, int index) { return getStacksHandler(id).map(h -> index >= 0 && index < h.getStacks().getSlots()).orElse(false); }
}
