package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A properties file with CRLF line ends, loaded by name from the application's resources: a
 * trailing backslash continues the value on the next line.
 */
public class PropertySetTest {
	@Test
	public void crlfContinuationJoinsTheNextLine() {
		PropertySet set = new PropertySet();
		assertTrue(set.loadResource("/crlf.properties"));
		assertEquals("first second", set.getProperty("continued").getValue());
		assertEquals("x", set.getProperty("next").getValue());
		assertEquals(2, set.size());
	}
}
