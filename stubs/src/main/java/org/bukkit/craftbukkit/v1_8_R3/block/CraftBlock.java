/* Stand-in for the server (CraftBukkit 1_8_R3), not the real one: an in-memory server that runs one plug-in. */
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;

public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public Material getType() { return world.getType(x, y, z); }

    public void setType(Material type) { world.setType(x, y, z, type); }

    public int getTypeId() { return getType().getId(); }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public World getWorld() { return world; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Block getRelative(BlockFace face) { return getRelative(face.getModX(), face.getModY(), face.getModZ()); }

    public Block getRelative(int dx, int dy, int dz) { return new CraftBlock(world, x + dx, y + dy, z + dz); }

    public boolean isLiquid() {
        Material t = getType();
        return t == Material.WATER || t == Material.STATIONARY_WATER || t == Material.LAVA || t == Material.STATIONARY_LAVA;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CraftBlock b && b.world == world && b.x == x && b.y == y && b.z == z; }

    /**
     * The hash leaves out the world, unlike CraftBukkit's, which mixes in the world's hash; blocks
     * at equal coordinates in two worlds collide but stay unequal.
     */
    @Override
    public int hashCode() { return (x * 31 + y) * 31 + z; }
}
