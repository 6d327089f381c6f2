/*
 * Holds one table of localized strings read from a property file chosen by base path and locale.
 * setLocale unloads, stores the locale and loads again, since load returns at once in state 1 or
 * 2. getString reads whatever table is current and gives "???" when the key or the table is
 * missing.
 */
package app.resource;

import app.config.Property;
import app.config.PropertySet;
import app.log.Log;

public final class StringsResource extends Resource {

	private PropertySet stringTable;
	private String path;
	private String locale;
	private String encoding;
	
	public StringsResource(String path) {
		super();
		stringTable = null;
		encoding = null;
		
		this.path = path;
		locale = "";		
	}
	
	public synchronized void load() {
		if(getState() == 1 || getState() == 2) {
			return;
		}
		
		if (path == null || path.equals("")) {
			Log.printAt("Error in StringsResource.synchronizedLoad(): path was null or empty", (byte) 2);
			return;
		}
		
		// start with new property set instance
		PropertySet newStringTable = new PropertySet();
		newStringTable.setEncoding(encoding);
		
		try {
			boolean loaded = false;
			
			// try to load a specific locale file
			if(locale != null && locale.length() > 1) {
				// For /strings.txt and locale en-US, the tries are /strings_en_US.txt, then
				// /strings_en.txt, then /strings.txt. Locales shorter than two characters go
				// straight to the base file, and a path without a dot throws here, which the catch
				// below logs.
				int lastDot = path.lastIndexOf('.');
				String base = path.substring(0, lastDot);
				String extension = path.substring(lastDot);
				// The field itself keeps the underscore form for later loads.
				locale = locale.replace('-', '_');
				String localizedPath = base + "_" + locale + extension;
				loaded = newStringTable.loadResource(localizedPath);
				
				if (!loaded) {
					Log.printAt("Warning in StringsResource.synchronizedLoad(). String file not found (" + base + "_" + locale + extension + ")", (byte) 3);
					loaded = newStringTable.loadResource(base + "_" + locale.substring(0, 2) + extension);
					if (!loaded) {
						Log.printAt("Warning in StringsResource.synchronizedLoad(). String file not found (" + base + "_" + locale.substring(0, 2) + extension + ")", (byte) 3);
					}
				}
			}
			
			// if no locale is selected or found, load the default
			if (!loaded) {
				loaded = newStringTable.loadResource(path);
			}
			
			// log an error if the default strings file does not exist
			if (!loaded) {
				Log.printAt("Error in StringsResource.synchronizedLoad(). String file not found (" + path + ")", (byte) 2);
				return;
			}
			else {
				stringTable = newStringTable;
				setState(2);
			}			
		}
		catch (Exception e) {
			Log.printAt("Error in StringsResource.synchronizedLoad(). Exception: " + e.toString(), (byte) 2);
			return;
		}
	}

	public synchronized void unload() {
		if (getState() == 1) {
			return;
		}
		
		if (getState() == 2) {
			setState(0);
			if (stringTable != null) {
				stringTable.clear();
				stringTable = null;
			}
		}
		
		return;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	
	public synchronized void setLocale(String locale) {
		unload();
		this.locale = locale;
		load();
	}

	public final String getString(String key) {
		String returnValue = "???";
		Property prop;
		if (stringTable != null) {
			if ((prop = stringTable.getProperty(key)) != null) {
				returnValue = prop.getValue();
			}
		}
		
		return returnValue;
	}
}
