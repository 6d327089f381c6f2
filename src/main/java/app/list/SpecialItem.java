/*
 * A subclass of Item that adds nothing and passes all three values to Item.
 */
package app.list;

public final class SpecialItem extends Item
{

  //
  // Constructors
  //

  public SpecialItem(String p_name, int p_flags, int p_rank)
  {
    super(p_name, p_flags, p_rank);
  }
}
