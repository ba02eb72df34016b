/*
 * Runs the FAKE_PLAYER check by keeping a fake entity near each online player who is not dead,
 * lacks the check permission and is not an operator. onLoad registers a sync repeating UpdateTask
 * that calls updateAim every 2 ticks, and a PlayerStore listener for client USE_ENTITY packets.
 * When a player damages a living entity, onEntityDamageByEntity records the target, and updateAim
 * then places the fake entity relative to that target instead of behind the player. All state
 * lives in HashMaps keyed by the player, which death clears and which static getters hand to the
 * package's helper classes.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.HashMap;
import java.util.Random;

import nope.CheckType;
import nope.Main;
import nope.TrackedPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.util.Vector;

public final class AimAssist extends ViolationActions {
/**
 * Fake entity handler per player, created once in updateAim and reused on later ticks until the
 * player dies.
 */
HashMap<Player, Check2> movers;
/**
 * Player that was hit, or null when the hit entity was not a player; presence of the key is what
 * marks a player as targeting.
 */
HashMap<Player, Player> targets;
/**
 * Entity actually hit, player or not, used to compute the yaw toward the target.
 */
HashMap<Player, LivingEntity> aimTargets;
HashMap<Player, Integer> hitCounts;
HashMap<Player, Integer> tickCounts;
HashMap<Player, Long> lastHit;
/**
 * Configuration key whose long value is the delay in ticks before PlayerCleanupTask runs after a
 * first hit.
 */
private static final String delayKey;

public AimAssist() {
super(CheckType.FAKE_PLAYER);
this.movers = new HashMap<>();
this.targets = new HashMap<>();
this.aimTargets = new HashMap<>();
this.hitCounts = new HashMap<>();
this.tickCounts = new HashMap<>();
this.lastHit = new HashMap<>();
}

static {
delayKey = "".intern();
}

@Override
public final void onPlayerDeath(final PlayerDeathEvent playerDeathEvent) {
// Removes the dead player from every map except lastHit, so a respawned player gets a new fake
// entity on the next update.
final Player entity = playerDeathEvent.getEntity();
if (this.tickCounts.containsKey(entity)) {
this.tickCounts.remove(entity);
}
if (this.movers.containsKey(entity)) {
this.movers.remove(entity);
}
if (this.targets.containsKey(entity)) {
this.targets.remove(entity);
}
if (this.aimTargets.containsKey(entity)) {
this.aimTargets.remove(entity);
}
if (this.hitCounts.containsKey(entity)) {
this.hitCounts.remove(entity);
}
}

@Override
public final void onLoad() {
// First run after 2 ticks, then every 2 ticks, on the server thread.
Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), new UpdateTask(this), 2L, 2L);
try {
// A failure to register the listener is only printed; the repeating task above stays scheduled.
ProtocolLibrary.getProtocolManager().addPacketListener(new PlayerStore(this, Main.getPlugin(), PacketType.Play.Client.USE_ENTITY));
} catch (Exception ex) {
ex.printStackTrace();
}
}

        // Moves each player's fake entity: behind the player normally, in front of the current target after a hit.
        public final void updateAim() {
        	if (!CheckType.FAKE_PLAYER.isEnabled()) {
            	return;
        }

        for (final Player player : Bukkit.getOnlinePlayers()) {
            if (!player.isDead()) {
            	// Players with the check permission or operator status get no fake entity at all.
            	if (!player.hasPermission(CheckType.FAKE_PLAYER.permission)) {
            		if (!player.isOp()) {
                		if (this.hitCounts.containsKey(player)) {
                            final Location clone = player.getLocation().clone();
                            final Random random = new Random();
                            // The look direction is a unit vector, so scaling by 2.5 and negating
                            // puts the entity 2.5 blocks behind the player; facing +Z on level
                            // ground gives an offset of (0, 0, -2.5).
                            final double n = clone.getDirection().getX() * 2.5;
                            final double n2 = clone.getDirection().getY() * 2.5;
                            final double n3 = clone.getDirection().getZ() * 2.5;
                            final Vector vector = new Vector(-n, -n2, -n3);
                            // nextInt(2) - 1 yields -1 or 0, so x and z each shift by up to one
                            // block to the negative side.
                            final Vector vector2 = new Vector(random.nextInt(2) + -1.0f, 0.0f, random.nextInt(2) + -1.0f);
                            final Location location = clone.add(vector).add(vector2);
                            this.movers.get(player).refresh(false, null);
                            this.movers.get(player).teleport(location);
                        }
                		else if (!this.movers.containsKey(player)) {
                            final Location clone = player.getLocation().clone();
                            final Random random = new Random();
                            final double n = clone.getDirection().getX() * 2.5;
                            final double n2 = clone.getDirection().getY() * 2.5;
                            final double n3 = clone.getDirection().getZ() * 2.5;
                            final Vector vector = new Vector(-n, -n2, -n3);
                            final Vector vector2 = new Vector(random.nextInt(2) + -1.0f, 0.0f, random.nextInt(2) + -1.0f);
                            final Location add = clone.add(vector).add(vector2);
                            // Spawning happens only on the first update for a player; the entity
                            // starts 2.5 blocks behind like the other untargeted cases.
                            TrackedPlayer spawnInfo = new TrackedPlayer(player, add, true);
                            Check2 handler = new nope.NpcProvider().npc;
                            handler.spawn(player, spawnInfo);
                            this.movers.put(player, handler);
                        }
                		else if (this.targets.containsKey(player)) {
                            final Location clone2 = player.getLocation().clone();
                            final Random random2 = new Random();
                            // Builds a direction from the yaw toward the hit entity combined with
                            // the player's own pitch, computed three times, once per axis.
                            double n5 = yawTowards(player, this.aimTargets.get(player));
                            double pitch = clone2.getPitch();
                            n5 = directionVector(n5, pitch).getX();
                            // Looking up steeper than -25 degrees places the entity 3.5 times the
                            // horizontal direction away; otherwise only 0.05, nearly straight
                            // above the player.
                            final double x = (player.getLocation().getPitch() < -25.0f) ? 3.5 : 0.05;
                            final double n7 = n5 * x;
                            double n8 = yawTowards(player, this.aimTargets.get(player));
                            double pitch2 = clone2.getPitch();
                            n8 = directionVector(n8, pitch2).getY();
                            pitch2 = ((player.getLocation().getPitch() < -25.0f) ? 0.0 : 1.35);
                            // Adds 0 or 1.35 * 2.3 = 3.105 blocks of height; at pitch -10 the y
                            // offset is about sin(10°) + 3.105, roughly 3.28.
                            final double n10 = n8 + pitch2 * 2.3;
                            double z = yawTowards(player, this.aimTargets.get(player));
                            double pitch3 = clone2.getPitch();
                            z = directionVector(z, pitch3).getZ();
                            pitch3 = ((player.getLocation().getPitch() < -25.0f) ? 3.5 : 0.05);
                            final double n12 = z * pitch3;
                            // Below -30 degrees the horizontal offset is flipped, so at pitch -40
                            // the entity sits about 3.5 * cos(40°), roughly 2.68 blocks, away from
                            // the target direction; between -25 and -30 it is 3.5 times toward it.
                            final Vector vector3 = new Vector((player.getLocation().getPitch() < -30.0f) ? (-n7) : n7, n10, (player.getLocation().getPitch() < -30.0f) ? (-n12) : n12);
                            final Vector vector4 = new Vector(random2.nextInt(2) + -1.0f, 0.0f, random2.nextInt(2) + -1.0f);
                            final Location location2 = clone2.add(vector3).add(vector4);
                            // Only a player target is passed to refresh; a hit mob gives null.
                            if (this.targets.get(player) != null) {
                                this.movers.get(player).refresh(false, this.targets.get(player));
                                this.movers.get(player).teleport(location2);
                            }
                            else {
                                this.movers.get(player).refresh(false, null);
                                this.movers.get(player).teleport(location2);
                            }
                        }
                		else {
                            final Location clone = player.getLocation().clone();
                            final Random random = new Random();
                            final double n = clone.getDirection().getX() * 2.5;
                            final double n2 = clone.getDirection().getY() * 2.5;
                            final double n3 = clone.getDirection().getZ() * 2.5;
                            final Vector vector = new Vector(-n, -n2, -n3);
                            final Vector vector2 = new Vector(random.nextInt(2) + -1.0f, 0.0f, random.nextInt(2) + -1.0f);
                            final Location location = clone.add(vector).add(vector2);
                            // Same placement as the hit-count branch, but refresh receives true
                            // here.
                            this.movers.get(player).refresh(true, null);
                            this.movers.get(player).teleport(location);
                        }
                    }
                }
            }
        }
        }

	/**
	 * Returns a yaw in the same convention as directionVector: dx = 1, dz = 1 gives -45; dx = -1,
	 * dz = -1 gives 90 + 45 = 135; dx = 1, dz = -1 gives -90 - 45 = -135. With dz = 0 the division
	 * gives an infinity and atan ±90, so dx = 1 yields -90, while dx = 0, dz = 0 yields NaN.
	 */
	static float yawTowards(final Player p, final LivingEntity aimedAt) {
		final double l = aimedAt.getLocation().getX() - p.getLocation().getX();
		final double l2 = aimedAt.getLocation().getZ() - p.getLocation().getZ();
		float yaw = (float) Math.toDegrees(-Math.atan(l / l2));
		if (l2 < 0.0 && l < 0.0) {
			yaw = (float) (90.0 + Math.toDegrees(Math.atan(l2 / l)));
		} else if (l2 < 0.0 && l > 0.0) {
			yaw = (float) (-90.0 + Math.toDegrees(Math.atan(l2 / l)));
		}

		return yaw;
	}

	@Override
	public final void onEntityDamageByEntity(final EntityDamageByEntityEvent e) {

		if (e.getDamager() instanceof Player) {
			final Player p = (Player) e.getDamager();
			// Only the first hit records a target; further hits are ignored until the player's key
			// leaves targets.
			if (!this.targets.containsKey(p)) {
				if (e.getEntity() instanceof LivingEntity) {
					if (e.getEntity() instanceof Player) {
						this.targets.put(p, (Player) e.getEntity());
						this.aimTargets.put(p, (LivingEntity) e.getEntity());
					}
					else {
						this.targets.put(p, null);
						this.aimTargets.put(p, (LivingEntity) e.getEntity());
					}
					// Scheduled once per recorded target, after the configured delay in ticks.
					Bukkit.getScheduler().runTaskLater( Main.getPlugin(), new PlayerCleanupTask(this, p), Main.getConfiguration().getLong(AimAssist.delayKey));
				}
			}

		}
	}

	/**
	 * Converts yaw dh and pitch in degrees to a unit look vector: x = -cos(pitch)·sin(yaw), y =
	 * -sin(pitch), z = cos(pitch)·cos(yaw). Yaw 0, pitch 0 gives (0, 0, 1); pitch -90 gives (0, 1,
	 * 0), straight up.
	 */
	public static Vector directionVector(double dh, double pitch) {
		final Vector dir3 = new Vector();
		final double xz = dh;
		final double y = pitch;
		final double y2 = -Math.sin(Math.toRadians(y));
		dir3.setY(y2);
		final double xz2 = Math.cos(Math.toRadians(y));
		final double x = -xz2 * Math.sin(Math.toRadians(xz));
		dir3.setX(x);
		final double z = xz2 * Math.cos(Math.toRadians(xz));
		dir3.setZ(z);
		return dir3;
	}


	/**
	 * These getters return the live maps as raw HashMaps, so changes made through them affect this
	 * check's state directly.
	 */
	static HashMap getMovers(AimAssist aim) {
	return aim.movers;
}

static HashMap getLastHit(AimAssist aim) {
	return aim.lastHit;
}

static HashMap getTargets(AimAssist aim) {
	return aim.targets;
}

static HashMap getTickCounts(AimAssist aim) {
	return aim.tickCounts;
}

static HashMap getAimTargets(AimAssist aim) {
	return aim.aimTargets;
}

static HashMap getHitCounts(AimAssist aim) {
return aim.hitCounts;
}


}
