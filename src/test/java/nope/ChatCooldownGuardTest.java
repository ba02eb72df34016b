/*
 * Checks that chat messages and commands sent before their own delay since the same player's last
 * one raise CHAT_CHECK. Each test starts with Steve and Alex joined.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatCooldownGuardTest {
	@TempDir
	File dataFolder;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(dataFolder);
		server.run("join Steve", "join Alex");
	}

	private int vl(String name) {
		return HackNotifier.findEntry(server.player(name)).getHackValue(CheckType.CHAT_CHECK);
	}

	@Test
	void aMessageWithinTheChatDelayIsAViolationAndOneAfterItIsNot() throws InterruptedException {
		Main.getConfiguration().set("chatcooldown.values.chat_delay", 300);
		server.run("chat Steve hi", "chat Steve hi again", "chat Alex hello");
		// 400 ms outlasts the 300 ms chat delay, so Alex's second message counts as on time.
		Thread.sleep(400);
		server.run("chat Alex hello again");
		assertEquals(1, vl("Steve"));
		assertEquals(0, vl("Alex"));
	}

	@Test
	void commandsHaveTheirOwnTimerAndDelay() {
		// With the chat delay at zero, both chats pass and the command between them is not held
		// against chat. Only a second command inside the command delay is flagged.
		Main.getConfiguration().set("chatcooldown.values.chat_delay", 0);
		server.run("chat Steve hi", "command Steve spawn", "chat Steve hi");
		assertEquals(0, vl("Steve"));
		server.run("command Steve spawn");
		assertEquals(1, vl("Steve"));
	}
}
