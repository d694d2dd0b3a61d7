/*
 * Cuts rectangular tiles out of one or more images and draws them, optionally mirrored or turned,
 * through DirectUtils.getDirectGraphics. addTile and addTileGrid always cut from the image added
 * last, so each image must be added before its tiles. Animation sequences are byte arrays of tile
 * indexes, with parallel arrays of transform indexes and indexes into a shared coordinate list.
 * drawSequenceFrame looks up a frame and hands it to drawTile, which clips to the tile's rectangle
 * and shifts the whole image so only that rectangle shows.
 */
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap {
	// DirectGraphics manipulation for each transform index
	private static final short[] transformFlags = { 0, 16384, 8192, 24576, 16474, 270, 90, 8282 };
	/**
	 * Source images in the order added; each tile stores its image's index.
	 */
	private Image[] images;
	private short capacity;
	/**
	 * Parallel per-tile arrays of length capacity, of which tileCount entries are filled.
	 */
	private short[] imageIndexes;
	private short[] srcXs;
	private short[] srcYs;
	private short[] widths;
	private short[] heights;
	/**
	 * Per sequence and frame: a tile index, a transform index from 0 to 7 into transformFlags, and
	 * a coordinate index.
	 */
	private byte[][] frameTileIndexes;
	private byte[][] frameTransforms;
	private byte[][] frameCoordIndexes;
	/**
	 * Flat x, y pairs; coordinate index k names entries 2k and 2k + 1, so index 3 reads entries 6
	 * and 7.
	 */
	private short[] coordinates;
	/**
	 * paintTile, paintTileWithFlags, setClipRect and resetClip draw on this; GameScene.paint sets
	 * it to the screen's Graphics each frame.
	 */
	static Graphics screen;
	private short tileCount;

	/**
	 * Sequence arrays exist only when frameCount is above 0; without them, setFrameTiles and
	 * setFrameFlags return false.
	 */
	private void allocate(int capacity, int frameCount) {
		this.capacity = (short) capacity;
		this.imageIndexes = new short[capacity];
		this.srcXs = new short[capacity];
		this.srcYs = new short[capacity];
		this.widths = new short[capacity];
		this.heights = new short[capacity];
		if (frameCount > 0) {
			this.frameTileIndexes = new byte[frameCount][];
			this.frameTransforms = new byte[frameCount][];
			this.frameCoordIndexes = new byte[frameCount][];
		}
	}

	public TileMap(int capacity, int frameCount) {
		allocate(capacity, frameCount);
	}

	public int getCapacity() {
		return this.capacity;
	}

	public int getTileWidth(int index) {
		return this.widths[index];
	}

	public int getTileHeight(int index) {
		return this.heights[index];
	}

	public int getFrameWidth(int sequence, int frame) {
		byte tileIndex = this.frameTileIndexes[sequence][frame];
		byte flag = this.frameTransforms[sequence][frame];
		// transforms 0-3 keep the tile orientation, 4-7 swap width and height
		if (flag == 0 || flag == 1 || flag == 2 || flag == 3) {
			return this.widths[tileIndex];
		}
		return this.heights[tileIndex];
	}

	public int getFrameHeight(int sequence, int frame) {
		byte tileIndex = this.frameTileIndexes[sequence][frame];
		byte flag = this.frameTransforms[sequence][frame];
		if (flag == 0 || flag == 1 || flag == 2 || flag == 3) {
			return this.heights[tileIndex];
		}
		return this.widths[tileIndex];
	}

	/**
	 * Grows the array by one per call; tiles added after this call cut from this image.
	 */
	public void addImage(Image img) {
		if (this.images == null) {
			this.images = new Image[1];
		} else {
			Image[] newImages = new Image[this.images.length + 1];
			System.arraycopy(this.images, 0, newImages, 0, this.images.length);
			this.images = newImages;
		}
		this.images[this.images.length - 1] = img;
	}

	/**
	 * Returns false once capacity tiles are stored, leaving the table unchanged.
	 */
	public boolean addTile(int x, int y, int width, int height) {
		if (this.tileCount < this.capacity) {
			this.imageIndexes[this.tileCount] = (short) (this.images.length - 1);
			this.srcXs[this.tileCount] = (short) x;
			this.srcYs[this.tileCount] = (short) y;
			this.widths[this.tileCount] = (short) width;
			this.heights[this.tileCount] = (short) height;
			this.tileCount++;
			return true;
		}
		return false;
	}

	/**
	 * A zero width or height means the whole last image. Tiles go in row by row, left to right: a
	 * 64 by 32 image with 16 by 16 tiles adds eight tiles. A full table stops the grid with false
	 * and keeps the tiles already added.
	 */
	public boolean addTileGrid(int x, int y, int width, int height, int tileWidth, int tileHeight) {
		int columns;
		int rows;
		if (width == 0 || height == 0) {
			columns = this.images[this.images.length - 1].getWidth() / tileWidth;
			rows = this.images[this.images.length - 1].getHeight() / tileHeight;
		} else {
			columns = width / tileWidth;
			rows = height / tileHeight;
		}
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				if (!addTile(x + tileWidth * col, y + tileHeight * row, tileWidth, tileHeight)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Stores the given array and replaces the sequence's transforms with zeros of the same length,
	 * so setFrameFlags must come after this call.
	 */
	public boolean setFrameTiles(int sequence, byte[] data) {
		if (this.frameTileIndexes == null || sequence >= this.frameTileIndexes.length) {
			return false;
		}
		this.frameTileIndexes[sequence] = data;
		this.frameTransforms[sequence] = new byte[this.frameTileIndexes[sequence].length];
		return true;
	}

	public boolean setFrameFlags(int sequence, byte[] flags) {
		if (this.frameTileIndexes == null || sequence >= this.frameTileIndexes.length) {
			return false;
		}
		if (this.frameTileIndexes[sequence] == null) {
			return false;
		}
		this.frameTransforms[sequence] = flags;
		return true;
	}

	public void setFrameIndices(int sequence, byte[] indices) {
		this.frameCoordIndexes[sequence] = indices;
	}

	public void setCoordinates(short[] coords) {
		this.coordinates = coords;
	}

	public short getCoordX(int sequence, int frame) {
		return this.coordinates[2 * this.frameCoordIndexes[sequence][frame]];
	}

	public short getCoordY(int sequence, int frame) {
		return this.coordinates[1 + 2 * this.frameCoordIndexes[sequence][frame]];
	}

	public int getFrameCount(int sequence) {
		return this.frameTileIndexes[sequence].length;
	}

	/**
	 * Out-of-range tile indexes print a message and draw nothing. Otherwise the clip is set to the
	 * game area and saved, then narrowed to the tile, and the whole image is drawn offset by the
	 * tile's source corner. The game-area clip is put back afterwards.
	 */
	public void drawTile(Graphics g, int tileIndex, int x, int y, int transformIndex) {
		int drawX = x + GameCanvas.originX;
		int drawY = y + GameCanvas.originY;
		if (tileIndex < 0 || tileIndex > this.capacity - 1) {
			System.out.println("renderTile:ArrayIndexOutOfBounds!" + tileIndex);
			return;
		}
		g.setClip(GameCanvas.originX, GameCanvas.originY, GameCanvas.clipWidth, GameCanvas.clipHeight);
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		int clipTileWidth = this.widths[tileIndex];
		int clipTileHeight = this.heights[tileIndex];
		int srcX = this.srcXs[tileIndex];
		int srcY = this.srcYs[tileIndex];
		// source offsets inside the transformed image
		switch (transformIndex) {
		// Transform 0 uses the plain Graphics.drawImage.
		case 0:
			g.clipRect(drawX, drawY, this.widths[tileIndex], this.heights[tileIndex]);
			g.drawImage(this.images[this.imageIndexes[tileIndex]], drawX - srcX, drawY - srcY, Graphics.TOP | Graphics.LEFT);
			g.setClip(clipX, clipY, clipWidth, clipHeight);
			return;
		case 1:
			// Mirrored offsets are measured from the far edge: in a 64-pixel-tall image, a tile at
			// y 10 that is 16 tall starts at 64 - 10 - 16 = 38.
			srcY = this.images[this.imageIndexes[tileIndex]].getHeight() - this.srcYs[tileIndex] - this.heights[tileIndex];
			break;
		case 2:
			srcX = this.images[this.imageIndexes[tileIndex]].getWidth() - this.srcXs[tileIndex] - this.widths[tileIndex];
			break;
		case 3:
			srcX = this.images[this.imageIndexes[tileIndex]].getWidth() - this.srcXs[tileIndex] - this.widths[tileIndex];
			srcY = this.images[this.imageIndexes[tileIndex]].getHeight() - this.srcYs[tileIndex] - this.heights[tileIndex];
			break;
		case 4:
			// Transforms 4 to 7 turn the tile, so clip width and height swap.
			clipTileWidth = this.heights[tileIndex];
			clipTileHeight = this.widths[tileIndex];
			// The turned image's x runs along the source y, so the offsets swap too.
			srcX = this.srcYs[tileIndex];
			srcY = this.srcXs[tileIndex];
			break;
		case 5:
			clipTileWidth = this.heights[tileIndex];
			clipTileHeight = this.widths[tileIndex];
			srcX = this.images[this.imageIndexes[tileIndex]].getHeight() - this.srcYs[tileIndex] - this.heights[tileIndex];
			srcY = this.srcXs[tileIndex];
			break;
		case 6:
			clipTileWidth = this.heights[tileIndex];
			clipTileHeight = this.widths[tileIndex];
			srcX = this.srcYs[tileIndex];
			srcY = this.images[this.imageIndexes[tileIndex]].getWidth() - this.srcXs[tileIndex] - this.widths[tileIndex];
			break;
		case 7:
			clipTileWidth = this.heights[tileIndex];
			clipTileHeight = this.widths[tileIndex];
			srcX = this.images[this.imageIndexes[tileIndex]].getHeight() - this.srcYs[tileIndex] - this.heights[tileIndex];
			srcY = this.images[this.imageIndexes[tileIndex]].getWidth() - this.srcXs[tileIndex] - this.widths[tileIndex];
			break;
		}
		// Transforms 1 to 7 draw through DirectGraphics with the matching transformFlags entry.
		g.clipRect(drawX, drawY, clipTileWidth, clipTileHeight);
		DirectUtils.getDirectGraphics(g).drawImage(this.images[this.imageIndexes[tileIndex]], drawX - srcX, drawY - srcY,
				Graphics.TOP | Graphics.LEFT, transformFlags[transformIndex]);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public void drawTileUntransformed(Graphics g, int tileIndex, int x, int y) {
		drawTile(g, tileIndex, x, y, 0);
	}

	/**
	 * Draws on the static screen, which must be set before use.
	 */
	public void paintTileWithFlags(int tileIndex, int x, int y, int transformIndex) {
		drawTile(screen, tileIndex, x, y, transformIndex);
	}

	public void paintTile(int tileIndex, int x, int y) {
		drawTileUntransformed(screen, tileIndex, x, y);
	}

	/**
	 * Checks the sequence and frame against the arrays, printing a message and skipping when
	 * either is out of range.
	 */
	public void drawSequenceFrame(Graphics g, int sequence, int frame, int x, int y) {
		if (sequence < 0 || sequence > this.frameTileIndexes.length - 1) {
			System.out.println("sequence array out!" + sequence);
			return;
		}
		if (frame < 0 || frame > this.frameTileIndexes[sequence].length - 1) {
			System.out.println("sequence frame array out!" + frame);
			return;
		}
		drawTile(g, this.frameTileIndexes[sequence][frame], x, y, this.frameTransforms[sequence][frame]);
	}

	public static void setClipRect(int x, int y, int width, int height) {
		screen.setClip(x, y, width, height);
	}

	public static void resetClip() {
		// Opens the whole screen, not just the game area.
		screen.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
}
