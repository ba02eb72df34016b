/* Stand-in for the Minecraft server internals (NMS, v1_9_R2), not the real server: the metadata value types the plug-in uses.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_9_R2;

public final class DataWatcherRegistry {
    /** The byte type. */
    public static final DataWatcherSerializer<Byte> a = new DataWatcherSerializer<>();

    private DataWatcherRegistry() {
    }
}
