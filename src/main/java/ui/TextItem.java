package ui;

/**
 * The label of an options menu row, under the names the row uses: a selected label is highlighted over its shadow, the left margin holds that shadow colour and
 * the padding its fill colour.
 */
public class TextItem extends TextLabel
{
	public TextItem( String text )
	{
		super( text );
	}
	
	public final void setSelected( boolean selected )
	{
		setHighlighted( selected );
	}
	
	public final void setLeftMargin( int color )
	{
		setShadowColor( color );
	}
	
	public final void setPadding( int color )
	{
		setFillColor( color );
	}
	
	public final Bounds getMetrics()
	{
		return getBounds();
	}
}
