// Stand-in for Minecraft's Player: inventory, open menu, attachments and capabilities.
package net.minecraft.world.entity.player;

import java.util.*;
import java.util.function.Supplier;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.EntityCapability;

public class Player {
    /** Null while no menu other than the player's own inventory is open. */
    public AbstractContainerMenu containerMenu;
    private final Level level;
    private final UUID uuid;
    private final Inventory inventory;
    private final Map<Object, Object> data = new HashMap<>();

    public Player(Level level, UUID uuid) { this.level = level; this.uuid = uuid; inventory = new Inventory(this); }
    /** The client's copy of a server player. */
    public Player(Level level, Player server) { this.level = level; uuid = server.uuid; inventory = new Inventory(this, server.inventory); }

    public Inventory getInventory() { return inventory; }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0); }
    /** Players here never die; leaving the server is ServerPlayer.hasDisconnected. */
    public boolean isAlive() { return true; }
    public boolean isRemoved() { return false; }
    public Level level() { return level; }
    public UUID getUUID() { return uuid; }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) { return (T) data.computeIfAbsent(type.get(), t -> type.get().create()); }
    @SuppressWarnings("unchecked")
    public <T> T getCapability(EntityCapability<T> capability) { return (T) data.computeIfAbsent(capability, c -> capability.provider().apply(this)); }
}
