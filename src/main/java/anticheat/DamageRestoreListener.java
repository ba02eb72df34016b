/*
 * When controlFlag is 0, reacts only to a player hit by a direct entity attack while not burning;
 * it saves the player's location at the moment of the hit and schedules a LocationWatchTask with
 * this listener, the player and that location.
 */
package anticheat;

import nope.CheckType;
import nope.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public final class DamageRestoreListener extends ViolationActions {

    public DamageRestoreListener() {
        super(CheckType.UNKNOWN);
    }

    @Override
    public final void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        int flag = ViolationActions.controlFlag;
        if (flag == 0) {
            if (!(event.getEntity() instanceof Player)) return;
            if (event.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) return;
        }
        Player target = (Player)event.getEntity();
        if (flag == 0) {
            if (target.getFireTicks() > 0) return;
        }
        Location savedLoc = target.getLocation();
        // The 4L delay is in server ticks, so the location handed to the task is the one captured
        // before those ticks pass.
        Bukkit.getScheduler().runTaskLater(Main.getPlugin(), new LocationWatchTask(this, target, savedLoc), 4L);
    }
}
