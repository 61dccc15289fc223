// Stand-in for Curios' ICurioStacksHandler: one slot type in a curios inventory.
package top.theillusivec4.curios.api.type.inventory;

public final class ICurioStacksHandler {
    private final IDynamicStackHandler stacks;
    public ICurioStacksHandler(int size) { stacks = new IDynamicStackHandler(size); }
    public IDynamicStackHandler getStacks() { return stacks; }
}
