/* Stand-in for CraftBukkit (v1_8_R2), not the real server: only what the plug-in calls, so that its
   v1_8_R2 classes compile. The stand-in server runs as v1_8_R3. */
package org.bukkit.craftbukkit.v1_8_R2;

import net.minecraft.server.v1_8_R2.WorldServer;

public class CraftWorld {
    private final WorldServer world = new WorldServer();

    public WorldServer getHandle() {
        return world;
    }
}
