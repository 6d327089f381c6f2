/*
 * Turns a free-text font description into MIDP face, style and size constants by case-insensitive
 * substring search, then builds the Font in load. A successful Font.getFont call moves the state
 * to 2, while an IllegalArgumentException from it leaves the state at 0; unload clears the font
 * except in state 1.
 */
package app.resource;

import javax.microedition.lcdui.Font;

public final class FontResource extends Resource {
	private int face;
	private int style;
	private int size;
	private Font font;
	
	public FontResource(String value, boolean loadRightAway) {
		super();

		face = 0;
		style = 0;
		size = 0;
		
		String str = value.toLowerCase();
		//style
		if(str.indexOf("plain") != -1) {
			style = Font.STYLE_PLAIN;
		}
		else {
			if(str.indexOf("bold") != -1) {
				style += Font.STYLE_BOLD;
			}
				 
			if(str.indexOf("italic") != -1) {
				style += Font.STYLE_ITALIC;
			}
			
			if(str.indexOf("underline") != -1) {
				style += Font.STYLE_UNDERLINED;
			}
		}
		
		//size
		if(str.indexOf("small") != -1) {
			size = Font.SIZE_SMALL;
		}
		else if(str.indexOf("medium") != -1) {
			size = Font.SIZE_MEDIUM;
		}
		else if(str.indexOf("large") != -1) {
			size = Font.SIZE_LARGE;
		}

		//face
		if(str.indexOf("monospace") != -1) {
			face = Font.FACE_MONOSPACE;
		}
		else if(str.indexOf("proportional") != -1) {
			face = Font.FACE_PROPORTIONAL;
		}
		else if(str.indexOf("system") != -1) {
			face = Font.FACE_SYSTEM;
		}
		
		if(loadRightAway) {
			load();
		}
	}

	public synchronized void load() {
		try {
			font = Font.getFont(face, style, size);
			setState(2);
		}
		catch (IllegalArgumentException e) {
			setState(0);
		}
	}

	public synchronized void unload() {
		if (getState() == 1) {
			return;
		}
		
		if (getState() == 2) {
			setState(0);
			font = null;
		}
		
		return;
	}

	public Font getFont() {
		return font;
	}	
}
