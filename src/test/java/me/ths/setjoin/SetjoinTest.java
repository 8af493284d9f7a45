/*
 * Tests the plugin end to end on the stub server, checking what players are sent and the YAML
 * files left in a temporary plugins folder. Each run call builds a new Server on that folder,
 * which enables the plugin, and then stops it. A second run in one test therefore acts as a
 * restart that reads the files the first run wrote.
 */
package me.ths.setjoin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SetjoinTest {
	static final String NO = " No join message set. Use /setjoin <message>\n";
	@TempDir
	Path plugins;
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	// Runs the lines on the stand-in server: what players got, less the server's join lines
	String run(String... lines) throws Exception {
		out.reset();
		Server server = new Server(plugins.toFile(), new PrintStream(out, true, "UTF-8"));
		for (String line : lines) {
			server.run(line);
		}
		server.stop();
		// The dot stops at line ends, so each line ending in "game", such as "[to B] B joined the
		// game", is dropped.
		return out.toString("UTF-8").replaceAll(".*game\n", "");
	}

	@Test
	void enableWritesDefaultsAndReadsEditedConfig() throws Exception {
		run("join A ths.setjoin", "A /setjoin hi");
		Path config = plugins.resolve("Setjoin/config.yml");
		String text = Files.readString(config);
		assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), text);
		Files.writeString(config, text.replace("false", "true").replace("THS", "Hub"));
		run("join A ths.setjoin");
		// Reads out unfiltered, so this must be the only output: the rerun picks up the edited
		// file and prints no default join line.
		assertEquals("[to A] §cHub§f [A]: hi \n", out.toString("UTF-8"));
	}

	@Test
	void setjoinStoresOnlyWithPermission() throws Exception {
		// B lacks the permission, so onCommand returns false and the stub adds its Usage line.
		assertTrue(run("join A ths.setjoin", "join B", "console /setjoin x", "B /setjoin hi", "A /setjoin &cHi")
				.endsWith("[to B] §cYou may not set a join message.\n[to B] Usage: /setjoin\n[to A] §8Join message set to: §cHi \n"));
		assertEquals("setjoin:\n  A: '&cHi '\n", Files.readString(plugins.resolve("Setjoin/setjoindb.yml")));
	}

	@Test
	void viewjoinShowsMessageOrNoSetjoin() throws Exception {
		assertTrue(run("join A ths.setjoin", "A /setjoin &cHi", "join B", "B /viewjoin", "A /viewjoin").endsWith("[to B]" + NO + "[to B] Usage: /viewjoin\n[to A] Join message for A is: §cHi \n[to A] Usage: /viewjoin\n"));
	}

	@Test
	void joinBroadcastsMessageOrTellsNoSetjoin() throws Exception {
		assertEquals("[to A]" + NO + "[to A] §8Join message set to: hi \n[to B] §cTHS§f [A]: hi \n[to A] §cTHS§f [A]: hi \n",
				run("join B", "join A ths.setjoin", "A /setjoin hi", "join A ths.setjoin"));
	}

	@Test
	void messageStaysAfterRestart() throws Exception {
		run("join A ths.setjoin", "A /setjoin hi");
		// The new Server knows the message only from the file the first run saved.
		assertTrue(run("join B", "join A ths.setjoin").startsWith("[to B] §cTHS§f [A]: hi \n"));
	}

	@Test
	void disableLogs() throws Exception {
		StreamHandler log = new StreamHandler(out, new SimpleFormatter());
		Logger.getLogger("Minecraft").addHandler(log);
		run();
		// StreamHandler buffers records until flushed.
		log.flush();
		assertTrue(out.toString().endsWith("Setjoin plugin disabled.\n"));
	}
}
