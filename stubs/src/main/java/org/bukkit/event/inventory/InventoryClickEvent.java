/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final Inventory clicked;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory clicked, int slot) {
        this.whoClicked = whoClicked; this.clicked = clicked; this.slot = slot;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }

    public Inventory getClickedInventory() { return clicked; }

    public ItemStack getCurrentItem() { return clicked == null ? null : clicked.getItem(slot); }

    /**
     * A null clicked inventory throws here; Bukkit instead keeps the item for outside clicks.
     */
    public void setCurrentItem(ItemStack item) { clicked.setItem(slot, item); }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
