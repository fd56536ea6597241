// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location implements Cloneable
{
	private World world;
	private double x;
	private double y;
	private double z;

	public Location(World world, double x, double y, double z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld()
	{
		return world;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getZ()
	{
		return z;
	}

	public void setY(double y)
	{
		this.y = y;
	}

	public Location add(Vector v)
	{
		x += v.getX();
		y += v.getY();
		z += v.getZ();
		return this;
	}

	@Override
	public Location clone()
	{
		return new Location(world, x, y, z);
	}

	/**
	 * Prints the world name and coordinates to two places, unlike Bukkit's Location{world=...}
	 * form.
	 */
	@Override
	public String toString()
	{
		return String.format("%s %.2f %.2f %.2f", world.getName(), x, y, z);
	}
}
