/* Stand-in for the server (CraftBukkit 1_8_R3), not the real one: an in-memory server that runs one plug-in. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.block.CraftBlock;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

import net.minecraft.server.v1_8_R3.WorldServer;

/** A world of blocks that are air unless set. */
public class CraftWorld implements World {
    private final String name;
    private final CraftServer server;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final WorldServer handle = new WorldServer();

    public CraftWorld(CraftServer server, String name) { this.server = server; this.name = name; }

    public String getName() { return name; }

    public WorldServer getHandle() { return handle; }

    /**
     * Any position never set reads as AIR here, unlike a real world, whose terrain is generated.
     */
    public Material getType(int x, int y, int z) { return blocks.getOrDefault(List.of(x, y, z), Material.AIR); }

    public void setType(int x, int y, int z, Material type) {
        if (type == Material.AIR) blocks.remove(List.of(x, y, z));
        else blocks.put(List.of(x, y, z), type);
    }

    public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }

    public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player p : server.getOnlinePlayers()) if (p.getWorld() == this) players.add(p);
        return players;
    }

    /**
     * Only players count as entities here; a real world also returns mobs, items and other
     * entities.
     */
    public List<Entity> getEntities() { return new ArrayList<>(getPlayers()); }
}
