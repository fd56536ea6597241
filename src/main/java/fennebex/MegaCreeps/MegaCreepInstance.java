/*
 * Wraps one spawned or adopted creep and routes server events to it. A constructor registers the
 * instance with Main, loadFromSetup then applies equipment, effects, bounty, hitpoints, name and
 * abilities, and the handle methods run on damage, attack, death and each tick. Damage is taken
 * from tracked hitpoints rather than the entity's own health, and each event type fires its own
 * list of abilities. After clear the wrapped creep is null, so only getEntityId and getType may
 * still be called.
 */
package fennebex.MegaCreeps;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MegaCreepInstance
{

	private MegaCreep creep=null;
	/**
	 * Counter handed to every timed ability; it wraps before int overflow.
	 */
	private int tick;
	private int ID;
	
	/**
	 * Multiplier on the vanilla experience drop; it stays 1 unless a setup sets it.
	 */
	private int xpfactor = 1;
	
	private List<ConAttack> attackspecials = new LinkedList<ConAttack>();
	private List<ConTimed> timedspecials = new LinkedList<ConTimed>();
	private List<ConDamage> ondamagespecials = new LinkedList<ConDamage>();
	private List<ConDeath> ondeathspecials = new LinkedList<ConDeath>();
	
	public void handleDeath(EntityDeathEvent e)
	{		
		Main.removeMob(e.getEntity());
		
		// A mob killed without a damage event (by a command or another plugin) has no last cause; it counts
		// as CUSTOM, which drops no bounty.
		EntityDamageEvent last = creep.getEntity().getLastDamageCause();
		DamageCause cause = (last == null ? DamageCause.CUSTOM : last.getCause());
		boolean dropBounty=false;
		
		// Only the causes listed below drop the bounty; any other cause, such as LAVA or CUSTOM,
		// drops none.
		switch(cause)
		{
		case ENTITY_ATTACK:
			dropBounty=true;
			break;
		case PROJECTILE:
			dropBounty=true;
			break;
		case FALL:
			dropBounty=true;
			break;
		case FIRE:
			dropBounty=true;
			break;
		case FIRE_TICK:
			dropBounty=true;
			break;
		case POISON:
			dropBounty=true;
			break;
		case MAGIC:
			dropBounty=true;
			break;
		case WITHER:
			dropBounty=true;
			break;
		case FALLING_BLOCK:
			dropBounty=true;
			break;
		}
		
		// Standard drops are removed first, so in listed worlds the bounty is the only loot.
		if(Main.clearStandardDrops.contains(e.getEntity().getWorld().getName())) e.getDrops().clear();
		if(dropBounty) e.getDrops().addAll(creep.getBounty());
		
		// For example, 5 experience with xpfactor 3 drops 15.
		e.setDroppedExp(e.getDroppedExp()*xpfactor);
		
		if(ondeathspecials.size()>0)
		{
			Iterator<ConDeath> it = ondeathspecials.iterator();
			while(it.hasNext()) 	it.next().execute(e.getEntity());
		}
	}
	
	
	public void handleDamage(EntityDamageEvent e)
	{
		if(!creep.getEntity().isValid()) return;
		if(e.getDamage()<=0) return;
		// With fire resistance, fire and lava damage is zeroed and no damage abilities run.
		if( (e.getCause() == DamageCause.FIRE||e.getCause() == DamageCause.FIRE_TICK
			|| e.getCause() == DamageCause.LAVA) && creep.getEntity().hasPotionEffect(PotionEffectType.FIRE_RESISTANCE))
		{
			e.setDamage(0);
		}
		else
		{
			//calculate new health points
			int newhp = creep.getHitpoints()-e.getDamage();
			if(newhp>0) {
				creep.setHitpoints(newhp);
				e.setDamage(0);
			}
			else {
				// Once tracked hitpoints would reach zero, a fixed 10 damage reaches the entity
				// while tracked hitpoints stay at 1.
				e.setDamage(10); // TODO Right amount of damage
				creep.setHitpoints(1);
			}
			
			if(ondamagespecials.size()>0)
			{		
				Entity source=null;
				// Only these two causes are cast to EntityDamageByEntityEvent; for every other
				// cause the source passed to abilities stays null.
				if (e.getCause().equals(DamageCause.PROJECTILE)|e.getCause().equals(DamageCause.ENTITY_ATTACK)) {
					source = ((EntityDamageByEntityEvent) e).getDamager();
				}
				if (source!=null)
				if(source instanceof Projectile) {
					source = ((Projectile) source).getShooter(); //Damager is the arrow, want the shooter
				}
				Iterator<ConDamage> it = ondamagespecials.iterator();
				while(it.hasNext()) it.next().execute(e.getEntity(),source);
			}
		}
	}
	
	public void handleAttack(Entity target)
	{
		if(creep.getEntity()==null) return;
		if(attackspecials.size()<=0) return;
		Iterator<ConAttack> it = attackspecials.iterator();
		while(it.hasNext()) it.next().execute(creep.getEntity(),target);
	}
	
	public boolean tick()
	{
		// The largest value tick reaches is 2147483639, so tick+1 never passes Integer.MAX_VALUE.
		tick=(tick+1)%2147483640;
		if( creep.getEntity()!=null&&creep.getEntity().isValid())
		{
			// Re-applies the tracked hitpoints through the creep while the entity has more than 1
			// health.
			if(creep.getEntity().getHealth()>1) creep.setHitpoints(creep.getHitpoints());
			
			if(timedspecials.size()>0)
			{
				Iterator<ConTimed> it = timedspecials.iterator();
				while(it.hasNext()) it.next().tick(creep.getEntity(), tick);
			}
			// True while the entity exists and is valid; false once it is gone or was never set.
			return true;
		}
		return false;
	}
	
	public int getEntityId()
	{
		// Cached at construction, so it still answers after clear has nulled the creep.
		return this.ID;
	}
	
	public void clear()
	{
		creep.clear();
		creep = null;
	}

	MegaCreepInstance(LivingEntity e)
	{
		creep = new AnyCreep(e);
		// Pickup is disabled and equipment cleared before setup, so the creep wears only the items
		// addItem gives it.
		if (creep.carrysEquipment())
		{
			creep.getEntity().setCanPickupItems(false);
			creep.getEntity().getEquipment().clear();
		}
				
		
		Main.addMob(creep.getEntity(), this);
		// Lets the server remove the entity when no player is near.
		creep.getEntity().setRemoveWhenFarAway(true);

		
		ID = creep.getEntity().getEntityId();
	}
	
	MegaCreepInstance(Location l, EntityType e)
	{		
		creep = new AnyCreep(l, e);
		if (creep.carrysEquipment())
		{
			creep.getEntity().setCanPickupItems(false);
			creep.getEntity().getEquipment().clear();
		}
		
		Main.addMob(creep.getEntity(), this);
		creep.getEntity().setRemoveWhenFarAway(true);
		ID = creep.getEntity().getEntityId();
	}
	
	public void loadFromSetup(MegaCreepSetup mcs)
	{
		List<ItemStack> items =  mcs.getItems();
		Iterator<ItemStack> it = items.iterator();
		while(it.hasNext())
		{
			ItemStack item = it.next();
			addItem(item, mcs.getDropChance(item));	
		}
		
		LinkedList<PotionEffect> effects = mcs.getEffects();
		Iterator<PotionEffect> f = effects.iterator();
		while(f.hasNext())
		{
			PotionEffect effect = f.next();
			addEffect(effect);
		}
		
		
		// Bounty items go through addItem with drop chance 1.0: items that map to an equipment
		// slot are worn and always dropped, all others join the bounty list.
		it = mcs.getBounty().iterator();
		while(it.hasNext())
		{
			ItemStack item = it.next();
			addItem(item, 1.0F);
		}
		
		setMaxHitpoints(mcs.getMaxHitpoints());
		
		
		// load special Attacks
		xpfactor=mcs.getXpfactor();
		// A subtype of 0 leaves the creep's default type unchanged.
		if(mcs.getSubType()!=0) {
			creep.setSpecialType(mcs.getSubType());
		}
		Iterator<AnyAbility> it2=mcs.getAbilityList().iterator();
		AnyAbility current;
		// Each ability joins only the first list whose interface it implements, checked in the
		// order attack, timed, death, damage.
		while(it2.hasNext()) {
			current=it2.next();
			if(current instanceof ConAttack) attackspecials.add((ConAttack)current);
			else if (current instanceof ConTimed) timedspecials.add((ConTimed)current);
			else if (current instanceof ConDeath) ondeathspecials.add((ConDeath)current);
			else if (current instanceof ConDamage) ondamagespecials.add((ConDamage)current);
		}
		creep.getEntity().setCustomName(mcs.getName());
		creep.getEntity().setCustomNameVisible(Main.showCustomNames);
	}

	public EntityType getType()
	{
		// Null-safe so the type can be read after clear.
		return (creep == null?null:creep.getType());
	}

	public boolean setMaxHitpoints(int HP)
	{
		return creep.setMaxHitpoints(HP);
	}
	
	public boolean setHitpoints(int hp)
	{
		return creep.setHitpoints(hp);
	}
	
	public int getMaxHitpoints()
	{
		return creep.getMaxHitpoints();
	}
	
	public int getHitpoints()
	{
		return creep.getHitpoints();
	}
	
	public void setLocation(Location l)
	{
		creep.setLocation(l);
	}
	
	public boolean addEffect(PotionEffect p)
	{
		// The potion effect goes straight onto the entity; its return value is ignored and true is
		// always reported.
		creep.getEntity().addPotionEffect(p);
		return true;
	}
	
	public Collection<PotionEffect> getEffects(PotionEffectType p)
	{
		return null;
	}
	
	public boolean addItem(ItemStack itemstack, float dropchance)
	{
		int slot = 0;
		// Maps the item id to a slot: 1 hand, 2 helmet, 3 chestplate, 4 leggings, 5 boots; any
		// unmapped id is bounty.
		switch (itemstack.getTypeId())
		{
			case 258:
				slot=1;
				break;
			case 261:
				slot=1;
				break;
			case 267:
				slot=1;
				break;
			case 268:
				slot=1;
				break;
			case 271:
				slot=1;
				break;
			case 272:
				slot=1;
				break;
			case 275:
				slot=1;
				break;
			case 276:
				slot=1;
				break;
			case 279:
				slot=1;
				break;
			case 283:
				slot=1;
				break;
			case 286:
				slot=1;
				break;
			case 298:
				slot=2;
				break;
			case 299:
				slot=3;
				break;
			case 300:
				slot=4;
				break;
			case 301:
				slot=5;
				break;
			case 302:
				slot=2;
				break;
			case 303:
				slot=3;
				break;
			case 304:
				slot=4;
				break;
			case 305:
				slot=5;
				break;
			case 306:
				slot=2;
				break;
			case 307:
				slot=3;
				break;
			case 308:
				slot=4;
				break;
			case 309:
				slot=5;
				break;
			case 310:
				slot=2;
				break;
			case 311:
				slot=3;
				break;
			case 312:
				slot=4;
				break;
			case 313:
				slot=5;
				break;
			case 314:
				slot=2;
				break;
			case 315:
				slot=3;
				break;
			case 316:
				slot=4;
				break;
			case 317:
				slot=5;
				break;
			default:
				slot=0;
				// Bounty items return true even when the creep carries no equipment.
				creep.addBounty(itemstack);
				return true;
		}
		
		// Slot items are refused with false when the entity has no equipment.
		if(!creep.carrysEquipment()) return false;
		
		EntityEquipment equipment = creep.getItems();
		
		switch(slot)
		{
		case 1:
			equipment.setItemInHand(itemstack);
			equipment.setItemInHandDropChance(dropchance);
			break;
		case 2:
			equipment.setHelmet(itemstack);
			equipment.setHelmetDropChance(dropchance);
			break;
		case 3:
			equipment.setChestplate(itemstack);
			equipment.setChestplateDropChance(dropchance);
			break;
		case 4:
			equipment.setLeggings(itemstack);
			equipment.setLeggingsDropChance(dropchance);
			break;
		case 5:
			equipment.setBoots(itemstack);
			equipment.setBootsDropChance(dropchance);
			break;
		default:
			return false;
		}
		return true;
	}
}
