/*
 * Describes one custom creature type and saves it as a plain text file named after the creature in
 * Main.dataFolder. save() writes the lines from serialize(), one per line, and load() reads them
 * back through deserialize(). The first four lines always hold name, type, hp and level, in that
 * order, because deserialize reads them by position and not by key. Every later line is keyed by
 * the text before "=", so optional entries can come in any order. Keys deserialize does not know
 * are skipped.
 */
package fennebex.MegaCreeps;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MegaCreepSetup {
	
	//Variables
	private LinkedList<PotionEffect> effects = new LinkedList<PotionEffect>();
	private List<ItemStack> items = new LinkedList<ItemStack>();
	private EntityType type=null;
    private int subtype = 0;
	private String name = "";
	private Map<ItemStack, Float> dropchance = new HashMap<ItemStack, Float>();
	private int maxhp=20;
	private List<ItemStack> bounty = new LinkedList<ItemStack>();
    private List<AnyAbility> specials = new LinkedList<AnyAbility>();
	private int creatureRating = 0;
	private int xpfactor = 1;
	
	/**
	 * The name is lowercased, so the file name save() builds and the value hashCode uses are both
	 * lowercase.
	 */
	MegaCreepSetup(String name)
	{
		this.name=name.toLowerCase();
	}
	
	MegaCreepSetup(String name, EntityType e, int creatureRating)
	{
		this.name=name.toLowerCase();
		type=e;
		this.creatureRating=creatureRating;
	}

	/**
	 * The hash depends only on the lowercased name, so two setups whose names differ only in case
	 * hash alike.
	 */
	public int hashCode()
	{
		return name.hashCode();
	}
	
	/*
	 * This is for saving and loading to a file
	 * use deserialize to load from file
	*/
	public List<String> serialize()
	{
		List<String> list = new LinkedList<String>();
		list.add("name="+name);
		// EntityType.getName() gives the text that EntityType.fromName() reads back in
		// deserialize.
		list.add("type="+type.getName());
		list.add("hp="+maxhp);
        // Once these four fixed lines are written, anything may follow, because deserialize
        // switches on the key of each remaining line.
        list.add("level="+creatureRating);
        
        //Subtype
        if (this.subtype != 0) {
            list.add("subtype=" + this.getSubType());
        }
        
        //Specials
        if (specials.size()>0) {
            Iterator<AnyAbility> itcs = specials.iterator();
            while(itcs.hasNext()) {
                AnyAbility ability = itcs.next();
                String s = ability.serialize();
                list.add("special="+s);
            }
        }
        
		//Potions/Status Effekten
		Iterator<PotionEffect> itp = effects.iterator();
		while(itp.hasNext())
		{
			PotionEffect pe = itp.next();
			// Written as id:amplifier:duration. Deserialize reads the fields in that order and
			// passes them to PotionEffect as duration, then amplifier.
			list.add("effect="+pe.getType().getId()+":"+pe.getAmplifier()+":"+pe.getDuration());
		}
		
		// Leaving out the default of 1 gives the same value after loading, since the field starts
		// at 1.
		if (xpfactor != 1) list.add("xpfactor="+xpfactor); //add xpfactor if != 1
		
		//Items
		Iterator<ItemStack> itis = items.iterator();
		while(itis.hasNext())
		{
			ItemStack is = itis.next();
			// Example: id 276, durability 0, amount 1, one enchantment 16 at level 5 gives
			// "item=276:0;1;16-5". With no enchantments the line ends in ";", which split(";")
			// later drops as a trailing empty string.
			String s = "item="+is.getTypeId()+":"+is.getDurability()+";"+is.getAmount()+";";
			if(is.getEnchantments().size()>0)
			{
				Iterator<Enchantment> itench = is.getEnchantments().keySet().iterator();
				List<String> lench = new LinkedList<String>();
				while(itench.hasNext())
				{
					Enchantment ench = itench.next();
					lench.add(ench.getId()+"-"+is.getEnchantmentLevel(ench));
				}
				if(lench.size()>0)
				{
					Iterator<String> itstr = lench.iterator();
					// Joins id-level pairs with ":" and puts no separator after the last one.
					// lench cannot be empty here, because the map had at least one key.
					while(true)
					{
						s=s+itstr.next();
						if(itstr.hasNext())
						{
							s+=":";
						}
						else
						{
							break;
						}
					}
				}
			}
			
			list.add(s);
		}
		
		//Bounty
		itis = bounty.iterator();
		while(itis.hasNext())
		{
			ItemStack is = itis.next();
			// Written as bounty= in the item format, so loading puts it back into the bounty.
			String s ="bounty="+is.getTypeId()+":"+is.getDurability()+";"+is.getAmount()+";";
			if(is.getEnchantments().size()>0)
			{
				Iterator<Enchantment> itench = is.getEnchantments().keySet().iterator();
				List<String> lench = new LinkedList<String>();
				while(itench.hasNext())
				{
					Enchantment ench = itench.next();
					lench.add(ench.getId()+"-"+is.getEnchantmentLevel(ench));
				}
				if(lench.size()>0)
				{
					Iterator<String> itstr = lench.iterator();
					while(true)
					{
						s=s+itstr.next();
						if(itstr.hasNext())
						{
							s+=":";
						}
						else
						{
							break;
						}
					}
				}
			}
			
			list.add(s);
		}
		return list;
	}
	
	/*
	 * Deserializes a list of strings into a MegaCreepSetup-Class
	 * Returns null if a line is malformed or a number unreadable
	 * it is recommended to use it in result of a load from the file input
	 */
	private static MegaCreepSetup deserialize(List<String> l)
	{
		MegaCreepSetup mcs=null;
		try {
			Iterator<String> itstr = l.iterator();
			//First, the Name
			String s = itstr.next();
			// replace strips every occurrence of the prefix, not just the leading one. That is
			// harmless for names that do not contain "name=".
			s = s.replace("name=","");
			mcs = new MegaCreepSetup(s);
			//Second, the type
			s = itstr.next();
			s = s.replace("type=", "");
			mcs.setEntityType(EntityType.fromName(s));
			//Now, the hitpoints
			s = itstr.next();
			s = s.replace("hp=", "");
			mcs.setMaxHitpoints(Integer.parseInt(s));
			//And the creature rating
			s = itstr.next();
			s = s.replace("level=", "");
			mcs.setCreatureRating(Integer.parseInt(s));
			//Now, everything else
			while(itstr.hasNext())
			{
				s = itstr.next();
				int i = s.indexOf("=");
				switch(s.substring(0, i))
				{
				case "special":
					s = s.replace("special=", "");
					// The text after "special=" is parsed by AbilityHandler, which must match the
					// format AnyAbility.serialize writes.
					mcs.addAbility(AbilityHandler.deserialize(s));
					break;
				case "xpfactor":
					s = s.replace("xpfactor=", "");
					mcs.setXpfactor(Integer.parseInt(s));
					break;
                case "subtype":
                    s = s.replace("subtype=", "");
                    mcs.setSubType(Integer.parseInt(s));
                    break;
				case "item":
				case "bounty":
					// Item and bounty lines share one parser. Only the prefix decides which list
					// gets the stack.
					boolean isBounty = s.startsWith("bounty=");
					s = s.substring(i+1);
					String[] list = s.split(";");
					// At least id and amount are needed. Enchantments in list[2] are optional.
					if(list.length<2)
					{
						//Ende, ab hier keine Item-Infos
						System.out.println("MegaCreepSetup.deserialize().item: Not in valid format for:"+mcs.getName());
						return null;
					}
					int itemid=0; short subid=0;
					int amount=1;
					String[] idAndDurability = list[0].split(":");
					itemid = Integer.parseInt(idAndDurability[0]);
					if(idAndDurability.length>1)
					{
						//Then, there is a subid
						subid = Short.parseShort(idAndDurability[1]);
					}
					amount = Integer.parseInt(list[1]);
					// Subid stays 0 when the id field has no ":durability" part.
					ItemStack is = new ItemStack(itemid,amount,subid);
					if(list.length>2)
					{
						String[] sench = list[2].split(":");
						for(int counter=0; counter<sench.length; counter++)
						{
							String[] sench2 = sench[counter].split("-");
							is.addEnchantment(Enchantment.getById(Integer.parseInt(sench2[0])), Integer.parseInt(sench2[1]));
						}
					}
					if(isBounty) mcs.addBounty(is);
					else mcs.addItem(is,0);
					break;
				case "effect":
					s = s.replace("effect=", "");
					String[] eff = s.split(":");
					if(eff.length<3)
					{
						//Ende, ab hier keine Infos
						System.out.println("MegaCreepSetup.deserialize().effect: Not in valid format for:"+mcs.getName());
						return null;
					}
					int id=Integer.parseInt(eff[0]);
					int level=Integer.parseInt(eff[1]);
					int dauer=Integer.parseInt(eff[2]);
					PotionEffect pe = new PotionEffect(PotionEffectType.getById(id),dauer, level);
					mcs.addEffect(pe);
					break;
				}
			}
		} catch (Exception e) {
			System.out.println("MegaCreeps: Cannot read a setup file properly, it's not added.");
			e.printStackTrace();
			return null;
		}
		
		return mcs;
	}
	
	//Saves this setup to a file
	public void save()
	{
		// Uses the lowercased name, so a file is found again only when load is given the same
		// lowercase name.
		File f = new File(Main.dataFolder,name+".txt");
		if(f.exists())
		{
			System.out.println("Exists already. Overwriting file:"+name+".txt");
		}

		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(f));
			
			List<String> l = serialize();
			//Write it into the file
			Iterator<String> it = l.iterator();
			while(it.hasNext())
			{
				bw.write(it.next());
				// No newline follows the last line, so reading the file back gives exactly the
				// serialized list with no extra empty line.
				if(it.hasNext())
				{
					bw.newLine();
				}
			}
			bw.close();
		} catch (IOException e) {
			System.out.println("Could not read file "+name+".txt");
			e.printStackTrace();
			
			return;
		}
	}
	
	/**
	 * Returns null when the file is missing or deserialize rejects its contents.
	 */
	public static MegaCreepSetup load(String name)
	{
		File f = new File(Main.dataFolder,name+".txt");
		if(!f.exists())
		{
			System.out.println("Could not find file:"+name+".txt!");
			return null;
		}
		
		List<String> l = new LinkedList<String>(); //Lines
		try {
			FileReader fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);
			
			String s = null;
			while((s=br.readLine())!=null)
			{
				l.add(s);
			}
			br.close();
			fr.close();
		} catch (IOException e) {
			System.out.println("Could not read file "+name+".txt");
			e.printStackTrace();
		}
		
		return MegaCreepSetup.deserialize(l);
	}
	
	//Getters and Setters
	public String getName() {
		return name;
	}
	
	public int getCreatureRating()
	{
		return creatureRating;
	}
	
	public void setCreatureRating(int i)
	{
		creatureRating = i;
	}
	
	//Entity type
	public void setEntityType(EntityType e)
	{
		type=e;
	}
	public EntityType getEntityType()
	{
		return type;
	}
	
	//Hitpoints
	public void setMaxHitpoints(int i)
	{
		maxhp=i;
	}
	public int getMaxHitpoints()
	{
		return maxhp;
	}
	
	//Effekte
	public void addEffect(PotionEffectType pet, int amplifier)
	{
		// Gives the effect a duration of 200000000 ticks, so it lasts far longer than any fight.
		// This duration is stored and written out as it is.
		PotionEffect pe = new PotionEffect(pet,200000000,amplifier);
		effects.add(pe);
	}
	
	public void addEffect(PotionEffect pet)
	{
		effects.add(pet);
	}
	
	/**
	 * Removes every entry of that type, not just the first, because the iterator walks the whole
	 * list.
	 */
	public void removeEffect(PotionEffectType pet)
	{
		//Remove every effect of the given type
		Iterator<PotionEffect> it = effects.iterator();
		while(it.hasNext())
		{
			if(it.next().getType().equals(pet))
			{
				it.remove();
			}
		}
	}
	
	public LinkedList<PotionEffect> getEffects()
	{
		return effects;
	}
	
	//Specials
	public void addAbility(AnyAbility a)
	{
		specials.add(a);
	}
	
	public List<AnyAbility> getAbilityList()
	{
		return specials;
	}
	
	//Items
	public void addItem(ItemStack is, float dropchance)
	{
		items.add(is);
	}
	
	public void removeItem(ItemStack is)
	{
		items.remove(is);
		dropchance.remove(is);
	}
	public List<ItemStack> getItems()
	{
		return items;
	}
	
	/**
	 * Returns 0 for a stack that has no entry in the dropchance map.
	 */
	public float getDropChance(ItemStack is)
	{
		if(dropchance.containsKey(is))
			return dropchance.get(is);
		return 0;
	}
	
	//Bounty
	public void addBounty(ItemStack is)
	{
		bounty.add(is);
	}
	
	public List<ItemStack> getBounty()
	{
		return bounty;
	}

	/**
	 * Returns the experience factor
	 */
	public int getXpfactor() {
		return xpfactor;
	}

	/**
	 * Set the experience factor
	 */
	public void setXpfactor(int xpfactor) {
		this.xpfactor = xpfactor;
	}

    public int getSubType() {
        return this.subtype;
    }
    
    /**
     * A value of 0 means serialize writes no subtype line.
     */
    public void setSubType(int subType) {
        this.subtype = subType;
    }
}
