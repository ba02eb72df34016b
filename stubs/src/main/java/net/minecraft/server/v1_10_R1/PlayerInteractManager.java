/* Stand-in for the Minecraft server internals (NMS, v1_10_R1), not the real server: a player's interaction state, bound to a world.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_10_R1;

public class PlayerInteractManager {
    private final World world;

    public PlayerInteractManager(World world) {
        this.world = world;
    }
}
