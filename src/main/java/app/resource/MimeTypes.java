/*
 * Static lookup from file extension to MIME type; only "wav" is mapped, so other extensions give
 * null.
 */
package app.resource;

import java.util.Hashtable;

public final class MimeTypes {
	private static Hashtable mimeTypes;
	
	static {
		mimeTypes = new Hashtable();
		mimeTypes.put("wav", "audio/x-wav");
	}
	
	private MimeTypes() { }
	
	public static final String getMimeType(String extension) {
		return (String)mimeTypes.get(extension);
	}
}
