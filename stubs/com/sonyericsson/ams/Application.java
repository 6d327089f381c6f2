/*
 * Stand-in for the phone's com.sonyericsson.ams.Application: one installed MIDlet suite as the
 * phone's application manager knows it.
 */
package com.sonyericsson.ams;

/**
 * An installed suite: the class that starts it.
 */
public class Application {

	private final String className;

	Application(String className) {
		this.className = className;
	}

	/**
	 * @return the name of the MIDlet class that starts the suite
	 */
	public String getClassName() {
		return className;
	}
}
