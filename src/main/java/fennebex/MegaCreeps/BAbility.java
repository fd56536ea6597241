/*
 * Combines AnyAbility and ABInterface into one type without adding any members.
 */
package fennebex.MegaCreeps;

public interface BAbility extends AnyAbility, ABInterface{
}
