package app.framework.mobile.core.ui;

import javax.microedition.lcdui.Image;
import ui.ImageItem;

/**
 * An image widget under the name the menu screen uses; it is ui.ImageItem.
 */
public class ImagePanel extends ImageItem {
	public ImagePanel(Image image) {
		super(image);
	}
}
