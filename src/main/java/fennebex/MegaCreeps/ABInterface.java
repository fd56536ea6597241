package fennebex.MegaCreeps;

import org.bukkit.entity.Entity;

//AB: combined Ability -> Do, But dont Require Both Args 
public interface ABInterface extends AnyAbility{

	//should generally return if it handled the target or not
	boolean handleOnTarget(Entity triggering, Entity target);
}
