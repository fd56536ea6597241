/*
 * Handles the /mc command: onCommand forwards to anyCommand, which shows help when no subcommand
 * is given, checks the megacreeps.<subcommand> permission and then dispatches to one static
 * handler per subcommand. In the argument array, args[0] is the subcommand. The handlers keep no
 * state of their own and reach setups, worlds and the config through Main's static methods and
 * MegaCreepSetup. save turns a player's inventory, potion effects and a book into a setup file,
 * and show hands a setup back to a player.
 */
package fennebex.MegaCreeps;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.potion.PotionEffect;

public class Commands implements CommandExecutor{
	/**
	 * Lists every subcommand with its arguments; anyCommand sends it to players who type /mc
	 * alone.
	 */
	public static boolean displayPlayerHelp(CommandSender s) {
		s.sendMessage("");
		s.sendMessage(ChatColor.UNDERLINE + "Commands for Megacreeps:");
		s.sendMessage("");		
		
		s.sendMessage(ChatColor.GREEN + "/mc save <name>");
		s.sendMessage(ChatColor.GRAY + "Saves your outfit including effects as a MegaCreepSetup called <name>.");
		s.sendMessage(ChatColor.GRAY + "Also requires you to have a book titled " + '"' + "setup" + '"'+ " in your inventory:");
		s.sendMessage(ChatColor.GRAY + "Line 1: type=<typename/typeid>");
		s.sendMessage(ChatColor.GRAY + "Line 2: hp=<amount>");
		s.sendMessage(ChatColor.GRAY + "Line 3 (optional, for natural spawns): level=<number>");
		s.sendMessage(ChatColor.GRAY + "The setups are saved in /plugins/MegaCreeps. You can edit them if needed.");
		
		s.sendMessage("");
		s.sendMessage(ChatColor.GREEN + "/mc spawn <name>");
		s.sendMessage(ChatColor.GRAY + "Spawns a MegaCreep of the type <name>");
		
		s.sendMessage("");
		s.sendMessage(ChatColor.GREEN + "/mc spawn <name> <x> <y> <z> <world>");
		s.sendMessage(ChatColor.GRAY + "Spawns a MegaCreep of the type <name> at the given coordinates.");
		
		s.sendMessage("");
		s.sendMessage(ChatColor.GREEN + "/mc show <name>");
		s.sendMessage(ChatColor.GRAY + "Gives you the items and effects of the setup called <name>");
		s.sendMessage(ChatColor.GRAY + "You need an empty inventory to use this!");
	
		s.sendMessage("");
		s.sendMessage(ChatColor.GREEN + "/mc list");
		s.sendMessage(ChatColor.GRAY + "Shows you all currently available classes.");
		
		s.sendMessage(ChatColor.GREEN + "/mc list <worldname>");
		s.sendMessage(ChatColor.GRAY + "Shows all classes that are active for world <worldname>");
		
		s.sendMessage("");
		s.sendMessage(ChatColor.GREEN + "/mc addworld <worldname>");
		s.sendMessage(ChatColor.GRAY + "Adds config setups for world <worldname>.");
		s.sendMessage(ChatColor.GRAY + "Requires restart to make changes take place.");
		
		s.sendMessage("");
		s.sendMessage(ChatColor.GREEN + "/mc addsetup <setupname> <worldname>");
		s.sendMessage(ChatColor.GRAY + "Adds the setup <setupname> to the standard spawns of world <worldname>.");		
		s.sendMessage(ChatColor.GRAY + "Requires restart to make changes take place.");
		
		s.sendMessage("");
		s.sendMessage(ChatColor.GREEN + "/mc addlevel <level> <weight> <worldname>");
		s.sendMessage(ChatColor.GRAY + "Adds a level to the world <worldname> with the weight <weight>.");
		s.sendMessage(ChatColor.GRAY + "Requires restart to make changes take place.");	
		s.sendMessage(ChatColor.GRAY + "Attention! If the level is not in line with the others, it is not read!");
		
		s.sendMessage("");
		s.sendMessage(ChatColor.GREEN + "/mc reloadsetup <setupname>");
		s.sendMessage(ChatColor.GRAY + "Reloads the setup from its .txt file.");
		
		s.sendMessage("");
		return true;
	}

	/**
	 * Console variant of the help, leaving out save, show and the two-argument spawn, which all
	 * need a player.
	 */
	public static boolean displayConsoleHelp(CommandSender s) {
		s.sendMessage("");
		s.sendMessage(ChatColor.UNDERLINE + "Commands for Megacreeps:");
		s.sendMessage("");
		
		s.sendMessage(ChatColor.GREEN + "/mc spawn <name> <x> <y> <z> <world>");
		s.sendMessage(ChatColor.GRAY + "Spawns a MegaCreep of the type <name> at the given coordinates.");
		
		s.sendMessage("");
		s.sendMessage(ChatColor.GREEN + "/mc list");
		s.sendMessage(ChatColor.GRAY + "Shows you all currently available classes.");
		
		s.sendMessage(ChatColor.GREEN + "/mc list <worldname>");
		s.sendMessage(ChatColor.GRAY + "Shows all classes that are active for world <worldname>");
		
		s.sendMessage("");
		s.sendMessage(ChatColor.GREEN + "/mc addworld <worldname>");
		s.sendMessage(ChatColor.GRAY + "Adds config setups for world <worldname>.");
		s.sendMessage(ChatColor.GRAY + "Requires restart to make changes take place.");
		
		s.sendMessage("");
		s.sendMessage(ChatColor.GREEN + "/mc addsetup <setupname> <worldname>");
		s.sendMessage(ChatColor.GRAY + "Adds the setup <setupname> to the standard spawns of world <worldname>.");
		s.sendMessage(ChatColor.GRAY + "Requires restart to make changes take place.");
		
		s.sendMessage("");
		s.sendMessage(ChatColor.GREEN + "/mc addlevel <level> <weight> <worldname>");
		s.sendMessage(ChatColor.GRAY + "Adds a level to the world <worldname> with the weight <weight>.");
		s.sendMessage(ChatColor.GRAY + "Requires restart to make changes take place.");
		s.sendMessage(ChatColor.GRAY + "Attention! If the level is not in line with the others, it is not read!");
		
		s.sendMessage("");
		s.sendMessage(ChatColor.GREEN + "/mc reloadsetup <setupname>");
		s.sendMessage(ChatColor.GRAY + "Reloads the setup from its .txt file.");
		
		s.sendMessage("");
		return true;
	}

	/**
	 * Spawns the setup named in args[1], either where the player is looking (two arguments) or at
	 * explicit coordinates in a named world (six arguments). Any other argument count leaves the
	 * location null and ends in the location error.
	 */
	public static boolean createMegaCreep(CommandSender c, String[] args) { 		
		Location l = null; 
		if (args.length == 2) { //argument0 will always be "spawn"!
			if (!(c instanceof Player)) {
				c.sendMessage("This version can only be used ingame!");
				return false;
			}
			Player p = (Player) c;
			// Looks along the player's sight for up to 100 blocks. The first block returned gives
			// the spot, which is lifted 2 in Y so the mob appears above it.
			List<Block> lb = p.getLastTwoTargetBlocks(null, 100);
			if (lb.size() < 1) {
				return false;
			}
			l = lb.get(0).getLocation();
			l.setY(l.getY() + 2);
		} else if (args.length == 6) {
			// A malformed number is reported here. An unknown world leaves l null.
			double x, y, z;
			try {
				// For /mc spawn zombie 10 64 -5 world this gives x=10, y=64 and z=-5, and args[5]
				// names the world.
				x = Double.parseDouble(args[2]);
				y = Double.parseDouble(args[3]);
				z = Double.parseDouble(args[4]);
			} catch (NumberFormatException e) {
				c.sendMessage(ChatColor.RED + "Could not read given arguments as numbers!");
				return false;
			}
			World w = Main.main.getServer().getWorld(args[5]);
			if (w != null) {
				l = new Location(w, x, y, z);
			}
		}
		if (l != null) {
			 // Any non-null result from spawnMob counts as success.
			 if (Main.spawnMob(l, args[1]) != null) {
				 return true;
			 }
		} else {
			c.sendMessage(ChatColor.RED + "Could not verify a location for this command. Typo?");
			return false;
		}
		// Reached when spawnMob returns null.
		c.sendMessage(ChatColor.RED + "Could not find a setup called " + args[1]); 
		return false;
	}
	
	/**
	 * Builds a setup from the player. Type, hit points and an optional level come from the first
	 * page of a book titled setup. Items come from every inventory stack except id 387, and
	 * effects from the player's active potion effects. The name is lower-cased, and an existing
	 * setup of the same name is replaced after a warning.
	 */
	public static boolean createSetup(CommandSender sender, String[] args) {
		String name = args[1].toLowerCase();
		if (!(sender instanceof Player)) {
			sender.sendMessage("Must be used ingame");
			return false;
		}
		Player p = (Player) sender;
		if (Main.getSetup(name) != null) {
			p.sendMessage(ChatColor.YELLOW + "The setup " + name + " already exists. Overwriting.");
		}
		
		int hp = 0;
		int level = 0;
		EntityType et = null;
		
		PlayerInventory items = p.getInventory();
		
		// Needs to check book for type (Line 1), hp (Line 2) and possible level (Line 3)
		if (!items.contains(387)) {
			p.sendMessage(ChatColor.RED + "Cannot find any written book called " + '"' + "setup" + '"' + " in your inventory.");
			return false;
		}
		// first gives the lowest slot holding id 387, so only that one book is read even if
		// several are carried.
		int posbook = items.first(387);
		ItemStack is = items.getItem(posbook);
		BookMeta meta = null;
		if (is.getItemMeta() instanceof BookMeta) {
			meta = (BookMeta) is.getItemMeta();
		}
		// The title must equal setup exactly; a difference in case counts as a mismatch.
		if (meta == null || !meta.getTitle().equals("setup")) {
			p.sendMessage(ChatColor.RED + "A book was found, but its name is not " + '"' + "setup" + '"' + ".");
			return false;
		}
		if (meta.getPageCount() == 0) {
			p.sendMessage(ChatColor.RED + "A book was found, but it has nothing written in it!");
			return true;
		} else {
			// Only page 1 is read and split on newlines, so any later pages are ignored.
			String[] sar = meta.getPage(1).split("\n");
			LinkedList<String> lines = new LinkedList<String>();
			for (int i = 0; i < sar.length; i++) {
				lines.add(sar[i]);
			}
			Iterator<String> it = lines.iterator();
			int line = 0;
			try {
				String str = null;
				++line;
				if (!it.hasNext()) {
					p.sendMessage(ChatColor.RED + "There seems to be nothing written in the setup book!");
					return false;
				} 
				str = it.next(); // first line
				// With the prefix removed, type=54 parses as a number and is looked up by id,
				// while type=zombie fails to parse and is looked up by name.
				str = str.replace("type=", "");
				int number = -1;
				try {
					number = Integer.parseInt(str);
				} catch (NumberFormatException e) {
					number = -1;
				}
				// Because -1 marks a failed parse, a literal type=-1 is also looked up by name.
				if (number == -1) {
					et = EntityType.fromName(str); // try name
				} else {
					et = EntityType.fromId(number); //try id
				}
				if (et == null) {
					p.sendMessage(ChatColor.RED + "Did not recognize the type name/id " + '"' + str + '"'  );
					return false; // type not recognized
				}
				
				++line;
				if (!it.hasNext()) {p.sendMessage(ChatColor.RED + "There is no entry for the entity hitpoints (line 2)!"); return false;}
				str = it.next();
				str = str.replace("hp=", "");
				hp = Integer.parseInt(str);
				
				++line;
				// Level is optional. Without a third line, level -1 is stored, which no level weight draws.
				if (!it.hasNext()) {
					p.sendMessage(ChatColor.YELLOW + "Did not find any given level on line 3. Won't be added to level's list.");
					level = -1;
				}
				else {
					str = it.next();
					str = str.replace("level=", "");
					level = Integer.parseInt(str);
				}
			} catch (Exception e) {
				p.sendMessage(ChatColor.RED + "Invalid format in the book at line " + line + ".");
				return false;
			} 
					
			// The setup is built only after the whole book has parsed, so a format error leaves no
			// partial setup.
			MegaCreepSetup mcs = new MegaCreepSetup(name);
			mcs.setMaxHitpoints(hp);
			mcs.setEntityType(et);			
			mcs.setCreatureRating(level);
			
			for (Iterator<ItemStack> ititems = items.iterator(); ititems.hasNext();) {
				is = ititems.next();
				// Empty slots and stacks with id 387 are skipped, which keeps the setup book
				// itself out of the saved items; each kept stack is added with 0f.
				if (!(is == null || is.getTypeId() == 387)) {
					mcs.addItem(is, 0f);
				}
			}
			
			for (Iterator<PotionEffect> itp = p.getActivePotionEffects().iterator(); itp.hasNext();) {
				PotionEffect pe = itp.next();
				// Only the effect type and amplifier are passed on; the duration of the player's
				// effect is not stored.
				mcs.addEffect(pe.getType(), pe.getAmplifier());
			}
			try {
				// The file is written before the setup is registered and its name added to the config,
				// so a save that throws leaves both unchanged.
				mcs.save();			
				Main.addSetup(mcs);
				Main.addSetupToConfig(mcs.getName());
				p.sendMessage(ChatColor.GREEN + "Saved as " + '"' + name + '"' + " in /plugins/MegaCreeps");
			} catch (Exception e) {
				p.sendMessage(ChatColor.RED + "Could not save the setup file!");
				e.printStackTrace();
				return false;
			}
			
			// The level part is dropped when no level was given. For example, hp 40 with level 3
			// ends in ", hp=40, level=3!".
			p.sendMessage(ChatColor.GREEN + "Successfully added " + name + " to the setups. Type=" + et.getName() + ", hp=" + hp + (level == -1 ? "" : ", level=" + level) +  "!");
			return true;
		}
	}
	
	/**
	 * Gives the player everything stored in a setup: its items, bounty stacks and potion effects.
	 * It also adds a book and quill whose page lists type, hp and level in the key=value form that
	 * save reads.
	 */
	public static boolean viewSetup(CommandSender sender, String[] args) {
		String name = args[1].toLowerCase();
		if (!(sender instanceof Player)) {
			sender.sendMessage("Must be used ingame");
			return false;
		}
		Player p = (Player) sender;
		// Every slot must be empty, so one item anywhere stops the command before anything is
		// given.
		for (Iterator<ItemStack> it = p.getInventory().iterator(); it.hasNext();) {
			if (it.next() != null) {
				p.sendMessage(ChatColor.RED + "Your inventory is not empty!");
				return false;
			}
		}
		
		MegaCreepSetup mcs = Main.getSetup(name);
		if (mcs == null) {
			p.sendMessage(ChatColor.RED + "Could not find the setup called " + name + "! In case it exists, add it to the config for loading!");
			return false;
		}
			
		for (Iterator<ItemStack> it = mcs.getItems().iterator(); it.hasNext();) {
			p.getInventory().addItem(it.next());
		}
		for (Iterator<ItemStack> it = mcs.getBounty().iterator(); it.hasNext();) {
			p.getInventory().addItem(it.next());
		}	
		for (Iterator<PotionEffect> itp = mcs.getEffects().iterator(); itp.hasNext();) {
			PotionEffect pe = itp.next();			
			p.addPotionEffect(pe);
		}
		
		ItemStack is = new ItemStack(Material.BOOK_AND_QUILL);
		BookMeta meta = (BookMeta)is.getItemMeta();
		
		// For a setup with hp 40 and rating 3, the page reads type=<name>, hp=40 and level=3 on
		// three lines.
		String s = "type=" + mcs.getEntityType().getName() + "\n" + "hp=" + mcs.getMaxHitpoints() + "\n" + "level=" + mcs.getCreatureRating();
		
		meta.setPages(s);
		is.setItemMeta(meta);
		p.getInventory().addItem(is);
		return true;
	}
	
	/**
	 * Without a world argument it lists every known setup. With one, it lists the setups assigned
	 * to that world, and a null list from Main means the world is not active.
	 */
	public static boolean viewSetups(CommandSender sender, String[] args) {
		if (args.length < 2) {
			sender.sendMessage("");
			sender.sendMessage(ChatColor.GREEN + "All available setups:");
			for (Iterator<String> it = Main.getAllSetups().iterator(); it.hasNext();) {
				sender.sendMessage(ChatColor.GRAY + it.next());
			}
			sender.sendMessage("");
			return true;
		} else {
			String name = args[1];
			List<String> l = Main.getAllSetups(name);
			if (l == null) {
				sender.sendMessage(ChatColor.RED + "MegaCreeps is not active for this world!");
				return false;
			} else {
				sender.sendMessage("");
				sender.sendMessage(ChatColor.GREEN + "Active setups for world " + name + ":");
				for (Iterator<String> it = l.iterator(); it.hasNext();) {
					sender.sendMessage(ChatColor.GRAY + it.next());
				}
				sender.sendMessage("");
			}
			return true;
		}
	}

	/**
	 * Assigns a setup to a world's spawns in the config. The world must already be active, and the
	 * setup must be either loaded or present as a file. The name is used as typed and is not
	 * lower-cased as in save and show.
	 */
	public static boolean addSetupToWorld(CommandSender sender, String[] args) {
		if (args.length != 3) {
			sender.sendMessage(ChatColor.RED + "Wrong usage of this command!");
			return false;
		}
		if (!Main.isActive(args[2])) {
			sender.sendMessage(ChatColor.RED + "MegaCreeps is not active for that world! Add the world first!");
			return false;
		}
		MegaCreepSetup mcs = Main.getSetup(args[1]);
		if (mcs == null) {				
			if (!Main.setupFileExists(args[1])) {
				sender.sendMessage(ChatColor.RED +"Could not find a setup called " + args[1] + "!");
				return false;
			}
		}
		Main.addSetupToWorld(args[1], args[2]);
		sender.sendMessage(ChatColor.GREEN + "Added " + args[1] + " to world " + args[2] + ".");
		return true;
	}
	
	/**
	 * Both numbers are parsed before anything is written, so a bad number leaves the config
	 * untouched. For example, /mc addlevel 3 10 nether adds level 3 with weight 10 to world
	 * nether.
	 */
	public static boolean addLevelToWorld(CommandSender sender, String[] args) {
		if (args.length != 4) {
			sender.sendMessage(ChatColor.RED + "Wrong usage of this command!");
			return false;
		}
		if (!Main.isActive(args[3])) {
			sender.sendMessage(ChatColor.RED + "MegaCreeps is not active for that world! Add the world first!");
			return false;
		}
		int level = 0;
		int weight = 0;
		try {
			level = Integer.parseInt(args[1]);
			weight = Integer.parseInt(args[2]);
		} catch (Exception e) {
			sender.sendMessage(ChatColor.RED + "Could not read given arguments as numbers!");
			return false;
		}
		Main.addLevelToWorld(level, weight, args[3]);
		sender.sendMessage(ChatColor.GREEN + "Added level " + level + " to world " + args[3] + " with weight " + weight + ".");
		return true;
	}
	
	/**
	 * Creates the world's config section with no check that the world exists or already has a
	 * section.
	 */
	public static boolean addWorld(CommandSender sender, String[] args) {
		if (args.length != 2) {
			sender.sendMessage(ChatColor.RED + "Wrong usage of this command!");
			return false;
		}
		Main.addWorld(args[1]);
		sender.sendMessage(ChatColor.GREEN + "Added a section for world " + args[1] + " to the config.");
		return true;
	}
	
	/**
	 * Reads the named setup file again and replaces the loaded copy through Main.addSetup. Any
	 * argument count other than two does nothing, and every path returns true.
	 */
	public static boolean reloadSetup(CommandSender sender, String[] args) {
		if (args.length == 2) {
			String name = args[1];
			MegaCreepSetup mcs = MegaCreepSetup.load(name);
			if(mcs == null){ 
				sender.sendMessage(ChatColor.RED + "The setup \"" + name + "\" could not be found or read in /plugins/Megacreeps");
				return true;			
			} else {
				Main.addSetup(mcs);
				sender.sendMessage(ChatColor.GREEN + "Successfully loaded the setup " + ChatColor.WHITE + name + ChatColor.GREEN + "!");					
			}
		}
		return true;
	}
	
	/**
	 * Returns false only when save, spawn or show lack a name. The handlers' own results are
	 * discarded, and an unknown subcommand that passes the permission check does nothing.
	 */
	public boolean anyCommand(CommandSender sender, String[] args) {		
		if (args.length == 0) {
			if (sender instanceof Player) {
				Commands.displayPlayerHelp(sender);
			} else if(sender instanceof ConsoleCommandSender){
				Commands.displayConsoleHelp(sender);				
			}
			return true;
		}
		// The node comes from the subcommand, e.g. /mc spawn needs megacreeps.spawn. An unknown
		// word fails the same check, hence the shared message.
		if (!( sender.hasPermission("megacreeps." + args[0]) )) {
			sender.sendMessage(ChatColor.GRAY + "You dont have permission to use /mc " + args[0] + " or the command is unknown.");
			return true;
		}
		switch (args[0]) { // The First Arg is the Commands Name
		
		// ::LoadSetups
		case "save":
			// save, spawn and show read args[1] without checking the length themselves, so it is
			// checked here.
			if(args.length < 2) return false;
			Commands.createSetup(sender, args);
			break;
		case "spawn":
			if(args.length < 2) return false;
			Commands.createMegaCreep(sender, args);
			break;
		case "show":
			if(args.length < 2) return false;
			Commands.viewSetup(sender, args);
			break;
		case "list":
			Commands.viewSetups(sender, args);
			break;
			
		// ::UseSetups
		case "addsetup":
			Commands.addSetupToWorld(sender, args);
			break;
		case "addworld":
			Commands.addWorld(sender, args);
			break;
		case "addlevel":
			Commands.addLevelToWorld(sender, args);
			break;
			
		// ::Debug
		case "reloadsetup":
			Commands.reloadSetup(sender, args);
			break;	
	    
		// ::Default
		default:
			break;			
		}
		
		return true;
	}
	
	/**
	 * The result of anyCommand is dropped and true is always returned, so Bukkit never prints the
	 * command's usage text; a null sender is skipped.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender != null)
			anyCommand(sender, args);
		return true;
	}

}
