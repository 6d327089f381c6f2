/*
 * Synchronized lazily created singleton that reports roaming by comparing two system properties
 * read as the current and initial mobile country codes.
 */
package uk.co.valsaro.tmm.menu;

import app.log.Log;

public final class NetworkUtils {

	private static NetworkUtils instance = null;

	public static synchronized NetworkUtils getInstance() {
		Log.printAt("NetworkUtils.getInstance()", (byte) 5);
		if (instance == null) {
			instance = new NetworkUtils();
		}
		return instance;
	}

	private NetworkUtils() {
		Log.printAt("NetworkUtils()", (byte) 5);
	}

	public synchronized boolean isRoaming() {
		Log.printAt("NetworkUtils.roamingCheck()", (byte) 5);
		String CURRENT_MOBILE_COUNTRY_ID = "com.sonyericsson.net.cmcc";
		String INITIAL_MOBILE_COUNTRY_ID = "com.sonyericsson.net.mcc";

		// The initial true is always overwritten. The result is true only when both properties are
		// present and differ; a missing property counts as not roaming, for example null with
		// "234" gives false.
		boolean result = true;
		String cmcc = System.getProperty(CURRENT_MOBILE_COUNTRY_ID);
		String mcc = System.getProperty(INITIAL_MOBILE_COUNTRY_ID);
		Log.print("MCC = " + mcc + ", CMCC = " + cmcc);
		// Not roaming unless both country codes are known and differ
		if (cmcc == null || mcc == null) {
			result = false;
		} else if (cmcc.equals(mcc)) {
			result = false;
		} else {
			result = true;
		}

		return result;
	}
}
