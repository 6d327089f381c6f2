/*
 * Checks string helpers against concrete inputs: StringCodec splitting at one character, replacing
 * substrings and percent-encoding, and Tokenizer splitting at any of several delimiter characters.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * StringCodec's split, replace and URL encoding, and Tokenizer's tokens:
 * adjacent separators give empty parts, a trailing one adds none, a non-ASCII text splits by
 * characters.
 */
public class TextRulesTest {
	@Test
	public void splitKeepsEmptyPartsButNoTrailingOne() {
		assertEquals(new Vector<Object>(Arrays.asList("a", "", "b")), StringCodec.split("a;;b", ';'));
		// The leading separator gives an empty first part, the trailing one gives none, and an
		// empty input gives no parts at all.
		assertEquals(new Vector<Object>(Arrays.asList("", "a", "b")), StringCodec.split(";a;b;", ';'));
		assertEquals(0, StringCodec.split("", ';').size());
	}

	@Test
	public void replaceReplacesEveryOccurrenceOnce() {
		assertEquals("a&b&c", StringCodec.replace("a&amp;b&amp;c", "&amp;", "&"));
		// Replacements are not searched again, so each original "a" becomes "aa" once instead of
		// growing without end.
		assertEquals("aaaa", StringCodec.replace("aa", "a", "aa"));
	}

	@Test
	public void encodeKeepsUnreservedAndEscapesUtf8Bytes() {
		assertEquals("AZaz09-_.~", StringCodec.encode("AZaz09-_.~"));
		assertEquals("a%20b%26c%3Dd%3Fe%2F", StringCodec.encode("a b&c=d?e/"));
		// The single character becomes its two UTF-8 bytes, and each byte is escaped.
		assertEquals("%C3%BC", StringCodec.encode("\u00fc"));
	}

	@Test
	public void tokenizerGivesEmptyTokensBetweenDelimitersAndNullAtTheEnd() {
		Tokenizer t = new Tokenizer("a,,b;c,", ",;");
		assertEquals("a", t.nextToken());
		assertEquals("", t.nextToken());
		assertEquals("b", t.nextToken());
		assertEquals("c", t.nextToken());
		assertNull(t.nextToken());
		assertNull(new Tokenizer("", ",").nextToken());
		Tokenizer wide = new Tokenizer("\u00fcber,b", ",");
		assertEquals("characters, not bytes", "\u00fcber", wide.nextToken());
		assertEquals("b", wide.nextToken());
	}
}
