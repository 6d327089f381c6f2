package uk.co.valsaro.tmm.dialogs;

import app.ui.ActionDialog;
import app.ui.Label;

import app.resource.ResourceManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Message dialog.
 */
public final class MessageDialog extends ActionDialog {
	/** Message dialog width */
	private int width = 0;

	/** Text label */
	private Label textLabel   = null;

	/**
	 * Constructor.
	 * Initialize message dialog with a fixed size of 210x240.
	 * @param width dialog width (unused)
	 * @param height dialog height (unused)
	 */
	public MessageDialog(int width, int height) {
		// Both size arguments are ignored: the dialog is always 210x240, and the width field is
		// set to match.
		super(210, 240);

		setModal(true);
		setCentered(true);
		
		this.width = 210;
	}

	/**
	 * Update message text.
	 * @param text new text
	 */
	public final void setText(String text) {		
		// Hide and drop any earlier label before rebuilding, so repeated calls leave a single text
		// label.
		if (textLabel != null) {
			textLabel.setVisible(false);
			textLabel = null;
		}

		clear();

		textLabel = new Label(text);
		textLabel.setAlignment(Graphics.HCENTER);
		textLabel.setFont(ResourceManager.getInstance().getFont("textFont"));
		textLabel.setTextColor(ResourceManager.getInstance().getColor("textColor"));
		textLabel.setWrapMode(0);
		// Text wraps 24 px narrower than the dialog: 210 - 4 - 20 = 186 px.
		textLabel.setWidth(width - 4 - 20);
		textLabel.setAnchor(Graphics.TOP | Graphics.HCENTER);

		add(textLabel, Graphics.TOP | Graphics.HCENTER, 0, 5);			
		setVisible(true);
	}
	
	/**
	 * Maps a key code or game action to an action code and fires it.
	 * @param keyCode key code
	 */
	public final void handleKeyCode(int keyCode) {
		// Each raw key code shares an action with a MIDP game action. Any other code fires
		// nothing.
		switch (keyCode) {
			case -1:
			case Canvas.UP:
				fireAction(1);
				break;

			case -2:
			case Canvas.DOWN:
				fireAction(2);
				break;

			case -3:
			case Canvas.LEFT:
				fireAction(4);
				break;

			case -4:
			case Canvas.RIGHT:
				fireAction(3);
				break;
		}
	}	
}
