/*
 * Stops a player from walking with a filled container open: if the check is enabled, the player
 * lacks its permission, has no horizontal velocity and their X or Z position changed, any non-air
 * item in the open view's top inventory cancels the move and closes the inventory.
 */
package anticheat;

import nope.CheckType;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public final class InventoryMoveCheck extends ViolationActions
{
  public InventoryMoveCheck()
  {
    super(CheckType.INVENTORY_MOVE);
  }

  @Override
  public final void onPlayerMove(PlayerMoveEvent event)
  {
    if (!CheckType.INVENTORY_MOVE.isEnabled()) {
      return;
    }

    Player player = event.getPlayer();
    if (player.hasPermission(CheckType.INVENTORY_MOVE.permission)) {
      return;
    }

    // Only movement the player made without any velocity counts.
    if (player.getVelocity().getX() != 0.0D) {
      return;
    }
    if (player.getVelocity().getZ() != 0.0D) {
      return;
    }
    // Moves that only change height or view angle are ignored.
    if (event.getTo().getX() == event.getFrom().getX() && event.getTo().getZ() == event.getFrom().getZ()) {
      return;
    }

    InventoryView inventoryView = player.getOpenInventory();
    // The cancel and close repeat once for each non-empty slot.
    for (int slot = 0; slot < inventoryView.getTopInventory().getContents().length; slot++)
    {
      ItemStack item = inventoryView.getTopInventory().getContents()[slot];
      if (item != null && item.getType() != Material.AIR) {
        event.setCancelled(true);
        player.closeInventory();
      }
    }
  }
}
