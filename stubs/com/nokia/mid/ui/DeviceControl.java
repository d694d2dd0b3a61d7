// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: only the
// members that GoldMiner calls. The backlight is the phone's device; the host has none.
package com.nokia.mid.ui;

public class DeviceControl {
	/** Light 0 is the backlight, level 0..100; the host's screen is always lit. */
	public static void setLights(int light, int level) {
	}
}
