// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: only the
// members that GoldMiner calls, drawn through MIDP 2.0 on the host.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A Canvas that covers the whole screen, so getWidth()/getHeight() give the full display and the
 * soft keys reach keyPressed as -6 and -7.
 */
public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
