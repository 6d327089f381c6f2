package uk.co.valsaro.tmm.dialogs;

import app.ui.AnimatedImage;
import app.ui.AnimationTimer;
import app.ui.BackgroundImage;
import ui.Container;
import app.ui.ImageComponent;
import app.ui.Label;

import app.resource.ResourceManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Spinner dialog.
 */
public final class SpinnerDialog extends Container {
	/** Resource manager */
	private ResourceManager resources  = null;
	
	/** Default dialog width */
	private int             width      = 200;

	/** Default dialog height */
	private int             height     = 130;

	/** Loading spinner */
	private AnimatedImage  spinner    = null;
	/** Loading spinner timer */
	private AnimationTimer timer      = null;

	/** Spinner dialog background */
	private ImageComponent frame        = null;
	/** Text message */
	private Label         textLabel    = null;
	
	/**
	 * Constructor.
	 * Initialize dialog/message box.
	 */
	public SpinnerDialog() {
		// The resource manager must be fetched before the spinner image and label colors are
		// looked up.
		resources = ResourceManager.getInstance();
		
		// Create spinner
		spinner = new AnimatedImage(resources.getImage("loading"), 6);
		spinner.setAnchor(Graphics.BOTTOM | Graphics.HCENTER);

		// Create loading spinner timer
		timer = new AnimationTimer(spinner, 400);

		// Create message display
		textLabel = new Label("");
		textLabel.setTextColor(resources.getColor("loadingComponentTextColor"));
		textLabel.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		textLabel.setAlignment(Graphics.HCENTER);
		// The width field is already 200 from its initializer, so text wraps at 180 px.
		textLabel.setWidth(width - 20);
		textLabel.setAnchor(Graphics.TOP | Graphics.HCENTER);

		// Create dialog background
		Image background = Image.createImage(width, height);
		Graphics g = background.getGraphics();
		// White fills the corners, which setColors below paints black. The border color and then
		// black inset 2 px per side (196x126) form a 2 px rounded outline.
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		g.setColor(resources.getColor("menuHighlightedBorderColor"));
		g.fillRoundRect(0, 0, width, height, 20, 20);
		g.setColor(0);
		g.fillRoundRect(2, 2, width - 4, height - 4, 20, 20);
				
		BackgroundImage frame = new BackgroundImage(background);
		frame.setColors(0xFFFFFF, 0);
		this.frame = frame;
		this.frame.setAnchor(Graphics.HCENTER | Graphics.VCENTER);

		add(this.frame, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
		add(textLabel, Graphics.TOP | Graphics.HCENTER, 0, 10);		
		// The spinner is offset 15 px upward from its anchor point, while the text is offset 10 px
		// downward.
		add(spinner, Graphics.BOTTOM | Graphics.HCENTER, 0, -15);

		// Hide dialog without touching the timer
		super.setVisible(false);
	}

	/**
	 * Update message box text.
	 * @param text new text
	 */
	public final void setText(String text) {
		textLabel.setText(text);	
	}

	/**
	 * Toggle dialog visibility, starting or stopping the spinner timer.
	 */
	public final void setVisible(boolean isVisible) {
		// The animation timer runs only while the dialog is shown, and hiding the dialog stops it.
		if (isVisible) {
			timer.start();
		}
		else {
			timer.stop();
		}
		
		super.setVisible(isVisible);
	}
}
