// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit;

public enum ChatColor
{
	GREEN('a'), GRAY('7'), RED('c'), YELLOW('e'), WHITE('f'), UNDERLINE('n');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
