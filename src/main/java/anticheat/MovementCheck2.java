package anticheat;

import java.util.HashMap;

import nope.CheckType;
import nope.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public final class MovementCheck2 extends ViolationActions{

	HashMap<Player, TrackedEntityState> snapshots = new HashMap<Player, TrackedEntityState>();
	private static final String[] keys;
	
	static {
		
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0006';
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			// each character is xor-ed with a key that repeats every 7 characters
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 65;
					break;
				case 4:
					key = 64;
					break;
				case 5:
					key = 76;
					break;
				default:
					key = 111;
					break;
				}
				chars[index] = (char)(chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) break;
			// the next chunk's length is stored in the packed string itself
			chunkLength = packed.charAt(offset);
		}
		keys = decoded;
	}
	
	public MovementCheck2() {
		
		super(CheckType.UNKNOWN);
		
	}
	@Override
	public final void onLoad() {
		
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), () -> Bukkit.getOnlinePlayers().forEach(player -> checkPlayer(this, player)), 1L, 1L);
		
	}
	
	@SuppressWarnings("unused")
	private void check(Player player) {
		
		if(!snapshots.containsKey(player) || snapshots.get(player).location.getWorld() != player.getWorld()) {
			
			snapshots.put(player, snapshot(player));
			
		}else {
			
			final TrackedEntityState previous = snapshots.get(player);
			final TrackedEntityState current = snapshot(player);
			
			double verticalDiff = current.location.distanceSquared(previous.location);
			final double horizontalDiff = 
					new Location(current.location.getWorld(), 
							current.location.getX(), 
							current.y, 
							current.location.getZ(), 
							current.location.getYaw(), 
							current.location.getPitch()).distanceSquared(new Location(
									previous.location.getWorld(), 
									previous.location.getX(), 
									previous.y,
									previous.location.getZ(), 
									previous.location.getYaw(), 
									previous.location.getPitch()));
			if(verticalDiff == 0) return;
			
			snapshots.put(player, current);
			if(player.isFlying())return;
			
			double potionBoost = 0;
			
			for(PotionEffect e: player.getActivePotionEffects()) if(e.getType().getName() == keys[1]) potionBoost = e.getAmplifier()+1;
			
			if(previous.onGround 
					&& current.onGround 
					&& previous.hasBlockBelow
					&& current.hasBlockBelow) {
				
				if(!previous.sprinting && !current.sprinting) {
					
					if(	previous.belowBlockType.getData().getTypeName().toLowerCase().contains(keys[0]) &&
						current. belowBlockType.getData().getTypeName().toLowerCase().contains(keys[0])) {
						
						final double thresholdJumpMulti = 0.45 + (0.5d * potionBoost);
						if(horizontalDiff > thresholdJumpMulti) return;
						
					}else
					if( previous.material == Material.SOUL_SAND 
						&&current .material == Material.SOUL_SAND ) {
							
						final double thresholdSoulSand = 0.052 + (0.5d * potionBoost);
						if(horizontalDiff > thresholdSoulSand) return;
						
					}else {
						
						final double threshold = 0.22 + (0.5d * potionBoost);
						if(horizontalDiff > threshold ) return;
						
					}
					
				}else {
					
					if(	previous.belowBlockType.getData().getTypeName().toLowerCase().contains(keys[0]) &&
						current. belowBlockType.getData().getTypeName().toLowerCase().contains(keys[0])) {
						
						final double thresholdJumpMulti = 1.85 + (0.5d * potionBoost);
						if(horizontalDiff > thresholdJumpMulti) return;
						
					}else
					if( previous.material == Material.SOUL_SAND 
						&&current .material == Material.SOUL_SAND ) {
							
						final double thresholdSoulSand = 0.066 + (0.5d * potionBoost);
						if(horizontalDiff > thresholdSoulSand) return;
						
					}else {
						
						final double threshold = 0.35 + (0.5d * potionBoost);
						if(horizontalDiff > threshold ) return;
						
					}
					
				}
				
			}else {
				if(previous.sprinting || current.sprinting) {
					
					final double thresholdJump = 1.026 + (0.5d * potionBoost);
					if(verticalDiff > thresholdJump) {
						player.teleport(new Location(
							previous.location.getWorld(),
							previous.location.getX(),
							previous.y,
							previous.location.getZ(), 
							previous.location.getYaw(), 
							previous.location.getPitch()));snapshots.remove(player);
					}
				
				}else {
					
					final double threshold = 0.396 + (0.5d * potionBoost);
					if(verticalDiff > threshold) {
						player.teleport(new Location(
							previous.location.getWorld(),
							previous.location.getX(),
							previous.y,
							previous.location.getZ(), 
							previous.location.getYaw(), 
							previous.location.getPitch()));snapshots.remove(player);
					}
					
				}
			}
		}
	}
	
	@SuppressWarnings("unused")
	private static boolean isAboveBlock(Player player) {
		
		Block b = player.getLocation().getBlock().getRelative(BlockFace.DOWN);
		if(b.getType() != Material.AIR)return true;
		return false;
		
	}
	
	TrackedEntityState snapshot(Player player) {
		
		final TrackedEntityState state = new TrackedEntityState(this);
		state.location = new Location(
				player.getLocation().getWorld(), 
				player.getLocation().getX(), 
				0, player.getLocation().getZ(), 
				player.getLocation().getYaw(), 
				player.getLocation().getPitch());
		state.material = player.getLocation().getBlock().getType();
		state.belowBlockType = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType();
		state.y = player.getLocation().getY();
		state.onGround = player.isOnGround();
		state.hasBlockBelow = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR;
		state.sprinting = player.isSprinting();
		return state;
		
		
	}
	
	static void checkPlayer(final MovementCheck2 check, final Player player) {
		
		if(!check.snapshots.containsKey(player) || check.snapshots.get(player).location.getWorld() != player.getWorld()) {
			
			check.snapshots.put(player, check.snapshot(player));
			
		}else {
			
			final TrackedEntityState previous = check.snapshots.get(player);
			final TrackedEntityState current = check.snapshot(player);
			
			final double verticalDiff = current.location.distanceSquared(previous.location);
			final double horizontalDiff = 
					new Location(current.location.getWorld(), 
							current.location.getX(), 
							current.y, 
							current.location.getZ(), 
							current.location.getYaw(), 
							current.location.getPitch()).distanceSquared(new Location(
									previous.location.getWorld(), 
									previous.location.getX(), 
									previous.y,
									previous.location.getZ(), 
									previous.location.getYaw(), 
									previous.location.getPitch()));
			if(verticalDiff == 0)return;
			
			check.snapshots.put(player, current);
			if(player.isFlying())return;
			
			double potionBoost = 0;
			
			for(PotionEffect e: player.getActivePotionEffects()) if(e.getType().getName() == keys[1]) potionBoost = e.getAmplifier()+1;
			
			if(previous.onGround 
					&& current.onGround 
					&& previous.hasBlockBelow
					&& current.hasBlockBelow) {
				
				if(!previous.sprinting && !current.sprinting) {
					
					if(	previous.belowBlockType.getData().getTypeName().toLowerCase().contains(keys[0]) &&
						current.belowBlockType.getData().getTypeName().toLowerCase().contains(keys[0])) {
						
						final double thresholdJumpMulti = 0.45 + (0.5d * potionBoost);
						if(horizontalDiff > thresholdJumpMulti) return;
						
					}else
					if( previous.material == Material.SOUL_SAND 
						&&current.material == Material.SOUL_SAND ) {
							
						final double thresholdSoulSand = 0.052 + (0.5d * potionBoost);
						if(horizontalDiff > thresholdSoulSand) return;
						
					}else {
						
						final double threshold = 0.22 + (0.5d * potionBoost);
						if(horizontalDiff > threshold ) return;
						
					}
					
				}else {
					
					if(	previous.belowBlockType.getData().getTypeName().toLowerCase().contains(keys[0]) &&
						current.belowBlockType.getData().getTypeName().toLowerCase().contains(keys[0])) {
						
						final double thresholdJumpMulti = 1.85 + (0.5d * potionBoost);
						if(horizontalDiff > thresholdJumpMulti) return;
						
					}else
					if( previous.material == Material.SOUL_SAND 
						&&current.material == Material.SOUL_SAND ) {
							
						final double thresholdSoulSand = 0.066 + (0.5d * potionBoost);
						if(horizontalDiff > thresholdSoulSand) return;
						
					}else {
						
						final double threshold = 0.35 + (0.5d * potionBoost);
						if(horizontalDiff > threshold ) return;
						
					}
					
				}
				
			}else {
				if(previous.sprinting || current.sprinting) {
					
					final double thresholdJump = 1.026 + (0.5d * potionBoost);
					if(verticalDiff > thresholdJump) {
						player.teleport(new Location(
							previous.location.getWorld(),
							previous.location.getX(),
							previous.y,
							previous.location.getZ(), 
							previous.location.getYaw(), 
							previous.location.getPitch()));check.snapshots.remove(player);
					}
				
				}else {
					
					final double threshold = 0.396 + (0.5d * potionBoost);
					if(verticalDiff > threshold) {
						player.teleport(new Location(
							previous.location.getWorld(),
							previous.location.getX(),
							previous.y,
							previous.location.getZ(), 
							previous.location.getYaw(), 
							previous.location.getPitch()));check.snapshots.remove(player);
					}
					
				}
			}
		}
	}
}
