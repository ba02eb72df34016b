/*
 * Samples a player's melee hits and compares where the player was looking at each hit with the
 * direction from the player to the struck target, alongside counts of arm-swing and entity-use
 * packets. onEntityDamageByEntity creates a ClickData on a player's first qualifying hit. The
 * packet listener set up in onLoad() then raises that entry's counters, and later hits append the
 * target, its location and the player's location. Once eight player locations are stored, the
 * next hit averages the yaw and pitch deviations, broadcasts the counts and a percentage, and
 * replaces the sample with a fresh ClickData.
 */
package nope;

import anticheat.Check2;
import anticheat.ViolationActions;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class KillAuraCheck extends ViolationActions {
   
	/**
	 * One sample per player. A key appears only after that player's first qualifying hit, so
	 * packets from players without an entry change nothing.
	 */
	HashMap<Player, KillAuraCheck.ClickData> dataMap = new HashMap<Player, KillAuraCheck.ClickData>();
    
	
    /**
     * Holds, per player, the millisecond time at which that player's last full sample was
     * evaluated.
     */
    private HashMap<Player, Long> lastClickTimes = new HashMap<Player, Long>();

    public KillAuraCheck() {
        super(CheckType.UNKNOWN);
    }

    @Override
    public final void onLoad() {
        try {
            // Registers for the entity-use and arm-swing packets only. If registration throws, the
            // exception is caught and ignored, and no packet counting takes place.
            ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(Main.getPlugin(), PacketType.Play.Client.USE_ENTITY, PacketType.Play.Client.ARM_ANIMATION) {

            	
                // Arm swings count as clicks, entity-use packets count as hits.
                @Override
                public final void onPacketReceiving(PacketEvent e) {
                    Player player;
                    if (!CheckType.KILL_AURA.isEnabled())
                    	return;
                        if ((player = e.getPlayer()).hasPermission(CheckType.KILL_AURA.permission)) {
                        	return;
                        }
                        // Any listened packet that is not an arm swing can only be USE_ENTITY, so
                        // it raises hitCount. Both branches require an existing dataMap
                        // entry.
                        synchronized (KillAuraCheck.this) {
                        if (KillAuraCheck.this.dataMap.containsKey(player) && e.getPacketType() == PacketType.Play.Client.ARM_ANIMATION) {
                        	KillAuraCheck.this.dataMap.get(player).clickCount++;
                        } else if (KillAuraCheck.this.dataMap.containsKey(player)) {
                            KillAuraCheck.this.dataMap.get(player).hitCount++;
                        }
                        }
                    
                }
            });
        } catch (Exception exception) {
        }
    }

    @Override
    public final void onPlayerInteract(PlayerInteractEvent e) {
        if (e.getPlayer().hasPermission(CheckType.KILL_AURA.permission)) {
        	return;
        }
        if (e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) {
            this.dataMap.containsKey(e.getPlayer());
        }
    }

    

    @Override
    public final synchronized void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
        // Only living targets hit directly by a non-exempt player are sampled. When a projectile
        // does the damage, the damager is not a Player and the event returns here.
        if (!CheckType.KILL_AURA.isEnabled()) return;
        if (!(e.getEntity() instanceof LivingEntity)) {
            return;
        }
        if (!(e.getDamager() instanceof Player)) {
            return;
        }
        Player player;
        if ((player = (Player)e.getDamager()).hasPermission(CheckType.KILL_AURA.permission)) {
            return;
        }
        // The first qualifying hit only creates the sample and is not recorded. Hits two to nine
        // fill eight slots, and the tenth hit triggers evaluation.
        if (!this.dataMap.containsKey(player)) {
            KillAuraCheck.ClickData data = new KillAuraCheck.ClickData();
            this.dataMap.put(player, data);
            return;
        }
        long currentTime = System.currentTimeMillis();
        // After eight recorded hits, report click and aim statistics and start a new sample.
        if (this.dataMap.get(player).playerLocations.size() >= 8) {
            this.lastClickTimes.put(player, currentTime);
            KillAuraCheck.ClickData lastData = this.dataMap.get(player);
            
            int count = 0;
            int total = 0;
            // The three lists in ClickData are always appended together, so count - 1 indexes the
            // entity that matches each recorded location.
            Iterator<Location> iterator = lastData.playerLocations.iterator();
            while (iterator.hasNext()) {
                Location loc = iterator.next();
                count++;
                // The direction to the target comes from the positions recorded at the hit, and loc
                // also holds the yaw and pitch the player had then.
                double d = lastData.entityLocations.get(count - 1).getX() - loc.getX();
                double d1 = lastData.entityLocations.get(count - 1).getZ() - loc.getZ();
                // Yaw follows the convention that 0 faces +Z and -90 faces +X. For d=1, d1=1 this
                // gives -atan(1) = -45. For d=-1, d1=-1 the branch below gives 90 + 45 = 135, and
                // for d=1, d1=-1 it gives -90 - 45 = -135.
                float yaw = (float)Math.toDegrees(-Math.atan(d / d1));
                if (d1 < 0.0 && d < 0.0) {
                    yaw = (float)(90.0 + Math.toDegrees(Math.atan(d1 / d)));
                } else if (d1 < 0.0 && d > 0.0) {
                    yaw = (float)(-90.0 + Math.toDegrees(Math.atan(d1 / d)));
                }
                Entity target = lastData.entities.get(count - 1);
                // The height term is divided by the horizontal distance, so a target above the
                // player gives a negative pitch, which means looking up.
                float pitch = (float)(-Math.toDegrees(Math.atan((lastData.entityLocations.get(count - 1).getY() + ((LivingEntity)target).getEyeHeight() / 1.4 - loc.getY() - player.getEyeHeight() / 1.4) / Math.sqrt(d * d + d1 * d1))));
                // The yaw error is wrapped into -180..180. The cast truncates after every addition.
                // For example, a yaw error of 10.6 plus a pitch error of 3.2 adds 13, not 13.8.
                total = (int) (total + (Math.abs(((loc.getYaw() - yaw) % 360.0f + 540.0f) % 360.0f - 180.0f) + Math.abs(loc.getPitch() - pitch)));
            }
            
            if (count != 0) {
                float value;
                Bukkit.broadcastMessage("§asuccessfulClick: " + lastData.hitCount);
                Bukkit.broadcastMessage("§aclickCount :" + lastData.clickCount);
                // This value is arm swings minus entity-use packets over the sample.
                float value2 = lastData.clickCount - lastData.hitCount;
                Bukkit.broadcastMessage("§dvalue1: " + value2);
                // total / count is integer division before the conversion to float. A total of 100
                // over 8 hits gives 12, so div is 12 * 100 / 540 ≈ 2.22 and the broadcast shows
                // about 97.78%.
                value = total / count;
                float div = value * 100.0f / 540.0f;
                float percentage = 100.0f - div;
                Bukkit.broadcastMessage("§bvalue2: " + percentage + "%");
            }
            // The hit that triggers evaluation is not recorded. The next hit fills the first slot
            // of the fresh sample, so each later cycle spans nine hits.
            KillAuraCheck.ClickData newData = new KillAuraCheck.ClickData();
            this.dataMap.put(player, newData);
        } else {
            KillAuraCheck.ClickData data = this.dataMap.get(player);
            Entity target;
            if ((target = e.getEntity()) == null) {
                return;
            }
            // All three lists are appended together so that their indexes stay aligned for the
            // evaluation above.
            data.entities.add(target);
            data.entityLocations.add(target.getLocation());
            data.playerLocations.add(player.getLocation());
            this.dataMap.put(player, data);
        }
    }

    @Override
    public final synchronized void onPlayerQuit(PlayerQuitEvent e) {
        this.dataMap.remove(e.getPlayer());
        this.lastClickTimes.remove(e.getPlayer());
    }

    
    /**
     * Holds the per-player counters and the aligned lists of struck entities, their locations and
     * the player's locations at each recorded hit.
     */
    public class ClickData implements Check2 {
    
        
        public int hitCount = 0;
        public int clickCount = 0;
        public ArrayList<Entity> entities = new ArrayList<Entity>();
        public ArrayList<Location> entityLocations = new ArrayList<Location>();
        public ArrayList<Location> playerLocations = new ArrayList<Location>();
        
        
        public ClickData() {
        }
        
        
        
        @Override
        public int readAction(PacketContainer c) {
            // Returns the integer at index 1 of the packet's integer fields.
            return c.getIntegers().read(1);
        }
    }
 
    
    /**
     * Uses the same yaw formula as onEntityDamageByEntity. If z is 0, x / z is ±Infinity and atan
     * gives ±90 degrees, so a target straight along +X yields -90.
     */
    private static float calculateYaw(Player p, Entity ent) {
        double x = ent.getLocation().getX() - p.getLocation().getX();
        double z = ent.getLocation().getZ() - p.getLocation().getZ();
        float newYaw = (float)Math.toDegrees(-Math.atan(x / z));
        if (z < 0.0 && x < 0.0) {
            newYaw = (float)(90.0 + Math.toDegrees(Math.atan(z / x)));
        } else if (z < 0.0 && x > 0.0) {
            newYaw = (float)(-90.0 + Math.toDegrees(Math.atan(z / x)));
        }
        return newYaw;
    }

    
    private static float calculatePitch(Player p, Entity ent) {
        double x = ent.getLocation().getX() - p.getLocation().getX();
        double z = ent.getLocation().getZ() - p.getLocation().getZ();
        // Adds the target's eye height and subtracts the player's eye height, each divided by 1.4,
        // to the vertical difference between the two locations.
        double y = ent.getLocation().getY() + ((LivingEntity)ent).getEyeHeight() / 1.4 - p.getLocation().getY() - p.getEyeHeight() / 1.4;
        double helper = Math.sqrt(x * x + z * z);
        // When the horizontal distance is 0, y / helper is ±Infinity and the pitch is ∓90. If y is
        // also 0, the result is NaN.
        float newPitch = (float)(-Math.toDegrees(Math.atan(y / helper)));
        return newPitch;
    }
}
