/* Stand-in for ProtocolLib, not the real library: only what the plug-in calls. */
package com.comphenix.protocol.events;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Entity;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

/** A packet: its type and its fields, grouped by field type. */
public class PacketContainer {
    private final PacketType type;
    /**
     * Each field group starts empty and grows on write, unlike ProtocolLib, where a packet's field
     * count is fixed by its class and reading or writing an index out of range throws.
     */
    private StructureModifier<Integer> integers = new StructureModifier<>();
    private StructureModifier<String> strings = new StructureModifier<>();
    private StructureModifier<Byte> bytes = new StructureModifier<>();
    private StructureModifier<EnumWrappers.PlayerAction> playerActions = new StructureModifier<>();
    private StructureModifier<EnumWrappers.EntityUseAction> entityUseActions = new StructureModifier<>();
    private StructureModifier<WrappedGameProfile> gameProfiles = new StructureModifier<>();
    private StructureModifier<List<WrappedWatchableObject>> watchables = new StructureModifier<>();

    public PacketContainer(PacketType type) { this.type = type; }

    public PacketType getType() { return type; }

    public StructureModifier<Integer> getIntegers() { return integers; }

    public StructureModifier<String> getStrings() { return strings; }

    public StructureModifier<Byte> getBytes() { return bytes; }

    public StructureModifier<EnumWrappers.PlayerAction> getPlayerActions() { return playerActions; }

    public StructureModifier<EnumWrappers.EntityUseAction> getEntityUseActions() { return entityUseActions; }

    public StructureModifier<WrappedGameProfile> getGameProfiles() { return gameProfiles; }

    public StructureModifier<List<WrappedWatchableObject>> getWatchableCollectionModifier() { return watchables; }

    /** The entity whose id is the first integer field, looked up in the world. */
    public StructureModifier<Entity> getEntityModifier(World world) {
        StructureModifier<Entity> modifier = new StructureModifier<>();
        for (Entity entity : world.getEntities()) {
            if (integers.size() > 0 && entity.getEntityId() == integers.read(0)) modifier.write(0, entity);
        }
        return modifier;
    }

    /** A copy whose fields, watchable objects included, can change without touching this one. */
    public PacketContainer deepClone() {
        PacketContainer copy = new PacketContainer(type);
        copy.integers = integers.copy();
        copy.strings = strings.copy();
        copy.bytes = bytes.copy();
        copy.playerActions = playerActions.copy();
        copy.entityUseActions = entityUseActions.copy();
        copy.gameProfiles = gameProfiles.copy();
        for (int i = 0; i < watchables.size(); i++) {
            List<WrappedWatchableObject> list = new ArrayList<>();
            for (WrappedWatchableObject w : watchables.read(i)) list.add(new WrappedWatchableObject(w.getIndex(), w.getValue()));
            copy.watchables.write(i, list);
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(type.name());
        for (StructureModifier<?> m : List.of(integers, strings, bytes, playerActions, entityUseActions, gameProfiles, watchables)) {
            if (m.size() > 0) s.append(' ').append(m);
        }
        return s.toString();
    }
}
