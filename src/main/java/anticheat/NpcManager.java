package anticheat;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Owner of AttackCooldownListener, RemovePlayerTask and TargetEntry: the per-player maps they read
 * and write. Nothing fills targets, so the attack-cooldown job does not run.
 */
final class NpcManager {
	HashMap<Player, TargetEntry> targets = new HashMap<>();
	HashMap<Player, Long> lastAttackTimes = new HashMap<>();
	HashMap<Player, Long> cooldownUntil = new HashMap<>();
}
