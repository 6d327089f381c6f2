/*
 * Stand-in for the phone's com.sonyericsson.ams.ApplicationManager. The installed suites come
 * from a text file, one suite a line "name;vendor;className" ('#' starts a comment line):
 * stubs/installed-suites.txt, or the file the system property ams.suites names. Starting a suite
 * prints one line to System.out instead.
 */
package com.sonyericsson.ams;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The phone's application manager: looks up installed suites and starts them.
 */
public class ApplicationManager {

	private static final ApplicationManager instance = new ApplicationManager();

	private ApplicationManager() {
	}

	/**
	 * @return the application manager
	 */
	public static ApplicationManager getApplicationManager() {
		return instance;
	}

	/**
	 * @param name the suite name
	 * @param vendor the suite vendor
	 * @return the installed suite of that name and vendor
	 * @throws NoSuchApplicationException if no such suite is installed
	 */
	public Application getApplication(String name, String vendor) throws NoSuchApplicationException {
		return find(name, vendor);
	}

	/**
	 * Starts an installed suite: prints "ApplicationManager: starting className of name (vendor)".
	 *
	 * @param name the suite name
	 * @param vendor the suite vendor
	 * @param className the MIDlet class of the suite to start
	 * @throws NoSuchApplicationException if no such suite is installed, or its class differs
	 */
	public void startApplication(String name, String vendor, String className)
			throws NoSuchApplicationException {
		Application application = find(name, vendor);
		if (!application.getClassName().equals(className)) {
			throw new NoSuchApplicationException("no class " + className + " in " + name + " ("
					+ vendor + ")");
		}
		System.out.println("ApplicationManager: starting " + className + " of " + name + " ("
				+ vendor + ")");
	}

	/**
	 * Reads the suite list and returns the suite of that name and vendor.
	 */
	private static Application find(String name, String vendor) throws NoSuchApplicationException {
		String path = System.getProperty("ams.suites");
		if (path == null) {
			path = "stubs/installed-suites.txt";
		}
		try {
			Reader in = new InputStreamReader(new FileInputStream(path), "UTF-8");
			try {
				StringBuffer line = new StringBuffer();
				int c;
				do {
					c = in.read();
					if (c != '\n' && c != -1) {
						line.append((char) c);
						continue;
					}
					String s = line.toString().trim();
					line.setLength(0);
					int a = s.indexOf(';');
					int b = s.indexOf(';', a + 1);
					if (!s.startsWith("#") && a >= 0 && b > a && s.substring(0, a).equals(name)
							&& s.substring(a + 1, b).equals(vendor)) {
						return new Application(s.substring(b + 1));
					}
				} while (c != -1);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new NoSuchApplicationException("cannot read " + path + ": " + e.getMessage());
		}
		throw new NoSuchApplicationException("not installed: " + name + " (" + vendor + ")");
	}
}
