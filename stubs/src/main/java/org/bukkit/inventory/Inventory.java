/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final String name;
    private final ItemStack[] contents;

    public Inventory(int size, String name) { this.contents = new ItemStack[size]; this.name = name; }

    public String getName() { return name; }

    public int getSize() { return contents.length; }

    public ItemStack[] getContents() { return contents.clone(); }

    public ItemStack getItem(int slot) { return contents[slot]; }

    public void setItem(int slot, ItemStack item) { contents[slot] = item; }

    /** Puts each item in the first empty slot; what does not fit is returned by index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = 0;
            while (slot < contents.length && contents[slot] != null) slot++;
            if (slot < contents.length) contents[slot] = items[i];
            else left.put(i, items[i]);
        }
        return left;
    }
}
