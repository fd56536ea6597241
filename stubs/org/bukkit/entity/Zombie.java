// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.entity;

public interface Zombie extends Monster
{
	void setVillager(boolean flag);

	void setBaby(boolean flag);
}
