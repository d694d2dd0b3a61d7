// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: only the
// members that GoldMiner calls, drawn through MIDP 2.0 on the host.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Extra drawing on a Graphics: colours carry alpha in their top byte.
 */
public interface DirectGraphics {
	/** Sets the colour of the Graphics' next primitives, alpha included. */
	void setARGBColor(int argbColor);

	void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor);

	void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor);

	/**
	 * Draws the whole image turned by the manipulation: 0x2000 flips it left to right, 0x4000 top
	 * to bottom, and the low bits turn it 90, 180 or 270 degrees counter-clockwise before any flip.
	 */
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
