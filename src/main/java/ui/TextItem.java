package ui;

/**
 * The label of an options menu row, under the names the row uses: a selected label is
 * highlighted over its shadow.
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
}
