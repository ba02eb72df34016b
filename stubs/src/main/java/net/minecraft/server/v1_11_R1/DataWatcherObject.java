/* Stand-in for the Minecraft server internals (NMS, v1_11_R1), not the real server: a metadata key: an index and its value type.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_11_R1;

public class DataWatcherObject<T> {
    final int index;
    final DataWatcherSerializer<T> serializer;

    public DataWatcherObject(int index, DataWatcherSerializer<T> serializer) {
        this.index = index;
        this.serializer = serializer;
    }
}
