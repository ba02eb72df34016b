/*
 * Watches every online player's movement once per server tick. If a player who is off the ground
 * moves too far sideways in one tick, it puts them back at the previous position. createData takes
 * a snapshot of each player's position, height, block types, ground state and sprint state.
 * lastData keeps the latest snapshot for each player, and each tick compares a new snapshot with
 * the stored one and then replaces it. Limits are squared distances, raised by 0.5 for each Speed
 * level. checkPlayer repeats the same comparison for one player, returning early wherever the tick
 * loop continues.
 */
package nope;

import anticheat.Check2;
import anticheat.ViolationActions;

import com.comphenix.protocol.events.PacketContainer;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public final class MovementCheck extends ViolationActions {
    /**
     * Holds the latest snapshot for each player. A missing entry means the next tick only records
     * a baseline. Within this class, entries are removed only after a teleport.
     */
    HashMap<Player, PlayerData> lastData = new HashMap<Player, PlayerData>();

    public MovementCheck() {
        super(nope.CheckType.UNKNOWN);
    }


    @Override
    public final void onLoad() {
        // Schedules the comparison as a synchronous task that first runs after one tick and then
        // repeats every tick.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), new Runnable() {
            @Override
            public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    // The first time a player is seen, or in a new world, only a baseline is stored,
                    // because there is nothing to compare against yet.
                    if (!lastData.containsKey(p) || lastData.get(p).location.getWorld() != p.getWorld()) {
                        lastData.put(p, createData(p));
                        continue;
                    }
                    double speed_multiplier = 0.0;
                    PlayerData oldData = lastData.get(p), newData = createData(p);
                    // This is horizontal squared distance, because createData sets the stored y to
                    // 0. For example, moving 0.6 in x and 0.3 in z gives 0.36 + 0.09 = 0.45.
                    double dist = newData.location.distanceSquared(oldData.location);
                    // same positions, but with the real height
                    Location newDataLoc = new Location(newData.location.getWorld(), newData.location.getX(), newData.y, newData.location.getZ(), newData.location.getYaw(), newData.location.getPitch());
                    Location oldDataLoc = new Location(oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
                    // Unlike dist, this includes the height change, because both locations carry
                    // the real y.
                    double dist2 = newDataLoc.distanceSquared(oldDataLoc);
                    // With no horizontal movement the stored snapshot is kept. A purely vertical
                    // move is therefore measured later, from the older height.
                    if(dist == 0)
                        continue;

                    // The snapshot is stored before the flying skip, so when flight ends the next
                    // comparison starts from a recent position.
                    lastData.put(p, newData);

                    if(p.isFlying())
                        continue;
                    // If several SPEED effects are listed, the last one wins. Amplifier 0 (Speed
                    // I) gives a multiplier of 1, which raises every limit by 0.5.
                    for(PotionEffect s : p.getActivePotionEffects()) {
                        if("SPEED".equals(s.getType().getName()))
                            speed_multiplier = s.getAmplifier()+1;
                    }
                    // This branch requires both snapshots to be on the ground with a non-air block
                    // below. Its threshold tests take no action.
                    if(oldData.onGround && newData.onGround && oldData.hasBlockBelow && newData.hasBlockBelow) {
                        // player on a block

                        if (!oldData.sprinting && !newData.sprinting) {

                            // Stairs are detected by a case-insensitive "stairs" in the type name
                            // reported for the block below, in both snapshots.
                            if (oldData.belowBlockType.getData().getTypeName().toLowerCase().contains("stairs") && newData.belowBlockType.getData().getTypeName().toLowerCase().contains("stairs")) {
                                if (dist2 > 0.45 + speed_multiplier * 0.5) {
                                    // step up on stairs
                                }
                            } else {
                                // Soul sand is tested on blockType, the block the player occupies,
                                // not the block below.
                                if (oldData.blockType == Material.SOUL_SAND && newData.blockType == Material.SOUL_SAND) {
                                    if (dist2 > 0.052 + speed_multiplier * 0.5) {
                                        // walking on soul sand
                                    }
                                } else if (dist2 > 0.22 + speed_multiplier * 0.5) {
                                    // walking normal
                                }
                            }
                        } else {
                            // running

                            if (oldData.belowBlockType.getData().getTypeName().toLowerCase().contains("stairs") && newData.belowBlockType.getData().getTypeName().toLowerCase().contains("stairs")) {
                                if (dist2 > 1.85 + speed_multiplier * 0.5) {
                                    // running up stairs
                                }
                            } else {
                                if (oldData.blockType == Material.SOUL_SAND && newData.blockType == Material.SOUL_SAND) {
                                    if (dist2 > 0.066 + speed_multiplier * 0.5) {
                                        // running on soul sand
                                    }
                                } else if (dist2 > 0.35 + speed_multiplier * 0.5) {
                                    // running
                                }
                            }
                        }

                    } else {
                        // This covers every move not made on a block in both snapshots. Sprinting
                        // in either snapshot selects the larger limit.
                        if (!oldData.sprinting && !newData.sprinting) {
                            // Example without Speed: the limit 0.396 is about 0.63 blocks. Moving
                            // 0.5 in x and 0.4 in z gives 0.41, which exceeds it and triggers the
                            // reset.
                            if(dist > 0.3960 + speed_multiplier*0.5) {
                                // jumped too far without sprinting: put the player back
                                Location nLoc = new Location(oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
                                // The target uses the old snapshot's real y, because its stored
                                // location has y set to 0.
                                p.teleport(nLoc);
                                // Dropping the entry makes the next tick record a fresh baseline,
                                // so the teleport itself is not measured as a move.
                                lastData.remove(p);
                            }
                        } else {
                            // sprint jump limit
                            if(dist > 1.0260 + speed_multiplier*0.5) {
                                // jumped too far while sprinting: put the player back
                                Location nLoc = new Location(oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
                                // Same reset as the non-sprinting case, using the sprint limit.
                                // With Speed II that limit is 1.026 + 1.0 = 2.026.
                                p.teleport(nLoc);
                                // Forces a new baseline after the teleport, as in the
                                // non-sprinting case.
                                lastData.remove(p);
                            }
                        }
                    }
                }
            }

        }, 1l, 1l);
    }

    /**
     * Performs the same steps as one iteration of the tick loop, for a single player, using return
     * instead of continue. The returns in the grounded branch end the method, just as reaching its
     * end would.
     */
    private void checkPlayer(Player p) {
        if (!lastData.containsKey(p) || lastData.get(p).location.getWorld() != p.getWorld()) {
            lastData.put(p, createData(p));
            return;
        }
        double speed_multiplier = 0.0;
        PlayerData oldData = lastData.get(p), newData = createData(p);
        double dist = newData.location.distanceSquared(oldData.location);
        // same positions, but with the real height
        Location newDataLoc = new Location(newData.location.getWorld(), newData.location.getX(), newData.y, newData.location.getZ(), newData.location.getYaw(), newData.location.getPitch());
        Location oldDataLoc = new Location(oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
        double dist2 = newDataLoc.distanceSquared(oldDataLoc);
        if(dist == 0)
            return;

        lastData.put(p, newData);

        if(p.isFlying())
            return;
        for(PotionEffect s : p.getActivePotionEffects()) {
            if("SPEED".equals(s.getType().getName()))
                speed_multiplier = s.getAmplifier()+1;
        }
        if(oldData.onGround && newData.onGround && oldData.hasBlockBelow && newData.hasBlockBelow) {
            // player on a block

            if (!oldData.sprinting && !newData.sprinting) {

                if (oldData.belowBlockType.getData().getTypeName().toLowerCase().contains("stairs") && newData.belowBlockType.getData().getTypeName().toLowerCase().contains("stairs")) {
                    if (dist2 > 0.45 + speed_multiplier * 0.5) {
                        return;
                        // step up on stairs
                    }
                } else {
                    if (oldData.blockType == Material.SOUL_SAND && newData.blockType == Material.SOUL_SAND) {
                        if (dist2 > 0.052 + speed_multiplier * 0.5) {
                            return;
                            // walking on soul sand
                        }
                    } else if (dist2 > 0.22 + speed_multiplier * 0.5) {
                        return;
                        // walking normal
                    }
                }
            } else {
                // running

                if (oldData.belowBlockType.getData().getTypeName().toLowerCase().contains("stairs") && newData.belowBlockType.getData().getTypeName().toLowerCase().contains("stairs")) {
                    if (dist2 > 1.85 + speed_multiplier * 0.5) {
                        return;
                        // running up stairs
                    }
                } else {
                    if (oldData.blockType == Material.SOUL_SAND && newData.blockType == Material.SOUL_SAND) {
                        if (dist2 > 0.066 + speed_multiplier * 0.5) {
                            return;
                            // running on soul sand
                        }
                    } else if (dist2 > 0.35 + speed_multiplier * 0.5) {
                        return;
                        // running
                    }
                }
            }

        } else {
            if (!oldData.sprinting && !newData.sprinting) {
                if(dist > 0.3960 + speed_multiplier*0.5) {
                    // jumped too far without sprinting: put the player back
                    Location nLoc = new Location(oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
                    p.teleport(nLoc);
                    lastData.remove(p);
                    // Stops after the reset, so the entry that was just removed is not touched
                    // again.
                    return;
                }
            } else {
                // sprint jump limit
                if(dist > 1.0260 + speed_multiplier*0.5) {
                    // jumped too far while sprinting: put the player back
                    Location nLoc = new Location(oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
                    p.teleport(nLoc);
                    lastData.remove(p);
                    return;
                }
            }
        }
    }

    /**
     * Any material other than AIR directly below the player's block counts, including liquids and
     * non-solid blocks.
     */
    private static boolean isStandingOnBlock(Player p) {
        if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR)
            return true;
        return false;
    }

    PlayerData createData(Player p) {
        PlayerData data = new PlayerData();
        // horizontal position only, the height is kept apart
        Location nLoc = new Location(p.getLocation().getWorld(), p.getLocation().getX(), 0, p.getLocation().getZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
        data.location = nLoc;
        data.blockType = p.getLocation().getBlock().getType(); // are we inside a block
        data.belowBlockType = p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType(); // block we are standing on
        // The real height is kept separately for dist2 and for the teleport target.
        data.y = p.getLocation().getY();
        data.onGround = p.isOnGround();
        data.hasBlockBelow = isStandingOnBlock(p);
        data.sprinting = p.isSprinting();
        return data;
    }


    /**
     * Holds one player's movement state at one tick. Its fields are filled only by createData.
     */
    public class PlayerData implements Check2 {
        Location location;
        Material blockType; // inside block
        Material belowBlockType; // below block
        double y;
        boolean onGround;
        boolean hasBlockBelow;
        boolean sprinting;

        // Reads the second integer field of a ProtocolLib packet
        @Override
        public int readAction(PacketContainer pc) {
            // Index 1 selects the packet's second integer field.
            return pc.getIntegers().read(1);
        }
    }
}
