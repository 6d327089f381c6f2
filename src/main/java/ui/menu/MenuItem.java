/*
 * Stores the style and state of one menu entry for subclasses that build labels from it. The
 * values are plain fields with no effect of their own until a subclass reads them. Fonts fall back
 * in a chain: getFont gives the device default font when none is set, and getAltFont gives getFont
 * when no alternate font is set. Subclasses override setFocused and call this version to store the
 * flag.
 */
package ui.menu;

import app.list.Item;
import javax.microedition.lcdui.Font;
import ui.Container;

/**
 * Base menu entry that stores style values for subclasses to read when they build labels: the
 * colours of its text, unfocused and focused, the shadow colour, and the fill of a focused entry.
 */
public abstract class MenuItem extends Container
{
	private Font font = null;
	private Font altFont = null;
	private int foregroundColor = 0;
	private int focusedColor = 0;
	/**
	 * Read by subclasses as the highlighted flag of their labels.
	 */
	private boolean selected = false;
	private int shadowColor = 0;
	/**
	 * Only the focused fill is kept here. The unfocused fill is the fill inherited from the
	 * container.
	 */
	private int focusedFillColor = 0;
	private boolean focusedFilled = false;
	private boolean focused = false;
	/**
	 * The Item this entry shows. setModel here only stores it, and LabelItem overrides setModel to
	 * rebuild its labels.
	 */
	private Item model = null;
	
	public MenuItem( int width, int height )
	{
		super( width, height );
	}
	
	public final Item getModel()
	{
		return model;
	}
	
	public void setModel( Item item )
	{
		this.model = item;
	}
	
	public final int getForegroundColor()
	{
		return foregroundColor;
	}
	
	public final void setForegroundColor( int foregroundColor )
	{
		this.foregroundColor = foregroundColor;
	}
	
	public final boolean isSelected()
	{
		return selected;
	}
	
	public final void setSelected( boolean selected )
	{
		this.selected = selected;
	}
	
	public final boolean isFocused()
	{
		return focused;
	}
	
	public void setFocused( boolean focused )
	{
		this.focused = focused;
	}
	
	public final int getFocusedColor()
	{
		return focusedColor;
	}
	
	public final void setFocusedColor( int focusedColor )
	{
		this.focusedColor = focusedColor;
	}
	
	public final int getShadowColor()
	{
		return shadowColor;
	}
	
	public final void setShadowColor( int shadowColor )
	{
		this.shadowColor = shadowColor;
	}
	
	protected final Font getFont()
	{
		if ( font == null )
			return Font.getDefaultFont();
		return font;
	}
	
	public final void setFont( Font font )
	{
		this.font = font;
	}
	
	public final void setAltFont( Font font )
	{
		this.altFont = font;
	}
	
	protected final Font getAltFont()
	{
		if ( altFont == null )
			return getFont();
		return altFont;
	}
	
	protected final int getFocusedFillColor()
	{
		return focusedFillColor;
	}
	
	protected final void setFocusedFillColor( int focusedFillColor )
	{
		this.focusedFillColor = focusedFillColor;
	}
	
	protected final boolean isFocusedFilled()
	{
		return focusedFilled;
	}
	
	protected final void setFocusedFilled( boolean filled )
	{
		this.focusedFilled = filled;
	}
	
}
