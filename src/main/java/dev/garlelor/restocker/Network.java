/*
 * Defines the three custom payloads behind the restocker screen and their handlers. The client
 * sends Open to ask the server to open a menu for the restocker that Locator finds. It sends
 * Action packets, which the server applies only if they match the open RestockMenu and pass a
 * per-player request limit. It receives Snapshot packets that refresh its open menu. Each encoder
 * writes fields in the order, and with the length limits, that its decoder reads.
 */
package dev.garlelor.restocker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class Network {
  public record Open() implements CustomPacketPayload {
    public static final Type<Open> TYPE = new Type<>(EMCRestocker.id("open"));
    public static final StreamCodec<RegistryFriendlyByteBuf, Open> CODEC = StreamCodec.unit(new Open());
    public Type<Open> type() { return TYPE; }
  }

  /**
   * Integers travel as varints; the session is limited to 36 characters and the text to 64.
   */
  public record Action(int menu, String session, int operation, int entry, int value, String text) implements CustomPacketPayload {
    public static final Type<Action> TYPE = new Type<>(EMCRestocker.id("action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = new StreamCodec<>() {
      @Override public Action decode(RegistryFriendlyByteBuf b) {
        return new Action(b.readVarInt(), b.readUtf(36), b.readVarInt(), b.readVarInt(), b.readVarInt(), b.readUtf(64));
      }
      @Override public void encode(RegistryFriendlyByteBuf b, Action a) {
        b.writeVarInt(a.menu);
        b.writeUtf(a.session, 36);
        b.writeVarInt(a.operation);
        b.writeVarInt(a.entry);
        b.writeVarInt(a.value);
        b.writeUtf(a.text, 64);
      }
    };
    public Type<Action> type() { return TYPE; }
  }

  public record Snapshot(int menu, String session, RestockData settings, String balance,
                         List<Engine.Status> statuses, String feedback) implements CustomPacketPayload {
    public static final Type<Snapshot> TYPE = new Type<>(EMCRestocker.id("snapshot"));
    private static final StreamCodec<RegistryFriendlyByteBuf, RestockData> DATA =
        ByteBufCodecs.fromCodecWithRegistries(RestockData.CODEC);
    public static final StreamCodec<RegistryFriendlyByteBuf, Snapshot> CODEC = new StreamCodec<>() {
      @Override public Snapshot decode(RegistryFriendlyByteBuf b) {
        int id = b.readVarInt();
        String session = b.readUtf(36);
        RestockData data = DATA.decode(b);
        String balance = b.readUtf(128);
        var statuses = new ArrayList<Engine.Status>();
        // Decoding always reads exactly nine statuses and rebuilds each with a third value of 0,
        // since that value is never sent. Encoding writes every status in the list, so the list
        // must hold nine for the stream to line up.
        for (int i = 0; i < 9; i++) statuses.add(new Engine.Status(b.readUtf(32), b.readUtf(256), 0));
        return new Snapshot(id, session, data, balance, List.copyOf(statuses), b.readUtf(128));
      }
      @Override public void encode(RegistryFriendlyByteBuf b, Snapshot s) {
        b.writeVarInt(s.menu);
        b.writeUtf(s.session, 36);
        DATA.encode(b, s.settings);
        b.writeUtf(s.balance, 128);
        for (var status : s.statuses) {
          b.writeUtf(status.text(), 32);
          b.writeUtf(status.detail(), 256);
        }
        b.writeUtf(s.feedback, 128);
      }
    };
    public Type<Snapshot> type() { return TYPE; }
  }

  public static void register(RegisterPayloadHandlersEvent event) {
    // The registrar is versioned "1".
    PayloadRegistrar r = event.registrar("1");
    r.playToServer(Open.TYPE, Open.CODEC, (packet, ctx) -> {
      if (ctx.player() instanceof ServerPlayer p) open(p);
    });
    r.playToServer(Action.TYPE, Action.CODEC, (packet, ctx) -> {
      if (ctx.player() instanceof ServerPlayer p) handle(p, packet);
    });
    r.playToClient(Snapshot.TYPE, Snapshot.CODEC, (packet, ctx) -> {
      // A snapshot is dropped unless the client's current container is a RestockMenu.
      if (ctx.player().containerMenu instanceof RestockMenu menu) menu.receive(packet);
    });
  }

  public static void open(ServerPlayer player) {
    // A dead or disconnected player, or one whose restocker menu is already open, gets nothing.
    if (!player.isAlive() || player.hasDisconnected() || player.containerMenu instanceof RestockMenu) return;
    var runtime = player.getData(EMCRestocker.RUNTIME);
    long now = player.server.getTickCount();
    // Ignore open requests arriving within 5 ticks of the previous one.
    if (runtime.lastOpen != Long.MIN_VALUE && now - runtime.lastOpen < 5) return;
    runtime.lastOpen = now;
    // An enabled restocker is preferred, and any lone restocker is the fallback.
    Locator.find(player, true).or(() -> Locator.find(player, false))
        .ifPresent(locator -> RestockMenu.open(player, locator));
  }

  public static void handle(ServerPlayer player, Action packet) {
    // The container id and session must both match, so packets meant for an earlier menu are
    // dropped.
    if (!(player.containerMenu instanceof RestockMenu menu) || menu.containerId != packet.menu
        || !menu.session.equals(packet.session) || !menu.stillValid(player)) return;
    var runtime = player.getData(EMCRestocker.RUNTIME);
    // When the runtime refuses the request at the current tick, the action is silently ignored.
    if (!runtime.allowRequest(player.server.getTickCount())) return;
    menu.apply(packet);
  }

  private Network() {}
}
