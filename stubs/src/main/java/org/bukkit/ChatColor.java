// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	RED, WHITE, DARK_GRAY;

	@Override
	public String toString() {
		return "§" + "cf8".charAt(ordinal());
	}
}
