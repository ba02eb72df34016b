package anticheat;

import java.util.Iterator;

import nope.AllowList;
import nope.CheckType;
import nope.DamageTracker;
import nope.HackNotifier;
import nope.HackTracker;
import nope.Main;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class PlayerEventListener implements Listener {
	@EventHandler
	private static void onPlayerMove(PlayerMoveEvent event) {
		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onPlayerMove(event);
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	private static void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent event) {
		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onAsyncPlayerPreLogin(event);
		}
	}

	@EventHandler
	private static void onPlayerJoin(PlayerJoinEvent event) {
		HackNotifier.addEntry(new DamageTracker(event.getPlayer()));
		Main.playerStats.add(new HackTracker(event.getPlayer()));

		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onPlayerJoin(event);
		}
	}

	@EventHandler
	private static void onPlayerQuit(PlayerQuitEvent event) {
		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onPlayerQuit(event);
		}
	}

	private static final String[] messages;

	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0002';
		int offset = -1;
		decoding: while (true) {
			offset++;
			if (offset >= packedLength) {
				messages = decoded;
				break;
			}
			String segment = packed.substring(offset, offset + segmentLength);
			// -1 while the first packed text is read, 0 once the second one is
			int section = -1;
			while (true) {
				char[] chars = segment.toCharArray();
				int charCount = chars.length;
				int index = 0;
				// each character is XOR-ed with a seven-value key; a segment of at most one
				// character is decoded before the length is checked
				boolean decode = charCount <= 1;
				while (true) {
					if (decode) {
						int key;
						switch (index % 7) {
						case 0:
							key = 57;
							break;
						case 1:
							key = 33;
							break;
						case 2:
							key = 64;
							break;
						case 3:
							key = 57;
							break;
						case 4:
							key = 113;
							break;
						case 5:
							key = 107;
							break;
						default:
							key = 53;
							break;
						}
						chars[index] = (char) (chars[index] ^ key);
						index++;
						decode = false;
						continue;
					}
					if (charCount <= index) {
						break;
					}
					decode = true;
				}

				decoded[count++] = new String(chars).intern();
				offset += segmentLength;
				if (offset < packedLength) {
					segmentLength = packed.charAt(offset);
					if (section != 0) {
						continue decoding;
					}
				} else if (section == 0) {
					messages = decoded;
					break decoding;
				} else {
					packed = "";
					packedLength = "".length();
					segmentLength = '\u000e';
					offset = -1;
				}
				offset++;
				segment = packed.substring(offset, offset + segmentLength);
				section = 0;
			}
		}
	}

	@EventHandler
	private static void onInventoryClick(InventoryClickEvent event) {
		toggle: {
			Inventory inventory = event.getClickedInventory();
			if (inventory == null) {
				break toggle;
			}

			inventory = event.getClickedInventory();
			if (inventory.getName() == null) {
				break toggle;
			}

			ItemStack clickedItem = event.getCurrentItem();
			if (clickedItem == null) {
				break toggle;
			}

			clickedItem = event.getCurrentItem();
			Material clickedMaterial = clickedItem.getType();
			if (clickedMaterial == null) {
				break toggle;
			}

			clickedMaterial = event.getCurrentItem().getType();
			if (clickedMaterial == Material.AIR) {
				break toggle;
			}

			if (!event.getClickedInventory().getName().equalsIgnoreCase(messages[3])) {
				break toggle;
			}

			event.setCancelled(true);

			clickedItem = event.getCurrentItem();
			ItemMeta itemMeta = clickedItem.getItemMeta();
			String itemName = itemMeta.getDisplayName();
			itemName = itemName.replaceAll(messages[0], "");
			itemName = itemName.replaceAll(messages[1], "");
			if (itemName.equalsIgnoreCase(messages[2])) {
				((Player) event.getWhoClicked()).closeInventory();
				((Player) event.getWhoClicked()).chat(messages[4]);
				break toggle;
			}

			// flips the stored state of every check whose name matches the clicked item
			boolean valueToggled = false;
			Iterator<ViolationActions> iterator = Main.moduleRegistry.checks.iterator();
			while (iterator.hasNext()) {
				ViolationActions check = iterator.next();
				boolean nameMatches = check.check.name.equalsIgnoreCase(itemName);
				if (!nameMatches) {
					continue;
				}

				valueToggled = !check.check.isEnabled();
				boolean newValue = !check.check.isEnabled();
				Main.getPlugin().getConfig().set(check.check.configPath, newValue);
				Main.getPlugin().saveConfig();
			}

			if (valueToggled) {
				clickedItem.setType(Material.EMERALD_BLOCK);
				itemMeta = clickedItem.getItemMeta();
				String plainName = itemMeta.getDisplayName();
				plainName = plainName.replaceAll(messages[0], "");
				plainName = plainName.replaceAll(messages[1], "");
				plainName = messages[0] + plainName;
				itemMeta.setDisplayName(plainName);
				clickedItem.setItemMeta(itemMeta);
			} else {
				clickedItem.setType(Material.REDSTONE_BLOCK);
				itemMeta = clickedItem.getItemMeta();
				String plainName = itemMeta.getDisplayName();
				plainName = plainName.replaceAll(messages[0], "");
				plainName = plainName.replaceAll(messages[1], "");
				plainName = messages[1] + plainName;
				itemMeta.setDisplayName(plainName);
				clickedItem.setItemMeta(itemMeta);
			}

			event.setCurrentItem(clickedItem);
		}

		// iterates the checks without calling them
		for (ViolationActions check : Main.moduleRegistry.checks) {
		}
	}

	@EventHandler
	private static void onPlayerTeleport(PlayerTeleportEvent event) {
		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onPlayerTeleport(event);
		}
	}

	@EventHandler
	private static void onSignChange(SignChangeEvent event) {
		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onSignChange(event);
		}
	}

	@EventHandler
	private static void onPlayerKick(PlayerKickEvent event) {
		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onPlayerKick(event);
		}
	}

	@EventHandler
	private static void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		AllowList allowedPlayers = Main.allowList;
		if (CheckType.BOT_ATTACK.isEnabled()) {
			Player player = event.getPlayer();
			if (!allowedPlayers.playerNames.contains(player.getName())) {
				event.setCancelled(true);
			}
		}

		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onPlayerCommand(event);
		}
	}

	@EventHandler
	private static void onPlayerDeath(PlayerDeathEvent event) {
		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onPlayerDeath(event);
		}
	}

	@EventHandler
	private static void onPlayerVelocity(PlayerVelocityEvent event) {
		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onPlayerVelocity(event);
		}
	}

	@EventHandler
	private static void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
		AllowList allowedPlayers = Main.allowList;
		if (CheckType.BOT_ATTACK.isEnabled()) {
			Player player = event.getPlayer();
			if (!allowedPlayers.playerNames.contains(player.getName())) {
				event.setCancelled(true);
			}
		}

		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onAsyncPlayerChat(event);
		}
	}

	@EventHandler
	private static void onEntityRegainHealth(EntityRegainHealthEvent event) {
		// iterates the checks without calling them
		for (ViolationActions check : Main.moduleRegistry.checks) {
		}
	}

	@EventHandler
	private static void onBlockPlace(BlockPlaceEvent event) {
		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onBlockPlace(event);
		}
	}

	@EventHandler
	private static void onPlayerInteract(PlayerInteractEvent event) {
		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onPlayerInteract(event);
		}
	}

	@EventHandler
	private static void onEntityShootBow(EntityShootBowEvent event) {
		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onEntityShootBow(event);
		}
	}

	@EventHandler
	private static void onFoodLevelChange(FoodLevelChangeEvent event) {
		// iterates the checks without calling them
		for (ViolationActions check : Main.moduleRegistry.checks) {
		}
	}

	@EventHandler
	private static void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
		for (ViolationActions check : Main.moduleRegistry.checks) {
			check.onEntityDamageByEntity(event);
		}
	}
}
