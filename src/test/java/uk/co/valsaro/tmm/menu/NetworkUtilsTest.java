/*
 * Sets and clears the two country-code system properties and checks the shared NetworkUtils
 * instance's roaming answer after each change.
 */
package uk.co.valsaro.tmm.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * Roaming: only when both the home and the current country code are known and differ.
 */
public class NetworkUtilsTest {
	private static final String HOME = "com.sonyericsson.net.mcc";
	private static final String CURRENT = "com.sonyericsson.net.cmcc";

	/**
	 * Clears both codes after each test, so none carries over into later tests in the run.
	 */
	@After
	public void clear() {
		System.clearProperty(HOME);
		System.clearProperty(CURRENT);
	}

	@Test
	public void roamingWhenBothCountryCodesAreKnownAndDiffer() {
		NetworkUtils network = NetworkUtils.getInstance();
		assertFalse(network.isRoaming());
		System.setProperty(HOME, "234");
		assertFalse("current code missing", network.isRoaming());
		// Home 234 and current 262 differ, which is roaming; equal codes are not.
		System.setProperty(CURRENT, "262");
		assertTrue(network.isRoaming());
		System.setProperty(CURRENT, "234");
		assertFalse(network.isRoaming());
	}
}
