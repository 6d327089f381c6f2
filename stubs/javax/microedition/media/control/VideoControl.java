/*
 * Stand-in for JSR-135's javax.microedition.media.control.VideoControl, which MicroEmulator's
 * MIDP-only media package lacks; only the members the project calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * Controls how a player shows its video.
 */
public interface VideoControl extends Control {

	/**
	 * Mode of initDisplayMode: the video is drawn straight onto the Canvas given.
	 */
	int USE_DIRECT_VIDEO = 1;

	/**
	 * @param mode how the video is shown, USE_DIRECT_VIDEO
	 * @param arg the Canvas to draw on
	 * @return null for USE_DIRECT_VIDEO
	 */
	Object initDisplayMode(int mode, Object arg);

	/**
	 * @param fullScreenMode true to show the video over the whole screen
	 * @throws MediaException if the mode cannot be set
	 */
	void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;

	/**
	 * @param visible true to show the video
	 */
	void setVisible(boolean visible);
}
