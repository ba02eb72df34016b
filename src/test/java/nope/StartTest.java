/*
 * Checks that starting the plug-in writes config.yml to the data folder and that Messages.tag is
 * read from its prefix, with '&' codes turned into '§'. Rewriting the prefix and starting again on
 * the same folder loads the new value.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
	@TempDir
	File dataFolder;

	@Test
	void enablingWritesTheDefaultConfigAndLoadsThePrefixFromIt() throws Exception {
		new StandInServer(dataFolder);
		File config = new File(dataFolder, "config.yml");
		assertTrue(config.exists());
		assertEquals("§c§lPAC§f§l: ", Messages.tag);

		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("'&c&lPAC&f&l: '", "'&aAC> '"));
		new StandInServer(dataFolder);
		assertEquals("§aAC> ", Messages.tag);
	}
}
