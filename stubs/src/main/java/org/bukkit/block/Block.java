/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    void setType(Material type);

    int getTypeId();

    int getX();

    int getY();

    int getZ();

    World getWorld();

    Location getLocation();

    Block getRelative(BlockFace face);

    Block getRelative(int dx, int dy, int dz);

    boolean isLiquid();
}
