package app.ui;

/**
 * Input a screen passes on to a dialog that handles it: key presses go to handleSelect.
 */
public interface InputHandler {
	public void handleSelect(int keyCode);

	public void onKeyReleased(int keyCode);

	public void onPointerPressed(int x, int y);

	public void onPointerReleased(int x, int y);

	public void onPointerDragged(int x, int y);

	public void onShow();

	public void onHide();
}
