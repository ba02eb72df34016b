/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit;

import org.bukkit.material.MaterialData;
import org.bukkit.material.Stairs;

/** Materials with their legacy numeric ids. */
public enum Material {
    /**
     * Only these constants exist here, while Bukkit's enum lists every block and item.
     */
    AIR(0), STONE(1), GRASS(2), DIRT(3), WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), WEB(30),
    WOOD_STAIRS(53, Stairs.class), LADDER(65), COBBLESTONE_STAIRS(67, Stairs.class), ICE(79), SOUL_SAND(88),
    VINE(106), EMERALD_BLOCK(133), REDSTONE_BLOCK(152), CARPET(171), BOW(261), ARROW(262), DIAMOND_SWORD(276), BOAT(333),
    GLOWSTONE_DUST(348), BOAT_SPRUCE(444), BOAT_BIRCH(445), BOAT_JUNGLE(446), BOAT_ACACIA(447), BOAT_DARK_OAK(448);

    private final int id;
    private final Class<? extends MaterialData> data;

    Material(int id) { this(id, MaterialData.class); }

    Material(int id, Class<? extends MaterialData> data) { this.id = id; this.data = data; }

    public int getId() { return id; }

    public Class<? extends MaterialData> getData() { return data; }

    public boolean isSolid() { return this != AIR && this != WATER && this != STATIONARY_WATER && this != LAVA
            && this != STATIONARY_LAVA && this != WEB && this != VINE && this != LADDER && id < 256; }
}
