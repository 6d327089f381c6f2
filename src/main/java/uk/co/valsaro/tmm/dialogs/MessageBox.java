package uk.co.valsaro.tmm.dialogs;

import app.ui.BackgroundImage;
import ui.Container;
import app.ui.ImageComponent;
import app.ui.Label;

import app.resource.ResourceManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Message box.
 */
public final class MessageBox extends Container {
	/** Default dialog height */
	private int			 height		= 140;

	/** Default dialog width */
	private int			 width		= 200;

	/** Resource manager */
	private ResourceManager resources  = null;
	/** Message box background */
	private ImageComponent frame        = null;
	/** Message (text) label */
	private Label         textLabel    = null;
	
	/**
	 * Constructor.
	 * Initialize dialog/message box.
	 */
	public MessageBox() {
		resources = ResourceManager.getInstance();

		// Create message display
		textLabel = new Label("");
		textLabel.setTextColor(resources.getColor("loadingComponentTextColor"));
		textLabel.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		textLabel.setAlignment(Graphics.HCENTER);
		// Field initializers run before this body, so width is already 200 and text wraps at 180
		// px.
		textLabel.setWidth(width - 20);
		textLabel.setAnchor(Graphics.TOP | Graphics.HCENTER);

		// Create dialog background
		Image background = Image.createImage(width, height);
		Graphics g = background.getGraphics();
		// White fills the corners outside the rounded frame; setColors below paints them black.
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		g.setColor(resources.getColor("menuHighlightedBorderColor"));
		// The border color fills the rounded shape, then black inset 2 px per side (196x136)
		// leaves a 2 px rounded outline.
		g.fillRoundRect(0, 0, width, height, 20, 20);
		g.setColor(0);
		g.fillRoundRect(2, 2, width - 4, height - 4, 20, 20);
		
		BackgroundImage frame = new BackgroundImage(background);
		frame.setColors(0xFFFFFF, 0);
		this.frame = frame;
		this.frame.setAnchor(Graphics.HCENTER | Graphics.VCENTER);

		add(this.frame, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
		// The text is added 10 px down from its anchor point on the frame.
		add(textLabel, Graphics.TOP | Graphics.HCENTER, 0, 10);

		// Hide message box
		setVisible(false);
	}

	/**
	 * Update message box text.
	 * @param text new text
	 */
	public final void setText(String text) {
		textLabel.setText(text);	
	}	
}
