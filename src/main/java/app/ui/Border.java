package app.ui;

import javax.microedition.lcdui.Graphics;

import ui.Component;

/**
 * An outline of the border width, in the border colour, along the component's bounds.
 */
public class Border extends Component {
	private int borderWidth = 1;
	private int color = 0;

	public final void setBorderWidth(int width) {
		this.borderWidth = width;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public void paint(Graphics g) {
		g.setColor(color);
		for (int i = 0; i < borderWidth && 2 * i < getWidth() && 2 * i < getHeight(); i++) {
			g.drawRect(getX() + i, getY() + i, getWidth() - 1 - 2 * i, getHeight() - 1 - 2 * i);
		}
	}
}
