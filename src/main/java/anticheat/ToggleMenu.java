/*
 * Builds a 36-slot menu with one button per registered check and a glowstone button in the last
 * slot, and handles clicks on it. An enabled check shows as an emerald block and a disabled one as
 * a redstone block, each labelled with a prefix from messages plus the check name.
 * onInventoryClick recognises the menu by its title and strips the prefixes to recover the check
 * name. It then writes the check's inverted enabled state to its config path, saves, and recolours
 * the button. All menu texts come from messages, filled once by the static initializer.
 */
package anticheat;

import java.util.Iterator;

import nope.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ToggleMenu {
   private static final String[] messages;

   // Decodes the menu texts: length-prefixed chunks in two blocks, each char XORed with a 7-step key cycle
   static {
      // There are five result slots, filled in order as count advances.
      String[] decoded = new String[5];
      int count = 0;
      String encoded = "";
      int length = "".length();
      // The first chunk is 2 chars long; every later length is read from the char that follows the
      // previous chunk.
      int chunkLength = 2;
      // Starts at -1 because pos is incremented before each substring, which also steps over the
      // length char after each chunk.
      int pos = -1;
      boolean secondBlock = false;

      while(true) {
         ++pos;
         char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;

         do {
            int key;
            // index % 7 picks the key, so the eighth char reuses the first key.
            switch(index % 7) {
            case 0:
               key = 52;
               break;
            case 1:
               key = 78;
               break;
            case 2:
               key = 5;
               break;
            case 3:
               key = 49;
               break;
            case 4:
               key = 23;
               break;
            case 5:
               key = 46;
               break;
            default:
               key = 59;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
         } while(index < chars.length);

         decoded[count++] = (new String(chars)).intern();
         pos += chunkLength;
         if (pos < length) {
            // The char value at pos becomes the next chunk's length.
            chunkLength = encoded.charAt(pos);
            continue;
         }

         if (secondBlock) {
            break;
         }

         // The second block restarts the scan with a first chunk length of 15, then the loop ends
         // after it.
         encoded = "";
         length = "".length();
         chunkLength = 15;
         pos = -1;
         secondBlock = true;
      }

      messages = decoded;
   }

   public final void openMenu(Player player) {
      Inventory inv = Bukkit.createInventory(null, 36, messages[2]);
      Iterator iterator = Main.moduleRegistry.checks.iterator();

      while(iterator.hasNext()) {
         ViolationActions check = (ViolationActions)iterator.next();
         if (check.check.isEnabled()) {
            // addItem fills the first free slots in registry order.
            inv.addItem(new ItemStack[]{createButton(Material.EMERALD_BLOCK, messages[1] + check.check.name)});
         } else {
            inv.addItem(new ItemStack[]{createButton(Material.REDSTONE_BLOCK, messages[0] + check.check.name)});
         }
      }

      // Slot 35 is the last of 36; setItem replaces whatever addItem put there.
      inv.setItem(35, createButton(Material.GLOWSTONE_DUST, messages[3]));
      player.openInventory(inv);
   }

   /**
    * Builds the same menu as openMenu.
    */
   void showMenu(Player player) {
      Inventory inv = Bukkit.createInventory(null, 36, messages[2]);
      Iterator iterator = Main.moduleRegistry.checks.iterator();

      while(iterator.hasNext()) {
         ViolationActions check = (ViolationActions)iterator.next();
         if (check.check.isEnabled()) {
            inv.addItem(new ItemStack[]{createButton(Material.EMERALD_BLOCK, messages[1] + check.check.name)});
         } else {
            inv.addItem(new ItemStack[]{createButton(Material.REDSTONE_BLOCK, messages[0] + check.check.name)});
         }
      }

      inv.setItem(35, createButton(Material.GLOWSTONE_DUST, messages[3]));
      player.openInventory(inv);
   }

   public static void onInventoryClick(InventoryClickEvent event) {
      // When the flag is zero, the null checks apply, and only clicks in an inventory titled
      // messages[2] are cancelled and handled. Any other value returns before anything changes.
      int flag = ViolationActions.controlFlag;
      Inventory clicked = event.getClickedInventory();
      if (flag == 0 && clicked == null) {
         return;
      }

      if (clicked.getName() == null) {
         return;
      }

      ItemStack current = event.getCurrentItem();
      if (flag == 0 && current == null) {
         return;
      }

      Material m = current.getType();
      if (flag == 0 && m == null) {
         return;
      }

      if (m == Material.AIR) {
         return;
      }

      if (flag == 0) {
         // The title is compared case-insensitively.
         if (!clicked.getName().equalsIgnoreCase(messages[2])) {
            return;
         }

         // Cancelling keeps the button from being taken out of the menu.
         event.setCancelled(true);
      }

      ItemStack i = event.getCurrentItem();
      ItemMeta meta = i.getItemMeta();
      String name = meta.getDisplayName();
      // replaceAll treats both prefixes as regular expressions. Removing them leaves the bare
      // check name.
      String newName = name.replaceAll(messages[1], "").replaceAll(messages[0], "");
      if (flag != 0) {
         return;
      }

      // The glowstone button closes the menu and makes the player send messages[4] as chat.
      if (newName.equalsIgnoreCase(messages[3])) {
         ((Player)event.getWhoClicked()).closeInventory();
         ((Player)event.getWhoClicked()).chat(messages[4]);
         return;
      }

      // Stores the inverted state of the clicked check in the config
      boolean val = false;
      Iterator iterator = Main.moduleRegistry.checks.iterator();

      // Every check is visited. With several matches, each one is toggled and val takes the last
      // one's value. With no match, val stays false and the button turns red.
      while(iterator.hasNext()) {
         ViolationActions cp = (ViolationActions)iterator.next();
         if (!cp.check.name.equalsIgnoreCase(newName)) {
            continue;
         }

         val = !cp.check.isEnabled();
         Main.getPlugin().getConfig().set(cp.check.configPath, !cp.check.isEnabled());
         Main.getPlugin().saveConfig();
      }

      // The meta is fetched again after setType, and the name is rebuilt with the prefix that
      // matches the new colour.
      if (val) {
         i.setType(Material.EMERALD_BLOCK);
         meta = i.getItemMeta();
         name = meta.getDisplayName();
         newName = name.replaceAll(messages[1], "").replaceAll(messages[0], "");
         meta.setDisplayName(messages[1] + newName);
         i.setItemMeta(meta);
      } else {
         i.setType(Material.REDSTONE_BLOCK);
         meta = i.getItemMeta();
         name = meta.getDisplayName();
         newName = name.replaceAll(messages[1], "").replaceAll(messages[0], "");
         meta.setDisplayName(messages[0] + newName);
         i.setItemMeta(meta);
      }

      // Puts the changed item back into the clicked slot.
      event.setCurrentItem(i);
   }

   private static ItemStack createButton(Material mat, String name) {
      ItemStack is = new ItemStack(mat);
      ItemMeta meta = is.getItemMeta();
      meta.setDisplayName(name);
      is.setItemMeta(meta);
      return is;
   }
}
