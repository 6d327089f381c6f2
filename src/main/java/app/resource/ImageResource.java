package app.resource;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageResource extends Resource {
	private String path;
	private Image image;
	
	/**
	 * Constructor
	 * 
	 * @param path							path of the image within the application resources
	 * @param loadRightAway 				flag if image loads immediately
	 */
	public ImageResource(String path, boolean loadRightAway) {
		super();
		image = null;
		this.path = null;
		
		// check for valid path
		if(path == null || path.equals("")) {
			// An empty path also throws NullPointerException, before any state is set.
			throw new NullPointerException("Path may not be null or empty for an ImageResource");
		}

		setState(0);
		this.path = path;
		
		if(loadRightAway) {
			load();
		}
	}

	public synchronized void load() {
		InputStream in = getClass().getResourceAsStream(path);
		try {
			// The image is decoded here; state 2 is set only if decoding succeeds. A path naming no
			// file fails the same way.
			if (in == null) {
				throw new IOException("No such image " + path);
			}
			image = Image.createImage(in);
			setState(2);
		}
		catch (IOException e) {
			setState(0);
		}
		finally {
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
	}

	public synchronized void unload() {
		if (getState() == 1) {
			return;
		}
		
		if (getState() == 2) {
			setState(0);
			image = null;
		}
		
		return;
	}

	/**
	 * Returns null before a successful load and after unload.
	 */
	public synchronized Image getImage() {
		return image;
	}
}
