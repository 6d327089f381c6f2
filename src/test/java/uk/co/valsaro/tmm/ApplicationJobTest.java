package uk.co.valsaro.tmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.valsaro.tmm.Emulator.*;

import org.junit.Test;

/**
 * An installed suite starts through the application manager and the menu returns; an
 * unknown suite leaves the menu up; a failed start shows "service not available".
 */
public class ApplicationJobTest {
	@Test
	public void applicationEntriesStartThroughTheManager() throws Exception {
		System.setProperty("ams.suites", "src/test/resources/suites.txt");
		start("launcher.jad");
		Object screen = screen();

		press(-2, -5);
		waitFor("ApplicationManager: starting com.example.chess.ChessMIDlet of Chess (Example Games)");
		waitFor("MainEngine.STATE_SHOW_MENU");
		assertFalse((Boolean) call(screen, "isDialogShown"));

		press(-2, -5);
		waitFor("NoSuchApplicationException: not installed: Notes (Example Apps)");
		waitFor("MainEngine.STATE_SHOW_MENU");
		assertFalse(printed("ApplicationManager: starting"));
		assertTrue((Boolean) call(get(screen, "menuList"), "isShown"));

		// Mail asks about data costs first; its class is not the installed one
		press(-1, -1, -4, -5);
		waitFor("MainEngine.showNotice(true)");
		press(-6);
		waitFor("NoSuchApplicationException: no class com.example.mail.MailMIDlet");
		assertTrue((Boolean) call(screen, "isDialogShown"));
		assertEquals("This service is not available at the moment. Please try again later.",
				get(get(get(screen, "menuPanel"), "textLabel"), "text"));
		mark();
		press(-5);
		waitFor("MainEngine.STATE_SHOW_MENU");
		assertFalse((Boolean) call(screen, "isDialogShown"));
	}
}
