/*
 * Keeps an ordered list of Item objects with a current selection index and two optional callbacks.
 * addItem appends an item and then calls the change listener. setIndex stores any index, even one
 * out of range, and calls the MainEngine's menuOk when the newly selected item has the notify
 * flag. getItem and getCurrentRank treat an out-of-range index as no item.
 */
package app.list;

import java.util.Vector;

import uk.co.valsaro.tmm.video.MainEngine;

public final class ItemList
{

  //
  // Constructors
  //

  public ItemList()
  {
    m_items = new Vector();
  }

  //
  // ItemList interface
  //
  
  public final void addItem(Item p_item)
  {
    m_items.addElement(p_item);
    if (m_changeListener != null)
    {
      m_changeListener.onChanged();
    }
  }

  public final Item getItem(int p_index)
  {
    Item l_item = null;
    // An out-of-range index gives null instead of throwing.
    if (p_index >= 0 && p_index < m_items.size())
    {
      l_item = (Item) m_items.elementAt(p_index);
    }
    return l_item;
  }

  public final int getIndex()
  {
    return m_index;
  }

  public final void setIndex(int p_index)
  {
    Item l_oldItem = null;
    if (m_index >= 0 && m_index < m_items.size())
    {
      l_oldItem = (Item) m_items.elementAt(m_index);
    }
    m_index = p_index;
    if (m_index >= 0 && m_index < m_items.size())
    {
      Item l_newItem = (Item) m_items.elementAt(m_index);
      // menuOk fires on every such call, even when the index does not change.
      if ((l_newItem.getFlags() & Item.ITEM_ATTRIBUTE_NOTIFY_ON_UPDATE) != 0)
      {
        if (m_listener != null)
        {
          m_listener.menuOk(this);
        }
      }
    }
  }

  public final int getCurrentRank()
  {
    if (getItem(m_index) == null)
    {
      return Integer.MIN_VALUE;
    }
    return getItem(m_index).getRank();
  }

  public final int size()
  {
    return m_items.size();
  }

  public final void setChangeListener(ChangeListener p_listener)     
  {
    m_changeListener = p_listener;
  }

  public final void setListener(MainEngine p_listener)
  {
    m_listener = p_listener;
  }
  
  //
  // Internals
  //

  private Vector m_items = null;  
  /**
   * Integer.MIN_VALUE means no selection. getCurrentRank returns Integer.MIN_VALUE for it, and for
   * any other index outside the list.
   */
  private int m_index=Integer.MIN_VALUE;
  private ChangeListener m_changeListener = null;
  private MainEngine m_listener = null;
}
