/*
 * Drives the options menu, its data-cost sub menu and the info dialogs by key presses on one
 * MIDlet started once for the class. Because the MIDlet is shared, each test closes what it opened
 * and ends back at the grid. Highlights are read from the engine's menus, and the chosen setting
 * is read from the flag file in the phone's cache.
 */
package uk.co.valsaro.tmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uk.co.valsaro.tmm.Emulator.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The options menu, its data-cost sub menu, and the info dialogs.
 */
public class OptionsJobTest {
	@BeforeClass
	public static void startMidlet() throws Exception {
		start("launcher.jad");
	}

	private static int highlight(String menu) throws Exception {
		return (Integer) call(get(engine(), menu), "getHighlightIndex");
	}

	@Test
	public void optionsMenuMovesWrapsAndSetsTheDataCostFlag() throws Exception {
		press(-6);
		assertTrue((Boolean) call(get(engine(), "optionsMenu"), "isShown"));
		press(-1);
		assertEquals("up wraps to the last row", 2, highlight("optionsMenu"));
		press(-2);
		assertEquals("down wraps to the first row", 0, highlight("optionsMenu"));
		press(-3);
		assertNull("left arrow closes it", get(engine(), "optionsMenu"));

		// Opens options, moves down two rows to the last one (index 2) and goes right into the
		// data-cost sub menu, whose current choice carries the mark image.
		press(-6, -2, -2, -4);
		Object sub = get(engine(), "subOptionsMenu");
		assertTrue((Boolean) call(sub, "isShown"));
		Object choices = get(sub, "choices");
		assertNotNull("the current choice is marked", call(call(choices, "getItem", 0), "getImage"));
		assertNull(call(call(choices, "getItem", 1), "getImage"));
		// Down then fire picks the second choice, which stores "false"; the right soft key then
		// closes options.
		press(-2, -5);
		assertNull("a choice closes the sub menu", get(engine(), "subOptionsMenu"));
		press(-7);
		assertNull(get(engine(), "optionsMenu"));
		File flag = new File(phone("other"), "launcher/0");
		assertEquals("false", new String(Files.readAllBytes(flag.toPath())));

		press(-6, -2, -2, -5);
		Object marked = call(get(get(engine(), "subOptionsMenu"), "choices"), "getItem", 1);
		assertNotNull("hide prompt is now marked", call(marked, "getImage"));
		press(-7, -7);
	}

	@Test
	public void infoDialogsShowTheEntryAndTheApplicationAndScroll() throws Exception {
		press(-6, -5);
		Object box = get(engine(), "infoBox");
		String text = (String) get(get(box, "textLabel"), "text");
		assertTrue(text, text.startsWith("Trailer\n\nA short trailer."));
		press(-2, -2);
		// Each down press scrolls by 20, so two give 40 and one up returns to 20.
		assertEquals("down scrolls", 40, get(box, "scrollY"));
		press(-1);
		assertEquals(20, get(box, "scrollY"));
		press(-5);
		assertNull("fire closes it", get(engine(), "infoBox"));
		assertTrue((Boolean) call(get(screen(), "menuList"), "isShown"));

		// Right moves the grid highlight to Mail Box before the info row is opened, so the dialog
		// shows that entry; the left arrow after fire returns the highlight to Trailer.
		press(-4, -6, -5);
		text = (String) get(get(get(engine(), "infoBox"), "textLabel"), "text");
		assertTrue("the title, where there is one", text.startsWith("Mail Box\n\nRead and write your e-mail."));
		press(-5, -3);

		// The second options row shows the application's version, followed by the session id.
		press(-6, -2, -5);
		text = (String) get(get(get(engine(), "infoBox"), "textLabel"), "text");
		assertTrue(text, text.contains("Version: 1.0.0\n\nsession-2026-demo"));
		press(-5);
	}
}
