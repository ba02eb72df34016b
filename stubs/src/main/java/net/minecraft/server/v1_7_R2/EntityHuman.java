/* Stand-in for the Minecraft server internals (NMS, v1_7_R2), not the real server: a player-shaped entity: profile, health, inventory.
   Written from the plug-in's callers only. */
package net.minecraft.server.v1_7_R2;

import net.minecraft.util.com.mojang.authlib.GameProfile;

public abstract class EntityHuman extends Entity {
    final GameProfile profile;
    private float health = 20.0F;

    public final PlayerInventory inventory = new PlayerInventory();

    protected EntityHuman(World world, GameProfile profile) {
        super(world);
        this.profile = profile;
    }

    public void setHealth(float health) {
        this.health = health;
    }
}
