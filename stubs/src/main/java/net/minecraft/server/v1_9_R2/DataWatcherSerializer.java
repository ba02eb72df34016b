/* Stand-in for the Minecraft server internals (NMS, v1_9_R2), not the real server: a metadata value type; makes keys of that type.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_9_R2;

public final class DataWatcherSerializer<T> {
    DataWatcherSerializer() {
    }

    /** The key at this index for this value type. */
    public DataWatcherObject<T> a(int index) {
        return new DataWatcherObject<>(index, this);
    }
}
