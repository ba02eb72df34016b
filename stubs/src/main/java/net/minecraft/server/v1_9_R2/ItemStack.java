/* Stand-in for the Minecraft server internals (NMS, v1_9_R2), not the real server: a stack of one item type.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_9_R2;

public final class ItemStack {
    final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }
}
