package ui.menu;

import app.list.Item;
import javax.microedition.lcdui.Font;
import ui.Container;

/**
 * Base menu entry that stores style values for subclasses to read when they build labels. As
 * ItemFactory fills it, anchor holds the foreground color, padding the background color and
 * leftMargin the shadow color.
 */
public abstract class MenuItem extends Container
{
	private Font font = null;
	private Font altFont = null;
	private int anchor = 0;
	private int padding = 0;
	private boolean selected = false;
	private int leftMargin = 0;
	private int indent = 0;
	private boolean wrapText = false;
	private boolean focused = false;
	private Item model = null;
	
	public MenuItem( int style, int gap )
	{
		super( style, gap );
	}
	
	public final Item getModel()
	{
		return model;
	}
	
	/**
	 * Subclasses override this to rebuild their content from the item.
	 */
	public void setModel( Item item )
	{
		this.model = item;
	}
	
	public final int getAnchor()
	{
		return anchor;
	}
	
	public final void setAnchor( int anchor )
	{
		this.anchor = anchor;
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
	
	public final int getPadding()
	{
		return padding;
	}
	
	public final void setPadding( int padding )
	{
		this.padding = padding;
	}
	
	public final int getLeftMargin()
	{
		return leftMargin;
	}
	
	public final void setLeftMargin( int leftMargin )
	{
		this.leftMargin = leftMargin;
	}
	
	/**
	 * Falls back to the platform default font, so callers never receive null.
	 */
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
	
	/**
	 * Without an alternate font, the primary font (or the default) is used.
	 */
	protected final Font getAltFont()
	{
		if ( altFont == null )
			return getFont();
		return altFont;
	}
	
	protected final int getIndent()
	{
		return indent;
	}
	
	protected final void setIndent( int indent )
	{
		this.indent = indent;
	}
	
	protected final boolean isWrapText()
	{
		return wrapText;
	}
	
	protected final void setWrapText( boolean wrap )
	{
		this.wrapText = wrap;
	}
	
}
