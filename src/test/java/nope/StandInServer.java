package nope;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.craftbukkit.v1_8_R3.Main;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

/** The plug-in running in the stand-in server, driven by the same action lines as its console. */
final class StandInServer {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final Main main;

	StandInServer(File dataFolder) throws ReflectiveOperationException {
		main = new Main(new PrintStream(bytes, true, StandardCharsets.UTF_8), dataFolder);
	}

	/** Runs the lines and returns what the server printed meanwhile. */
	String run(String... lines) {
		int start = output().length();
		for (String line : lines) main.run(line);
		return output().substring(start);
	}

	String output() {
		return bytes.toString(StandardCharsets.UTF_8);
	}

	CraftPlayer player(String name) {
		return main.getServer().getPlayer(name);
	}
}
