/*
 * Scrolling vertical menu of ImageListItems whose item list reports to the video engine. It also
 * handles up, down and fire keys itself with wrap-around.
 */
package uk.co.valsaro.tmm.menu;

import app.list.Item;
import app.list.ItemList;
import java.util.Enumeration;
import java.util.Vector;
import ui.menu.MenuStyle;
import ui.menu.VerticalMenu;
import uk.co.valsaro.tmm.video.MainEngine;

public final class MenuList extends VerticalMenu {
  private MainEngine source = null;
  private ItemList choices = null;
  
  public MenuList(final MainEngine source,final MenuStyle style) {
    super(0, 0, style);
    this.source = source;
    
    setScrollable(true);
    setCyclic(true);
    setWrap(false);
    setNumericKeys(false);
  }
  
  /**
   * Each call builds a fresh ItemList, and every element must be an ImageListItem.
   */
  public final void setItems(final Vector items) {
    choices = new ItemList();
    if(items.size() > 0) {
      Enumeration e = items.elements();
      while(e.hasMoreElements()) {
        choices.addItem((ImageListItem) e.nextElement());
      }
    }
    choices.setListener(source);
    setLimit(5);
    setModel(choices);
    // The highlight returns to the first row on every reload.
    setHighlighted(0);
    setHighlightColor(0xE20074);
  }
  
  /**
   * Returns the item's rank rather than its position, or -1 when no item is found at the
   * highlight.
   */
  public final int getSelectedIndex() {
    int index = -1;
    
    Item item = choices.getItem(getHighlightIndex());
    if(item != null) {
      index = item.getRank();
    }
    
    return index;
  }
  
  public final void keyPressed(final int keyCode) {
    // Integer.MIN_VALUE is the no-highlight case, where keys do nothing. Up and down wrap at the
    // ends: with 4 items, up from 0 goes to 3 and down from 3 goes to 0.
    if(keyCode == -1) {
      // up
      if (getHighlightIndex() != Integer.MIN_VALUE) {
        if (getHighlightIndex() == 0) {
          setHighlighted(getItems().size() - 1);
        }
        else {
          setHighlighted(getHighlightIndex() - 1);
        }
      }
    }
    else if(keyCode == -2) {
      // down
      if (getHighlightIndex() != Integer.MIN_VALUE) {
        if (getHighlightIndex() == (getItems().size()) - 1) {
          setHighlighted(0);
        } else {
          setHighlighted(getHighlightIndex() + 1);
        }
      }
    }
    else if(keyCode == -5) {
      // fire
      if (getHighlightIndex() != Integer.MIN_VALUE) {
        // Fire hands the highlighted position to the item list.
        choices.setIndex(getHighlightIndex());
      }
    }
  }
}
