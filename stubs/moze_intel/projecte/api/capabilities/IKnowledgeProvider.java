// Stand-in for ProjectE's IKnowledgeProvider: a player's learned items and EMC balance.
package moze_intel.projecte.api.capabilities;

import java.math.BigInteger;
import java.util.*;

import moze_intel.projecte.api.ItemInfo;

import net.minecraft.server.level.ServerPlayer;

public final class IKnowledgeProvider {
    private final Set<ItemInfo> knowledge = new HashSet<>();
    private BigInteger emc = BigInteger.ZERO;
    public boolean hasKnowledge(ItemInfo info) { return knowledge.contains(info); }
    public boolean addKnowledge(ItemInfo info) { return knowledge.add(info); }
    public BigInteger getEmc() { return emc; }
    public void setEmc(BigInteger emc) { this.emc = emc; }
    /** The client reads no balance here, so there is nothing to send. */
    public void syncEmc(ServerPlayer player) {}
}
