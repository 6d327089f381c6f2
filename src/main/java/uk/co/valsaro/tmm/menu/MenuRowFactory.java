/*
 * Menu style that builds a MenuItemRow for each model, copying the style's colours and fonts onto
 * it.
 */
package uk.co.valsaro.tmm.menu;

import app.list.Item;
import ui.menu.MenuItem;
import ui.menu.MenuStyle;

public final class MenuRowFactory extends MenuStyle {
  public final MenuItem createComponent(final Item model) {
    MenuItem item = new MenuItemRow(0, 0);

    item.setForegroundColor(getForegroundColor());
    // The row's focused colour is taken from the style's background colour.
    item.setFocusedColor(getBackgroundColor());
    item.setShadowColor(getShadowColor());
    item.setSelected(isHighlighted());
    item.setFont(getFont());
    item.setAltFont(getAltFont());

    // The model is set last because MenuItemRow.setModel reads the font, alternate font, shadow
    // colour and selected state already set.
    item.setModel(model);

    return item;
  }
}
