/*
 * Shows a plain Item as a menu entry made of two labels with the item's name. One label uses the
 * main font and foreground colour for the unfocused state, and the other uses the alternate font
 * and focused colour for the focused state. A focus change swaps which label is visible, and swaps
 * the inherited fill between the focused fill and the fill saved while unfocused.
 */
package ui.menu;

import app.list.Item;
import ui.TextLabel;

public final class LabelItem extends MenuItem
{
	private TextLabel primary = null;
	private TextLabel secondary = null;
	private int unfocusedFillColor = 0;
	private boolean unfocusedFilled = false;
	
	public LabelItem( int width )
	{
		super( width, 0 );
	}
	
	public final void setModel( Item value )
	{
		super.setModel( value );
		// Removing all children first means a second setModel call replaces the old labels instead
		// of adding more.
		removeAll();
		
		primary = new TextLabel( value.getName() );
		primary.setAlignment( getAlignment() );
		
		primary.setFont( getFont() );
		primary.setColor( getForegroundColor() );
		primary.setHighlighted( isSelected() );
		primary.setShadowColor( getShadowColor() );
		
		secondary = new TextLabel( value.getName() );
		secondary.setVisible( false );
		secondary.setAlignment( getAlignment() );
		
		secondary.setFont( getAltFont() );
		secondary.setColor( getFocusedColor() );
		secondary.setHighlighted( isSelected() );
		secondary.setShadowColor( getShadowColor() );
		
		add( primary, getAlignment(), 0, 0 );
		add( secondary, getAlignment(), 0, 0 );
		
		// Reapplies the current focus so the new labels get the right visibility and fill.
		setFocused( isFocused() );
	}
	
	public final void setFocused( boolean focused )
	{
		// The fill settings of an unfocused item are kept, to be reapplied when it loses focus.
		if ( !isFocused() )
		{
			unfocusedFillColor = getFillColor();
			unfocusedFilled = isFilled();
		}
		super.setFocused( focused );
		
		// When focused, the focused fill applies. When unfocused, the fill settings it had before
		// the focus are reapplied.
		if ( isFocused() )
		{
			setFillColor( getFocusedFillColor() );
			setFilled( isFocusedFilled() );
			
			if ( primary != null )
				primary.setVisible( false );
			if ( secondary != null )
				secondary.setVisible( true );
		}
		else
		{
			setFillColor( unfocusedFillColor );
			setFilled( unfocusedFilled );
			
			if ( primary != null )
				primary.setVisible( true );
			if ( secondary != null )
				secondary.setVisible( false );
		}
	}
}
