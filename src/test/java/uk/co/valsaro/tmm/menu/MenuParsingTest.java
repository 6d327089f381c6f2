/*
 * Feeds menu XML to MenuXmlParser through a KXmlParser, or through MenuItemsList's resource
 * loader, and checks the entries and the settings kept in SessionStore. Missing fields, unreadable
 * numbers and malformed documents are checked by entry counts. The ttl is checked by capturing the
 * "Set TTL: " line printed while parsing and comparing it with now plus the expected span.
 */
package uk.co.valsaro.tmm.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.Test;
import org.kxml2.io.KXmlParser;

import app.log.Log;
import uk.co.valsaro.tmm.SessionStore;

/**
 * The menu document: required fields per section (an entry missing one is skipped and inherits
 * nothing), gridOrder sorting (stable, 12 when absent), "&amp;" in values, the settings
 * (session id, callback, the ttl forms with TtlProvider's 11 hour default), documents that yield
 * no entry at all; and DateParser's whole minutes, or 0 for text it cannot read.
 */
public class MenuParsingTest {
	/**
	 * Each row holds the section element, then the entry element, then the entry's required child
	 * elements.
	 */
	private static final String[][] REQUIRED = {
		{"applications", "application", "name", "vendor", "jadURL", "jarURL", "className", "iconURL"},
		{"links", "link", "name", "href", "iconURL"},
		{"videos", "video", "name", "videoURL", "iconURL"}};

	private static Vector<?> parse(String xml) throws Exception {
		KXmlParser reader = new KXmlParser();
		reader.setInput(new ByteArrayInputStream(("<menu>" + xml + "</menu>").getBytes("UTF-8")), "UTF-8");
		return MenuXmlParser.parseXml(reader);
	}

	/** An entry of the section with its required fields but the one named skip. */
	private static String entry(String[] section, String skip) {
		StringBuilder s = new StringBuilder("<" + section[1] + ">");
		// Starts at 2 to pass over the section and entry names; with skip null, every field is
		// written, each holding x.
		for (int i = 2; i < section.length; i++) {
			if (!section[i].equals(skip)) {
				s.append("<" + section[i] + ">x</" + section[i] + ">");
			}
		}
		return s.append("</" + section[1] + ">").toString();
	}

	@Test
	public void anEntryMissingARequiredFieldIsSkippedAfterACompleteOne() throws Exception {
		for (String[] section : REQUIRED) {
			for (int i = 2; i < section.length; i++) {
				// The complete entry comes first, so the incomplete one follows a valid entry it
				// could take values from. For example, links without href gives one link with
				// name, href and iconURL and one with only name and iconURL, and only the first
				// counts.
				String xml = "<" + section[0] + ">" + entry(section, null) + entry(section, section[i])
						+ "</" + section[0] + ">";
				assertEquals(section[1] + " without " + section[i], 1, parse(xml).size());
			}
		}
	}

	@Test
	public void entriesSortByGridOrderAndSettingsAreKept() {
		MenuItemsList.getInstance().loadFromResource("/menu/sorted-entries.xml");
		Vector<?> items = MenuItemsList.getInstance().getItems();
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((MenuItem) items.elementAt(i)).getMenuName();
		}
		assertEquals(Arrays.asList("Clip", "Chess", "Mail & Chat", "News", "Late"), Arrays.asList(names));
		MenuItem chess = (MenuItem) items.elementAt(1);
		assertEquals(Arrays.asList("application", "Example Games", "com.example.Chess", "chess.png"),
				Arrays.asList(chess.getMenuType(), chess.getVendor(), chess.getClassName(), chess.getIconUrl()));
		assertEquals("http://example.com/mail?a=1&b=2", ((MenuItem) items.elementAt(2)).getHref());
		assertEquals("http://example.com/clip.3gp", ((MenuItem) items.elementAt(0)).getVideoUrl());
		// The settings land in the SessionStore singleton: the session id, and the callback URL,
		// which is read back as the account id.
		assertEquals("session & 7", SessionStore.getInstance().getSessionId());
		assertEquals("http://example.com/cb?a=1&b=2", SessionStore.getInstance().getAccountId());
	}

	@Test
	public void badNumbersOrAMalformedDocumentYieldNoEntries() throws Exception {
		String link = entry(REQUIRED[1], null);
		assertEquals(1, parse("<links>" + link + "</links>").size());
		// One unreadable ttl or gridOrder, or an unclosed element, also discards the valid link,
		// leaving no entries at all.
		assertEquals(0, parse("<links>" + link + "</links><settings><ttl>soon</ttl></settings>").size());
		assertEquals(0, parse("<links>" + link + "<link><gridOrder>two</gridOrder></link></links>").size());
		assertEquals(0, parse("<links>" + link + "<link><name>x</link></links>").size());
		// a missing document is reported as a parse error, not thrown
		MenuItemsList.getInstance().loadFromResource("/menu/no-such-file.xml");
	}

	/** The session expiry logged while parsing the ttl value. */
	private static String loggedTtl(String ttl) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// The threshold and System.out are restored in finally, so a parse that throws leaves
		// neither of them changed.
		Log.setThreshold((byte) 5);
		System.setOut(new PrintStream(captured, true));
		try {
			parse("<settings><ttl>" + ttl + "</ttl></settings>");
		} finally {
			System.setOut(out);
			Log.setThreshold((byte) 0);
		}
		String logged = null;
		// \R splits on any line break, and the last Set TTL line wins; substring(9) drops its
		// nine-character prefix. The result is null if no such line was printed.
		for (String line : captured.toString().split("\\R")) {
			if (line.startsWith("Set TTL: ")) {
				logged = line.substring(9);
			}
		}
		return logged;
	}

	/** The expiry logged for the ttl value is now + ahead (to the second). */
	private static void assertAhead(String ttl, long ahead) throws Exception {
		long before = System.currentTimeMillis();
		String logged = loggedTtl(ttl);
		long after = System.currentTimeMillis();
		// Date.toString shows whole seconds and the clock may tick during parsing, so a match with
		// now plus ahead taken either before or after is accepted.
		assertTrue("ttl " + ttl + " gave " + logged, new Date(before + ahead).toString().equals(logged)
				|| new Date(after + ahead).toString().equals(logged));
	}

	@Test
	public void ttlIsMillisecondsAheadAFutureDateOrElseTheDefault() throws Exception {
		long hour = 3600 * 1000L;
		assertAhead("7200000", 2 * hour);
		// Calendar months count from 0, so month 11 is December; a future date is logged as given.
		assertEquals(new GregorianCalendar(2099, 11, 25, 18, 30).getTime().toString(),
				loggedTtl("25/12/2099 18:30"));
		// A past date, an empty value and 0 all fall back to the 11 hour default.
		assertAhead("01/01/2000 00:00", 11 * hour);
		assertAhead("", 11 * hour);
		assertAhead("0", 11 * hour);
	}

	@Test
	public void parseTimestampGivesTheMinuteOrZeroForTextItCannotRead() {
		assertEquals(new GregorianCalendar(2099, 11, 25, 18, 30).getTimeInMillis(),
				DateParser.parseTimestamp("25/12/2099 18:30"));
		// An hour written as 6pm cannot be read and gives 0 rather than an exception.
		assertEquals(0, DateParser.parseTimestamp("25/12/2026 6pm"));
	}
}
