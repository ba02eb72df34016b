/*
 * Watches melee hits on players and, four ticks later, measures how far the victim moved; players
 * on fire are skipped at both points.
 */
package nope;

import anticheat.ViolationActions;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public final class HitDistanceCheck extends ViolationActions {
	
	public HitDistanceCheck() { super(CheckType.UNKNOWN); }
	
	@Override
	public final void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
		if (!(e.getEntity() instanceof Player)) return;
		if (e.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) return;
		
		Player p = (Player)e.getEntity();
		if (p.getFireTicks() > 0) return;
		final Location firstLoc = p.getLocation();
		
		// Compare the hit player's position 4 ticks later to see how far the hit moved them
		Bukkit.getScheduler().runTaskLater(Main.getPlugin(), new Runnable() {
			private HitDistanceCheck owner;
			@Override
			public final void run() {
				if (p.getFireTicks() > 0) return;
				Location secondLoc = p.getLocation();
				double dist1 = firstLoc.distance(secondLoc);
				double dist2 = Math.abs(firstLoc.getY() - secondLoc.getY());
				// Either test alone triggers the broadcast: a victim moved 1.0 overall but only
				// 0.3 vertically still counts, since 0.3 is under 0.4.
				if (dist1 < 0.8 || dist2 < 0.4) Bukkit.broadcastMessage("§6§lhekss");
			}
		}, 4);
	}
}
