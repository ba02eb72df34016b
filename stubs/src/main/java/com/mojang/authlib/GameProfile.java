/* Stand-in for authlib's GameProfile (package of Minecraft 1.8 and later), not the real library:
   a player's id and name. Written from the plug-in's callers only. */
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
