/*
 * Keeps one shared registry of named resources built from a property file: initialize clears the
 * previous registry, then loadEntries turns each property into a typed resource. The getters look
 * a name up, load images, fonts and colors on demand, and answer null, -1 or "???" for a missing
 * or mistyped name. initialize must run first, since resources stays null until then.
 */
package app.resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.config.Property;
import app.config.PropertySet;
import app.log.Log;
import app.util.StringCodec;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class ResourceManager {
	private Hashtable resources;
	private Vector localeResources;
	private String loadedPath;
	
	private static ResourceManager instance = null;
	
	private StringsResource strings;

	private LocaleResource localeResource;

	/**
	 * Synchronized singleton pattern implementation.<br>
	 * 
	 * @return	instance of the ResourceManager class
	 */
	public static synchronized ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		
		return instance;
	}
	
	/**
	 * Private singleton constructor.
	 */
	private ResourceManager() {
		resources = null;
		localeResources = null;
		loadedPath = null;
		strings = null;
		localeResource = null;
	}
	
	/**
	 * Public instance initialize modifier. Load a resource file.<br>
	 * 
	 * @param pathOrWildcard	path to a resource file
	 * @return					true if the file is already loaded or was loaded now
	 */
	public boolean initialize(String pathOrWildcard) {
		if(pathOrWildcard.equals("")) {
			throw new NullPointerException("Path may not be null or empty when initialising a resource manager");
		}

		// Repeating the current path returns true without reloading.
		if(loadedPath != null && pathOrWildcard.equals(loadedPath)) { 
			return true;
		}

		this.loadedPath = pathOrWildcard;
		
		// clear runs before the new file is read, so old resources are unloaded and the chosen
		// strings table and locale are dropped even when the new file then fails to load.
		clear();
		
		PropertySet propSet = new PropertySet();
		if ( propSet.loadResource(pathOrWildcard) ) {
			return loadEntries(propSet);
		}
		else { 
			return false;
		}
	}

	/**
	 * Each property key names the type, and its value holds semicolon-separated fields, e.g. image
	 * = logo;/logo.png;true splits into the name logo, the path /logo.png and the flag true, which
	 * registers an ImageResource that loads at once.
	 */
	private boolean loadEntries(PropertySet propSet) {		
		resources = null;
		localeResources = null;
		
		
		resources = new Hashtable();
		localeResources = new Vector();
		
		for (int i = 0; i < propSet.size(); ++i) {
			Property prop = propSet.get(i);
			
			String resourceName = null;
			String attribute1 = null;
			boolean loadRightAway = false;
			Resource resource = null;
			String attribute3 = null;
			
			Vector fields = null;
			if ((fields = StringCodec.split(prop.getValue(), ';')).size() >= 1) {
				resourceName = (String)fields.elementAt(0);
			}
			if (fields.size() >= 2) {
				attribute1 = (String)fields.elementAt(1);
			}
			// The third field serves twice: as the load-at-once flag, where only "true" in any
			// case counts, and as the encoding of a strings resource.
			if (fields.size() >= 3) {
				// attribute 2 sometimes encapsulates loadRightAway
				loadRightAway = ((String)fields.elementAt(2)).equalsIgnoreCase("true");
				attribute3 = (String)fields.elementAt(2);
			}
			
			// Entries lacking a name or a second field are skipped, and unknown type keys leave
			// resource null, so they are skipped too.
			if (resourceName != null && !resourceName.equals("") && attribute1 != null) {
				if ( prop.getKey().equals("bytes") ) 
					resource = new BytesResource(attribute1, loadRightAway);
				else if ( prop.getKey().equals("color") ) 
					resource = new ColorResource(attribute1);
				else if ( prop.getKey().equals("config") ) 
					resource = new ConfigResource(attribute1);
				else if ( prop.getKey().equals("font") ) 
					resource = new FontResource(attribute1, loadRightAway);
				else if ( prop.getKey().equals("image") ) 
					resource = new ImageResource(attribute1, loadRightAway);
				else if ( prop.getKey().equals("locale") ) {
					// Every locale entry is listed; the last one flagged true becomes the current
					// locale resource.
					resource = new LocaleResource(resourceName, attribute1, loadRightAway);
					localeResources.addElement(resource);
					if (loadRightAway) {
						localeResource = (LocaleResource)resource; 
					}
				}
				else if ( prop.getKey().equals("sound") ) 
					resource = new SoundResource(attribute1, loadRightAway);
				else if ( prop.getKey().equals("strings") ) {
					// Strings resources ignore the flag and stay unloaded until setLocale, called
					// from selectStrings, loads them.
					resource = new StringsResource(attribute1);
					if(attribute3 != null) {
						((StringsResource)resource).setEncoding(attribute3);
					}
				}
				
				if (resource != null) {
					resources.put(resourceName, resource);
				}
			}
		}
		
		if (strings != null) {
			if (localeResource == null) {
				strings.setLocale(null);
			}
			else {
				strings.setLocale(localeResource.locale);
			}
		}
		
		return true;
	}
	
	/**
	 * An empty locale or "default" selects the base strings file, "local" selects the device's
	 * microedition.locale, and anything else is passed on unchanged; setLocale reloads the table,
	 * and true means it reached state 2. A missing name leaves strings null.
	 */
	public final boolean selectStrings(String key, String locale) {
		Resource res;
		if ((res = (Resource)resources.get(key)) != null && res instanceof StringsResource) {
			// store strings resource for later use
			strings = (StringsResource)res;
		}
		else {
			Log.printAt("ResourceManager.getStringsResource() missing key: " + key, (byte) 2);
			strings = null;
		}
		
		if (strings != null) {
			if(locale.equals("") || locale.equals("default")) {
				strings.setLocale("");
			}
			else if (locale.equals("local")) {
				strings.setLocale(System.getProperty("microedition.locale"));
			}
			else {
				strings.setLocale(locale);
			}
			
			return strings.getState() == 2;
		}
		
		return false;
	}
	
	public final int getColor(String key) {
		Resource res;
		if ((res = (Resource)resources.get(key)) != null && res instanceof ColorResource) {
			// Colors are parsed in the constructor and never reach state 2, so load is a no-op
			// here; an unparsable hex string gives 0.
			if (res.getState() != 2) {
				res.load();
			}
			
			return ((ColorResource)res).getValue();
		}
		else {
			Log.printAt("ResourceManager.getColor() missing key: " + key, (byte) 2);
		}
		
		return -1;
	}

	public final String getConfig(String key) {
		Resource res;
		if ((res = (Resource)resources.get(key)) != null && res instanceof ConfigResource) {
			return ((ConfigResource)res).getValue();
		}
		else {
			Log.printAt("ResourceManager.getConfigResource() missing key: " + key, (byte) 2);
		}
		
		return null;
	}

	public final Font getFont(String key) {
		Resource res;
		if ((res = (Resource)resources.get(key)) != null && res instanceof FontResource) {
			// A failed load leaves state 0 and the font null, so the next call retries, and null
			// can mean a load failure as well as a missing name.
			if (res.getState() != 2) {
				res.load();
			}
			
			return ((FontResource)res).getFont();
		}
		else {
			Log.printAt("ResourceManager.getFontResource() missing key: " + key, (byte) 2);
		}
		
		return null;
	}

	public final Image getImage(String key) {
		Resource res;
		if ((res = (Resource)resources.get(key)) != null && res instanceof ImageResource) {
			if (res.getState() != 2) {
				res.load();
			}
			
			return ((ImageResource)res).getImage();
		}
		else {
			Log.printAt("ResourceManager.getImage() missing key: " + key, (byte) 2);
		}
		
		return null;
	}

	public final String getString(String key) {
		// Without a selected table, every key gives "???", the same value StringsResource returns
		// for an unknown key.
		if(strings != null) {
			return strings.getString(key);
		}
		else {
			Log.printAt("ResourceManager.getString() missing key: " + key, (byte) 2);
		}
		
		return "???";
	}

	private synchronized void clear() {
		if (resources != null) {
			Enumeration e = resources.elements();
			
			while (e.hasMoreElements()) {
				Resource res = (Resource)e.nextElement();
				res.unload();
			}
			
			resources.clear();
		}
		
		// strings and localeResource point into the old table, so they are reset with it.
		strings = null;
		localeResource = null;
	}
}
