package uk.co.valsaro.tmm.dialogs;

import ui.Container;
import app.ui.ImageComponent;
import app.ui.InputHandler;
import app.ui.Label;

import app.resource.ResourceManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Checkbox dialog.
 */
public final class CheckboxDialog extends Container implements InputHandler {
	/** Checked flag (checkbox selected) */
	private boolean       checked      = true;

	/** Dialog background */ 
	private ImageComponent background   = null;
	/** Message label */
	private Label         messageLabel = null;
	/** Prompt label */
	private Label         promptLabel  = null;

	/** Checkbox ON icon */
	private ImageComponent checkOnIcon  = null;

	/** Checkbox OFF icon */
	private ImageComponent checkOffIcon = null;

	/** Resource manager */
	private ResourceManager resources  = null;
	
	/** Dialog width */
	private int             width      = 0;
	/** Dialog height */
	private int             height     = 0;
	
	/**
	 * Constructor.
	 * Initializes data costs dialog with a fixed size of 220x130.
	 * @param width dialog width (unused)
	 * @param height dialog height (unused)
	 * @param checked checked flag
	 */
	public CheckboxDialog(int width, int height, boolean checked) {
		super(220, 130);
		
		// The checked field and the icon visibility start out in agreement, and handleSelect keeps
		// them in step.
		this.checked = checked;
		this.width   = 220;
		this.height  = 130;
		
		resources = ResourceManager.getInstance();
	
		// Create text
		messageLabel = new Label(resources.getString("data_costs_message"));
		messageLabel.setTextColor(resources.getColor("loadingComponentTextColor"));
		messageLabel.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		messageLabel.setAlignment(Graphics.HCENTER);
		// Text wraps at 220 - 30 = 190 px, which leaves 15 px on each side.
		messageLabel.setWidth(this.width - 30);
		messageLabel.setAnchor(Graphics.TOP | Graphics.HCENTER);
			
		// Create dialog background
		Image background = Image.createImage(this.width, this.height);
		Graphics g = background.getGraphics();
		// Black stays visible in the corners outside the rounded frame.
		g.setColor(0x000000);
		g.fillRect(0, 0, this.width, this.height);
		g.setColor(resources.getColor("menuHighlightedBorderColor"));
		// The border color fills the rounded shape, then black covers it inset 2 px per side
		// (216x126), leaving a 2 px rounded outline.
		g.fillRoundRect(0, 0, this.width, this.height, 20, 20);
		g.setColor(0x000000);
		g.fillRoundRect(2, 2, this.width - 4, this.height - 4, 20, 20);
		
		this.background = new ImageComponent(background);
		this.background.setAnchor(Graphics.HCENTER | Graphics.VCENTER);

		promptLabel = new Label(resources.getString("prompt_message"));
		promptLabel.setTextColor(resources.getColor("loadingComponentTextColor"));
		promptLabel.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		promptLabel.setAlignment(Graphics.HCENTER);
		promptLabel.setWidth(this.width - 30);
		promptLabel.setAnchor(Graphics.TOP | Graphics.LEFT);
		
		// Create checked icon
		checkOnIcon = new ImageComponent(resources.getImage("checkOn"));
		checkOnIcon.setAnchor(Graphics.TOP | Graphics.LEFT);
		checkOnIcon.setVisible(checked);

		// Create non-checked icon
		checkOffIcon = new ImageComponent(resources.getImage("checkOff"));
		checkOffIcon.setAnchor(Graphics.TOP | Graphics.LEFT);
		checkOffIcon.setVisible(!checked);

		add(this.background, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
		add(messageLabel, Graphics.TOP | Graphics.HCENTER, 0, 30);

		// The checkbox row starts 20 px below the message's bottom edge, so the message must be
		// added first for its y and height to be known.
		int checkboxY = messageLabel.getBounds().getHeight() + messageLabel.getY() + 20;
		
		// Both icons share one position and only one is visible at a time.
		add(checkOnIcon, Graphics.TOP | Graphics.LEFT, 10, checkboxY);
		add(checkOffIcon, Graphics.TOP | Graphics.LEFT, 10, checkboxY);

		// The prompt starts 5 px to the right of the checkbox icon, on the same row.
		int promptX = checkOnIcon.getBounds().getWidth() + checkOnIcon.getX() + 5;
		add(promptLabel, Graphics.TOP | Graphics.LEFT, promptX, checkboxY);
	}

	/**
	 * Called when the component is shown. Nothing to do here.
	 */
	public final void onShow() {
	}

	/**
	 * Toggles the checkbox when the fire key (-5) is pressed.
	 * @param actionCode key code
	 */
	public final void handleSelect(int actionCode) {
		if (actionCode == -5) {
			// The ON icon's visibility, not the field, decides which way to toggle. All codes
			// other than -5 are ignored.
			if (checkOnIcon.isVisible()) {
				checked = false;
				checkOnIcon.setVisible(false);
				checkOffIcon.setVisible(true);
			}
			else {
				checked = true;
				checkOnIcon.setVisible(true);
				checkOffIcon.setVisible(false);
			}
		}
	}

	/**
	 * Key released events are ignored.
	 * @param keyCode detected key's code
	 */
	public final void onKeyReleased(int keyCode) {
	}

	/**
	 * Pointer pressed events are ignored.
	 * @param x x coordinate of the pointer event
	 * @param y y coordinate of the pointer event
	 */
	public final void onPointerPressed(int x, int y) {
	}

	/**
	 * Pointer released events are ignored.
	 */
	public final void onPointerReleased(int x, int y) {
	}

	/**
	 * Pointer dragged events are ignored.
	 * @param x x coordinate of the pointer event
	 * @param y y coordinate of the pointer event
	 */
	public final void onPointerDragged(int x, int y) {
	}

	/**
	 * Called when the component is hidden. Nothing to do here.
	 */
	public final void onHide() {
	}
	
	/**
	 * Get checked flag.
	 * @return checked flag
	 */
	public final boolean isChecked() {
		return checked;
	}
}
