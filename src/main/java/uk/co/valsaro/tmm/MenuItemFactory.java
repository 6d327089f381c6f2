/*
 * Turns each menu model entry into an ImageItemRow for the canvas's ChoiceMenu. The row's width,
 * colours and resources come from the owning MenuCanvas, and the row is laid out before it is
 * returned.
 */
package uk.co.valsaro.tmm;

import app.list.Item;
import ui.menu.ItemFactory;
import ui.menu.MenuItem;
import uk.co.valsaro.tmm.menu.DualImageItem;
import uk.co.valsaro.tmm.menu.ImageItemRow;

final class MenuItemFactory extends ItemFactory {

	private final MenuCanvas canvas;

	MenuItemFactory(MenuCanvas canvas, int width) {
		super(width);
		this.canvas = canvas;
	}

	/**
	 * The item must be a DualImageItem, or the cast throws ClassCastException. Every row is 58
	 * pixels high, and its border uses the background colour, so the border blends in.
	 */
	public MenuItem createComponent(Item item) {
		ImageItemRow component = new ImageItemRow((DualImageItem) item,
				MenuCanvas.getColumnWidth(canvas));
		component.setRowHeight(58);
		component.setFocusable(true);

		component.setHighlightColor(MenuCanvas.getResources(canvas).getColor(
				"menuHighlightedTextColor"));

		component.setBackgroundColor(MenuCanvas.getResources(canvas).getColor(
				"menuBackgroundColor"));
		component.setBorderColor(MenuCanvas.getResources(canvas).getColor(
				"menuBackgroundColor"));

		// Runs after all sizes and colours are set, so the layout uses them.
		component.layoutChildren();

		return component;
	}

}
