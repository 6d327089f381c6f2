/*
 * Menu row that shows one of two stacked images for a DualImageItem, depending on focus.
 */
package uk.co.valsaro.tmm.menu;

import javax.microedition.lcdui.Graphics;
import ui.ImageItem;
import ui.menu.MenuItem;

public final class ImageItemRow extends MenuItem {
	
	private DualImageItem item = null;
	private ImageItem normalImageItem = null;
	private ImageItem focusedImageItem = null;

	public ImageItemRow(DualImageItem item, int w) {
		super(w, 0);
		this.item = item;
	}

	/**
	 * Both images are added at the same centred anchor with zero offsets, so they overlap exactly.
	 * The focused one starts hidden.
	 */
	public final void layoutChildren() {
		//
		// Create the normal and focused images; only one is shown at a time
		//
		normalImageItem = new ImageItem(item.getNormalImage());
		focusedImageItem = new ImageItem(item.getFocusedImage());
		focusedImageItem.setVisible(false);
		normalImageItem.setAnchor(Graphics.HCENTER | Graphics.VCENTER);
		focusedImageItem.setAnchor(Graphics.HCENTER | Graphics.VCENTER);
		this.addComponent(normalImageItem, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
		this.addComponent(focusedImageItem, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
		
	}	
	
	/**
	 * layoutChildren must have run first, because the two image fields are only created there.
	 * Exactly one image is left visible in either branch.
	 */
	public final void setFocused(final boolean focused) {
		super.setFocused(focused);

		if(focused) {
			normalImageItem.setVisible(false);
			focusedImageItem.setVisible(true);
		} else {
			normalImageItem.setVisible(true);
			focusedImageItem.setVisible(false);
		}
	}
}
