package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Counts TAB_COMPLETE packets per player in fixed time windows and reports a violation when a
 * window holds more than the configured maximum.
 */
public final class TabCompleteCheck extends ExploitCheck {
	
	public TabCompleteCheck() {
		super(CheckType.EXPLOIT);
	}
	
	HashMap<Player, TabCompleteData> playerData = new HashMap<Player, TabCompleteData>();
	
	@Override
	public final void register() {
		try {
			ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(ExploitPlugin.getPlugin(),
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
					
					// A player's first packet only opens a window with a count of one; it is never
					// checked against the limit.
					if (!playerData.containsKey(player)) {
						TabCompleteData tc = new TabCompleteData(
								TabCompleteCheck.this);
						tc.packetCount = 1;
						tc.time = System.currentTimeMillis();
						playerData.put(player, tc);
						return;
					}
					
					TabCompleteData tc = playerData.get(player);
					// The count is raised before the window test, so a packet arriving after the
					// delay is counted as the first of a fresh window.
					tc.packetCount++;
					
					playerData.put(player, tc);
					// Start a new counting window once the configured delay has passed
					if ((tc.time + ExploitPlugin.getSettings()
							.getLong("exploit.values.tabcomplete.delay")) < System
							.currentTimeMillis()) {
						tc.packetCount = 1;
						tc.time = System.currentTimeMillis();
						playerData.put(player, tc);
						return;
					}
					
					if (tc.packetCount > ExploitPlugin.getSettings().getInt("exploit.values.tabcomplete.max_packets")) {
						ActionInfo actionInfo = ExploitCheck.getActionInfo(
								player, CheckType.EXPLOIT);
						Violation violation = new Violation(CheckType.EXPLOIT,
								player.getName(), -1,
								"sent too many TAB_COMPLETE packets", 1);
						ViolationLogger.log(violation,
								actionInfo.getResult());
						// The packet is dropped only when the action result says so; otherwise it
						// is logged and still passes.
						if (actionInfo.isCancelled()) {
							e.setCancelled(true);
						}
						return;
					}
				}
			});
		} catch (Exception ex) {
			return;
		}
	}
}
