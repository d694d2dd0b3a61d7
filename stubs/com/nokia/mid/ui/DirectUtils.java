// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: only the
// members that GoldMiner calls, drawn through MIDP 2.0 on the host.
package com.nokia.mid.ui;

import java.awt.Color;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {
	/** MIDP transforms by [mirrored][clockwise turns]: mirroring comes first, then the turn. */
	private static final int[][] transforms = {
			{ Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270 },
			{ Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270 } };

	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void setARGBColor(int argbColor) {
				// MicroEmulator's Graphics drops the alpha, so the colour goes to the AWT Graphics
				// that its primitives draw with. Reflection, because the MIDlet class loader keeps
				// its own copy of the emulator's classes.
				try {
					((java.awt.Graphics) g.getClass().getMethod("getGraphics").invoke(g)).setColor(new Color(argbColor, true));
				} catch (Exception e) {
					throw new RuntimeException(e.toString());
				}
			}

			public void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor) {
				setARGBColor(argbColor);
				g.drawLine(x1, y1, x2, y2);
				g.drawLine(x2, y2, x3, y3);
				g.drawLine(x3, y3, x1, y1);
			}

			public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor) {
				setARGBColor(argbColor);
				g.fillTriangle(x1, y1, x2, y2, x3, y3);
			}

			public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
				boolean flipX = (manipulation & 0x2000) != 0;
				boolean flipY = (manipulation & 0x4000) != 0;
				// A counter-clockwise turn is the opposite clockwise one; a flip after a turn is the
				// flip before the opposite turn; a vertical flip is a mirror and a half turn.
				int turns = (4 - (manipulation & 0x1FFF) / 90) % 4;
				if (flipX != flipY) {
					turns = (4 - turns) % 4;
				}
				if (flipY) {
					turns = (turns + 2) % 4;
				}
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transforms[flipX != flipY ? 1 : 0][turns], x, y,
						anchor);
			}
		};
	}
}
