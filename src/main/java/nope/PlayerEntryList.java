package nope;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.entity.Player;

/**
 * Holds one HackTracker per add call; add never checks for an existing entry, so a player can
 * appear more than once. Each lookup also prunes entries whose player is offline.
 */
public final class PlayerEntryList {
    private ArrayList<HackTracker> entries = new ArrayList<HackTracker>();

    public final void add(HackTracker entry) {
        this.entries.add(entry);
    }

    private void removePlayer(Player p) {
        for (final Iterator<HackTracker> it = this.entries.iterator(); it.hasNext();) {
            final HackTracker e = it.next();
            // entries of players who went offline are dropped on the way
            if (!e.player.isOnline()) {
                it.remove();
                continue;
            }
            // Players are matched by reference, not by equals.
            if (e.player != p) continue;
            it.remove();
        }
    }

    /**
     * An offline entry is removed but still compared, so contains and get can match an offline
     * player before skipping on.
     */
    private boolean contains(Player p) {
        for (final Iterator<HackTracker> it = this.entries.iterator(); it.hasNext();) {
            final HackTracker e = it.next();
            if (!e.player.isOnline()) {
                it.remove();
            }
            if (e.player != p) continue;
            return true;
        }
        return false;
    }

    public final HackTracker get(Player p) {
        for (final Iterator<HackTracker> it = this.entries.iterator(); it.hasNext();) {
            final HackTracker entry = it.next();
            if (!entry.player.isOnline()) {
                it.remove();
            }
            if (entry.player != p) continue;
            return entry;
        }
        return null;
    }
}
