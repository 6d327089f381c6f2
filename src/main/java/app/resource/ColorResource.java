package app.resource;

import app.log.Log;

public final class ColorResource extends Resource {
	private int value;
	
	public ColorResource(String value) {
		// Stays 0 when the text is not valid hex; a "#" or "0x" prefix is not accepted.
		this.value = 0;
		try {
			this.value = Integer.parseInt(value, 16);
		}
		catch (NumberFormatException e) {
			Log.printAt("NumberFormatException in ColorRecource.ColorResource(): " + value + " is not a valid hex color value", (byte) 2);
		}
	}
	
	public void load() {
		// nothing to load, the value is parsed in the constructor
	}
	
	public void unload() {
		// nothing to unload
	}
	
	public int getValue() {
		return value;
	}
}
