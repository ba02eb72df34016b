/*
 * Drives StandInServer with scripted joins, chats and commands and reads its printed output for
 * broadcasts and cancellations. The tests cover how a client that joined without sending a brand
 * is treated, both with the BOT_ATTACK setting on and with it turned off.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AllowListTest {
	@TempDir
	File dataFolder;

	@Test
	void chatAndCommandsOfAClientThatSentNoBrandAreCancelled() throws Exception {
		StandInServer s = new StandInServer(dataFolder);
		// Steve joins normally and Bot joins with the nobrand option, then both chat and run a
		// command, so only the sender differs between the broadcast lines and the cancelled ones.
		String out = s.run("join Steve", "join Bot nobrand", "chat Steve hello", "command Steve say hi", "chat Bot buy gold", "command Bot say spam");
		assertTrue(out.contains("[Broadcast] <Steve> hello"));
		assertTrue(out.contains("[Broadcast] [Steve] hi"));
		assertTrue(out.contains("[cancelled] chat of Bot"));
		assertTrue(out.contains("[cancelled] command of Bot"));
	}

	@Test
	void withBotAttackOffNothingIsCancelled() throws Exception {
		StandInServer s = new StandInServer(dataFolder);
		Main.getConfiguration().set(CheckType.BOT_ATTACK.configPath, false);
		String out = s.run("join Bot nobrand", "chat Bot hello");
		assertFalse(out.contains("[cancelled]"));
	}

	@Test
	void aBrandSentWhileBotAttackWasOffCountsOnceItIsOn() throws Exception {
		StandInServer s = new StandInServer(dataFolder);
		// Steve's brand arrives during his join while the check is off, and turning it back on
		// afterwards must not cancel his chat.
		Main.getConfiguration().set(CheckType.BOT_ATTACK.configPath, false);
		s.run("join Steve");
		Main.getConfiguration().set(CheckType.BOT_ATTACK.configPath, true);
		assertFalse(s.run("chat Steve hello").contains("[cancelled]"));
	}
}
