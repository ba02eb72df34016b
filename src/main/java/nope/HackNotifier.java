/*
 * Builds and sends staff chat notifications about anti-cheat check violations, keeping a static
 * list of per-player DamageTracker records that accumulate violation levels. sendInfo turns a
 * CheckViolation into a colored line through buildMessage, which for types 3 to 5 looks up the
 * player's tracker with findEntry, adds the violation and appends VL and ping. sendInfo then
 * limits delivery using the shared lastNotify timestamp and the configured delay, while broadcast
 * and broadcastFail send at once. Recipients are operators or holders of a permission whose name
 * comes from Decoder.decode, and only while notification.enabled is true in config.
 */
package nope;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class HackNotifier {
	
    /**
     * Shared by every static method; entries of players no longer online are pruned only as
     * lookups pass over them, not on logout.
     */
    private static ArrayList<DamageTracker> entries = new ArrayList<DamageTracker>();
    
    public static void addEntry(DamageTracker entry) {
    	entries.add(entry);
    }
    
    /**
     * Linear scan comparing players by reference, removing offline players' entries along the way,
     * so a lookup can also shrink the list.
     */
    private static boolean hasEntryFor(Player pl) {
		Iterator<DamageTracker> iterator = entries.iterator();
		while (iterator.hasNext()) {
			final DamageTracker entry = iterator.next();
			/*
			 *	cleaning up unnecessary entries
			 */
			if (!entry.player.isOnline())
				iterator.remove();
			/*
			 *	if the DamageTracker exists for the player
			 *	then we can return true
			 */
			if (entry.player == pl)
				return true;
		}
		return false;
	}
    
    /**
     * Same scan as hasEntryFor but returns the first matching tracker, or null when the player has
     * none.
     */
    public static DamageTracker findEntry(Player p) {
		Iterator<DamageTracker> iterator = entries.iterator();
		while (iterator.hasNext()) {
			final DamageTracker entry = iterator.next();
			/*
			 *	cleaning up unnecessary entries
			 */
			if (!entry.player.isOnline())
				iterator.remove();
			/*
			 *	if the DamageTracker exists for the player
			 *	then we can return it
			 */
			if (entry.player == p)
				return entry;
		}
		return null;
    }
    
    
    /**
     * Picks the wording by info.type: 0 kick, 1 ban, 2 ip-ban, 3 tried, 4 suspected, 5 failed; '&'
     * becomes '§' only in the prefix part, before the extra fields are appended.
     */
    private static String buildMessage(CheckViolation info) {
    	String infomsg = null;
    	Player pl;
		
    	try {
    		String chance = "";
    		
    		// A chance of 1, 2 or 3 maps to Low, Medium or High; any other value leaves the label
    		// empty.
    		if (info.chance == 1) {
    			chance = "Low";
    		} else if (info.chance == 2) {
    			chance = "Medium";
    		} else if (info.chance == 3) {
    			chance = "High";
    		}
    		
    		// 0 kick
    		
	        if (info.type == 0)
	        	infomsg = (Messages.builder.getString()+"&a"+info.playerName + " &7is &bkicked &7for using &4"+info.checkName).replaceAll("&", "§")+" §7hack";
	        // 1 ban
	        else if (info.type == 1)
	        	infomsg = (Messages.builder.getString()+"&a"+info.playerName + " &7is &bbanned &7for using &4"+info.checkName).replaceAll("&", "§")+" §7hack";
	        // 2 ip ban
	        else if (info.type == 2)
	        	infomsg = (Messages.builder.getString()+"&a"+info.playerName + " &7is &bip-banned &7for using &4"+info.checkName).replaceAll("&", "§")+" §7hack";
	        // 3 tried
	        else if (info.type == 3) {
	        	pl = (Player) Bukkit.getOfflinePlayer(info.playerName);
	        	infomsg = (Messages.builder.getString()+"&a"+info.playerName + " &btried &7to use &4"+info.checkName).replaceAll("&", "§")+" §7hack"; 

	        	// The violation is added before the VL is read back, so the shown VL already
	        	// includes it.
	        	DamageTracker plVL = findEntry(pl);
	        	plVL.add(info.checkName, info.vl);
				infomsg += " §7[VL: "+plVL.getHackValue(info.check)+"]";
				infomsg += " [Ping: "+PingCheck.getPing(pl)+"]";
	        	if (info.chance != -1)
	        		infomsg += ", Chance: "+chance;
				if (info.value != null)
					infomsg += ", Info:\" " + info.value+" \"";
				infomsg += "]";
	        }
	        // 4 warning
	        else if (info.type == 4) {
				pl = (Player) Bukkit.getOfflinePlayer(info.playerName);
				infomsg = (Messages.builder.getString() + "&a" + info.playerName + " &7is &bsuspected &ffor using &4" + info.checkName).replaceAll("&", "§") + " §7hack";
				DamageTracker plVL = findEntry(pl);
        		plVL.add(info.checkName, info.vl);
				infomsg += " §7[VL: "+plVL.getHackValue(info.check)+"]";
				infomsg += " [Ping: "+PingCheck.getPing(pl)+"]";
        		if (info.chance != -1)
        			infomsg += ", Chance: "+chance;
				if (info.value != null)
					infomsg += ", Info:\" " + info.value+" \"";
				infomsg += "]";

	        // 5 fail
	        } else if (info.type == 5) {
				pl = (Player) Bukkit.getOfflinePlayer(info.playerName);
	        	infomsg = (Messages.builder.getString()+"&a"+info.playerName + " &7failed &4"+info.checkName).replaceAll("&", "§")+" §7check";

				DamageTracker plVL = findEntry(pl);
        		plVL.add(info.checkName, info.vl);
				infomsg += " §7[VL: "+plVL.getHackValue(info.check)+"]";
				infomsg += " [Ping: "+PingCheck.getPing(pl)+"]";
					if (info.chance != -1)
						infomsg += " ["+"Chance: "+chance+"]";
					if (info.value != null)
						infomsg += " ["+"Info: " +info.value;
				infomsg += "]";
	        }
	        // Types 0 to 2 have no ping yet and get it here, while types 3 to 5 already contain
	        // "Ping"; for a type outside 0 to 5 infomsg is still null, so this call throws and the
	        // catch returns an empty string.
	        if (!infomsg.contains("Ping")) {
	        	pl = (Player) Bukkit.getOfflinePlayer(info.playerName);
	        	infomsg += " §7[Ping: "+PingCheck.getPing(pl)+"]";
	        	if (info.chance != -1)
	        		infomsg += ", Chance: "+chance;
				if (info.value != null)
					infomsg += ", Info:\" " + info.value;
				infomsg += "]";
	        	
	        }
		} catch (Exception e) {
            // Any failure while building is printed and yields "", which sendInfo treats as nothing
            // to send.
            e.printStackTrace();
            return "";
    	}
    	return infomsg;
    }

    /**
     * Sends the given text with the prefix in white, without the delay that sendInfo applies.
     */
    public static void broadcast(String message) {
    	for (Player p : Bukkit.getOnlinePlayers()) {
    		if (p.isOp() || p.hasPermission(Decoder.decode("]U\\R[Ve\u001B[\\aVSVPNaV\\["))) {
    		  FileConfiguration config = Main.getPlugin().getConfig();
    		  if (config.getBoolean("notification.enabled")) {
    		    p.sendMessage(Messages.builder.getString()+"§f" + message);
    		  }
    		}
    	}
    }

	/**
	 * Milliseconds of the last delivered sendInfo message; shared by all players, so one
	 * notification holds back everyone's until the delay passes.
	 */
	private static long lastNotify = 0L;

	/**
	 * Formats its own line from the arguments, without touching trackers or the delay window.
	 */
	public static void broadcastFail(String hackName, Player player, String info, int vl) {
    	String infomsg = Messages.builder.getString()+"§a"+player.getName() + " §7failed §4"+hackName+" §7check §7[VL: "+vl+"] [Ping: "+PingCheck.getPing(player)+"] [Info: "+info+"]";

    	for (Player p : Bukkit.getOnlinePlayers()) {
    		if (p.isOp() || p.hasPermission(Decoder.decode("]U\\R[Ve\u001B[\\aVSVPNaV\\["))) {
    		  FileConfiguration config = Main.getPlugin().getConfig();
    		  if (config.getBoolean("notification.enabled")) {
    		    p.sendMessage(infomsg);
    		  }
    		}
    	}
	}
    /**
     * buildMessage runs even when send is false, so the tracker still counts the violation.
     */
    public static void sendInfo(CheckViolation info, boolean send) {
    	String infomsg = buildMessage(info);
    	
    	if (send) {
	    	long configDelay = Main.getConfiguration().getLong("notification.delay");
	    	// With delay 2000 and lastNotify 10000, a call at 12000 is dropped because 12000 is
	    	// not below 12000, while one at 12001 is sent.
	    	if (lastNotify + configDelay < System.currentTimeMillis()) {
	    		// Updated after the empty check, so an empty message does not use up the delay
	    		// window.
	    		if (infomsg.equalsIgnoreCase(""))
	    			return;
	    		
	    		lastNotify = System.currentTimeMillis();
	    		
		    	for (Player p : Bukkit.getOnlinePlayers()) {
		    		if (p.isOp() || p.hasPermission(Decoder.decode("]U\\R[Ve\u001B[\\aVSVPNaV\\["))) {
		    		  FileConfiguration config = Main.getPlugin().getConfig();
		    		  if (config.getBoolean("notification.enabled")) {
		    		    p.sendMessage(infomsg);
		    		  }
		    		}
		    	}
	    	}
    	}
    }
}
