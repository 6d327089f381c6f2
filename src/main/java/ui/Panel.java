package ui;

/**
 * A container of a fixed size; its children are placed within that size.
 */
public class Panel extends Container
{
	public Panel( int width, int height )
	{
		super( width, height );
	}
}
