package fennebex.MegaCreeps;

//A: Active Ability-> Do Something
public interface AAbility extends AnyAbility, ABInterface
{
}
