/* Stand-in for ProtocolLib, not the real library: only what the plug-in calls. */
package com.comphenix.protocol.wrappers;

public final class EnumWrappers {
    public enum PlayerAction { START_SNEAKING, STOP_SNEAKING, STOP_SLEEPING, START_SPRINTING, STOP_SPRINTING }

    public enum EntityUseAction { INTERACT, ATTACK, INTERACT_AT }
}
