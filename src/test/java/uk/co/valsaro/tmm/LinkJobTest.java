/*
 * Starts a local HTTP listener that records each request path, then the MIDlet, and opens link
 * entries by key presses. Each open is confirmed by the device-handle message for the URL, a
 * "Callback response: 200" and the last recorded path. Roaming is set up with the home and current
 * country-code properties, and the data-cost flag is read back from the phone's file cache.
 */
package uk.co.valsaro.tmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uk.co.valsaro.tmm.Emulator.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A link opens in the browser and is reported to the callback URL (a listener
 * here); roaming, a content lock and the data-cost notice come first.
 */
public class LinkJobTest {
	/**
	 * A Vector, because the listener's handler thread adds paths while the test thread reads the
	 * last one.
	 */
	private static final List<String> callbacks = new Vector<String>();
	private static HttpServer listener;

	@BeforeClass
	public static void startListenerAndMidlet() throws Exception {
		// Port 8765 is the links' host, so both the opened URLs and the callbacks arrive here; a
		// backlog of 0 takes the system default.
		listener = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
		listener.createContext("/", exchange -> {
			callbacks.add(exchange.getRequestURI().toString());
			// A length of -1 sends the 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		listener.start();
		start("launcher.jad");
	}

	@AfterClass
	public static void stopListener() {
		listener.stop(0);
	}

	private static void opened(String url, String name) throws Exception {
		waitForAll("device handle the following URL: " + url, "Callback response: 200");
		// Only the newest path is checked; the name arrives URL-encoded, so Late Night becomes
		// Late%20Night.
		assertEquals("/callback?type=link&name=" + name, callbacks.get(callbacks.size() - 1));
	}

	@Test
	public void linksOpenAfterRoamingAndAdultNotices() throws Exception {
		mark();
		press('3');
		opened("http://localhost:8765/news", "News");

		// Home 262 and current 232 differ, so the next link first shows the roaming dialog; the
		// right soft key cancels it and opens nothing, while fire goes on to the link.
		System.setProperty("com.sonyericsson.net.mcc", "262");
		System.setProperty("com.sonyericsson.net.cmcc", "232");
		press('3');
		assertTrue("no home network dialog", (Boolean) call(screen(), "isDialogShown"));
		press(-7);
		assertFalse((Boolean) call(screen(), "isDialogShown"));
		assertFalse(printed("device handle"));
		press('3', -5);
		opened("http://localhost:8765/news", "News");
		// Clearing the current code ends roaming for the rest of the run, as both codes must be
		// known.
		System.clearProperty("com.sonyericsson.net.cmcc");

		press('6');
		assertNotNull("adult notice", get(engine(), "adultNotice"));
		assertEquals("Proceed", get(get(screen(), "optionsButton"), "text"));
		press(-7);
		assertNull(get(engine(), "adultNotice"));
		assertFalse(printed("device handle"));
		press('6', -6);
		opened("http://localhost:8765/late-night", "Late%20Night");
	}

	@Test
	public void dataCostNoticeTogglesCancelsAndStoresTheFlag() throws Exception {
		mark();
		press('5');
		Object notice = get(engine(), "dataCostNotice");
		assertTrue("checkbox starts checked", (Boolean) call(notice, "isChecked"));
		press(-7);
		assertNull(get(engine(), "dataCostNotice"));
		assertFalse(printed("device handle"));

		press('5', -6);
		opened("http://localhost:8765/weather", "Weather");
		// After an accept with the box checked, the stored flag is "true"; with the box unchecked
		// it becomes "false" and the notice stops appearing.
		File flag = new File(phone("other"), "launcher/0");
		assertEquals("true", new String(Files.readAllBytes(flag.toPath())));

		press('5', -5);
		assertFalse("fire toggles the checkbox", (Boolean) call(get(engine(), "dataCostNotice"), "isChecked"));
		press(-6);
		opened("http://localhost:8765/weather", "Weather");
		assertEquals("false", new String(Files.readAllBytes(flag.toPath())));

		press('5');
		assertNull("the notice is no longer shown", get(engine(), "dataCostNotice"));
		opened("http://localhost:8765/weather", "Weather");
	}
}
