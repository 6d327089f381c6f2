/*
 * Reads a classpath resource fully into a byte array and records the result in the inherited
 * state: 2 after a complete read, and 0 when the resource is missing or a read fails. unload drops
 * the array and returns to state 0, except in state 1, where it does nothing.
 */
package app.resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BytesResource extends Resource {
	private String	path;
	private byte[]	bytes;

	public BytesResource(String path, boolean loadRightAway) {
		super();
		this.path = null;
		
		// check for valid path
		if(path == null || path.equals("")) {
			throw new NullPointerException("Path may not be null or empty for a BytesResource");
		}
		
		setState(0);
		this.path = path;
		
		if(loadRightAway) {
			load();
		}
	}
	
	public synchronized void load() {
		InputStream inputStream = getClass().getResourceAsStream(path);
		try {
			ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
			// A path naming no file fails like a read error.
			if (inputStream == null) {
				throw new IOException("No such resource " + path);
			}
			int temp = 0;
			// Copies one byte per read call until read returns -1 at the end of the stream.
			while((temp = inputStream.read()) != -1) {
				byteArray.write(temp);
			}
			bytes = byteArray.toByteArray();
			setState(2);
		}
		catch (IOException e) {
			setState(0);
		}
		finally {
			try { if (inputStream != null) inputStream.close(); } catch (IOException e) { }
		}
	}

	public synchronized void unload() {
		if (getState() == 1) {
			return;
		}
		
		if (getState() == 2) {
			setState(0);
			bytes = null;
		}
		
		return;
	}
}
