/*
 * Sends chat lines, commands and sign text through the filter and counts CHAT_FILTER violations
 * for Steve and Alex, who join a fresh server before each test.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Text outside ASCII is flagged once the Turkish letters, the colour sign and the configured entries are removed. */
class ChatFilterListenerTest {
	@TempDir
	File dataFolder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex");
	}

	private int vl(String name) {
		return HackNotifier.findEntry(server.player(name)).getHackValue(CheckType.CHAT_FILTER);
	}

	@Test
	void aFilteredChatMessageIsAViolationAndAnAllowedOneIsNot() {
		// Small-capital letters are flagged, while the Turkish letters in Alex's line pass.
		server.run("chat Steve ʜᴇʟʟᴏ", "chat Alex merhaba dünya, çok güzel");
		assertEquals(1, vl("Steve"));
		assertEquals(0, vl("Alex"));
	}

	@Test
	void commandsAndSignsAreFilteredAndTheConfiguredEntriesAllowed() {
		// The sign action takes block coordinates and four lines split by '|'. The command and the
		// sign each add one, so Steve ends at two.
		server.run("command Steve msg Alex ☠", "sign Steve 1 64 1 ❤|||");
		assertEquals(2, vl("Steve"));
		// Alex's é, ä, ß and §-coded text leave no violation, so these characters must stay
		// allowed.
		server.run("command Alex msg Steve café", "sign Alex 1 64 2 §cred|ä|ß|");
		assertEquals(0, vl("Alex"));
	}
}
