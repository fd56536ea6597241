// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
package org.bukkit.inventory.meta;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class BookMeta implements ItemMeta
{
	private String title;
	private List<String> pages = new LinkedList<String>();

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public int getPageCount()
	{
		return pages.size();
	}

	/**
	 * Pages count from 1.
	 */
	public String getPage(int page)
	{
		return pages.get(page - 1);
	}

	public void setPages(String... pages)
	{
		this.pages = new LinkedList<String>(Arrays.asList(pages));
	}
}
