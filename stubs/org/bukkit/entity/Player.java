// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender
{
	PlayerInventory getInventory();

	/**
	 * The last free block in the line of sight, then the block looked at.
	 */
	List<Block> getLastTwoTargetBlocks(HashSet<Byte> transparent, int maxDistance);
}
