package app.resource;

public final class LocaleResource extends Resource {
	String locale;
	
	public LocaleResource(String name, String value, boolean loadRightAway) {
		super();
		this.locale = value;
		// Marked loaded at once, whatever loadRightAway says.
		setState(2);
	}
	
	public void load() {
		// nothing to load, the locale is given in the constructor
	}
	
	public void unload() {
		// nothing to unload
	}
}
