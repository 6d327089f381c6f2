/*
 * Stacks one component per list item in a single column and moves a highlight over it with key
 * codes or the pointer, reporting a selection to the list through setIndex. setModel builds the
 * components through a MenuStyle and registers the menu as the list's change listener, so each
 * list change rebuilds the column. The highlight is an index into items, with Integer.MIN_VALUE
 * for none, and keys act only once setHighlighted or a pointer press has set one.
 */
package ui.menu;

import app.list.ChangeListener;
import app.list.ItemList;
import app.log.Log;
import ui.Component;
import ui.Container;
import ui.InputListener;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public class VerticalMenu extends Container
implements InputListener, ChangeListener
{
	private int highlightIndex = Integer.MIN_VALUE;
	private ItemList model = null;
	
	private Vector items = null;
	private Vector children = null;
	private MenuStyle factory = null;
	private boolean selectPending = false;

	private boolean wrap = false;
	private boolean numericKeys = false;
	private boolean scrollable = false;

	private boolean dirty = false;
	
	
	public VerticalMenu( int x, int y, MenuStyle factory )
	{
		super( 0, 0 );
		
		this.factory = factory;
		items = new Vector();
		children = new Vector();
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
		children.removeAllElements();
		removeAll();
		
		model = newModel;
		model.setChangeListener( this );
		
		// The loop tests items.size(), which grows by one each pass, so it stops after
		// model.size() components. The index variable only counts passes.
		for( int index = 0; items.size() < model.size(); ++index )
		{
			Component component = factory.createComponent( model.getItem( items.size() ) );
			component.setVisible( true );
			
			items.addElement( component );
			
			// The component keeps its horizontal alignment and is aligned by its top; it is placed
			// at the bottom of the rows so far.
			int alignment = component.getAlignment();
			// Clearing the vertical bits leaves only the horizontal alignment. For example,
			// HCENTER | VCENTER becomes HCENTER, the component gets HCENTER | TOP, and it is added
			// with HCENTER | BOTTOM.
			alignment &= ~( Graphics.VCENTER | Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE );
			component.setAlignment( alignment | Graphics.TOP );
			alignment |= Graphics.BOTTOM;
			
			add( component, alignment, 0, 0 );
		}
		
		setUpdateLocked( visible );
		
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
	
	/**
	 * Returns the menu's own Vector, which setModel empties and refills on each rebuild.
	 */
	public final Vector getItems()
	{
		return items;
	}
	
	public final void setHighlighted( int index )
	{
		Log.print( "VerticalMenuComponent.setHighlighted(" + index + ")" ); // debug
		MenuItem item = null;
		
		// There is no wrapping here: an index before the first item or after the last is ignored,
		// and the highlight stays where it was.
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
	
	public void keyPressed( int keyCode )
	{
		// previous / next item
		if ( keyCode == -1 )
		{
			// The MIN_VALUE check keeps the step from overflowing the sentinel into a large
			// positive index.
			if ( highlightIndex != Integer.MIN_VALUE )
				setHighlighted( highlightIndex - 1 );
		}
		else if ( keyCode == -2 )
		{
			if ( highlightIndex != Integer.MIN_VALUE )
				setHighlighted( highlightIndex + 1 );
		}
		// select
		else if ( keyCode == -5 ||
				( wrap && keyCode == -6 ) )
		{
			// Code -5 selects, and code -6 also selects, but only when wrap is enabled.
			if ( highlightIndex != Integer.MIN_VALUE )
				model.setIndex( highlightIndex );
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
	
	public final void setWrap( boolean enable )
	{
		wrap = enable;
	}
	
	public final void setNumericKeys( boolean enable )
	{
		numericKeys = enable;
	}
}
