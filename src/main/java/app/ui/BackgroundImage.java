package app.ui;

import javax.microedition.lcdui.Image;

/**
 * A dialog background image whose pixels of one colour may be painted in another.
 */
public class BackgroundImage extends ImageComponent {
	public BackgroundImage(Image image) {
		super(image);
	}

	/**
	 * Pixels of the key colour are painted in the replacement colour.
	 */
	public final void setColors(int key, int replacement) {
		Image image = getImage();
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			if ((pixels[i] & 0xFFFFFF) == (key & 0xFFFFFF)) {
				pixels[i] = 0xFF000000 | replacement;
			}
		}
		setImage(Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), true));
	}
}
