package ui;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Holds components, each placed by its own alignment point at one of the container's points
 * (its reference) moved by an offset. A width or height of 0 makes the container grow to its
 * children on that axis; then the reference points are those of the children added so far, so
 * BOTTOM means below them, setSpacing apart. Children are painted in the order added, clipped
 * to a fixed size.
 */
public class Container extends Component
{
	private Vector children = new Vector();
	private int spacing = 0;
	private int scrollY = 0;
	private int contentHeight = 0;
	private int grownLeft = 0;
	private int grownTop = 0;
	private int grownWidth = 0;
	private int grownHeight = 0;
	private boolean updateLocked = false;
	private boolean scrollable = false;
	private int limit = 0;
	private int margin = 0;
	private int backgroundColor = -1;
	private int alpha = 255;
	private int highlightColor = -1;
	private int borderColor = -1;
	private int borderWidth = 1;
	private int[] shade = null;
	
	public Container()
	{
		this( 0, 0 );
	}
	
	public Container( int width, int height )
	{
		super( width, height );
	}
	
	public void add( Component component, int reference, int x, int y )
	{
		if ( component.parent != null && component.parent != this )
			component.parent.removeComponent( component );
		component.parent = this;
		component.reference = reference;
		component.offsetX = x;
		component.offsetY = y;
		if ( !children.contains( component ) )
			children.addElement( component );
		arrange( true );
	}
	
	public final void addComponent( Component component, int reference, int x, int y )
	{
		add( component, reference, x, y );
	}
	
	/**
	 * Places the component by its own alignment at the same point of this container.
	 */
	public final void addComponent( Component component )
	{
		add( component, component.getAlignment(), 0, 0 );
	}
	
	public void removeComponent( Component component )
	{
		if ( component != null && children.removeElement( component ) && component.parent == this )
			component.parent = null;
	}
	
	public void removeAll()
	{
		while ( children.size() > 0 )
			removeComponent( (Component) children.elementAt( 0 ) );
		scrollY = 0;
	}
	
	/**
	 * A child counts while this container is its parent; a screen detaches a widget that way
	 * and keeps its place for a later attach.
	 */
	final boolean holds( Component component )
	{
		return component.parent == this;
	}
	
	/**
	 * Stops painting a child while keeping its place; attach paints it there again.
	 */
	public final void detach( Component component )
	{
		if ( holds( component ) )
			component.parent = null;
	}
	
	public final void attach( Component component )
	{
		if ( children.contains( component ) )
			component.parent = this;
	}
	
	public int getWidth()
	{
		if ( super.getWidth() > 0 )
			return super.getWidth();
		arrange( false );
		return grownWidth;
	}
	
	public int getHeight()
	{
		if ( super.getHeight() > 0 )
			return super.getHeight();
		arrange( false );
		return grownHeight;
	}
	
	protected void setPosition( int x, int y )
	{
		super.setPosition( x, y );
		arrange( true );
	}
	
	/**
	 * Works out each child's place relative to this container and, with place, moves the
	 * children there in screen coordinates.
	 */
	private void arrange( boolean place )
	{
		int fixedWidth = super.getWidth();
		int fixedHeight = super.getHeight();
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;
		int count = 0;
		int[] at = new int[ children.size() * 2 ];
		for ( int i = 0; i < children.size(); ++i )
		{
			Component c = (Component) children.elementAt( i );
			if ( !holds( c ) )
				continue;
			int w = c.getWidth();
			int h = c.getHeight();
			int ref = c.reference;
			int px = point( ref, Graphics.HCENTER, Graphics.RIGHT,
					fixedWidth > 0 ? 0 : left, fixedWidth > 0 ? fixedWidth : right )
					+ c.offsetX - point( c.getAlignment(), Graphics.HCENTER, Graphics.RIGHT, 0, w );
			int py = point( ref, Graphics.VCENTER, Graphics.BOTTOM,
					fixedHeight > 0 ? 0 : top, fixedHeight > 0 ? fixedHeight : bottom )
					+ c.offsetY - point( c.getAlignment(), Graphics.VCENTER, Graphics.BOTTOM, 0, h );
			if ( fixedHeight <= 0 && count > 0 && ( ref & Graphics.BOTTOM ) != 0 )
				py += spacing;
			px += margin;
			py += margin;
			at[ 2 * i ] = px;
			at[ 2 * i + 1 ] = py;
			left = Math.min( left, px );
			top = Math.min( top, py );
			right = Math.max( right, px + w + margin );
			bottom = Math.max( bottom, py + h + margin );
			++count;
		}
		grownLeft = fixedWidth > 0 ? 0 : left;
		grownTop = fixedHeight > 0 ? 0 : top;
		grownWidth = right - left;
		grownHeight = bottom - top;
		contentHeight = bottom - grownTop;
		if ( place )
		{
			for ( int i = 0; i < children.size(); ++i )
			{
				Component c = (Component) children.elementAt( i );
				if ( holds( c ) )
					c.setPosition( getX() + at[ 2 * i ] - grownLeft,
							getY() + at[ 2 * i + 1 ] - grownTop - scrollY );
			}
		}
	}
	
	/**
	 * The coordinate of the point named by the anchor bits on one axis, from lo to hi.
	 */
	private static int point( int anchor, int center, int end, int lo, int hi )
	{
		if ( ( anchor & center ) != 0 )
			return ( lo + hi ) / 2;
		if ( ( anchor & end ) != 0 )
			return hi;
		return lo;
	}
	
	/**
	 * Scrolls the content by dy pixels, kept between its top and its last screenful.
	 */
	protected final void scrollBy( int dy )
	{
		arrange( false );
		scrollY = Math.max( 0, Math.min( scrollY + dy, contentHeight - getHeight() ) );
		arrange( true );
	}
	
	/**
	 * Scrolls a container of fixed height so that the component, held at any depth, is in view.
	 */
	public final void scrollTo( Component component )
	{
		if ( !scrollable || super.getHeight() <= 0 )
			return;
		arrange( true );
		int top = component.getY() - getY();
		if ( top < 0 )
			scrollBy( top );
		else if ( top + component.getHeight() > getHeight() )
			scrollBy( top + component.getHeight() - getHeight() );
	}
	
	public final void setSpacing( int spacing )
	{
		this.spacing = spacing;
	}
	
	public final void setUpdateLocked( boolean locked )
	{
		this.updateLocked = locked;
	}
	
	public final boolean isUpdateLocked()
	{
		return updateLocked;
	}
	
	public final void setScrollable( boolean scrollable )
	{
		this.scrollable = scrollable;
	}
	
	/**
	 * At most this many children are painted; 0 paints all.
	 */
	public final void setLimit( int limit )
	{
		this.limit = limit;
	}
	
	public final void setMargin( int margin )
	{
		this.margin = margin;
	}
	
	public final void setBackgroundColor( int color )
	{
		this.backgroundColor = color;
	}
	
	/**
	 * Opacity of the background colour, 0 to 255.
	 */
	public final void setAlpha( int alpha )
	{
		this.alpha = alpha;
		this.shade = null;
	}
	
	/**
	 * Colour painted over the container's bounds instead of its background while it is focused.
	 */
	public final void setHighlightColor( int color )
	{
		this.highlightColor = color;
	}
	
	public final void setBorderColor( int color )
	{
		this.borderColor = color;
	}
	
	/**
	 * Width of the outline painted in the border colour; 0 paints none.
	 */
	public final void setBorder( int width )
	{
		this.borderWidth = width;
	}
	
	/**
	 * Fixes the container's height to one row of the given height.
	 */
	public final void setRowHeight( int height )
	{
		setHeight( height );
	}
	
	// The menus that set these handle their keys themselves, so the values change nothing here.
	
	public final void setCyclic( boolean cyclic )
	{
	}
	
	public final void setCircular( boolean circular )
	{
	}
	
	public final void setSelectable( boolean selectable )
	{
	}
	
	public final void setMode( int mode )
	{
	}
	
	public void paint( Graphics g )
	{
		if ( updateLocked )
			return;
		int w = getWidth();
		int h = getHeight();
		int color = isFocused() && highlightColor != -1 ? highlightColor : backgroundColor;
		if ( color != -1 && alpha < 255 )
		{
			// drawn row by row, within the clip
			int left = Math.max( getX(), g.getClipX() );
			int right = Math.min( getX() + w, g.getClipX() + g.getClipWidth() );
			int top = Math.max( getY(), g.getClipY() );
			int bottom = Math.min( getY() + h, g.getClipY() + g.getClipHeight() );
			if ( shade == null || shade.length < w )
			{
				shade = new int[ w ];
				for ( int i = 0; i < w; ++i )
					shade[ i ] = ( alpha << 24 ) | ( color & 0xFFFFFF );
			}
			for ( int row = top; row < bottom && left < right; ++row )
				g.drawRGB( shade, 0, w, left, row, right - left, 1, true );
		}
		else if ( color != -1 )
		{
			g.setColor( color );
			g.fillRect( getX(), getY(), w, h );
		}
		super.paint( g );
		
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		if ( super.getWidth() > 0 && super.getHeight() > 0 )
			g.clipRect( getX(), getY(), w, h );
		int painted = 0;
		for ( int i = 0; i < children.size() && ( limit <= 0 || painted < limit ); ++i )
		{
			Component c = (Component) children.elementAt( i );
			if ( holds( c ) && c.isVisible() )
			{
				c.paint( g );
				++painted;
			}
		}
		g.setClip( cx, cy, cw, ch );
		
		if ( borderColor != -1 && borderWidth > 0 )
		{
			g.setColor( borderColor );
			for ( int i = 0; i < borderWidth; ++i )
				g.drawRect( getX() + i, getY() + i, w - 1 - 2 * i, h - 1 - 2 * i );
		}
	}
}
