/* Stand-in for CraftBukkit (v1_9_R2), not the real server: only what the plug-in calls, so that its
   v1_9_R2 classes compile. The stand-in server runs as v1_8_R3. */
package org.bukkit.craftbukkit.v1_9_R2.entity;

import net.minecraft.server.v1_9_R2.EntityPlayer;

public class CraftPlayer {
    private final EntityPlayer handle;

    public CraftPlayer(EntityPlayer handle) {
        this.handle = handle;
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}
