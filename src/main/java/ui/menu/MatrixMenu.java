/*
 * Lays out one component per list item in a grid with a fixed number of columns, and moves a
 * single highlight over it by key codes or the pointer. A selection is reported to the list
 * through setIndex. setModel builds the grid through a MenuStyle and registers the menu as the
 * list's change listener, so each list change rebuilds it. The highlight is an index into items,
 * with Integer.MIN_VALUE meaning none, and the step and select codes do nothing until a highlight
 * exists.
 */
package ui.menu;

import app.list.ChangeListener;
import app.list.ItemList;
import app.log.Log;
import ui.Component;
import ui.Container;
import ui.InputListener;
import ui.Panel;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public class MatrixMenu extends Panel
implements InputListener, ChangeListener
{
	private int highlightIndex = Integer.MIN_VALUE;
	private ItemList model = null;
	private Vector items = null;
	private MenuStyle factory = null;
	private boolean selectPending = false;
	private int columns = 2;
	/**
	 * The number of grid rows, rounded up. setModel sets it and the wrap arithmetic in
	 * setHighlighted reads it.
	 */
	private int rowCount = 0;
	private boolean numericKeys = false;
	private boolean wrapAround = false;


	public MatrixMenu( int width, int height, int columns, MenuStyle factory )
	{
		super( width, height );
		
		this.columns = columns;
		setScrollable( true );
		
		this.factory = factory;
		items = new Vector();
	}
	
	public final void onChanged()
	{
		setModel( model );
	}
	
	/**
	 * Rebuilds every component from the model and runs again on each change notification. The
	 * update-lock state is saved and restored around the rebuild, and the highlight is kept where
	 * the new model still has its item.
	 */
	public final void setModel( ItemList newModel )
	{
		if( newModel == null || factory == null )
			throw new NullPointerException( "Menu model or factory may not be null in MenuComponent" );
		boolean visible = isUpdateLocked();
		setUpdateLocked( true );
		
		items.removeAllElements();
		removeAll();
		model = newModel;
		model.setChangeListener( this );
		
		Container container = new Container();
		container.setAlignment( Graphics.HCENTER | Graphics.VCENTER );
		
		int rowHeight = 0;
		// Cells split the width equally, and every row is spaced by the height of the first
		// component created.
		int columnWidth = getWidth() / columns;
		
		for( int index = 0; index < model.size(); ++index )
		{
			Component component = factory.createComponent( model.getItem( index ) );
			
			if ( rowHeight == 0 )
				rowHeight = component.getHeight();
			
			component.setAlignment( Graphics.TOP | Graphics.LEFT );
			component.setVisible( true );
			
			// Example with 2 columns: index 5 gives row 2 and column 1, so it is placed at x =
			// columnWidth and y = 2 * rowHeight.
			int column = index;
			int row = column / columns;
			column -= row * columns;
			
			container.add( component, Graphics.TOP | Graphics.LEFT, column * columnWidth, row * rowHeight );
			items.addElement( component );
		}
		
		add( container, Graphics.HCENTER | Graphics.VCENTER, 0, 0 );
		setUpdateLocked( visible );
		
		// Rows round up: 5 items in 2 columns give 5 / 2 = 2, and because 2 * 2 < 5 the count is
		// raised to 3.
		rowCount = items.size() / columns;
		if ( rowCount * columns < items.size() )
			++rowCount;
		
		// A highlight past the new items is dropped, one still in range is drawn on its new item.
		if ( highlightIndex >= items.size() )
			highlightIndex = Integer.MIN_VALUE;
		else if ( highlightIndex >= 0 )
			((MenuItem) items.elementAt( highlightIndex )).setFocused( true );
	}
	
	public final int getHighlightIndex()
	{
		return highlightIndex;
	}
	
	public void setHighlighted( int index )
	{
		Log.print( "MatrixMenuComponent.setHighlighted(" + index + ")" ); // debug
		MenuItem item = null;
		
		// With wrap on, an index off one edge moves to the same column on the other edge. With 5
		// items, 2 columns and 3 rows, index -1 becomes 5, which has no item, so it steps back one
		// row to 3. Without wrap, an out-of-range index leaves the highlight as it is.
		if ( index < 0 && wrapAround )
		{
			index += ( rowCount * columns );
			if ( index >= items.size() )
				index -= columns;
		}
		
		// Going down, 4 + 2 = 6 becomes 0, and 3 + 2 = 5 becomes -1, which then moves forward a
		// row to 1.
		if ( index >= items.size() && wrapAround )
		{
			index -= ( rowCount * columns );
			if ( index < 0 )
				index += columns;
		}
		
		if ( index >= 0 && index < items.size() )
		{
			
			if ( highlightIndex >= 0 && highlightIndex < items.size() )
			{
				item = (MenuItem)items.elementAt( highlightIndex );
				item.setFocused( false );
			}
			highlightIndex = index;
			if ( highlightIndex >= 0 && highlightIndex < items.size() )
			{
				item = (MenuItem) items.elementAt( highlightIndex );
				item.setFocused( true );
				scrollTo( item );
			}
		}
	}
	
	public final void enableWrap( boolean wrap )
	{
		wrapAround = wrap;
	}
	
	public final void keyPressed( int keyCode )
	{
		// step by one item
		if ( keyCode == -3 )
		{
			// From the first item this step goes to the last one whether or not wrap is on. The
			// MIN_VALUE check keeps the subtraction from overflowing the sentinel when nothing is
			// highlighted.
			if ( highlightIndex == 0 )
				setHighlighted( items.size() - 1 );
			else if ( highlightIndex != Integer.MIN_VALUE )
				setHighlighted( highlightIndex - 1 );
		}
		else if ( keyCode == -4 )
		{
			// From the last item this step goes to the first one whether or not wrap is on.
			if ( highlightIndex == items.size() - 1 )
				setHighlighted( 0 );
			else if ( highlightIndex != Integer.MIN_VALUE )
				setHighlighted( highlightIndex + 1 );
		}
		// step by one row
		else if ( keyCode == -1 )
		{
			if ( highlightIndex != Integer.MIN_VALUE )
				setHighlighted( highlightIndex - columns );
		}
		else if ( keyCode == -2 )
		{
			if ( highlightIndex != Integer.MIN_VALUE )
				setHighlighted( highlightIndex + columns );
		}
		// select
		else if ( keyCode == -5 )
		{
			if ( highlightIndex != Integer.MIN_VALUE )
				model.setIndex( highlightIndex );
		}
		else if ( keyCode == -11 )
		{
		}
		else if ( numericKeys )
		{
			// The twelve characters map in order to indexes 0 to 11. A key with no item at its
			// index, or any other key, does nothing. A hit highlights and selects in one press,
			// even with no highlight before.
			int number = -1;
			switch ( keyCode )
			{
				case '1': number = 0; break;
				case '2': number = 1; break;
				case '3': number = 2; break;
				case '4': number = 3; break;
				case '5': number = 4; break;
				case '6': number = 5; break;
				case '7': number = 6; break;
				case '8': number = 7; break;
				case '9': number = 8; break;
				case '*': number = 9; break;
				case '0': number = 10; break;
				case '#': number = 11; break;
			}
			
			if ( number > -1 && number < items.size() )
			{
				setHighlighted( number );
				model.setIndex( highlightIndex );
			}
		}
	}
	
	public final void keyRepeated( int keyCode )
	{
	}
	
	public final void pointerPressed( int x, int y )
	{
		// The first item under the pointer gets the highlight, and setting index to the size ends
		// the loop. selectPending lets the release select it.
		if ( contains( x, y ) && items.size() != 0 )
		{
			Component component = (Component) items.elementAt( 0 );
			
			for ( int index = 0; index < items.size(); ++index )
			{
				component = (Component)items.elementAt( index );
				if ( component.contains( x, y ) )
				{
					selectPending = true;
					setHighlighted( index );
					index = items.size();
				}
			}
		}
	}
	
	public final void pointerDragged( int x, int y )
	{
		if ( contains( x, y ) && items.size() != 0 )
		{
			Component component = (Component) items.elementAt( 0 );
			
			for ( int index = 0; index < items.size(); ++index )
			{
				component = (Component)items.elementAt( index );
				if ( component.contains( x, y ) )
				{
					selectPending = true;
					setHighlighted( index );
					index = items.size();
				}
			}
		}
	}
	
	public final void pointerReleased( int x, int y )
	{
		// A release selects the current highlight only after a press or drag has found an item,
		// and only when the release itself lands over an item.
		if ( selectPending && contains( x, y ) && items.size() != 0 )
		{
			Component component = (Component) items.elementAt( 0 );
			
			for ( int index = 0; index < items.size(); ++index )
			{
				component = (Component)items.elementAt( index );
				if ( component.contains( x, y ) )
				{
					model.setIndex( highlightIndex );
					index = items.size();
				}
			}
		}
		
		selectPending = false;
	}
	
	public final void hideNotify()
	{
	}
	
	public final void showNotify()
	{
	}
	
	public final void setVisible( boolean visible )
	{
		// Any change of visibility cancels a pending pointer selection.
		if ( isVisible() != visible )
			selectPending = false;
		super.setVisible( visible );
	}
	
	public final void enableNumericKeys( boolean enable )
	{
		numericKeys = enable;
	}
}
