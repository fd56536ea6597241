// Stand-in for the game's player, for the stand-in server (the game is not rebuilt): one player whose
// messages are printed, whose permissions follow its operator status, and who looks at the ground
// three blocks ahead.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;

public class StandInPlayer extends StandInEntity.Living implements Player
{
	private final PlayerInventory inventory = new PlayerInventory();
	boolean op = true;

	StandInPlayer(StandInServer server, Location location)
	{
		super(server, EntityType.PLAYER, location, 20);
	}

	@Override
	public void sendMessage(String message)
	{
		server.print("player", message);
	}

	@Override
	public boolean hasPermission(String name)
	{
		return op;
	}

	@Override
	public PlayerInventory getInventory()
	{
		return inventory;
	}

	@Override
	public List<Block> getLastTwoTargetBlocks(HashSet<Byte> transparent, int maxDistance)
	{
		final Location l = getLocation();
		Block free = () -> new Location(l.getWorld(), l.getX() + 3, l.getY(), l.getZ());
		Block ground = () -> new Location(l.getWorld(), l.getX() + 3, l.getY() - 1, l.getZ());
		return Arrays.asList(free, ground);
	}

	/**
	 * The inventory in the form the equipment uses, a book with its title and its pages, a line
	 * break in a page shown as \n.
	 */
	@Override
	String special()
	{
		List<String> items = new ArrayList<String>();
		for (ItemStack is : inventory)
		{
			if (is == null)
				continue;
			String s = is.toString();
			if (is.getItemMeta() instanceof BookMeta book)
			{
				List<String> pages = new ArrayList<String>();
				for (int i = 1; i <= book.getPageCount(); i++)
					pages.add(book.getPage(i).replace("\n", "\\n"));
				s += " title=" + book.getTitle() + " pages=" + pages;
			}
			items.add(s);
		}
		return " inventory=" + items;
	}
}
