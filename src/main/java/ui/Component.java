package ui;

import app.framework.mobile.core.ui.Widget;
import javax.microedition.lcdui.Graphics;

/**
 * Base of every widget. Positions are screen coordinates, set by the container that holds the
 * component; the alignment names the point of the component (Graphics LEFT, HCENTER, RIGHT with
 * TOP, VCENTER, BOTTOM) that its container places.
 */
public class Component implements Widget
{
	private int x = 0;
	private int y = 0;
	private int width = 0;
	private int height = 0;
	private int alignment = Graphics.TOP | Graphics.LEFT;
	private boolean visible = true;
	private boolean focused = false;
	private boolean filled = false;
	private int fillColor = 0;
	
	/** The container holding this component, null while it is detached. */
	Container parent = null;
	/** Placement in the parent: the parent's reference point and the offset from it. */
	int reference = 0;
	int offsetX = 0;
	int offsetY = 0;
	
	public Component()
	{
	}
	
	public Component( int width, int height )
	{
		this.width = width;
		this.height = height;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public void setWidth( int width )
	{
		this.width = width;
	}
	
	protected void setHeight( int height )
	{
		this.height = height;
	}
	
	/**
	 * Moves the component; containers lay out their children again.
	 */
	protected void setPosition( int x, int y )
	{
		this.x = x;
		this.y = y;
	}
	
	public final Bounds getBounds()
	{
		return new Bounds( x, y, getWidth(), getHeight() );
	}
	
	public final boolean contains( int px, int py )
	{
		return px >= x && py >= y && px < x + getWidth() && py < y + getHeight();
	}
	
	public void setAlignment( int alignment )
	{
		this.alignment = alignment;
	}
	
	public int getAlignment()
	{
		return alignment;
	}
	
	/**
	 * The alignment under the name the dialogs and rows use.
	 */
	public void setAnchor( int anchor )
	{
		this.alignment = anchor;
	}
	
	public void setVisible( boolean visible )
	{
		this.visible = visible;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	/**
	 * True while the component is visible and attached, through its containers, to a screen.
	 */
	public boolean isShown()
	{
		return visible && parent != null && parent.isShown();
	}
	
	public void setFocused( boolean focused )
	{
		this.focused = focused;
	}
	
	public boolean isFocused()
	{
		return focused;
	}
	
	/**
	 * The grid rows that set this are focused by their menu, so the value changes nothing here.
	 */
	public void setFocusable( boolean focusable )
	{
	}
	
	public void setFilled( boolean filled )
	{
		this.filled = filled;
	}
	
	public boolean isFilled()
	{
		return filled;
	}
	
	public void setFillColor( int color )
	{
		this.fillColor = color;
	}
	
	public int getFillColor()
	{
		return fillColor;
	}
	
	/**
	 * Asks the screen holding this component to paint again.
	 */
	public void repaint()
	{
		if ( parent != null )
			parent.repaint();
	}
	
	/**
	 * Paints the fill, when filled; subclasses paint their content after calling this.
	 */
	public void paint( Graphics g )
	{
		if ( filled )
		{
			g.setColor( fillColor );
			g.fillRect( x, y, getWidth(), getHeight() );
		}
	}
}
