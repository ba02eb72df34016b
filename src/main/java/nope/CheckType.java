package nope;

/**
 * Each check's display name, the config switch that turns it on, the permission that exempts a
 * player from it, and the config keys and texts its check reads.
 */
public enum CheckType {

	UNKNOWN("Experimental", "experimental.enabled", "pac.bypass.experimental"),
	KILL_AURA("KillAura", "killaura.enabled", "pac.bypass.killaura"),
	NO_FALL("NoFall", "nofall.enabled", "pac.bypass.nofall"),
	SPEED("Speed", "speed.enabled", "pac.bypass.speed"),
	BOT_ATTACK("BotAttack", "botattack.enabled", "pac.bypass.botattack"),
	DAMAGE_INDICATOR("DamageIndicators", "damageindicators.enabled", "pac.bypass.damageindicators"),
	EXPLOIT("Exploit", "exploit.enabled", "pac.bypass.exploit"),
	MORE_PACKETS("MorePackets", "morepackets.enabled", "pac.bypass.morepackets"),
	REACH("Reach", "reach.enabled", "pac.bypass.reach"),
	BOW_COOLDOWN("FastBow", "fastbow.enabled", "pac.bypass.fastbow"),
	CHAT_CHECK("ChatCooldown", "chatcooldown.enabled", "pac.bypass.chatcooldown"),
	CHAT_FILTER("ChatFilter", "chatfilter.enabled", "pac.bypass.chatfilter"),
	INTERACT_SETTINGS("Liquids", "liquids.enabled", "pac.bypass.liquids"),
	INVENTORY_MOVE("InventoryMove", "inventorymove.enabled", "pac.bypass.inventorymove"),
	PITCH_LIMIT("InvalidPitch", "invalidpitch.enabled", "pac.bypass.invalidpitch"),
	FAKE_PLAYER("KillAuraBot", "killaurabot.enabled", "pac.bypass.killaurabot"),
	MOVEMENT("Fly", "fly.enabled", "pac.bypass.fly"),
	KEEP_ALIVE_CHECK("Ping", "ping.enabled", "pac.bypass.ping"),
	AIM("Aim", "aim.enabled", "pac.bypass.aim"),
	ATTACK_COOLDOWN("AttackCooldown", "attackcooldown.enabled", "pac.bypass.attackcooldown");

	public final String name;
	public final String configPath;
	public final String permission;
	public final String[] configKeys;

	CheckType(String name, String configPath, String permission, String... configKeys) {
		this.name = name;
		this.configPath = configPath;
		this.permission = permission;
		this.configKeys = configKeys;
	}

	public boolean isEnabled() {
		return Main.getConfiguration().getBoolean(configPath);
	}
}
