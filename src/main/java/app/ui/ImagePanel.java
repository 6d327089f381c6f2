package app.ui;

import javax.microedition.lcdui.Image;
import ui.ImageItem;

/**
 * An image widget under the name the engine uses; it is ui.ImageItem.
 */
public class ImagePanel extends ImageItem {
	public ImagePanel(Image image) {
		super(image);
	}
}
