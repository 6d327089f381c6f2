/*
 * Stand-in for the phone's JSR-135 video player, which MicroEmulator lacks: it keeps the Player
 * states and tells its listeners. It decodes nothing, so its media time is unknown, and its
 * VideoControl draws nothing.
 */
package javax.microedition.media;

import java.util.Vector;

import javax.microedition.media.control.VideoControl;

/**
 * A player of a video file. Its duration is unknown, so it never reaches the end of the media.
 */
final class VideoPlayer implements Player {

	private final String contentType;
	private final Video video = new Video();
	private final Vector listeners = new Vector();
	private int state = UNREALIZED;

	/**
	 * @param fileName the video's file name; its extension gives the content type
	 */
	VideoPlayer(String fileName) {
		String name = fileName.toLowerCase();
		if (name.endsWith(".3gp")) {
			contentType = "video/3gpp";
		} else if (name.endsWith(".mp4")) {
			contentType = "video/mp4";
		} else {
			contentType = "application/octet-stream";
		}
	}

	public synchronized void realize() throws MediaException {
		require(UNREALIZED);
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public synchronized void prefetch() throws MediaException {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	/**
	 * Tells the listeners STARTED with the media time.
	 */
	public void start() throws MediaException {
		synchronized (this) {
			prefetch();
			if (state == STARTED) {
				return;
			}
			state = STARTED;
		}
		fire(PlayerListener.STARTED, new Long(TIME_UNKNOWN));
	}

	public void stop() throws MediaException {
		halt();
	}

	/**
	 * A STARTED player stops first.
	 */
	public void deallocate() {
		halt();
		synchronized (this) {
			if (state == PREFETCHED) {
				state = REALIZED;
			}
		}
	}

	/**
	 * Tells the listeners CLOSED.
	 */
	public void close() {
		synchronized (this) {
			if (state == CLOSED) {
				return;
			}
			state = CLOSED;
		}
		fire(PlayerListener.CLOSED, null);
	}

	public long setMediaTime(long now) throws MediaException {
		throw new MediaException("media time cannot be set");
	}

	public long getMediaTime() {
		return TIME_UNKNOWN;
	}

	public synchronized int getState() {
		return state;
	}

	/**
	 * @return TIME_UNKNOWN
	 */
	public synchronized long getDuration() {
		require(UNREALIZED);
		return TIME_UNKNOWN;
	}

	public synchronized String getContentType() {
		require(REALIZED);
		return contentType;
	}

	/**
	 * The count has no effect: the player never reaches the end of the media.
	 */
	public void setLoopCount(int count) {
	}

	public synchronized void addPlayerListener(PlayerListener listener) {
		require(UNREALIZED);
		if (listener != null) {
			listeners.addElement(listener);
		}
	}

	public synchronized void removePlayerListener(PlayerListener listener) {
		listeners.removeElement(listener);
	}

	public Control[] getControls() {
		return new Control[] { video };
	}

	/**
	 * @return the VideoControl for "VideoControl" or its full name, else null
	 */
	public synchronized Control getControl(String type) {
		require(REALIZED);
		if ("VideoControl".equals(type) || "javax.microedition.media.control.VideoControl".equals(type)) {
			return video;
		}
		return null;
	}

	/**
	 * Stops a STARTED player and tells the listeners STOPPED with the media time.
	 */
	private void halt() {
		synchronized (this) {
			require(UNREALIZED);
			if (state != STARTED) {
				return;
			}
			state = PREFETCHED;
		}
		fire(PlayerListener.STOPPED, new Long(TIME_UNKNOWN));
	}

	/**
	 * Throws IllegalStateException below the given state; CLOSED is below all.
	 */
	private void require(int lowest) {
		if (state < lowest) {
			throw new IllegalStateException("state " + state);
		}
	}

	/**
	 * Tells each listener, outside the player's lock.
	 */
	private void fire(String event, Object data) {
		PlayerListener[] all;
		synchronized (this) {
			all = new PlayerListener[listeners.size()];
			listeners.copyInto(all);
		}
		for (int i = 0; i < all.length; i++) {
			all[i].playerUpdate(this, event, data);
		}
	}

	/**
	 * The player's VideoControl: it keeps the full-screen mode it is set to and draws nothing.
	 */
	static final class Video implements VideoControl {

		boolean fullScreen;

		public Object initDisplayMode(int mode, Object arg) {
			if (mode != USE_DIRECT_VIDEO) {
				throw new IllegalArgumentException("mode " + mode);
			}
			return null;
		}

		public void setDisplayFullScreen(boolean fullScreenMode) throws MediaException {
			fullScreen = fullScreenMode;
		}

		public void setVisible(boolean visible) {
		}
	}
}
