/*
 * Tests the login-rate guard with Steve, an op who sent a brand, and Bot, who joined without one.
 * Once six logins in one second exceed max-connections 5, only names that sent a brand may log in,
 * and staff are alerted about the attack.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BotAttackTest {
	@TempDir
	File dataFolder;

	/** Steve sent a brand; six logins in one second go over max-connections 5 (the first opens the window). */
	private StandInServer attacked() throws Exception {
		StandInServer s = new StandInServer(dataFolder);
		s.run("join Steve", "op Steve", "join Bot nobrand");
		String out = s.run("login Bot1", "login Bot2", "login Bot3", "login Bot4", "login Bot5", "login Bot6");
		// Bot6 is still accepted, so refusals only start with the seventh login.
		assertTrue(out.contains("[login] Bot6: accepted"));
		return s;
	}

	@Test
	void overTheJoinLimitOnlyNamesThatSentABrandMayLogIn() throws Exception {
		StandInServer s = attacked();
		String out = s.run("login Bot7", "login Steve", "login Bot");
		assertTrue(out.contains("[login] Bot7: refused"));
		assertTrue(out.contains("[login] Steve: accepted"));
		assertTrue(out.contains("[login] Bot: refused"));
		// Steve receives the same staff alert as the pre-login guard sends: the builder text, then
		// §f, then configKeys[4].
		assertTrue(s.player("Steve").getMessages().contains(Messages.builder.getString() + "§f" + CheckType.BOT_ATTACK.configKeys[4]));
	}

	@Test
	void staffGetTheLoginRateEachSecondOfTheAttack() throws Exception {
		StandInServer s = attacked();
		s.run("login Bot7", "login Bot8");
		// Bot7 and Bot8 bring the count to eight logins, and once more than a second has passed,
		// the next login must bring Steve a message reporting 8 followed by configKeys[0].
		Thread.sleep(1100);
		s.run("login Bot9");
		assertTrue(s.player("Steve").getMessages().contains(Messages.builder.getString() + "§f8" + CheckType.BOT_ATTACK.configKeys[0]));
	}
}
