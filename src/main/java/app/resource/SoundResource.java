package app.resource;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundResource extends Resource {

	private Player	player;
	private String	path;

	/**
	 * Midlet sound resource constructor
	 * 
	 * @param loadRightAway		flag if the resource should load immediately
	 */
	public SoundResource(String path, boolean loadRightAway) {
		super();
		this.player = null;
		this.path = null;
		
		setState(0);
		this.path = path;
		
		if(loadRightAway) {
			load();
		}
	}
	
	public synchronized void load() {
		try {
			// A path without a dot skips player creation and ends in state 0.
			int extensionStart = path.lastIndexOf('.');
			if (extensionStart != -1) {
				String extension = path.substring(extensionStart + 1);
				InputStream in = getClass().getResourceAsStream(path);
				// A path naming no file fails like audio that cannot be read.
				if (in == null) {
					throw new IOException("No such sound " + path);
				}
				player = Manager.createPlayer(in, MimeTypes.getMimeType(extension));
				// Prefetching acquires the media now, so that playback can start with less delay.
				player.prefetch();
				
				setState(2);
				return;
			}
		}
		catch (IOException e) {
		}
		catch (MediaException e) {
		}
		
		// Every failure path ends here with state 0 and no log entry. A player created before the
		// failure is closed, which releases the audio device and the stream.
		if (player != null) {
			player.close();
			player = null;
		}
		setState(0);
	}

	public synchronized void unload() {
		if (getState() == 1) {
			return;
		}
		
		if (getState() == 2) {
			setState(0);
			player.close();
			player = null;
		}
		
		return;
	}
}
