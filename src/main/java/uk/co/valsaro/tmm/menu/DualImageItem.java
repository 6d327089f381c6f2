/*
 * List item that holds a normal image, a focused image and a label for a row that swaps images on
 * focus.
 */
package uk.co.valsaro.tmm.menu;

import app.list.Item;
import javax.microedition.lcdui.Image;

public final class DualImageItem extends Item {
	private Image normalImage = null;
	private Image focusedImage = null;
	private String label = null;

	public DualImageItem(Image normalImage, Image focusedImage, String label, int rank) {
		// The superclass gets an empty name, so the label is kept separately and read through
		// getLabel, as ChoiceMenu does for its status text.
		super("", Item.ITEM_ATTRIBUTE_NOTIFY_ON_UPDATE, rank);
		this.normalImage = normalImage;
		this.focusedImage = focusedImage;
		this.label = label;
	}

	public final Image getNormalImage() {
		return this.normalImage;
	}
	
	public final Image getFocusedImage() {
		return this.focusedImage;
	}
	public final String getLabel() {
	  return label;
	}

}
