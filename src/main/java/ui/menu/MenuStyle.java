/*
 * Holds the style values that a createComponent implementation copies into each new MenuItem.
 * Setters are public for callers that configure the menu, and getters are protected for the
 * implementations. Fonts fall back from the alternate font to the main font, and then to the
 * device default font.
 */
package ui.menu;

import app.list.Item;
import javax.microedition.lcdui.Font;

public abstract class MenuStyle
{
	private Font font = null;
	private Font altFont = null;
	private int foregroundColor = 0x808080;
	private int backgroundColor = 0xFFFFFF;
	private boolean highlighted = false;
	private int shadowColor = 0x404040;
	private int gap = 0;
	private int spacing = 0;
	private int indent = 0;
	private boolean focusable = false;
	private boolean visible = false;
	
	/**
	 * Returned by getLimit, and it stays 0 unless setLimit is called.
	 */
	private int limit = 0;
	
	public MenuStyle()
	{
	}
	
	public final void setFont( Font font )
	{
		this.font = font;
	}
	
	public final void setAltFont( Font font )
	{
		this.altFont = font;
	}
	
	public final void setForegroundColor( int color )
	{
		this.foregroundColor = color;
	}
	
	public final void setBackgroundColor( int color )
	{
		this.backgroundColor = color;
	}
	
	public final void setHighlighted( boolean highlighted )
	{
		this.highlighted = highlighted;
	}
	
	protected final int getForegroundColor()
	{
		return foregroundColor;
	}
	
	protected final boolean isHighlighted()
	{
		return highlighted;
	}
	
	protected final int getBackgroundColor()
	{
		return backgroundColor;
	}
	
	protected final Font getFont()
	{
		if ( font == null )
			return Font.getDefaultFont();
		return font;
	}
	
	protected final Font getAltFont()
	{
		if ( altFont == null )
			return getFont();
		return altFont;
	}
	
	public final void setHighlightedTextColor( int color )
	{
		// This setter writes the shadow colour, the value that getShadowColor returns.
		this.shadowColor = color;
	}
	
	protected final int getShadowColor()
	{
		return shadowColor;
	}
	
	public final void setSpacing( int spacing )
	{
		this.spacing = spacing;
	}
	
	protected final int getSpacing()
	{
		return spacing;
	}
	
	protected final int getLimit()
	{
		return limit;
	}
	
	public final void setLimit( int limit )
	{
		this.limit = limit;
	}
	
	/**
	 * Returns a new component for one list item. The menus call it once per item on each rebuild.
	 */
	public abstract MenuItem createComponent( Item item );
}
