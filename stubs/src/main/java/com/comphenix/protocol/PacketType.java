/* Stand-in for ProtocolLib, not the real library: only what the plug-in calls. */
package com.comphenix.protocol;

/** A packet kind: its protocol state, its direction and its name. */
public final class PacketType {
    private final String name;
    private final boolean client;

    private PacketType(String name, boolean client) { this.name = name; this.client = client; }

    public String name() { return name; }

    /** True for a packet that the client sends to the server. */
    public boolean isClient() { return client; }

    @Override
    public String toString() { return name; }

    public static final class Play {
        public static final class Client {
            public static final PacketType ARM_ANIMATION = new PacketType("ARM_ANIMATION", true);
            public static final PacketType BLOCK_DIG = new PacketType("BLOCK_DIG", true);
            public static final PacketType CHAT = new PacketType("CHAT", true);
            public static final PacketType ENTITY_ACTION = new PacketType("ENTITY_ACTION", true);
            public static final PacketType KEEP_ALIVE = new PacketType("KEEP_ALIVE", true);
            public static final PacketType POSITION = new PacketType("POSITION", true);
            public static final PacketType POSITION_LOOK = new PacketType("POSITION_LOOK", true);
            public static final PacketType TAB_COMPLETE = new PacketType("TAB_COMPLETE", true);
            public static final PacketType USE_ENTITY = new PacketType("USE_ENTITY", true);
        }

        public static final class Server {
            public static final PacketType ENTITY_METADATA = new PacketType("ENTITY_METADATA", false);
            public static final PacketType KEEP_ALIVE = new PacketType("KEEP_ALIVE_OUT", false);
        }
    }

    public static final class Login {
        public static final class Client {
            public static final PacketType START = new PacketType("START", true);
        }
    }

    /** The client packet or server packet of this name, or null. */
    public static PacketType byName(String name) {
        for (Class<?> side : new Class<?>[] {Play.Client.class, Play.Server.class, Login.Client.class}) {
            try {
                return (PacketType) side.getField(name).get(null);
            } catch (ReflectiveOperationException e) {
                // not on this side
            }
        }
        return null;
    }
}
