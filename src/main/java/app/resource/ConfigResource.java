package app.resource;

public final class ConfigResource extends Resource {
	private String value;
	
	/**
	 * The text is kept as given, and the state is left at 0.
	 */
	public ConfigResource(String value) {
		this.value = value;
	}

	public void load() {
		// nothing to load, the value is given in the constructor
	}
	
	public void unload() {
		// nothing to unload
	}
	
	public String getValue() {
		return value;
	}
}
