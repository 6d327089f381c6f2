package uk.co.valsaro.tmm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.valsaro.tmm.Emulator.*;

import java.io.File;

import org.junit.Test;

/**
 * A video entry hides the menu and plays the cached file full screen with the backlight
 * kept on; hiding the screen pauses it and showing resumes it; the right soft key or the end of
 * the media closes it and the menu returns.
 */
public class VideoJobTest {
	@Test
	public void videoPlaysPausesAndCloses() throws Exception {
		start("launcher.jad");
		File cached = new File(phone("videos"), "trailer.3gp");
		assertTrue(cached.delete());

		mark();
		press(-5);
		waitFor("doCreate() /videos/trailer.3gp");
		waitFor("doPrefetch()");
		waitFor("doStart()");
		waitFor("Content-Type: video/3gpp");
		waitFor("DeviceControl: setLights(0, 20)");
		waitFor("DeviceControl: setLights(0, 20)");
		assertTrue("cached again before playing", cached.isFile());
		assertFalse((Boolean) call(get(screen(), "menuList"), "isVisible"));
		Object control = call(get(get(engine(), "videoPlayer"), "player"), "getControl", "VideoControl");
		assertTrue("full screen", (Boolean) get(control, "fullScreen"));

		call(screen(), "hideNotify");
		waitFor("doStop()");
		call(screen(), "showNotify");
		waitFor("doStart()");

		press(-7);
		waitFor("doClose()");
		Thread.sleep(300);
		assertTrue((Boolean) call(get(screen(), "menuList"), "isShown"));

		press(-3, -5);
		waitFor("doCreate() /videos/clip.3gp");
		waitFor("File already exists: file:///c:/videos/clip.3gp");
		waitFor("doStart()");
		Object player = get(engine(), "videoPlayer");
		call(player, "playerUpdate", get(player, "player"), "endOfMedia", null);
		waitFor("doClose()");
		waitFor("ScreenSaverThread stopped.");
	}
}
