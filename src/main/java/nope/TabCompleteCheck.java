/*
 * Rate-limits tab-completion packets per player by counting them within a time window. onLoad
 * registers a ProtocolLibrary listener, and each incoming packet updates the counter and window
 * start kept in playerData. The window restarts once the configured delay has passed. When the
 * count exceeds the configured maximum, a violation is reported, and the packet is cancelled if
 * the returned action info is enabled.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import anticheat.ConfigManager;
import anticheat.ViolationActions;

import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public final class TabCompleteCheck extends ViolationActions {
	
	public TabCompleteCheck() {
		super(CheckType.EXPLOIT);
	}
	
	/**
	 * The packet listener reads and writes this map, so it uses a concurrent map; it holds one
	 * counter and window start per player.
	 */
	ConcurrentHashMap<Player, ActionRunner> playerData = new ConcurrentHashMap<Player, ActionRunner>();
	
	@Override
	public final void onLoad() {
		try {
			ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(Main.getPlugin(),
				PacketType.Play.Client.TAB_COMPLETE) {
				public final void onPacketReceiving(PacketEvent e) {
					if (CheckType.EXPLOIT.permission == null) {
						return;
					}
					if (!CheckType.EXPLOIT.isEnabled()) {
						return;
					}
					
					Player player = null;
					if ((player = e.getPlayer()) == null) {
						return;
					}
					
					// A player's first packet opens a window with count 1 and is never flagged.
					if (!playerData.containsKey(player)) {
						ActionRunner tc = new ActionRunner(
								TabCompleteCheck.this);
						tc.packetCount = 1;
						tc.time = System.currentTimeMillis();
						playerData.put(player, tc);
						return;
					}
					
					ActionRunner tc = playerData.get(player);
					tc.packetCount++;
					
					playerData.put(player, tc);
					// Start a new counting window once the configured delay has passed
					if ((tc.time + Main.getConfiguration()
							.getLong("exploit.values.tabcomplete.delay")) < System
							.currentTimeMillis()) {
						tc.packetCount = 1;
						tc.time = System.currentTimeMillis();
						playerData.put(player, tc);
						return;
					}
					
					// With max_packets at 10, the 11th packet in one window triggers a violation,
					// and so does every later packet in that window, because the count is not
					// reset.
					if (tc.packetCount > Main.getConfiguration().getInt("exploit.values.tabcomplete.max_packets")) {
						ConfigManager actionInfo = ViolationActions.handleViolation(
								player, CheckType.EXPLOIT);
						CheckViolation violation = new CheckViolation(CheckType.EXPLOIT,
								player.getName(), -1,
								"sent too many TAB_COMPLETE packets", 1);
						HackNotifier.sendInfo(violation,
								actionInfo.isVerbose());
						if (actionInfo.isEnabled()) {
							e.setCancelled(true);
						}
						return;
					}
				}
			});
		} catch (Exception ex) {
			// If registration throws, onLoad returns without a listener, so this check never runs.
			return;
		}
	}
}
