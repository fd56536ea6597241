// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender
{
}
