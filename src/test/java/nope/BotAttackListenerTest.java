/*
 * Tests the pre-login flood guard with the pre-login delay set to 100 ms. A burst of pre-logins
 * locks logins, and the next pre-login is then kicked with the configured message while staff are
 * alerted. Logins open again after a quiet period.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BotAttackListenerTest {
	@TempDir
	File dataFolder;

	/** Windows of 100 ms: four pre-logins pass, five lock the logins at the first pre-login after them. */
	private StandInServer flooded() throws Exception {
		StandInServer s = new StandInServer(dataFolder);
		Main.getConfiguration().set("botattack.values.prelogin.delay", 100);
		s.run("join Steve", "op Steve", "prelogin Alex", "prelogin Pat1", "prelogin Pat2", "prelogin Pat3", "prelogin Pat4");
		// Sleeping 150 ms lets more than one 100 ms delay pass before Carl's pre-login, which must
		// still be allowed and accepted.
		Thread.sleep(150);
		String out = s.run("prelogin Carl", "login Carl");
		assertTrue(out.contains("[prelogin] Carl: ALLOWED") && out.contains("[login] Carl: accepted"));
		// Bot1 to Bot5 form the flood, and the lock only shows at the next pre-login, which each
		// test sends itself.
		s.run("prelogin Bot1", "prelogin Bot2", "prelogin Bot3", "prelogin Bot4", "prelogin Bot5");
		Thread.sleep(150);
		return s;
	}

	@Test
	void aPreLoginFloodLocksLoginsKicksAndAlertsStaff() throws Exception {
		StandInServer s = flooded();
		String out = s.run("prelogin Bot6", "login Bot7", "join Alex");
		// The kick reason is Messages.prefix followed by configKeys[3]. The alert to op Steve is
		// the builder text, then §f, then configKeys[4].
		assertTrue(out.contains("[prelogin] Bot6: KICK_OTHER " + Messages.prefix + CheckType.BOT_ATTACK.configKeys[3]));
		assertTrue(s.player("Steve").getMessages().contains(Messages.builder.getString() + "§f" + CheckType.BOT_ATTACK.configKeys[4]));
		assertTrue(out.contains("[login] Bot7: refused"));
		assertFalse(out.contains("Alex joined the game"));
	}

	@Test
	void loginsUnlockAfterThreeSecondsWithFewerThanThreeLogins() throws Exception {
		StandInServer s = flooded();
		s.run("prelogin Bot6", "login Bot7");
		// Only Bot6 and Bot7 arrive during the lock, so after waiting 3.1 s Dave's login is
		// expected to be accepted.
		Thread.sleep(3100);
		assertTrue(s.run("login Dave").contains("[login] Dave: accepted"));
	}
}
