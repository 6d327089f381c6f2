/*
 * Grid menu that shows the highlighted choice's label as status text on the canvas passed in at
 * construction.
 */
package uk.co.valsaro.tmm.menu;

import app.list.ItemList;
import app.log.Log;
import ui.menu.MatrixMenu;
import ui.menu.MenuStyle;
import uk.co.valsaro.tmm.MenuCanvas;

public final class ChoiceMenu extends MatrixMenu {
  private ItemList choices = null;
  private MenuCanvas listener = null;
  
  public ChoiceMenu(final int width, final int height, final int w, final MenuStyle style, MenuCanvas listener) {
    super(width, height, 3, style);
    this.listener = listener;
  }
  
  public final void setChoices(final ItemList items) {
    choices = items;
    setModel(choices);
    Log.print("Number of chices: "+choices.size());
  }
  
  /**
   * The superclass highlights first, and the item is then read at the index it reports, so the
   * status text follows the real highlight. setChoices must have run, and every item must be a
   * DualImageItem.
   */
  public final void setHighlighted(final int index) {
    super.setHighlighted(index);
    DualImageItem item = (DualImageItem) choices.getItem(super.getHighlightIndex());
    listener.setStatusText(item.getLabel());
  }
  
}
