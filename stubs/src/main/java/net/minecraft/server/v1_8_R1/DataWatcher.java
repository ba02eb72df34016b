/* Stand-in for the Minecraft server internals (NMS, v1_8_R1), not the real server: entity metadata, index to value, kept in a map.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_8_R1;

import java.util.Map;
import java.util.TreeMap;

public class DataWatcher {
    private final Entity entity;
    private final Map<Integer, Object> values = new TreeMap<>();

    public DataWatcher(Entity entity) {
        this.entity = entity;
    }

    /** Puts a value at an index. */
    public void a(int index, Object value) {
        values.put(index, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
