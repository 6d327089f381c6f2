package uk.co.valsaro.tmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.valsaro.tmm.Emulator.*;

import java.io.File;

import org.junit.Test;

/**
 * The start's error path: a menu with no valid entry gives "service not available" and clears the
 * cache; fire there minimises. Its menu's empty ttl gives the JAD's default session expiry.
 */
public class ErrorJobTest {
	@Test
	public void menuWithoutValidEntryShowsServiceNotAvailable() throws Exception {
		storedDataCostFlag("false");

		boot("src/test/resources/no-valid-entry.jad");
		assertTrue(count("Required values were empty") > 0);
		assertTrue((Boolean) call(screen(), "isDialogShown"));
		assertEquals("This service is not available at the moment. Please try again later.",
				get(get(get(screen(), "menuPanel"), "textLabel"), "text"));
		assertFalse("cache cleared", new File(phone("other"), "launcher/0").exists());
		assertEquals("an empty ttl takes the JAD's defaultTTL of 24 hours",
				System.currentTimeMillis() + 24 * 3600000L, loggedExpiry(), 60000);

		mark();
		press(-5);
		waitFor("MainEngine.stateMinimize()");
	}
}
