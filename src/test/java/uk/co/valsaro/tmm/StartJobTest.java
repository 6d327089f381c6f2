package uk.co.valsaro.tmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.valsaro.tmm.Emulator.*;

import org.junit.Test;

/**
 * The start shows the grid of the menu's valid entries in gridOrder, the status line
 * and the soft keys, caches the videos and takes the menu's settings.
 */
public class StartJobTest {
	@Test
	public void startShowsTheGridOfValidEntriesInGridOrder() throws Exception {
		mark();
		start("launcher.jad");
		Object screen = screen();
		assertEquals("8 valid entries of 9", 8, ((Integer) call(get(get(screen, "menuList"), "choices"), "size")).intValue());
		assertEquals("Trailer", get(get(screen, "statusLabel"), "text"));
		assertEquals("Options", get(get(screen, "optionsButton"), "text"));
		assertEquals("Select", get(get(screen, "selectButton"), "text"));
		assertEquals("Close", get(get(screen, "closeButton"), "text"));
		assertFalse((Boolean) call(screen, "isDialogShown"));
		assertEquals("the spinner showed the start message", "Loading...",
				get(get(get(screen, "subPanel"), "textLabel"), "text"));
		assertEquals("icons resized", 8, count("resize image to: 45x45"));
		assertTrue(new java.io.File(phone("videos"), "trailer.3gp").isFile());
		assertTrue(new java.io.File(phone("videos"), "clip.3gp").isFile());
		assertTrue("the entry without an address is skipped", count("Required values were empty") == 1);

		// the menu's ttl of 86400000 ms gives a session expiry a day ahead
		assertEquals(System.currentTimeMillis() + 86400000L, loggedExpiry(), 60000);
	}
}
