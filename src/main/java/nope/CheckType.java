/*
 * Each constant ties a check to its config enable key and bypass permission. It also carries a
 * varargs array of config paths and message texts that the check's code picks by position.
 * isEnabled reads the enable key from the current configuration on every call, so after
 * reloadPluginConfig the new value applies.
 */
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
	/**
	 * The login throttle appends index 0 to the per-second count and broadcasts index 4 when
	 * blocking starts.
	 */
	BOT_ATTACK("BotAttack", "botattack.enabled", "pac.bypass.botattack", " logins per second during the bot attack", "botattack.values.prelogin.delay", "botattack.values.prelogin.max_logins", "Too many players are joining, please rejoin in a few seconds.", "Bot attack detected: new logins are refused."),
	DAMAGE_INDICATOR("DamageIndicators", "damageindicators.enabled", "pac.bypass.damageindicators"),
	EXPLOIT("Exploit", "exploit.enabled", "pac.bypass.exploit"),
	MORE_PACKETS("MorePackets", "morepackets.enabled", "pac.bypass.morepackets", "morepackets.values.move_delay",
			"morepackets.values.max_packets", "morepackets.values.sneak_delay", "morepackets.values.sneak_violations", "sent ",
			" move packets in ", " seconds", " sneak packets in ", " seconds"),
	REACH("Reach", "reach.enabled", "pac.bypass.reach", "reach.values.violation.min_vl", "reach.values.score.threat", "reach.values.score.note", "reach.values.score.warning"),
	/**
	 * Index 1 is null, so the message text sits at index 2.
	 */
	BOW_COOLDOWN("FastBow", "fastbow.enabled", "pac.bypass.fastbow", "fastbow.values.delay", null, "shot before the bow was drawn"),
	CHAT_CHECK("ChatCooldown", "chatcooldown.enabled", "pac.bypass.chatcooldown", "chatcooldown.values.chat_delay", "chatcooldown.values.command_delay"),
	/**
	 * Index 1 is a regular expression matching any character outside 7-bit ASCII.
	 */
	CHAT_FILTER("ChatFilter", "chatfilter.enabled", "pac.bypass.chatfilter", "chatfilter.values.allowed", "[^\\x00-\\x7F]"),
	INTERACT_SETTINGS("Liquids", "liquids.enabled", "pac.bypass.liquids", "clicked a liquid block"),
	INVENTORY_MOVE("InventoryMove", "inventorymove.enabled", "pac.bypass.inventorymove"),
	PITCH_LIMIT("InvalidPitch", "invalidpitch.enabled", "pac.bypass.invalidpitch"),
	/**
	 * Indexes 2 and 3 are the text placed before and after the hit count.
	 */
	FAKE_PLAYER("KillAuraBot", "killaurabot.enabled", "pac.bypass.killaurabot", "killaurabot.values.hit_delay", "killaurabot.values.max_hits", "hit the bot ", " times"),
	MOVEMENT("Fly", "fly.enabled", "pac.bypass.fly"),
	KEEP_ALIVE_CHECK("Ping", "ping.enabled", "pac.bypass.ping"),
	AIM("Aim", "aim.enabled", "pac.bypass.aim"),
	ATTACK_COOLDOWN("AttackCooldown", "attackcooldown.enabled", "pac.bypass.attackcooldown", "attackcooldown.values.delay", "attackcooldown.values.cooldown");

	public final String name;
	public final String configPath;
	public final String permission;
	public final String[] configKeys;

	/**
	 * A constant given only three arguments gets an empty configKeys array, not null.
	 */
	CheckType(String name, String configPath, String permission, String... configKeys) {
		this.name = name;
		this.configPath = configPath;
		this.permission = permission;
		this.configKeys = configKeys;
	}

	public boolean isEnabled() {
		// Bukkit's getBoolean returns false for a missing key, so an absent setting leaves the
		// check off.
		return Main.getConfiguration().getBoolean(configPath);
	}
}
