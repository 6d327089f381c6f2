/*
 * Builds a menu entry for a SpecialItem in two steps. The constructor stores the source, then
 * layout, called after the style setters, copies those settings into its children, so settings
 * changed after layout don't reach them. An empty or null name gives only a centred Indicator.
 * Otherwise the Indicator sits at the left, with two labels of the name for the unfocused and the
 * focused look, and setFocused shows one of them.
 */
package ui.menu;

import app.list.SpecialItem;
import javax.microedition.lcdui.Graphics;
import ui.Indicator;
import ui.TextLabel;

public final class TextItem extends MenuItem
{
	private SpecialItem source = null;
	/**
	 * Horizontal offset of the labels inside the entry.
	 */
	private int depth = 0;
	
	private TextLabel firstLine = null;
	private TextLabel secondLine = null;
	private Indicator cursor = new Indicator();
	
	public TextItem( SpecialItem source, int width, int depth )
	{
		super( width, 0 );
		this.source = source;
		this.depth = depth;
	}
	
	public final void layout()
	{
		int w = getWidth();
		int labelWidth;
		if ( source.getName() == null || source.getName().length() < 1 )
		{
			cursor.setAlignment( Graphics.HCENTER | Graphics.VCENTER );
			add( cursor, Graphics.HCENTER | Graphics.VCENTER, 0, 0 );
		}
		else
		{
			cursor.setAlignment( Graphics.VCENTER | Graphics.LEFT );
			add( cursor, Graphics.VCENTER | Graphics.LEFT, 0, 0 );
			
			// labelWidth is the width passed to the labels, and 0 builds them without a width.
			if ( w <= 0 )
				labelWidth = 0;
			else
				labelWidth = w;
			
			// A positive width gives labels sized to the entry. Otherwise they are built from the
			// name alone.
			if ( labelWidth != 0 )
			{
				firstLine = new TextLabel( labelWidth, source.getName() );
				firstLine.setAlignment( getAlignment() | Graphics.VCENTER );
				secondLine = new TextLabel( labelWidth, source.getName() );
				secondLine.setAlignment( getAlignment() | Graphics.VCENTER );
			}
			else
			{
				firstLine = new TextLabel( source.getName() );
				firstLine.setAlignment( getAlignment() | Graphics.VCENTER );
				secondLine = new TextLabel( source.getName() );
				secondLine.setAlignment( getAlignment() | Graphics.VCENTER );
			}
			
			firstLine.setTextAnchor( getAlignment() );
			secondLine.setTextAnchor( getAlignment() );
			
			firstLine.setHighlighted( isSelected() );
			secondLine.setHighlighted( isSelected() );
			
			firstLine.setShadowColor( getShadowColor() );
			secondLine.setShadowColor( getShadowColor() );
			
			firstLine.setColor( getForegroundColor() );
			secondLine.setColor( getFocusedColor() );
			
			// The first label takes the inherited fill and the second takes the focused fill, so
			// each state keeps its own background.
			firstLine.setFilled( isFilled() );
			firstLine.setFillColor( getFillColor() );
			
			secondLine.setFilled( isFocusedFilled() );
			secondLine.setFillColor( getFocusedFillColor() );
			
			firstLine.setFont( getFont() );
			secondLine.setFont( getAltFont() );
			
			firstLine.setVisible( true );
			secondLine.setVisible( false );
			
			add( firstLine, Graphics.VCENTER | getAlignment(), this.depth, 0 );
			add( secondLine, Graphics.VCENTER | getAlignment(), this.depth, 0 );
		}
	}
	
	public final void setFocused( boolean focused )
	{
		super.setFocused( focused );
		
		// Without labels, focus shows through the entry's own fill colour: the focused colour when
		// focused, and the foreground colour otherwise.
		if ( firstLine != null )
		{
			if ( isFocused() )
			{
				firstLine.setVisible( false );
				secondLine.setVisible( true );
			}
			else
			{
				firstLine.setVisible( true );
				secondLine.setVisible( false );
			}
		}
		else
		{
			if ( focused )
			{
				setFillColor( this.getFocusedColor() );
			}
			else
			{
				setFillColor( this.getForegroundColor() );
			}
		}
	}
}
