// Stand-in for a Minecraft server: loads the plugin and runs console lines.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PrintStream out;
	private final JavaPlugin plugin;

	// Enables the plugin in plugins/<name>; what each player gets is printed to out
	public Server(File plugins, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
		plugin.init(this, description, new File(plugins, description.getName()));
		Bukkit.server = this;
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop");) {
			server.run(line);
		}
		server.stop();
	}

	// Runs one console line, as README shows them
	public void run(String line) throws ReflectiveOperationException {
		String[] words = line.split(" ");
		if (words[0].equals("join")) {
			OnlinePlayer player = new OnlinePlayer(words[1], List.of(words).subList(2, words.length));
			players.put(words[1], player);
			PlayerJoinEvent event = new PlayerJoinEvent(player, words[1] + " joined the game");
			pluginManager.callEvent(event);
			// A null join message throws here, unlike Bukkit, where null hides the join line.
			if (!event.getJoinMessage().isEmpty()) {
				broadcastMessage(event.getJoinMessage());
			}
		} else {
			CommandSender sender = words[0].equals("console") ? new Sender("CONSOLE") : players.get(words[0]);
			if (!plugin.onCommand(sender, new Command(), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length))) {
				sender.sendMessage("Usage: " + words[1]);
			}
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Delivers only to players joined through run and returns nothing, unlike Bukkit, which
	 * returns the recipient count and also shows the message on the console.
	 */
	public void broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
	}

	private class Sender implements CommandSender {
		private final String name;

		Sender(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			out.println("[to " + name + "] " + message);
		}
	}

	private class OnlinePlayer extends Sender implements Player {
		private final List<String> permissions;

		OnlinePlayer(String name, List<String> permissions) {
			super(name);
			this.permissions = permissions;
		}

		public boolean hasPermission(String permission) {
			return permissions.contains(permission);
		}
	}
}
