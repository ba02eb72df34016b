/*
 * Cancels player-dealt damage unless that player's swing flag is set. At load every online player
 * gets a false flag, and a listener for client arm-animation packets is registered with this
 * guard. The flag map is reachable through the static accessor. Each damage event consumes the
 * flag by resetting it. An unflagged hit is cancelled, and an alert goes to ActionRunner once the
 * player's stored hack value for this check reaches 4.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import java.util.concurrent.ConcurrentHashMap;

import nope.ActionRunner;
import nope.CheckType;
import nope.CheckViolation;
import nope.HackNotifier;
import nope.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class DamageGuard extends ViolationActions {
    public DamageGuard() {
        super(CheckType.UNKNOWN);
    }
    ConcurrentHashMap<Player, Boolean> swingingPlayers = new ConcurrentHashMap<Player, Boolean>();
    private static final String alertTag = "".intern();

    @Override
    public final void onLoad() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            this.swingingPlayers.put(player, false);
        }
        // Registration failures are swallowed, so the guard keeps running without the packet
        // listener.
        try {
            ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
            protocolManager.addPacketListener(new ArmSwingListener(this, Main.getPlugin(), PacketType.Play.Client.ARM_ANIMATION));
        } catch (Exception e) {
        }
    }

    @Override
    public final void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        int flag = ViolationActions.controlFlag;
        Entity damager = event.getDamager();
        if (flag == 0) {
            if (!(damager instanceof Player)) {
                return;
            }
            damager = event.getDamager();
        }
        Player player = (Player)damager;
        // Punishing Part
        Boolean swing;
        if (flag == 0) {
            // A player with no entry gets one and the hit goes through uncancelled.
            if (!this.swingingPlayers.containsKey(player)) {
                this.swingingPlayers.put(player, false);
                return;
            }
            swing = this.swingingPlayers.get(player);
        } else {
            // With any other control flag, put reads the old value and resets it in one step, so
            // flagged becomes 1 or 0.
            swing = this.swingingPlayers.put(player, false);
        }
        int flagged = swing ? 1 : 0;
        if (flag == 0) {
            // A set flag pays for exactly one hit: it is cleared and the damage allowed.
            if (swing) {
                this.swingingPlayers.put(player, false);
                return;
            }
            // The decision then rests on the player's accumulated hack value, not on this hit
            // alone.
            flagged = HackNotifier.findEntry(player).getHackValue(CheckType.UNKNOWN);
        }
        // A hack value of 3 runs nothing and 4 runs the actions; either way the hit is cancelled
        // below.
        if (flagged >= 4) {
            CheckViolation alert = new CheckViolation(CheckType.UNKNOWN, player.getName(), -1, alertTag, 1);
            ActionRunner.run(alert);
        }
        event.setCancelled(true);
    }

    @Override
    public final void onPlayerQuit(PlayerQuitEvent event) {
        this.swingingPlayers.remove(event.getPlayer());
    }

    /**
     * Hands out the live map as a raw type.
     */
    static ConcurrentHashMap getSwingingPlayers(DamageGuard guard) {
        return guard.swingingPlayers;
    }

}
