/* Stand-in for the Minecraft server internals (NMS, v1_9_R1), not the real server: a player entity; its connection is the public field playerConnection (null until set) and its ping is the public field ping.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_9_R1;

import com.mojang.authlib.GameProfile;

public class EntityPlayer extends EntityHuman {
    public PlayerConnection playerConnection;
    /** Read by name, through reflection, on this very class. */
    public int ping;
    private final MinecraftServer server;
    private final PlayerInteractManager interactManager;

    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractManager interactManager) {
        super(world, profile);
        this.server = server;
        this.interactManager = interactManager;
    }
}
