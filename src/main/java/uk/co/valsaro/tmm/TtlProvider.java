/*
 * Lazily created singleton that converts the defaultTTL application property of the registered
 * MIDlet into milliseconds. setMidlet must be called first, or the 11-hour default is used.
 */
package uk.co.valsaro.tmm;

import app.log.Log;

import javax.microedition.midlet.MIDlet;

public final class TtlProvider {

	private static TtlProvider instance = null;

	private MIDlet midlet = null;

	public static TtlProvider getInstance() {
		if (instance == null) {
			instance = new TtlProvider();
		}
		return instance;
	}

	private TtlProvider() {
	}

	public final void setMidlet(final MIDlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * The property is read as hours. Example: "24" gives 24 * 3600 * 1000 = 86,400,000 ms. If it
	 * is missing or not a number, parseLong throws, the exception is logged, and 11 hours
	 * (39,600,000 ms) is returned.
	 */
	public final long getTtlMillis() {
		long ttlMillis = 11;
		if (midlet != null) {
			final String hoursStr = midlet.getAppProperty("defaultTTL");
			try {
				ttlMillis = Long.parseLong(hoursStr);

			} catch (Exception e) {
				Log.print("Exception: " + e.getMessage());
			}
		}

		return ttlMillis * 3600 * 1000;
	}
}
