package app.resource;

public abstract class Resource {
	// 0 = not loaded, 2 = loaded; load and unload are skipped in state 1
	private int state;
	private ResourceHandle handle;
	
	Resource() {
		state = 0;
		handle = null;
	}
	
	public abstract void load();
	public abstract void unload();
	
	public final int getState() {
		return state;
	}
	
	/**
	 * Package-private, so only classes in this package can change the state.
	 */
	final void setState(int state) {
		this.state = state;
	}
}
