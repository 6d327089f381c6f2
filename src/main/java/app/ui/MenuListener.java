package app.ui;

import app.framework.mobile.core.ui.Widget;
import app.list.ItemList;
import ui.InputListener;

/**
 * Receives the choice made in a menu list, besides the screen's input.
 */
public interface MenuListener extends Widget, InputListener {
	public void menuOk(ItemList itemList);

	public void keyReleased(int keyCode);
}
