/* Stand-in for CraftBukkit (v1_7_R2), not the real server: only what the plug-in calls, so that its
   v1_7_R2 classes compile. The stand-in server runs as v1_8_R3. */
package org.bukkit.craftbukkit.v1_7_R2;

import net.minecraft.server.v1_7_R2.MinecraftServer;

public class CraftServer {
    private final MinecraftServer server = new MinecraftServer();

    public MinecraftServer getServer() {
        return server;
    }
}
