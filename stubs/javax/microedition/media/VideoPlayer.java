/*
 * Stand-in for the phone's JSR-135 video player, which MicroEmulator lacks: it keeps the Player
 * states, tells its listeners, and counts media time while started. It decodes nothing, and its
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
	/** The media time in microseconds when the player last started, stopped or was set. */
	private long mediaTime;
	/** When the player last started or its media time was set, in milliseconds. */
	private long startedAt;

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
		Long time;
		synchronized (this) {
			prefetch();
			if (state == STARTED) {
				return;
			}
			state = STARTED;
			startedAt = System.currentTimeMillis();
			time = new Long(mediaTime);
		}
		fire(PlayerListener.STARTED, time);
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

	public synchronized long setMediaTime(long now) throws MediaException {
		require(REALIZED);
		mediaTime = now < 0 ? 0 : now;
		startedAt = System.currentTimeMillis();
		return mediaTime;
	}

	public synchronized long getMediaTime() {
		require(UNREALIZED);
		if (state == STARTED) {
			return mediaTime + (System.currentTimeMillis() - startedAt) * 1000;
		}
		return mediaTime;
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
	public synchronized void setLoopCount(int count) {
		require(UNREALIZED);
		if (state == STARTED) {
			throw new IllegalStateException("started");
		}
		if (count == 0) {
			throw new IllegalArgumentException("loop count 0");
		}
	}

	public synchronized void addPlayerListener(PlayerListener listener) {
		require(UNREALIZED);
		if (listener != null) {
			listeners.addElement(listener);
		}
	}

	public synchronized void removePlayerListener(PlayerListener listener) {
		require(UNREALIZED);
		listeners.removeElement(listener);
	}

	public synchronized Control[] getControls() {
		require(REALIZED);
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
		Long time;
		synchronized (this) {
			require(UNREALIZED);
			if (state != STARTED) {
				return;
			}
			mediaTime = getMediaTime();
			state = PREFETCHED;
			time = new Long(mediaTime);
		}
		fire(PlayerListener.STOPPED, time);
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
	 * The player's VideoControl: it keeps what it is told and draws nothing.
	 */
	static final class Video implements VideoControl {

		int mode;
		boolean fullScreen;
		boolean visible;

		public Object initDisplayMode(int mode, Object arg) {
			if (mode != USE_DIRECT_VIDEO) {
				throw new IllegalArgumentException("mode " + mode);
			}
			this.mode = mode;
			return null;
		}

		public void setDisplayFullScreen(boolean fullScreenMode) throws MediaException {
			fullScreen = fullScreenMode;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}
	}
}
