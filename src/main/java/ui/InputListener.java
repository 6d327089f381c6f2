package ui;

/**
 * Input a screen passes on to each registered receiver. Coordinates are screen coordinates.
 */
public interface InputListener
{
	public void keyPressed( int keyCode );
	
	public void pointerPressed( int x, int y );
	
	public void pointerDragged( int x, int y );
	
	public void pointerReleased( int x, int y );
	
	public void hideNotify();
	
	public void showNotify();
}
