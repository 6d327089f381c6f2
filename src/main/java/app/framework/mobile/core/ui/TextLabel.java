package app.framework.mobile.core.ui;

/**
 * A text label under the name the menu screen uses; it is ui.TextLabel.
 */
public class TextLabel extends ui.TextLabel {
	public TextLabel(String text) {
		super(text);
	}

	public final void setForegroundColor(int color) {
		setColor(color);
	}
}
