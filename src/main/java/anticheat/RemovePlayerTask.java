package anticheat;


import org.bukkit.entity.Player;

/**
 * Hides both fake views of an online player and drops the player's entry.
 */
final class RemovePlayerTask implements Runnable
{
	private NpcManager owner;
	private final Player player;

	RemovePlayerTask(NpcManager owner, Player player)
	{
		this.owner = owner;
		this.player = player;
	}

	@Override
	public final void run()
	{
		if (!player.isOnline())
			return;

		if(owner.targets.containsKey(player))
		{
			owner.targets.get(player).followTarget.hide();
			owner.targets.get(player).defaultTarget.hide();
			owner.targets.remove(player);
		}
	}
}
