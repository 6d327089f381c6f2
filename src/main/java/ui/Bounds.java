package ui;

/**
 * A component's rectangle in screen coordinates, taken when asked for.
 */
public final class Bounds
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	
	Bounds( int x, int y, int width, int height )
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public final int getX()
	{
		return x;
	}
	
	public final int getY()
	{
		return y;
	}
	
	public final int getWidth()
	{
		return width;
	}
	
	public final int getHeight()
	{
		return height;
	}
}
