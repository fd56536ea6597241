// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler
{
	void runTaskLaterAsynchronously(JavaPlugin plugin, Runnable task, long delay);
}
