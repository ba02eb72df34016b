package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import net.md_5.bungee.api.ChatColor;
import nope.Decoder;
import nope.Main;
import nope.Messages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class ChatCommand {
	public ToggleMenu toggleMenu = new ToggleMenu();
	private static final String[] strings;

	// Builds the message table from two blocks of length-prefixed chunks, each chunk XOR-masked by position
	static {
		String[] decoded = new String[30];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		int chunkLength = '\u0019';
		int index = -1;
		boolean secondBlock = false;
		while (true) {
			index++;
			char[] chars = data.substring(index, index + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 7) {
				case 0:
					mask = 8;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 88;
					break;
				case 4:
					mask = 110;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 53;
					break;
				}
				chars[position] = (char) (chars[position] ^ mask);
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < dataLength) {
				chunkLength = data.charAt(index);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			data = "";
			dataLength = ""
					.length();
			chunkLength = '\u0006';
			index = -1;
		}
		strings = decoded;
	}

	public final void registerChatListener() {
		try {
			ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();

			protocolManager.addPacketListener(
					new ChatCommandListener(this, Main.getPlugin(), PacketType.Play.Client.CHAT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean onCommand(CommandSender sender, Command command, String[] args) {
		if (command.getName().equalsIgnoreCase(Decoder.decode(strings[16]))) {
			// players are served through the chat packet listener
			if (!(sender instanceof Player)) {
				command.getName();
				handleSubcommand(sender, args);
			}
			return true;
		}
		return false;
	}

	public void handleSubcommand(CommandSender sender, String[] args) {
		if (args.length == 1 && args[0].equalsIgnoreCase(Decoder.decode(strings[4]))) {
			sender.sendMessage(Messages.tag + Decoder.decode(strings[5]) + ChatColor.RED
					+ Main.version);
			sender.sendMessage(Messages.tag + Decoder.decode(strings[1]) + ChatColor.RED
					+ Decoder.decode(strings[10]));
			return;
		}

		if (sender instanceof Player) {
			Player player = (Player) sender;
			String permission = Decoder.decode(strings[29]);
			if (!player.hasPermission(permission)) {
				sender.sendMessage(Messages.tag + Messages.noPerm);
				return;
			}
		}

		if (args.length == 0) {
			sender.sendMessage(Messages.tag + Decoder.decode(strings[27]));
			sender.sendMessage(Messages.tag + Decoder.decode(strings[25]));
			sender.sendMessage(Messages.tag + Decoder.decode(strings[9]));
			sender.sendMessage(Messages.tag + Decoder.decode(strings[24]));
			sender.sendMessage(Messages.tag + Decoder.decode(strings[21]));
			sender.sendMessage(Messages.tag + Decoder.decode(strings[0]));
			return;
		}

		if (args.length != 1) {
			return;
		}

		if (args[0].equalsIgnoreCase(Decoder.decode(strings[14])) && !(sender instanceof Player)) {
			sender.sendMessage(Messages.tag + Decoder.decode(strings[13]));
			return;
		}

		if (args[0].equalsIgnoreCase(strings[22])) {
			String moduleList = "";
			int enabledCount = 0;
			for (int i = 0; i < Main.customModules.size(); i++) {
				if (!Main.customModules.get(i).isEnabled()) {
					continue;
				}
				enabledCount++;
				if (moduleList.equalsIgnoreCase("")) {
					if (Main.customModules.get(i).isEnabled()) {
						moduleList = moduleList + strings[3] + Main.customModules.get(i).moduleName;
					} else {
						moduleList = moduleList + strings[20] + Main.customModules.get(i).moduleName;
					}
				} else {
					if (Main.customModules.get(i).isEnabled()) {
						moduleList = moduleList + strings[8] + Main.customModules.get(i).moduleName;
					} else {
						moduleList = moduleList + strings[28] + Main.customModules.get(i).moduleName;
					}
				}
			}
			sender.sendMessage(Messages.tag + strings[12] + enabledCount + strings[15] + moduleList);
			return;
		}

		if (args[0].equalsIgnoreCase(Decoder.decode(strings[26]))) {
			Mode mode = ModeProvider.fetchLatestVersion();
			if (mode == Mode.LEVEL_A) {
				sender.sendMessage(Messages.tag + Decoder.decode(strings[23]));
				sender.sendMessage(Messages.tag + Decoder.decode(strings[11]) + mode.version);
				sender.sendMessage(Messages.tag + Decoder.decode(strings[5]) + Main.version);
				return;
			}
			if (mode == Mode.LEVEL_B) {
				sender.sendMessage(Messages.tag + Decoder.decode(strings[7]));
			} else {
				sender.sendMessage(Messages.tag + Decoder.decode(strings[18]));
			}
			return;
		}

		if (args[0].equalsIgnoreCase(Decoder.decode(strings[2]))) {
			if (sender instanceof Player) {
				this.toggleMenu.showMenu((Player) sender);
				return;
			}
			sender.sendMessage(Messages.tag + Decoder.decode(strings[6]));
			return;
		}

		if (args[0].equalsIgnoreCase(Decoder.decode(strings[19]))) {
			Main.getPlugin().reloadConfig();
			Main.config = Main.getPlugin().getConfig();
			Messages.loadMessages();
			sender.sendMessage(Messages.tag + Decoder.decode(strings[17]));
		} else {
			sender.sendMessage(Messages.tag + Decoder.decode(strings[27]));
			sender.sendMessage(Messages.tag + Decoder.decode(strings[25]));
			sender.sendMessage(Messages.tag + Decoder.decode(strings[9]));
			sender.sendMessage(Messages.tag + Decoder.decode(strings[24]));
			sender.sendMessage(Messages.tag + Decoder.decode(strings[21]));
			sender.sendMessage(Messages.tag + Decoder.decode(strings[0]));
		}
	}

	static void runSubcommand(ChatCommand chatCommand, CommandSender sender, String label, String[] args) {
		chatCommand.handleSubcommand(sender, args);
	}
}
