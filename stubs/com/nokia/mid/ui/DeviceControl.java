/*
 * Stand-in for the phone's com.nokia.mid.ui.DeviceControl (backlight): setLights prints one line
 * to System.out instead.
 */
package com.nokia.mid.ui;

/**
 * The phone's lights.
 */
public class DeviceControl {

	/**
	 * Sets a light: prints "DeviceControl: setLights(num, level)".
	 *
	 * @param num the light, 0 the backlight
	 * @param level the level, 0 (off) to 100
	 */
	public static void setLights(int num, int level) {
		System.out.println("DeviceControl: setLights(" + num + ", " + level + ")");
	}
}
