/*
 * Paints an image at the component's position and sizes the component to it; setImage, also used
 * by the constructor, keeps that size in step when the image is replaced.
 */
package ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows an image at its own size; the image may be replaced.
 */
public class ImageItem extends Component
{
	private Image image = null;
	
	public ImageItem( Image image )
	{
		setImage( image );
	}
	
	public void setImage( Image image )
	{
		this.image = image;
		// A null image leaves a 0 by 0 component, whose paint then draws only the fill.
		setWidth( image == null ? 0 : image.getWidth() );
		setHeight( image == null ? 0 : image.getHeight() );
	}
	
	public final Image getImage()
	{
		return image;
	}
	
	public void paint( Graphics g )
	{
		super.paint( g );
		if ( image != null )
			g.drawImage( image, getX(), getY(), Graphics.TOP | Graphics.LEFT );
	}
}
