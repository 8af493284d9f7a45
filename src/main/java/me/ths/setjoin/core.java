package me.ths.setjoin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class. Its field initializer builds the GameListener, so the listener's static
 * plugin field points at this instance before onEnable runs.
 */
public class core extends JavaPlugin { 
	
	// Log
    public final Logger log = Logger.getLogger("Minecraft");
    
    // Event listener
	public final GameListener gameListener = new GameListener(this);
	
	// Config stuff
	private FileConfiguration setjoin = null;
	private File setjoindb = null;
	/**
	 * These hold their defaults only until onEnable reads General.DisableJoinMessage and
	 * General.Prefix.
	 */
	public boolean disablemsg = false;
	public String Prefix = "THS";
	
//============================================================================================================
//On load event
//============================================================================================================
	
	@Override
    public void onEnable() { log.info("Loading setjoin plugin.");
        PluginDescriptionFile pdfFile = this.getDescription();
        log.info(pdfFile.getName() + " build: " + pdfFile.getVersion());
        PluginManager pm = this.getServer().getPluginManager();
        
    	// Register our events
		pm.registerEvents(gameListener, this);
		
		// Load in the custom config
		getCustomConfig().options().copyDefaults(true);    
		// Load in the main config
		getConfig().options().copyDefaults(true);
        
		
		// Reload and save before to use
		reloadCustomConfig();
		// copyDefaults was set first, so this save writes any keys missing from config.yml to
		// disk.
		saveConfig();
		saveCustomConfig();
		// These are read only at enable time. Editing config.yml later has no effect until the
		// plugin is enabled again.
		disablemsg = this.getConfig().getBoolean("General.DisableJoinMessage");
		Prefix = this.getConfig().getString("General.Prefix");
    	log.info("Setjoin plugin enabled.");
    }
		
//============================================================================================================
// On Disable
//============================================================================================================
    
    @Override
    public void onDisable() {
        log.info("Setjoin plugin disabled.");
    }
    
//============================================================================================================
// On Command
//============================================================================================================
    
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
	Player player = null;
	// Console and other non-player senders get no reply and fall through to return false.
	if (sender instanceof Player) {
		    player = (Player) sender;
		    
			// /setjoin command
			if(commandLabel.equalsIgnoreCase("setjoin")) {
				// Check if player has permission
			    if(player.hasPermission("ths.setjoin")) {
			    // Build the join message from the arguments
				    StringBuilder sb = new StringBuilder();
				    for (String arg : args) {
				    	sb.append(arg + " ");
					    }
				    // The message is stored raw under the player's name, with a space after each
				    // argument ("hi there" becomes "hi there "). The & codes are converted only
				    // when shown, so "&cHi" displays as §cHi.
				    getCustomConfig().set("setjoin." + sender.getName(), sb.toString());
				    // Send confirmation message
				    player.sendMessage(ChatColor.DARK_GRAY + "Join message set to: " + sb.toString().replaceAll("(&([a-fk-or0-9]))", "§$2"));
				    // Save the custom config
				    saveCustomConfig();
				    return true;
				    // if no permissions send no permissions message.
			    } else { player.sendMessage(ChatColor.RED + getConfig().getString("Messages.NoPerms")); }

			} else if (commandLabel.equalsIgnoreCase("viewjoin")) {
				
				// Unlike setjoin, this command has no permission check.
				if (getCustomConfig().contains("setjoin." + player.getName())) {
				// get the setjoin message
				String setjoinmessage = getCustomConfig().getString("setjoin." + sender.getName());
				// parse the colours
				setjoinmessage = setjoinmessage.replaceAll("(&([a-fk-or0-9]))", "§$2");
				// Send the message to the player ran the command
				sender.sendMessage("Join message for " + sender.getName() + " is: " + setjoinmessage);
				} else {
					sender.sendMessage(this.getConfig().getString("Messages.NoSetjoin"));
				}
		    } 
		} 

	return false;
 }

//============================================================================================================
//Get and save custom config
//============================================================================================================

    // Method to return setjoin config
	public FileConfiguration getCustomConfig() {
		// If the config is not loaded yet
		if(setjoin == null) {
			// Reload the config
			reloadCustomConfig();
		}		
		// Return the setjoin var
		return setjoin;
	}
	
	// Method to reload the custom config
	public void reloadCustomConfig() {
		// If the DB file is not set yet
		if (setjoindb == null) {
				// Point it at setjoindb.yml in the data folder
				setjoindb = new File(getDataFolder(), "setjoindb.yml");
		}
		// Load in the config
		setjoin = YamlConfiguration.loadConfiguration(setjoindb); 
		// Load in the defaults of config
		InputStream defConfigStream = getResource("setjoindb.yml");
		// Defaults apply only when the jar bundles a setjoindb.yml.
		if (defConfigStream != null) {
		    YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
		    setjoin.setDefaults(defConfig);
		}
	}
	
	// Save a custom config
	public void saveCustomConfig() {
		// Nothing has been loaded before reloadCustomConfig sets both fields, so there is nothing
		// to save.
		if ((setjoin == null) || (setjoindb == null)) {
		    return;
		}
		try {
		    getCustomConfig().save(setjoindb);
		} catch (IOException ex) {
		    // A failed write is only logged. The in-memory messages stay and are lost on restart.
		    this.getLogger().log(Level.SEVERE, "Could not save config to " + setjoindb, ex);
		}
    }
}
