/*
 * Abstract full-screen game canvas that runs its own frame-loop thread and gathers static helpers
 * for drawing, key input, resource loading and fixed-point trigonometry. The constructor records
 * the screen size and starts a thread that calls the subclass's init once. Each frame it snapshots
 * key state, calls update and repaints synchronously, until stopRequested is set, and then it
 * calls cleanup. Key handlers OR keys into bit masks that the loop copies into per-frame fields
 * read by isPressed. The static origin and clip set by setClip are shared by the Graphics-based
 * helpers, which offset coordinates by the origin. The animation reader decodes little-endian
 * 16-bit fields with bytesToShort, while the packed-resource reader uses DataInputStream's
 * big-endian readShort.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameCanvas extends FullCanvas implements Runnable {
	/**
	 * Set from outside to end the loop; it is checked once per frame, so the current frame
	 * finishes before cleanup runs. run resets it to false on entry, so a stop set before the
	 * thread starts is ignored.
	 */
	public static boolean stopRequested = false;
	/**
	 * Filled by the constructor from the canvas size; being static, they are shared by every
	 * instance.
	 */
	public static int screenWidth, screenHeight;
	public static Font font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Line height of the shared small system font, used to place bottom-anchored text.
	 */
	public static int fontHeight=font.getHeight();
	
	
	public GameCanvas() {
		screenWidth=getWidth();
		screenHeight=getHeight();
		this.setClip(0, 0, screenWidth, screenHeight);
		// Nokia DeviceControl call: light 0 at level 100, the top of its 0–100 range.
		DeviceControl.setLights(0, 100);
		// The loop starts last: its init() sets the play area from the screen size, and this
		// full-screen clip must not overwrite it.
		Thread t=new Thread(this);
		t.start();
	}
		
	/**
	 * Shared drawing origin and clip: helpers add originX/originY to coordinates, and the digit
	 * and text helpers reset the Graphics clip to this rectangle after drawing.
	 */
	public static int originX, originY, clipWidth, clipHeight;
	
	/**
	 * Only records the values and touches no Graphics, so a new origin applies from the next
	 * helper call.
	 */
	public void setClip(int x, int y, int width, int height) {
		originX = x;
		originY = y;
		clipWidth = width;
		clipHeight = height;
	}
	
	
	/**
	 * Main loop: one frame about every 50 ms until a stop is requested.
	 */
	public void run() {
		stopRequested = false;
		// Starting at 0 makes the first one-second check pass on the first frame.
		long secondStartTime= 0;
		long frameStartTime= 0;
		long sleepTime;
		init();
		while (!stopRequested) {
			frameStartTime = System.currentTimeMillis();
			// Latching before update gives update one stable key snapshot for the whole frame.
			latchKeys();
			update();
			this.repaint();
			// serviceRepaints blocks until the pending paint has run, so this frame's drawing ends
			// before the next update changes state.
			this.serviceRepaints();
			
			frameCount++;
			System.gc();
			if (System.currentTimeMillis() - secondStartTime >= 1000 && fpsEnabled) {
				fps++;
				secondStartTime = System.currentTimeMillis();
			}
			// Pads each frame to about 50 ms: a frame that took 30 ms sleeps 20 ms, while one that
			// took 70 ms gets the 1 ms floor, so the thread still yields.
			sleepTime = 50 - (System.currentTimeMillis() - frameStartTime);
			if (sleepTime<1) {
				sleepTime=1;
			}
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
			}
		}
		// Runs on the loop thread after the last frame, so it never overlaps update.
		cleanup();
	}
	
	public abstract void cleanup();
	
	public abstract void init();
	
	public abstract void update();
	
	public static int frameCount;
	public static int fps;
	private static boolean fpsEnabled=true;
	
	public static void setFpsEnabled(boolean b) {
		fpsEnabled=b;
	}
	
	/**
	 * Maps a key code to one bit so that many keys fit in one int. Digit keys '0'–'9' (codes
	 * 48–57) use bits 0–9, e.g. '5' gives 1<<5 = 32; '*' uses bit 12, '#' bit 13, and -6 and -7
	 * bits 10 and 11. Codes -1 to -5 reuse the bits of digits 2, 8, 4, 6 and 5, so isPressed
	 * cannot tell such a pair apart. Any other code gives 0 and changes no state.
	 */
	private final static int keyToMask(int code) {
		int mask = 0;
		switch (code) {
		case -1:
			mask = 4;
			break;
		case -2:
 			mask = 256;
			break;
		case -3:
			mask = 1 << 4;
			break;
		case -4:
			mask = 1 << 6;
			break;
		case -5:
			mask = 1 << 5;
			break;
		case -6:
			mask = 1 << 10;
			break;
		case -7:
			mask = 1 << 11;
			break;
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
			mask = 1 << (code - 48);
			break;
		case 42:
			mask = 1 << 12;
			break;
		case 35:
			mask = 1 << 13;
			break;
		default:
			mask = 0;
			break;
		}
		return mask;
	}
	
	// key state updated by the event handlers
	private static int heldKeys, pressedKeys, releasedKeys;
	// key state snapshot taken once per frame
	private static int heldKeysFrame, pressedKeysFrame, releasedKeysFrame;
	
	public synchronized void keyPressed(int code) {
		int mask = keyToMask(code);
		// The held bit stays set until release, and the pressed bit stays set until the next
		// latch, so a press and release within one frame still reads as pressed.
		heldKeys = heldKeys | mask;
		pressedKeys = pressedKeys | mask;
	}
	
	public synchronized void keyReleased(int code) {
		int mask = keyToMask(code);
		heldKeys = heldKeys & ~mask;
		releasedKeys = releasedKeys | mask;
	}
	
	/**
	 * Runs before update each frame; clearing after the copy reports each press for exactly one
	 * frame. It shares the canvas's lock with the key handlers, so no press falls between the two.
	 */
	private synchronized void latchKeys() {
		heldKeysFrame = heldKeys;
		pressedKeysFrame = pressedKeys;
		releasedKeysFrame = releasedKeys;
		pressedKeys = 0;
		releasedKeys = 0;
	}
	
	/**
	 * Reads the latched snapshot, so it is true in just one frame per press; a mask with several
	 * bits is true if any of them was pressed.
	 */
	public static boolean isPressed(int mask) {
		return (pressedKeysFrame & mask) != 0;
	}
	
	/**
	 * Clears only the snapshot, so keys already latched are ignored for the rest of this frame;
	 * the next latch brings back held keys and presses made since.
	 */
	public static void clearKeys() {
		heldKeysFrame = 0;
		pressedKeysFrame= 0;
		releasedKeysFrame = 0;
	}
	
	
	/**
	 * Returns null when the image cannot be created, so callers must check the result.
	 */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			System.out.println("[Error]gamelib.GameMain.loadImg: "
					+ "Can not open file " + path);
			return null;
		}
	}

	/**
	 * Colors are ARGB. Alpha 0xff draws opaque through plain setColor, alpha 0 draws nothing, and
	 * any other alpha goes through DirectGraphics for blending (e.g. 0x80FF0000, a
	 * half-transparent red). A zero or negative size draws nothing.
	 */
	public static final void fillRect(Graphics g, int x, int y,
			int width, int height, int color) {
		if (width <= 0 || height <= 0) return;
		if ((color & 0xff000000) == 0xff000000) {
			g.setColor(color);
			g.fillRect(x + originX, y + originY, width, height);
		} else {
			if ((color & 0xff000000) != 0) {
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				dg.setARGBColor(color);
				g.fillRect(x + originX, y + originY, width, height);
			}
		}
	}

	
	/**
	 * The four edges share no pixel, so translucent corners are not blended twice. For 4×3: top 3
	 * px, right 2, bottom 3 and left 2 make 10, exactly the border.
	 */
	public static final void drawRect(Graphics g, int x, int y, int width, int height, int color) {
		if (width <= 0 || height <= 0) return;
		fillRect(g, x, y, width-1, 1, color);
		fillRect(g, x+width-1, y, 1, height-1, color);
		fillRect(g, x+1, y+height-1, width-1, 1, color);
		fillRect(g, x, y+1, 1, height-1, color);
	}
	
	/**
	 * Returns {x1,y1,x2,y2,x3,y3} inside the box. Orientation 0 points up, 1 down, 2 left, and any
	 * other value right. For example (0,0,10,8) with orientation 0 gives (0,8), (5,0), (10,8).
	 */
	private static int[] triangleVertices(int x, int y, int width, int height,
			int orientation) {
		int x1, y1, x2, y2, x3, y3;
		if (orientation == 0) {
			// apex up
			x1 = x;
			y1 = y+height;
			x2 = x + width/2;
			y2 = y;
			x3 = x + width;
			y3 = y+height;
		} else if (orientation == 1) {
			// apex down
			x1 = x;
			y1 = y;
			x2 = x + width/2;
			y2 = y+height;
			x3 = x + width;
			y3 = y;
		} else if (orientation == 2) {
			// apex left
			x1 = x;
			y1 = y+height/2;
			x2 = x+width;
			y2 = y ;
			x3 = x+width;
			y3 = y+height;
		} else {
			// apex right
			x1 = x;
			y1 = y;
			x2 = x;
			y2 = y+height;
			x3 = x+width;
			y3 = y+height/2;
		}
		return new int[] {x1, y1, x2, y2, x3, y3};
	}
	
	public static void drawTriangle(Graphics g, int x, int y, int width, int height, int color, int orientation) {
		int[] points = triangleVertices(x, y, width, height, orientation);
		DirectGraphics graphics = DirectUtils.getDirectGraphics(g);
		// Alpha is forced to 0xff, so the triangle is opaque whatever alpha the caller passes;
		// fillTriangle does the same.
		graphics.drawTriangle(points[0]+originX, points[1]+originY, points[2]+originX, points[3]+originY, points[4]+originX, points[5]+originY, color|0xff000000);
	}
	
	public static void fillTriangle(Graphics g, int x, int y, int width, int height, int color, int orientation) {
		int[] points = triangleVertices(x, y, width, height, orientation);
		DirectGraphics graphics = DirectUtils.getDirectGraphics(g);
		graphics.fillTriangle(points[0]+originX, points[1]+originY, points[2]+originX, points[3]+originY, points[4]+originX, points[5]+originY, color|0xff000000);
	}

	/**
	 * y is the distance from the clip's bottom edge to the text's bottom, e.g. clipHeight 208,
	 * fontHeight 14 and y 2 put the top at 192. Outline depth 0 means shadowColor is unused.
	 */
	public static void drawStringBottomLeft(Graphics g, String text, int color, int shadowColor, int x, int y) {
		drawOutlinedString(g, text, x, clipHeight - y - GameCanvas.fontHeight, color, shadowColor, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	public static void drawStringBottomRight(Graphics g, String text, int color, int shadowColor, int x, int y) {
		// x is likewise measured inward from the clip's right edge to the end of the text, using
		// textWidth.
		drawOutlinedString(g, text, clipWidth-x-textWidth(text), clipHeight - y - GameCanvas.fontHeight, color, shadowColor, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * colors[0] fills the interior and colors[i] draws ring i outward, so the border is
	 * colors.length−1 px thick and the outer ring matches the given rectangle. With 3 colors and
	 * width 20, the fill is inset 2 and 16 wide, ring 1 is 18 wide at x+1, and ring 2 is 20 wide
	 * at x.
	 */
	public static void drawFramedRect(Graphics g, int x, int y, int width, int height, int[] colors) {
		int borderSize = colors.length - 1;
		fillRect(g, x+borderSize, y+borderSize, width-2*borderSize, height-2*borderSize, colors[0]);
		for (int i = 1; i < colors.length; i++) {
			drawRect(g, x+borderSize-i, y+borderSize-i, width-2*borderSize+2*i, height-2*borderSize+2*i, colors[i]);
		}
	}
		
	public static void drawTiled(TileMap map, int id, int x, int y, int width, int height, int mode) {
		int tileY = y;
		// The counts are rounded up: width 50 with 16-px tiles gives (50+15)/16−1 = 3, so the loop
		// runs 3..0 and paints 4 tiles over 64 px; TileMap's clip cuts the last one. The loops
		// count down, but positions advance right and down.
		int lastColumn = (width+map.getTileWidth(id)-1) / map.getTileWidth(id) - 1;
		TileMap.setClipRect(x, y, width, height);
		for (int j = (height+map.getTileHeight(id)-1) / map.getTileHeight(id) - 1; j >= 0 ; j--) {
			int tileX = x;
			for (int i = lastColumn; i >= 0 ; i--) {
				map.paintTileWithFlags(id, tileX, tileY, mode);
				tileX = tileX + map.getTileWidth(id);
			}
			tileY = tileY + map.getTileHeight(id);
		}
		// Resets the TileMap clip so that later tile painting is not confined to this area.
		TileMap.resetClip();
	}
	
	public static void drawFrame(Graphics g, int x, int y, int width, int height, TileMap map,
			int bgColor, int bgLeft, int bgTop) {
		// Tile slot 2 is the background only when the map holds 3 entries; otherwise a bgColor
		// fill is used.
		if (map.getCapacity() == 3) {
			drawTiled(map, 2, x, y, width, height, 0);
		} else {
			fillRect(g, x, y, width, height, bgColor);
		}
		// With at least 2 entries, tile 1 is repeated along all four sides, each with its own
		// paint mode.
		if (map.getCapacity() > 1) {
			drawTiled(map, 1, x, y, map.getTileHeight(1), height, 5);
			drawTiled(map, 1, x+width-map.getTileHeight(1), y, map.getTileWidth(1), height, 6);
			drawTiled(map, 1, x, y, width, map.getTileHeight(1), 0);
			drawTiled(map, 1, x, y+height-map.getTileHeight(1), width, map.getTileHeight(1), 1);
		}
		// Tile 0 goes to the four corners, shifted outward by bgLeft/bgTop. Painted last, the
		// corners lie over the edges.
		map.paintTile(0, x-bgLeft, y - bgTop);
		map.paintTileWithFlags(0, x+width+bgLeft-map.getTileWidth(0), y - bgTop, 2);
		map.paintTileWithFlags(0, x-bgLeft, y+height+bgTop-map.getTileHeight(0), 1);
		map.paintTileWithFlags(0, x+width+bgLeft-map.getTileWidth(0), y+height+bgTop-map.getTileHeight(0), 3);
	}
	

	public static final int textWidth(String text) {
		// One pixel less than the font's own width.
		return font.stringWidth(text)-1;
	}
	
	/**
	 * Depth 1 draws one shadow copy at (+1,+1); depth 2 draws 9 copies over the 3×3 offsets −1..+1
	 * to form an outline; other depths draw none. The main text goes last, on top.
	 */
	public static void drawOutlinedString(Graphics g, String text, int x, int y, int fontColor, int shadowColor, int outlineDepth, int anchor) {
		switch (outlineDepth) {
		case 1:
			{
				g.setColor(shadowColor);
				g.drawString(text, x + 1+originX, y + 1+originY, anchor);
				break;
			}
		case 2:
			{
				g.setColor(shadowColor);
				for (int i = 2; i >= 0; i--) {
					for (int j = 2; j >= 0; j--) {
						g.drawString(text, x - 1 + j+originX, y - 1 + i+originY, anchor);
					}
				}
				break;
			}
		}
		g.setColor(fontColor);
		g.drawString(text, x+originX, y+originY, anchor);
	}
	
	/**
	 * The image holds ten glyphs '0'..'9' side by side. Each character is clipped to its own cell
	 * and the image is shifted left by digit × width: with digitWidth 8 and digit 3 the image
	 * starts at cellX−24, so glyph 3 fills the cell.
	 */
	public static void drawDigits(Graphics g, Image image, String text, int x,
			int y, int spacing) {
		int digit;
		int digitWidth, digitHeight;
		int cellX = 0;
		digitHeight = image.getHeight();
		digitWidth = image.getWidth() / 10;
		for (int i = 0; i < text.length(); i++) {
			digit = text.charAt(i) - '0';
			cellX = x + (digitWidth + spacing)* i;
			g.setClip(cellX+originX, y+originY, digitWidth, digitHeight);
			g.drawImage(image, cellX - digitWidth * digit+originX, y+originY,
					Graphics.TOP | Graphics.LEFT);
		}
		// Restores the shared clip, because the loop leaves it on the last cell.
		g.setClip(GameCanvas.originX, GameCanvas.originY, GameCanvas.clipWidth, GameCanvas.clipHeight);
	}

	/**
	 * Draws digits with tiles beginNum..beginNum+9 and the spacing rule of drawDigits.
	 */
	public static void drawAnimDigits(Graphics g, TileMap map, int beginNum,
			String text, int x, int y, int spacing) {
		int digitWidth;
		int cellX = 0;
		digitWidth = map.getTileWidth(beginNum);
		for (int i = 0; i < text.length(); i++) {
			cellX = x + (digitWidth + spacing)* i;
			map.drawTileUntransformed(g, beginNum + (text.charAt(i) - '0'), cellX, y);
		}
		g.setClip(GameCanvas.originX, GameCanvas.originY, GameCanvas.clipWidth, GameCanvas.clipHeight);
	}
	
	public static void drawAnimText(Graphics g, TileMap map, String text, int x,
			int y, int spacing, boolean isCenter) {
		int charWidth;
		int startX = 0;
		charWidth = map.getTileWidth(0);
		startX = x;
		if (isCenter) {
			// Centering shifts left by half the total advance: charWidth 10, spacing 2 and "ABC"
			// give 36/2 = 18.
			startX = x - ((charWidth + spacing)* text.length()/2);
		}
		for (int i = 0; i < text.length(); i++) {
			// The tile index is the character minus 'A', so tiles 0..25 stand for 'A'..'Z'.
			map.drawTileUntransformed(g, text.charAt(i) - 'A', startX + (charWidth + spacing)* i, y);
		}
		g.setClip(GameCanvas.originX, GameCanvas.originY, GameCanvas.clipWidth, GameCanvas.clipHeight);
	}

	/**
	 * Negative ints are taken as signed bytes, so -1 becomes 255. For example lo=-1 and hi=1 give
	 * 0x01FF = 511.
	 */
	public static short combineBytes(int lo, int hi) {
		if (lo < 0) lo = 256 + lo;
		if (hi < 0) hi = 256 + hi;
		return (short)(lo | (hi<<8));
	}
	
	public static final short bytesToShort(byte b1, byte b2) {
		// Little-endian: b1 is the low byte. (0x34, 0x12) gives 0x1234; the masks stop b1's sign
		// from spreading into the high bits.
		return (short) ((b1 & 0xff) | ((b2 << 8) & 0xff00));
	}
	
	/**
	 * Reads a header (type byte, little-endian tile limit, frame count, image count), then per
	 * image a name, its PNG and its tile grids, then per frame its entries, then coordinates for
	 * type 0. On an exception it returns the map as far as it got, or null if the header failed.
	 */
	public static TileMap loadAnimation(String path) {
	    TileMap map = null;
	    short frameLength, gridCount;
	    Image img;
	    String imgName;

	    InputStream stream = path.getClass().getResourceAsStream(path);
		try {
			byte fileType = (byte) (stream.read());
			short maxTiles = bytesToShort((byte)(stream.read()), (byte)(stream.read()));
			byte frames = (byte) (stream.read());
			byte imageCount = (byte) (stream.read());
			map = new TileMap(maxTiles, frames);
			for (int i = 0; i < imageCount; i++) {
				byte nameLength = (byte) stream.read();
				byte[] nameBytes = new byte[nameLength];
				// The DataInputStream wrapper is used only for readFully and reads from the same
				// underlying stream.
				new DataInputStream(stream).readFully(nameBytes);
				imgName = new String(nameBytes);
				img = loadImage("/" + imgName + ".png");
				map.addImage(img);
				gridCount = (byte) (stream.read());
				for (int j = 0; j < gridCount; j++) {
					short x = bytesToShort((byte)(stream.read()), (byte)(stream.read()));
					short y = bytesToShort((byte)(stream.read()), (byte)(stream.read()));
					short width = bytesToShort((byte)(stream.read()), (byte)(stream.read()));
					short height = bytesToShort((byte)(stream.read()), (byte)(stream.read()));
					short tileWidth = bytesToShort((byte)(stream.read()), (byte)(stream.read()));
					short tileHeight = bytesToShort((byte)(stream.read()), (byte)(stream.read()));
					map.addTileGrid(x, y, width, height, tileWidth, tileHeight);
				}
			}

			for (int i = 0; i < frames; i++) {
				frameLength = bytesToShort((byte)(stream.read()), (byte)(stream.read()));
				byte[] tiles = new byte[frameLength];
				byte[] flags = new byte[frameLength];
				byte[] images = null;
				// Type 0 stores a third byte, an image index, per entry; for other types the
				// indices stay null.
				if (fileType == 0) images = new byte[frameLength];
				for (int j = 0; j < frameLength; j++) {
					tiles[j] = (byte) (stream.read());
					flags[j] = (byte) (stream.read());
					if (fileType == 0) images[j] = (byte) (stream.read());
				}
				map.setFrameTiles(i, tiles);
				map.setFrameFlags(i, flags);
				map.setFrameIndices(i, images);
			}	
			if (fileType == 0 && frames > 0) {
				// two shorts (x, y) per stored coordinate
				int coordCount = bytesToShort((byte)(stream.read()), (byte)(stream.read())) << 1;
				short[] coordinates = new short[coordCount];
				for (int k = 0; k < coordCount; k+=2) {
					coordinates[k] = bytesToShort((byte)(stream.read()), (byte)(stream.read()));
					coordinates[k+1] = bytesToShort((byte)(stream.read()), (byte)(stream.read()));					
				}
				map.setCoordinates(coordinates);
			}
			stream.close();
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Err: load animate file " + path);
		}
		return map;
	}
	
	/**
	 * Reads one named entry from a packed resource file: a count byte, then per
	 * entry a name (length byte + bytes) followed by a 16-bit offset and length.
	 */
	public static final byte[] readResourceEntry(String resourceFile, String entryName) {
		byte[] buffData = null;
		int len = 0;
		int totalEntries = 0;
		int bytesRead = 0;
        try {
            InputStream stream = resourceFile.getClass().getResourceAsStream(resourceFile);
            DataInputStream input = new DataInputStream(stream);
            // bytesRead tracks the stream position so that the absolute offset can be turned into
            // a forward skip.
            totalEntries = input.readByte();
			bytesRead++;
			int offset = 0;
			byte[] nameBytes = null;
			for (int i = 0; i < totalEntries; i++) {
				len = input.readByte();
				bytesRead++;
				nameBytes = new byte[len];
				input.readFully(nameBytes);
				bytesRead += len;
				if (!(new String(nameBytes)).equals(entryName)) {
					// Skips the offset and length of an entry whose name does not match.
					input.skip(4);
					bytesRead += 4;
					continue;
				} else {
					// Both fields are big-endian and unsigned, and the offset counts from the
					// start of the file. For example, with a count byte and one entry "a", 7 bytes
					// have been read here, so offset 20 skips 13.
					offset = input.readShort() & 0xFFFF;
					len = input.readShort() & 0xFFFF;
					bytesRead += 4;
					input.skip(offset - bytesRead);
					buffData = new byte[len];
					input.readFully(buffData, 0, len);
					break;
				}
			}
            input.close();
            // Null when no entry has the requested name.
            return buffData;
            } catch (Exception e) {
            	buffData = null;
            }
            return buffData;
		}


	/**
	 * Quarter-wave table: sine of 0..90 degrees scaled by 256, indexed by whole degrees.
	 */
	private final static short[] sinTable = {
		0, 4, 8, 13, 17, 22, 26, 31, 35, 40,
		44, 48, 53, 57, 61, 66, 70, 74, 79, 83,
		87, 91, 95, 100, 104, 108, 112, 116, 120, 124, 
		127, 131, 135, 139, 143, 146, 150, 154, 157, 161, 
		164, 167, 171, 174, 177, 181, 184, 187, 190, 193,
		196, 198, 201, 204, 207, 209, 212, 214, 217, 219,
		221, 223, 226, 228, 230, 232, 233, 235, 237, 238,
		240, 242, 243, 244, 246, 247, 248, 249, 250, 251,
		252, 252, 253, 254, 254, 255, 255, 255, 255, 255,
		256 };
		

	
	public final static int sin(int iAngle) {
			int iRet;
			int iAbsAngle;

			// fixed point: 1.0 = 256
			int iSign = (iAngle < 0) ? -1 : 1;

			// Angles wrap by %360. sin(200): 200 falls in 181..270, giving −sinTable[20] = −87.
			// sin(−30): sinTable[30] = 127, then times −1 gives −127.
			iAbsAngle = Math.abs(iAngle % 360);

			if (iAbsAngle <= 90) {
				iRet = sinTable[iAbsAngle];
			} else if (iAbsAngle <= 180) {
				iRet = sinTable[180 - iAbsAngle];
			} else if (iAbsAngle <= 270) {
				iRet = -sinTable[iAbsAngle - 180];
			} else {
				iRet = -sinTable[360 - iAbsAngle];
			}

			iRet *= iSign;

			return iRet;

		}

		public final static int cos(int iAngle) {
			// Cosine is sine shifted by 90 degrees: cos(0) = sin(90) = 256.
			return sin(iAngle + 90);
		}
}
