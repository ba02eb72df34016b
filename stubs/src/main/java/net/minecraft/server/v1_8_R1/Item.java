/* Stand-in for the Minecraft server internals (NMS, v1_8_R1), not the real server: an item type, known by its numeric id.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_8_R1;

public final class Item {
    final int id;

    private Item(int id) {
        this.id = id;
    }

    public static Item getById(int id) {
        return new Item(id);
    }
}
