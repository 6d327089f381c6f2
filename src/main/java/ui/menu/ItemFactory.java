package ui.menu;

import app.list.Item;
import app.list.SpecialItem;

public class ItemFactory extends MenuStyle
{
	private int width = 0;
	private int padding = 0;
	private int margin = 0;
	
	public ItemFactory( int width )
	{
		super();
		this.width = width;
	}
	
	/**
	 * A SpecialItem gets a fully styled TextItem, and any other Item a LabelItem with the style's
	 * colours and fonts. A null source matches neither branch and yields null.
	 */
	public MenuItem createComponent( Item source )
	{
		TextItem item;
		
		if ( source instanceof SpecialItem )
		{
			item = new TextItem( (SpecialItem)source, width, 0 );
			item.setLimit( this.getLimit() );
			item.setMargin( 0 );
			item.setForegroundColor( this.getForegroundColor() );
			item.setFocusedColor( this.getBackgroundColor() );
			item.setBackgroundColor( this.getBackgroundColor() );
			item.setShadowColor( this.getShadowColor() );
			item.setSelected( this.isHighlighted() );
			item.setFont( this.getFont() );
			item.setAltFont( this.getAltFont() );
			item.setFilled( false );
			item.setFocusedFilled( false );
			item.setFillColor( this.getSpacing() );
			item.setFocusedFillColor( 0 );
			item.setBorder( 0 );
			// layout runs last because it reads the fonts, colors and flags set above.
			item.layout();
			
			return item;
		}
		else if ( source instanceof Item )
		{
			LabelItem menuItem = new LabelItem( width );
			// setModel builds the labels from these, so they are set first.
			menuItem.setForegroundColor( this.getForegroundColor() );
			menuItem.setFocusedColor( this.getBackgroundColor() );
			menuItem.setShadowColor( this.getShadowColor() );
			menuItem.setSelected( this.isHighlighted() );
			menuItem.setFont( this.getFont() );
			menuItem.setAltFont( this.getAltFont() );
			menuItem.setModel( source );
			
			return menuItem;
		}
		
		return null;
	}
}
