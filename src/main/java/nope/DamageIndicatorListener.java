/*
 * Hides the real health of living entities from each player by rewriting outgoing entity metadata
 * packets through ProtocolLib. onLoad registers a packet adapter for ENTITY_METADATA. For each
 * such packet sent while the DAMAGE_INDICATOR check has a permission set and is enabled, the
 * adapter clones the packet, resolves the entity in the receiver's world, and overwrites its float
 * metadata with a configured value.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import anticheat.ViolationActions;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public final class DamageIndicatorListener extends ViolationActions {

	public DamageIndicatorListener() {
		super(CheckType.DAMAGE_INDICATOR);
	}

	public final void onLoad() {
		
		try {
			
			// Registration failures are caught below and only printed, so loading continues
			// without the listener.
			ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(Main.getPlugin(), new PacketType[] {
				PacketType.Play.Server.ENTITY_METADATA
	        }) {
			
				private DamageIndicatorListener listener;
		
	            public final void onPacketSending(final PacketEvent event) {
	            	
	            	if (CheckType.DAMAGE_INDICATOR.permission == null) return;
					else if (!CheckType.DAMAGE_INDICATOR.isEnabled()) return;
					else if (event.getPlayer() == null) return;
					
					// Cloning first keeps the edits in this recipient's copy instead of the packet
					// object the server may also send to other players.
					event.setPacket(event.getPacket().deepClone());
					
					final Player player = event.getPlayer();
					// The entity comes from the packet's first entity field. If it cannot be
					// resolved it is not a LivingEntity, so the method returns next.
					final Entity ent = (Entity) event.getPacket().getEntityModifier(player.getWorld()).read(0);
					
					if (!(ent instanceof LivingEntity)) return;
					
					final LivingEntity livingEnt = (LivingEntity) ent;
					
					// Replace float metadata of other living entities with the configured fake health
					for (final WrappedWatchableObject watch : event.getPacket().getWatchableCollectionModifier().read(0)) {
						
						// Any Float entry is replaced, not only the health value. This applies
						// only to living, non-dead entities other than the receiver with at least
						// 1 health, and the config value is read again for each entry.
						if (livingEnt.getHealth() >= 1D) if (ent != player && !ent.isDead() && watch.getValue() instanceof Float) watch.setValue((float) Main.getConfiguration().getInt("damageindicators.values.fake_health"));
						
					}
					
				}
	        });
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
	}
	
}
