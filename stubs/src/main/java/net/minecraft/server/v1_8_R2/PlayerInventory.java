/* Stand-in for the Minecraft server internals (NMS, v1_8_R2), not the real server: a player's inventory slots.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_8_R2;

public class PlayerInventory {
    public final ItemStack[] items = new ItemStack[36];
}
