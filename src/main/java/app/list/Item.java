/*
 * Holds a list entry's name, bit flags and rank, all fixed at construction. The flags are tested
 * as a bit mask, and ITEM_ATTRIBUTE_NOTIFY_ON_UPDATE makes ItemList.setIndex notify its listener
 * when this item becomes selected.
 */
package app.list;

public class Item
{
  
  //
  // Constants
  //

  public static final int ITEM_ATTRIBUTE_NOTIFY_ON_UPDATE = 1 << 0;
  
  //
  // Constructors
  //
  
  public Item(String p_name, int p_flags, int p_rank)
  {
    m_name = p_name;
    m_flags = p_flags;
    m_rank = p_rank;
  }

  //
  // Item interface
  //
  
  public final String getName()
  {
    return m_name;
  }

  public final int getRank()
  {
    return m_rank;
  }

  public final int getFlags()
  {
    return m_flags;
  }

  //
  // Internals
  //

  private String m_name = null;
  private int m_flags = 0;
  private int m_rank = 0;
}
