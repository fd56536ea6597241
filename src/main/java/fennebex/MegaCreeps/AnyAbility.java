package fennebex.MegaCreeps;

/**
 * serialize output must read back through AbilityHandler.deserialize, keyed by getID.
 */
public interface AnyAbility 
{
	//return this abilities individual ID tag (for example "incinerate")
	String getID();
	
	//serializes this ability, Binterfaces should return their ID tag and then continue calling their arguments serialize methods
	String serialize();
}
