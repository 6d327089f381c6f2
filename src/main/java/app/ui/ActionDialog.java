package app.ui;

import ui.Container;

/**
 * A dialog of fixed size whose content scrolls: action 1 scrolls up a step, 2 down a step, 4 up
 * a page and 3 down a page. The screen hands it the keys through handleKeyCode.
 */
public abstract class ActionDialog extends Container {
	private static final int STEP = 20;

	public ActionDialog(int width, int height) {
		super(width, height);
	}

	// A dialog takes the keys it is given and is placed by its screen, so these change nothing.

	public final void setModal(boolean modal) {
	}

	public final void setCentered(boolean centered) {
	}

	/**
	 * Removes the content and scrolls back to the top.
	 */
	public final void clear() {
		removeAll();
	}

	public final void fireAction(int action) {
		switch (action) {
			case 1:
				scrollBy(-STEP);
				break;
			case 2:
				scrollBy(STEP);
				break;
			case 4:
				scrollBy(-getHeight());
				break;
			case 3:
				scrollBy(getHeight());
				break;
		}
		repaint();
	}

	public abstract void handleKeyCode(int keyCode);
}
