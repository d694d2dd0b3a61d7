/*
 * Draws a framed box of text rows and moves through them with two keys. Text enters through
 * setText, which wraps it into rows and passes them to setItems; setItems works out how many rows
 * fit, may resize the box to fit them, and resets selection and scrolling. Each frame, paint draws
 * the background and then paintItems draws the visible slice of items, a bobbing arrow and a
 * scroll bar. handleKeys moves scrollOffset, selectedIndex and cursorRow in response to two keys.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListWindow {
	/**
	 * 0 scrolls the view only; 1 moves a selection that drags the view along. handleKeys and the
	 * scroll bar in paintItems both branch on it.
	 */
	private int scrollMode;
	public boolean scrollable;
	/**
	 * Box position relative to GameCanvas.originX and originY, which every draw adds on.
	 */
	public int left;
	public int top;
	public int width;
	public int height;
	public String[] items;
	/**
	 * How many rows fit in the box, capped at the item count; computed by setItems.
	 */
	public int visibleRows;
	public int padding = 6;
	public int spacing = 2;
	private static int tileCount;
	public static int scrollBarWidth = 3;
	public TileMap tileMap;
	public int tileFill = 0xFF000000;
	/**
	 * Passed to GameCanvas.drawFrame as both of its last two arguments when tileMap is set.
	 */
	public int tileSize;
	public int[] gradientColors = { 0xFF573108, 0xFF986732 };
	public int textColor = 0xFFFFFF;
	public int borderColor = 0xAA2222;
	public int selectionColor = 0xFF99001A;
	public int frameColor = 0xFFFFFF;
	public int scrollTrackColor = 0xFF754003;
	public int scrollThumbColor = 0xFFBE6A06;
	public static Image arrowImage;
	private int layoutFlags;
	/**
	 * Index of the first item shown.
	 */
	public int scrollOffset;
	/**
	 * Arrow lift in pixels: 0, 2, 4, 6, repeating.
	 */
	private int blinkTick;
	/**
	 * In selection mode scrollOffset equals selectedIndex minus cursorRow, cursorRow being the
	 * selection's row within the visible slice.
	 */
	public int selectedIndex;
	public int cursorRow;

	public ListWindow(int w, int h, int scrollMode, int layout, boolean scrollable) {
		this.width = w;
		this.height = h;
		this.scrollMode = scrollMode;
		this.layoutFlags = layout;
		this.scrollable = scrollable;
	}

	/**
	 * Also sets the shared static tileCount: the gradient length with no tile map, the height of
	 * tile 1 when the map holds more than one tile, or 1 otherwise.
	 */
	public void setBackground(int[] gradient, TileMap map, int fill, int gap) {
		this.gradientColors = gradient;
		this.tileMap = map;
		this.tileFill = fill;
		this.tileSize = gap;

		if (tileMap == null) {
			tileCount = this.gradientColors.length;
		} else if (tileMap.getCapacity() > 1) {
			tileCount = tileMap.getTileHeight(1);
		} else {
			tileCount = 1;
		}
	}

	/**
	 * Splits text into rows no wider than the inside of the box, then hands them to setItems. With
	 * width 100 and padding 6, a scrollable box leaves 100 - 12 - 3 = 85 pixels per row. Empty
	 * text gives zero items; a trailing '|' adds no empty row, while two '|' in a row add one.
	 */
	public void setText(String text) {
		this.items = null;
		int charIndex = 0;
		int lineCount = 0;
		Vector lineList = new Vector();
		StringBuffer line = new StringBuffer();
		int maxWidth = this.width - this.padding * 2;

		if (this.scrollable) {
			maxWidth -= scrollBarWidth;
		}
		if (maxWidth <= 0) {
			System.out.println("waring:ListWindow maxWidth <=0!");
		}
		// '|' forces a line break; otherwise lines wrap at maxWidth
		while (charIndex < text.length()) {
			if (text.charAt(charIndex) == '|') {
				lineList.addElement(line.toString());
				line = new StringBuffer();
				charIndex++;
				lineCount++;
				continue;
			}
			line.append(text.charAt(charIndex));
			int textWidth = GameCanvas.font.stringWidth(line.toString());
			charIndex++;
			if (textWidth > maxWidth && line.length() > 1) {
				// Take back the character that overflowed and step back so it starts the next row;
				// a character wider than the row on its own keeps a row of its own.
				line.setLength(line.length() - 1);
				charIndex--;
				lineList.addElement(line.toString());
				line = new StringBuffer();
				lineCount++;
			}
			// The last row has no '|' or overflow to flush it.
			if (charIndex == text.length() && line.length() > 0) {
				lineList.addElement(line.toString());
				lineCount++;
			}
		}
		this.items = new String[lineCount];
		for (int i = 0; i < lineCount; i++) {
			this.items[i] = (String) lineList.elementAt(i);
		}
		setItems(this.items);
	}

	/**
	 * Recomputes visibleRows and the fitted size, then always starts again at the first item with
	 * no scroll.
	 */
	public void setItems(String[] items) {
		int itemCount = items.length;
		if (items != this.items) {
			this.items = items;
		}
		// The last row needs no trailing gap, hence the added spacing: height 80, padding 6,
		// spacing 2 and fontHeight 12 give 70 / 14 = 5 rows.
		this.visibleRows = (this.height - this.padding * 2 + this.spacing) / (GameCanvas.fontHeight + this.spacing);
		if (this.visibleRows > itemCount) {
			this.visibleRows = itemCount;
		}
		// low nibble 1: fit width to the widest item
		if ((this.layoutFlags & 15) == 1) {
			int maxWidth = 0;
			for (int i = 0; i < itemCount; i++) {
				int itemWidth = GameCanvas.textWidth(this.items[i]);
				if (itemWidth > maxWidth) {
					maxWidth = itemWidth;
				}
			}
			this.width = this.padding * 2 + maxWidth;
		}
		// second nibble 1: fit height to the visible rows
		if ((this.layoutFlags & 240) == 16) {
			this.height = this.padding * 2 + (GameCanvas.fontHeight + this.spacing) * this.visibleRows;
		}
		this.selectedIndex = 0;
		this.cursorRow = 0;
		this.scrollOffset = 0;
	}

	/**
	 * Draws rows scrollOffset to scrollOffset + visibleRows - 1, so that range must lie within
	 * items. The low byte of align picks left (2) or centred (1) text, and any other value draws
	 * no text. Bits 16 to 23 pick a right (0x20000) or centred (0x10000) arrow under the box.
	 */
	public void paintItems(Graphics g, int align) {
		if (this.items == null) {
			return;
		}
		int gap = GameCanvas.fontHeight + this.spacing;
		g.setColor(this.textColor);
		if ((align & 255) == 2) {
			for (int i = this.scrollOffset; i < this.scrollOffset + this.visibleRows; i++) {
				g.drawString(this.items[i], this.left + this.padding + GameCanvas.originX,
						this.top + this.padding + gap * (i - this.scrollOffset) + GameCanvas.originY, Graphics.TOP | Graphics.LEFT);
			}
		} else if ((align & 255) == 1) {
			for (int i = this.scrollOffset; i < this.scrollOffset + this.visibleRows; i++) {
				g.drawString(this.items[i], this.left + (this.width >> 1) + GameCanvas.originX,
						this.top + this.padding + gap * (i - this.scrollOffset) + GameCanvas.originY, Graphics.TOP | Graphics.HCENTER);
			}
		}
		// The arrow hangs from the bottom edge, raised by blinkTick so it bobs as frames pass.
		if ((align & 0xFF0000) == 0x20000 && arrowImage != null) {
			g.drawImage(arrowImage, this.left + this.width - arrowImage.getWidth() + GameCanvas.originX,
					this.top + this.height + GameCanvas.originY - this.blinkTick, Graphics.TOP | Graphics.LEFT);
		} else if ((align & 0xFF0000) == 0x10000 && arrowImage != null) {
			g.drawImage(arrowImage, this.left + (this.width - arrowImage.getWidth()) / 2 + GameCanvas.originX,
					this.top + this.height - this.blinkTick + GameCanvas.originY, Graphics.TOP | Graphics.LEFT);
		}
		// An empty list has no thumb to place.
		if (this.scrollable && this.items.length > 0) {
			// The track sits one pixel inside the right padding.
			int sliderX = this.left + this.width - this.padding + 1;
			int sliderY = this.top + this.padding;
			int sliderHeight = this.height - this.padding * 2;
			int thumbY;
			int thumbHeight;
			if (this.scrollMode == 0) {
				// In scroll mode the track has one slot per possible offset. With 10 items and 5
				// visible there are 6 slots, so with sliderHeight 68 and offset 2 the thumb starts
				// 136/6 = 22 below the top and is 204/6 - 22 = 12 tall.
				int thumbSegments = this.items.length - this.visibleRows + 1;
				thumbY = sliderY + sliderHeight * this.scrollOffset / thumbSegments;
				thumbHeight = sliderY + sliderHeight * (this.scrollOffset + 1) / thumbSegments - thumbY;
			} else {
				// In selection mode the thumb marks the selected item among all items.
				thumbY = sliderY + sliderHeight * this.selectedIndex / this.items.length;
				thumbHeight = sliderY + sliderHeight * (this.selectedIndex + 1) / this.items.length - thumbY;
			}
			// The thumb is inset a pixel on each side of the track but never thinner than one
			// pixel.
			int thumbWidth = scrollBarWidth - 2;
			if (thumbWidth < 1) {
				thumbWidth = 1;
			}
			// When the thumb would fill the whole track, as in scroll mode with every item
			// visible, no bar is drawn.
			if (sliderHeight > thumbHeight) {
				GameCanvas.fillRect(g, sliderX, sliderY, scrollBarWidth, sliderHeight, this.scrollTrackColor);
				GameCanvas.fillRect(g, sliderX + 1, thumbY, thumbWidth, thumbHeight, this.scrollThumbColor);
			}
		}
		// Starting at 0 in steps of 2, it reaches exactly 8 and wraps.
		this.blinkTick += 2;
		if (this.blinkTick == 8) {
			this.blinkTick = 0;
		}
	}

	/**
	 * Draws a gradient frame without a tile map and a tiled frame with one, then the items on top.
	 */
	public void paint(Graphics g, int align) {
		if (this.tileMap == null) {
			GameCanvas.drawFramedRect(g, this.left, this.top, this.width, this.height, this.gradientColors);
		} else {
			GameCanvas.drawFrame(g, this.left, this.top, this.width, this.height, this.tileMap, this.tileFill,
					this.tileSize, this.tileSize);
		}
		paintItems(g, align);
	}

	/**
	 * Key 4 moves toward earlier items and key 256 toward later ones. In selection mode (1), both
	 * keys are read in one call. Otherwise only one key moves the view, clamped to 0 ..
	 * items.length - visibleRows.
	 */
	public void handleKeys() {
		if (this.items == null || this.items.length == 0) {
			return;
		}
		if (this.scrollMode == 1) {
			// Moving above the first item wraps to the last item, with the cursor on the bottom
			// row. With 10 items and 5 rows, selected 0 becomes 9, cursorRow 4 and scrollOffset 9
			// - 4 = 5.
			if (GameCanvas.isPressed(4)) {
				this.selectedIndex--;
				this.cursorRow--;
				if (this.cursorRow < 0) {
					this.cursorRow = 0;
				}
				if (this.selectedIndex < 0) {
					this.selectedIndex = this.items.length - 1;
					this.cursorRow = this.visibleRows - 1;
				}
				this.scrollOffset--;
				if (this.scrollOffset < 0) {
					this.scrollOffset = 0;
				}
				// The offset follows from the selection and its row, overriding the step above
				// whenever selectedIndex is at least cursorRow.
				if (this.selectedIndex >= this.cursorRow) {
					this.scrollOffset = this.selectedIndex - this.cursorRow;
				}
			}
			// Moving past the last item wraps to the top: selected 9 becomes 0 with cursorRow 0,
			// and the offset comes out 0.
			if (GameCanvas.isPressed(256)) {
				this.selectedIndex++;
				this.cursorRow++;
				if (this.cursorRow > this.visibleRows - 1) {
					this.cursorRow = this.visibleRows - 1;
				}
				if (this.selectedIndex > this.items.length - 1) {
					this.selectedIndex = 0;
					this.cursorRow = 0;
				}
				this.scrollOffset++;
				if (this.scrollOffset + this.visibleRows > this.items.length) {
					this.scrollOffset = this.items.length - this.visibleRows;
				}
				if (this.selectedIndex >= this.cursorRow) {
					this.scrollOffset = this.selectedIndex - this.cursorRow;
				}
			}
		} else {
			if (GameCanvas.isPressed(4)) {
				this.scrollOffset--;
				if (this.scrollOffset < 0) {
					this.scrollOffset = 0;
				}
			} else if (GameCanvas.isPressed(256)) {
				this.scrollOffset++;
				if (this.scrollOffset + this.visibleRows > this.items.length) {
					this.scrollOffset = this.items.length - this.visibleRows;
				}
			}
		}
	}

	/**
	 * Centres against the clip area; paint adds the origin offsets.
	 */
	public void centerOnScreen() {
		this.left = (GameCanvas.clipWidth - this.width) / 2;
		this.top = (GameCanvas.clipHeight - this.height) / 2;
	}
}
