package app.ui;

import ui.TextLabel;

/**
 * A text label under the names the dialogs use: the anchor places it, the alignment aligns its
 * lines, and the width set is the width its words wrap to.
 */
public class Label extends TextLabel {
	public Label(String text) {
		super(text);
	}

	public final void setTextColor(int color) {
		setColor(color);
	}

	public final void setAlignment(int alignment) {
		setTextAnchor(alignment);
	}

	/**
	 * Mode 0 wraps words at the width; any other mode keeps a single line.
	 */
	public final void setWrapMode(int mode) {
		setMaxLines(mode == 0 ? 0 : 1);
	}
}
