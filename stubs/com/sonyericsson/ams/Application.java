/*
 * Stand-in for the phone's com.sonyericsson.ams.Application: one installed MIDlet suite as the
 * phone's application manager knows it.
 */
package com.sonyericsson.ams;

/**
 * An installed suite: its name, its vendor and the class that starts it.
 */
public class Application {

	private final String name;
	private final String vendor;
	private final String className;

	Application(String name, String vendor, String className) {
		this.name = name;
		this.vendor = vendor;
		this.className = className;
	}

	/**
	 * @return the suite name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the suite vendor
	 */
	public String getVendor() {
		return vendor;
	}

	/**
	 * @return the name of the MIDlet class that starts the suite
	 */
	public String getClassName() {
		return className;
	}
}
