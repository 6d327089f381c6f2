package app.ui;

import javax.microedition.lcdui.Image;
import ui.ImageItem;

/**
 * An image widget under the name the dialogs use; it is ui.ImageItem.
 */
public class ImageComponent extends ImageItem {
	public ImageComponent(Image image) {
		super(image);
	}
}
