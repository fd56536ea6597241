// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit;

public enum Material
{
	WOOD_SWORD(268), DIAMOND_SWORD(276), BOW(261),
	LEATHER_HELMET(298), LEATHER_CHESTPLATE(299), LEATHER_LEGGINGS(300), LEATHER_BOOTS(301),
	IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309),
	GOLD_HELMET(314), GOLD_CHESTPLATE(315),
	BOOK_AND_QUILL(386), EMERALD(388);

	private final int id;

	Material(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
