package uk.co.valsaro.tmm.dialogs;

import app.ui.Border;

import javax.microedition.lcdui.Graphics;

/**
 * Focus border extension.
 */
public final class FocusBorder extends Border {
	/** Fill color */
	private int fillColor = 0;
	/** Border color */
	private int borderColor = 0;

	/**
	 * Paints itself into a specified <b>Canvas</b>.
	 * @param  g graphics context
	 */
	public final void paint(Graphics g) {
		if (isVisible()) {
			g.setColor(borderColor);
			// The border color fills the full bounds, then the fill color is drawn 1 px inside,
			// leaving a 1 px outline. For example, 50x20 bounds give a 48x18 fill.
			g.fillRect(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());
			g.setColor(fillColor);
			g.fillRect(getBounds().getX() + 1, getBounds().getY() + 1, getBounds().getWidth() - 2, getBounds().getHeight() - 2);
		}

		// This runs even when the border is hidden, and after the outline, so its drawing lands on
		// top.
		super.paint(g);
	}

	/**
	 * Resets the fill color to black.
	 * @param  ctx index of the context (unused)
	 */
	public final void resetFill(int ctx) {
		// The ctx argument is ignored.
		fillColor = 0;
	}

	/**
	 * Resets the border color to black.
	 * @param  ctx index of the context (unused)
	 */
	public final void resetBorder(int ctx) {
		borderColor = 0;
	}
}
