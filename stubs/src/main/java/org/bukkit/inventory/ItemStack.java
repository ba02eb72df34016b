/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

    public Material getType() { return type; }

    public void setType(Material type) { this.type = type; }

    public int getTypeId() { return type.getId(); }

    public int getAmount() { return amount; }

    public ItemMeta getItemMeta() { return meta.clone(); }

    public boolean setItemMeta(ItemMeta meta) { this.meta = meta.clone(); return true; }

    /**
     * Any level on any item is stored here, whereas Bukkit throws when the enchantment cannot go
     * on the item.
     */
    public void addEnchantment(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }

    public int getEnchantmentLevel(Enchantment enchantment) { return enchantments.getOrDefault(enchantment, 0); }

    @Override
    public String toString() { return type + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\""); }
}
