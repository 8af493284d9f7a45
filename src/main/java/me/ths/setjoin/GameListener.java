package me.ths.setjoin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class GameListener implements Listener {
 
	/**
	 * Static, so every new GameListener overwrites it, and all join handling uses the most
	 * recently passed core.
	 */
	public static core plugin;
 
	public GameListener(core instance) {
		plugin = instance;
	}
 
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
        final Player player = event.getPlayer();
		// An empty join message hides the server's own join line. The custom broadcast below is
		// still sent on its own.
		if (plugin.disablemsg) {
		event.setJoinMessage("");
		} 

		
		// If the player joining has the permission 'ths.setjoin'
		if (player.hasPermission("ths.setjoin")) {
			
				// If the player has a custom join message saved
				if (plugin.getCustomConfig().contains("setjoin." + player.getName())) {
					// Get the join message
					String setjoinmessage = plugin.getCustomConfig().getString("setjoin." + player.getName());
					// Parse colours
					setjoinmessage = setjoinmessage.replaceAll("(&([a-fk-or0-9]))", "§$2");
					
					// format the join message, and send to all players, it hath been parsed for colour
					Bukkit.broadcastMessage(ChatColor.RED + plugin.Prefix + ChatColor.WHITE + " [" + player.getName() + "]: " + setjoinmessage);
					
				} else { // if player has no setjoin
					// Send no setjoin message
					player.sendMessage(plugin.getConfig().getString("Messages.NoSetjoin"));
				}
		} else { // player does not have perms
		// No permissions return
			return;
		}
	}
	}
