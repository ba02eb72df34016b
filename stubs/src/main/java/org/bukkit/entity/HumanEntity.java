/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public interface HumanEntity extends LivingEntity, CommandSender {
    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);

    InventoryView getOpenInventory();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    boolean isBlocking();
}
