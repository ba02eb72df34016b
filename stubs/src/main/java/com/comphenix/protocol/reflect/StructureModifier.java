/* Stand-in for ProtocolLib, not the real library: only what the plug-in calls. */
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.List;

/** The packet's fields of one type, by index. */
public class StructureModifier<T> {
    private final List<T> values = new ArrayList<>();

    public T read(int index) { return index < values.size() ? values.get(index) : null; }

    public StructureModifier<T> write(int index, T value) {
        while (values.size() <= index) values.add(null);
        values.set(index, value);
        return this;
    }

    public int size() { return values.size(); }

    public List<T> getValues() { return values; }

    /** A copy with its own list of the same values. */
    public StructureModifier<T> copy() {
        StructureModifier<T> copy = new StructureModifier<>();
        copy.values.addAll(values);
        return copy;
    }

    @Override
    public String toString() { return values.toString(); }
}
