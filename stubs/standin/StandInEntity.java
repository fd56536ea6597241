// Stand-in for the game's entities, for the stand-in server (the game is not rebuilt): they hold the
// state that the Bukkit API stand-in reads and sets, and nothing moves, burns or heals on its own.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Every method only reads or sets a field or the server's entity list, and potion effects keep no
 * running time: each stays until removed, while in the game an effect ends when its duration runs
 * out.
 */
public class StandInEntity implements Entity
{
	private static int nextId = 1;

	protected final StandInServer server;
	private final int id = nextId++;
	private final EntityType type;
	private Location location;
	private int fireTicks;
	private boolean valid = true;
	private EntityDamageEvent lastDamageCause;

	StandInEntity(StandInServer server, EntityType type, Location location)
	{
		this.server = server;
		this.type = type;
		this.location = location.clone();
	}

	@Override
	public int getEntityId()
	{
		return id;
	}

	@Override
	public EntityType getType()
	{
		return type;
	}

	@Override
	public Location getLocation()
	{
		return location.clone();
	}

	@Override
	public World getWorld()
	{
		return location.getWorld();
	}

	@Override
	public boolean teleport(Location l)
	{
		location = l.clone();
		return true;
	}

	@Override
	public boolean teleport(Location l, TeleportCause cause)
	{
		return teleport(l);
	}

	/**
	 * The other valid entities of the same world within x, y and z on each axis.
	 */
	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z)
	{
		List<Entity> l = new ArrayList<Entity>();
		for (StandInEntity e : server.entities)
		{
			Location o = e.location;
			if (e != this && o.getWorld() == getWorld() && Math.abs(o.getX() - location.getX()) <= x
				&& Math.abs(o.getY() - location.getY()) <= y && Math.abs(o.getZ() - location.getZ()) <= z)
				l.add(e);
		}
		return l;
	}

	@Override
	public boolean isValid()
	{
		return valid;
	}

	@Override
	public int getFireTicks()
	{
		return fireTicks;
	}

	@Override
	public void setFireTicks(int ticks)
	{
		fireTicks = ticks;
	}

	@Override
	public void remove()
	{
		valid = false;
		server.entities.remove(this);
	}

	@Override
	public EntityDamageEvent getLastDamageCause()
	{
		return lastDamageCause;
	}

	void setLastDamageCause(EntityDamageEvent e)
	{
		lastDamageCause = e;
	}

	@Override
	public String toString()
	{
		return id + " " + type + " at " + location + " fire=" + fireTicks;
	}

	public static class Living extends StandInEntity implements LivingEntity
	{
		int health;
		private final int maxHealth;
		private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
		private final EntityEquipment equipment = new EntityEquipment();
		private String customName;

		Living(StandInServer server, EntityType type, Location location, int maxHealth)
		{
			super(server, type, location);
			this.health = maxHealth;
			this.maxHealth = maxHealth;
		}

		@Override
		public int getHealth()
		{
			return health;
		}

		/**
		 * Takes any value, even below 0 or above the maximum, where Bukkit's server throws
		 * IllegalArgumentException.
		 */
		@Override
		public void setHealth(int health)
		{
			this.health = health;
		}

		@Override
		public int getMaxHealth()
		{
			return maxHealth;
		}

		/**
		 * Replaces an effect of the same type and returns true, while Bukkit's server keeps the
		 * old effect and returns false unless the call forces it.
		 */
		@Override
		public boolean addPotionEffect(PotionEffect effect)
		{
			effects.put(effect.getType(), effect);
			return true;
		}

		@Override
		public void removePotionEffect(PotionEffectType type)
		{
			effects.remove(type);
		}

		@Override
		public boolean hasPotionEffect(PotionEffectType type)
		{
			return effects.containsKey(type);
		}

		@Override
		public Collection<PotionEffect> getActivePotionEffects()
		{
			return new ArrayList<PotionEffect>(effects.values());
		}

		@Override
		public EntityEquipment getEquipment()
		{
			return equipment;
		}

		// The game's item pickup, despawning and name tags are not played, so these keep nothing.
		@Override
		public void setCanPickupItems(boolean pickup)
		{
		}

		@Override
		public void setRemoveWhenFarAway(boolean remove)
		{
		}

		@Override
		public void setCustomNameVisible(boolean flag)
		{
		}

		@Override
		public void setCustomName(String name)
		{
			customName = name;
		}

		String special()
		{
			return "";
		}

		@Override
		public String toString()
		{
			List<ItemStack> worn = new ArrayList<ItemStack>();
			for (ItemStack is : equipment.items)
			{
				if (is != null)
					worn.add(is);
			}
			return super.toString() + " name=" + customName + " health=" + health + "/" + maxHealth
				+ " effects=" + effects.values() + " equipment=" + worn + special();
		}
	}

	public static class Mob extends Living implements Monster
	{
		private LivingEntity target;

		Mob(StandInServer server, EntityType type, Location location, int maxHealth)
		{
			super(server, type, location, maxHealth);
		}

		@Override
		public void setTarget(LivingEntity target)
		{
			this.target = target;
		}

		@Override
		String special()
		{
			return target == null ? "" : " target=" + target.getEntityId();
		}
	}

	public static class CreeperMob extends Mob implements Creeper
	{
		boolean powered;

		CreeperMob(StandInServer server, Location location)
		{
			super(server, EntityType.CREEPER, location, 20);
		}

		@Override
		public void setPowered(boolean value)
		{
			powered = value;
		}

		@Override
		String special()
		{
			return super.special() + (powered ? " powered" : "");
		}
	}

	public static class SkeletonMob extends Mob implements Skeleton
	{
		SkeletonType skeletonType = SkeletonType.NORMAL;

		SkeletonMob(StandInServer server, Location location)
		{
			super(server, EntityType.SKELETON, location, 20);
		}

		@Override
		public void setSkeletonType(SkeletonType type)
		{
			skeletonType = type;
		}

		@Override
		String special()
		{
			return super.special() + (skeletonType == SkeletonType.WITHER ? " wither" : "");
		}
	}

	public static class ZombieMob extends Mob implements Zombie
	{
		boolean villager;
		boolean baby;

		ZombieMob(StandInServer server, Location location)
		{
			super(server, EntityType.ZOMBIE, location, 20);
		}

		@Override
		public void setVillager(boolean flag)
		{
			villager = flag;
		}

		@Override
		public void setBaby(boolean flag)
		{
			baby = flag;
		}

		@Override
		String special()
		{
			return super.special() + (villager ? " villager" : "") + (baby ? " baby" : "");
		}
	}

	/**
	 * Shot by its shooter; it hits the moment it is made and is in no world's list.
	 */
	public static class Arrow extends StandInEntity implements Projectile
	{
		private final LivingEntity shooter;

		Arrow(StandInServer server, LivingEntity shooter)
		{
			super(server, EntityType.ARROW, shooter.getLocation());
			this.shooter = shooter;
		}

		@Override
		public LivingEntity getShooter()
		{
			return shooter;
		}
	}
}
