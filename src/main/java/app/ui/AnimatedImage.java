/*
 * Shows one frame of a strip at a time: nextFrame wraps the index to 0 after the last frame, and
 * paint draws only that frame.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image strip of frames side by side, showing one frame at a time.
 */
public class AnimatedImage extends ImageComponent {
	private int frames = 1;
	private int frame = 0;

	public AnimatedImage(Image strip, int frames) {
		super(strip);
		this.frames = frames;
		setWidth(strip.getWidth() / frames);
	}

	public final synchronized void nextFrame() {
		frame = (frame + 1) % frames;
	}

	public void paint(Graphics g) {
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.clipRect(getX(), getY(), getWidth(), getHeight());
		// The shift brings the current frame under the clip: a 120-wide strip of 4 frames gives
		// width 30, and frame 2 is drawn at x-60.
		g.drawImage(getImage(), getX() - frame * getWidth(), getY(), Graphics.TOP | Graphics.LEFT);
		g.setClip(cx, cy, cw, ch);
	}
}
