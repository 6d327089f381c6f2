/*
 * Lays out a string as lines and draws them at the component's position. getLines breaks the text
 * at '\n' and, when a positive width is set, packs space-separated words into lines no wider than
 * it. The result is cached until the text, font, width or line limit changes. getWidth, getHeight
 * and paint all read that cache, and paint aligns each line by the anchor and can draw a shadow
 * under it.
 */
package ui;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text in one font and colour. Given a width, it wraps its words to that width; lines also
 * break at '\n'. The text anchor (LEFT, HCENTER, RIGHT) aligns each line within the width. A
 * highlighted label draws its text over a shadow, one pixel down and right.
 */
public class TextLabel extends Component
{
	private String text = "";
	private Font font = Font.getDefaultFont();
	private int color = 0xFFFFFF;
	private int textAnchor = Graphics.LEFT;
	private boolean highlighted = false;
	private int shadowColor = 0;
	private int maxLines = 0;
	/**
	 * Cached layout, where null means stale; only the setters that change line breaking reset it.
	 */
	private Vector lines = null;
	
	public TextLabel( String text )
	{
		this( 0, text );
	}
	
	/**
	 * A width of 0 turns wrapping off: lines then break only at '\n', and the label is as wide as
	 * its widest line.
	 */
	public TextLabel( int width, String text )
	{
		super( width, 0 );
		setText( text );
	}
	
	public void setText( String text )
	{
		this.text = text == null ? "" : text;
		lines = null;
	}
	
	public void setFont( Font font )
	{
		if ( font != null )
			this.font = font;
		lines = null;
	}
	
	public void setColor( int color )
	{
		this.color = color;
	}
	
	public void setTextAnchor( int anchor )
	{
		this.textAnchor = anchor;
	}
	
	public void setHighlighted( boolean highlighted )
	{
		this.highlighted = highlighted;
	}
	
	public void setShadowColor( int color )
	{
		this.shadowColor = color;
	}
	
	/**
	 * Lines past this count are dropped; 0 keeps all.
	 */
	public void setMaxLines( int maxLines )
	{
		this.maxLines = maxLines;
		lines = null;
	}
	
	public void setWidth( int width )
	{
		super.setWidth( width );
		lines = null;
	}
	
	public int getWidth()
	{
		if ( super.getWidth() > 0 )
			return super.getWidth();
		int widest = 0;
		Vector all = getLines();
		for ( int i = 0; i < all.size(); ++i )
			widest = Math.max( widest, font.stringWidth( (String) all.elementAt( i ) ) );
		return widest;
	}
	
	public int getHeight()
	{
		return getLines().size() * font.getHeight();
	}
	
	private Vector getLines()
	{
		if ( lines != null )
			return lines;
		Vector result = new Vector();
		int wrap = super.getWidth();
		int start = 0;
		// The loop runs once more after the last '\n' (start equals length), so empty text yields
		// one empty line and a trailing '\n' adds an empty line, each one line high.
		while ( start <= text.length() )
		{
			int end = text.indexOf( '\n', start );
			if ( end < 0 )
				end = text.length();
			String line = "";
			int word = start;
			while ( word < end )
			{
				int next = text.indexOf( ' ', word );
				if ( next < 0 || next > end )
					next = end;
				String piece = text.substring( word, next );
				String longer = line.length() == 0 ? piece : line + " " + piece;
				// A line is flushed only when it already holds a word, so a word wider than the
				// wrap width still gets a line of its own. For example, if "one two" measures 60
				// against a width of 50, "one" is emitted and "two" starts the next line.
				if ( wrap > 0 && line.length() > 0 && font.stringWidth( longer ) > wrap )
				{
					result.addElement( line );
					line = piece;
				}
				else
				{
					line = longer;
				}
				word = next + 1;
			}
			result.addElement( line );
			start = end + 1;
		}
		if ( maxLines > 0 )
			result.setSize( Math.min( maxLines, result.size() ) );
		lines = result;
		return result;
	}
	
	public void paint( Graphics g )
	{
		super.paint( g );
		g.setFont( font );
		Vector all = getLines();
		int width = getWidth();
		for ( int i = 0; i < all.size(); ++i )
		{
			String line = (String) all.elementAt( i );
			int x = getX();
			// Offsets use the space left in the label's width: width 100 and a 40-pixel line give
			// x + 30 when centred or x + 60 when right-aligned.
			if ( ( textAnchor & Graphics.HCENTER ) != 0 )
				x += ( width - font.stringWidth( line ) ) / 2;
			else if ( ( textAnchor & Graphics.RIGHT ) != 0 )
				x += width - font.stringWidth( line );
			int y = getY() + i * font.getHeight();
			if ( highlighted )
			{
				g.setColor( shadowColor );
				g.drawString( line, x + 1, y + 1, Graphics.TOP | Graphics.LEFT );
			}
			g.setColor( color );
			g.drawString( line, x, y, Graphics.TOP | Graphics.LEFT );
		}
	}
}
