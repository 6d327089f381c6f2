/*
 * Lazily created singleton holding the current session and account identifiers, both null until
 * set. getInstance is not synchronized.
 */
package uk.co.valsaro.tmm;

import app.log.Log;

import java.util.Date;

public final class SessionStore {
	private String sessionId = null;
	private String accountId = null;

	private static SessionStore instance = null;

	public static SessionStore getInstance() {
		if (instance == null) {
			instance = new SessionStore();
		}
		return instance;
	}

	private SessionStore() {
	}

	/**
	 * Only logs the given epoch milliseconds as a Date; nothing is stored.
	 */
	public final void logTtl(long millis) {
		Log.print("Set TTL: " + new Date(millis));
	}

	public final String getSessionId() {
		return this.sessionId;
	}

	public final void setSessionId(String session) {
		this.sessionId = session;
	}

	public final String getAccountId() {
		return this.accountId;
	}

	public final void setAccountId(String account) {
		this.accountId = account;
	}
}
