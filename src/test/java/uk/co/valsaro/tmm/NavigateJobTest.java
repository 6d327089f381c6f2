package uk.co.valsaro.tmm;

import static org.junit.Assert.assertEquals;
import static uk.co.valsaro.tmm.Emulator.*;

import org.junit.Test;

/**
 * Arrows move the highlight by entry (wrapping) and by row, number keys and the pointer
 * pick and start an entry, and the status line follows; bursts of keys do not lock the screen.
 */
public class NavigateJobTest {
	private static String status() throws Exception {
		return (String) get(get(screen(), "statusLabel"), "text");
	}

	@Test(timeout = 60000)
	public void keysAndPointerMoveTheHighlightAndPickEntries() throws Exception {
		start("launcher.jad");
		press(-4);
		assertEquals("Mail Box", status());
		press(-3, -3);
		assertEquals("left wraps to the last entry", "Clip", status());
		press(-4);
		assertEquals("right wraps to the first entry", "Trailer", status());
		press(-2);
		assertEquals("Chess", status());
		press(-1, -1);
		assertEquals("up from the first row wraps to the last", "My Notes", status());

		mark();
		press('3');
		assertEquals("News", status());
		waitFor("device handle the following URL: http://localhost:8765/news");

		Object weather = ((java.util.Vector) get(get(screen(), "menuList"), "items")).elementAt(4);
		int x = (Integer) call(weather, "getX") + 10;
		int y = (Integer) call(weather, "getY") + 10;
		mark();
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		waitFor("MainEngine.stateWWW()");
		assertEquals("Weather", status());

		for (int i = 0; i < 100; i++) {
			keys(-4, -6, -2, -5, -7, -1, -3);
		}
		Thread.sleep(500);
		mark();
		keys(-4);
		waitFor("keyPressed, keyCode=-4");
	}
}
