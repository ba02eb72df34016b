/* Stand-in for CraftBukkit (v1_10_R1), not the real server: only what the plug-in calls, so that its
   v1_10_R1 classes compile. The stand-in server runs as v1_8_R3. */
package org.bukkit.craftbukkit.v1_10_R1.entity;

import net.minecraft.server.v1_10_R1.EntityPlayer;

public class CraftPlayer {
    private final EntityPlayer handle;

    public CraftPlayer(EntityPlayer handle) {
        this.handle = handle;
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}
