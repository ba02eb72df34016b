/* Stand-in for ProtocolLib, not the real library: only what the plug-in calls. */
package com.comphenix.protocol;

public final class ProtocolLibrary {
    private static final ProtocolManager MANAGER = new ProtocolManager();

    public static ProtocolManager getProtocolManager() { return MANAGER; }
}
