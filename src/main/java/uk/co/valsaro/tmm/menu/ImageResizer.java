/*
 * Scales an image down to fit a bounding box while keeping its aspect ratio, using nearest-pixel
 * sampling in two clipped passes, first columns then rows.
 */
package uk.co.valsaro.tmm.menu;

import app.log.Log;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageResizer {

	public static Image resizeToFit(Image src, int maxWidth, int maxHeight) {

		int width = src.getWidth();
		int height = src.getHeight();

		// Scale image by width first
		int newWidth = width;
		int newHeight = height;
		// Example: 300x200 into 100x100 gives scale 1/3, so 100x66. Example: 100x400 into 120x100
		// passes the width step, then the height step uses the original height, giving 25x100.
		// Images already inside the box keep their size.
		if (width > maxWidth) {
			double scale = (double) maxWidth / (double) width;
			newWidth = maxWidth;
			newHeight = (int) Math.floor((double) height * scale);
		}

		// Then limit the height
		if (newHeight > maxHeight) {
			double scale = (double) maxHeight / (double) height;
			newHeight = maxHeight;
			newWidth = (int) Math.floor((double) width * scale);
		}

		Log.print("resize image to: " + newWidth + "x" + newHeight);

		// Scale horizontally into a temporary image
		Image temp = Image.createImage(newWidth, height);
		Graphics g = temp.getGraphics();
		// skip is the 16.16 fixed-point source step per output column, and row starts half a step
		// in to sample span centres. Example: 200 to 100 wide gives skip 2.0, so column 0 shows
		// source pixel 1 and column 1 shows pixel 3.
		int skip = (width << 16) / newWidth;
		int row = skip / 2;
		for (int x = 0; x < newWidth; x++) {
			g.setClip(x, 0, 1, height);
			// The one-pixel clip with the image shifted left by the integer part of row copies
			// exactly source column (row >> 16) into column x.
			g.drawImage(src, x - (row >> 16), 0, Graphics.LEFT | Graphics.TOP);
			row += skip;
		}

		// Scale vertically into the result image
		Image result = Image.createImage(newWidth, newHeight);
		g = result.getGraphics();
		skip = (height << 16) / newHeight;
		row = skip / 2;
		for (int y = 0; y < newHeight; y++) {
			g.setClip(0, y, newWidth, 1);
			g.drawImage(temp, 0, y - (row >> 16), Graphics.LEFT | Graphics.TOP);
			row += skip;
		}

		return result;
	}
}
