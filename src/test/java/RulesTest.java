/*
 * Tests the game's rules by driving its own objects inside the running MIDlet through the Game
 * helper, which reads and writes fields by name (i, get, set), calls methods by name (call) and
 * feeds keys and frames. Each test starts from the menu or from a level, acts, then checks fields
 * or pixels. The after-step fails any test whose run left an exception in the log, even one the
 * game caught.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/** The rules that the jobs rest on, through the game's own objects in the running MIDlet. */
public class RulesTest {
	/**
	 * Runs after every test, so a failure the game printed but did not throw still fails the test
	 * that caused it.
	 */
	@After
	public void nothingFailed() {
		Game.assertCleanLog();
	}

	@Test
	public void menuOffersContinueOnlyWithASave() throws Exception {
		Game g = Game.atMenu();
		g.set("hasSave", true);
		g.key(Game.RIGHT);
		assertEquals(1, g.i("menuIndex"));
		g.key(Game.RIGHT);
		g.key(Game.LEFT);
		assertEquals(1, g.i("menuIndex"));
		// Without a save, RIGHT then LEFT from entry 1 ends on 0, where with a save it returned to
		// 1.
		g.set("hasSave", false);
		g.key(Game.RIGHT);
		g.key(Game.LEFT);
		assertEquals(0, g.i("menuIndex"));
	}

	@Test
	public void rankPlacesTiesAboveAndInsertionShiftsTheTable() throws Exception {
		Game g = Game.atMenu();
		// 1500 gives 2, the slot the stored 1500 held before the insert, so a tie ranks above the
		// existing score; 499 gives 5, one past the five slots.
		assertEquals(0, g.call(null, "findRankPosition", 2600));
		assertEquals(2, g.call(null, "findRankPosition", 1500));
		assertEquals(4, g.call(null, "findRankPosition", 500));
		assertEquals(5, g.call(null, "findRankPosition", 499));
		g.call(null, "insertScore", 2, 1800, "NEW");
		assertArrayEquals(new int[] { 2500, 2000, 1800, 1500, 1000 }, (int[]) g.get("highScores"));
		assertArrayEquals(new String[] { "MALIN", "MALIN", "NEW", "MALIN", "MALIN" }, (String[]) g.get("highScoreNames"));
		// Position 5 is past the table, so the insert leaves both arrays as they were.
		g.call(null, "insertScore", 5, 9999, "OUT");
		assertArrayEquals(new int[] { 2500, 2000, 1800, 1500, 1000 }, (int[]) g.get("highScores"));
	}

	@Test
	public void pointsFollowTheBonuses() throws Exception {
		Game g = Game.inLevel();
		Object sprite = g.brick(0);
		// Each row is brick type, points with no bonus, then points with all three bonus flags
		// set; type 6 gives 500 either way.
		int[][] typeBasePlus = { { 0, 20, 60 }, { 2, 5, 15 }, { 4, 600, 900 }, { 15, 10, 200 }, { 6, 500, 500 } };
		for (int[] row : typeBasePlus) {
			g.call(sprite, "moveTo", 0, 0, 0, 0, row[0]);
			// Needed because the previous row left all three flags set.
			g.call(null, "resetBonuses");
			assertEquals(row[1], g.call(sprite, "getPoints"));
			g.set("stoneBonus", true);
			g.set("gemBonus", true);
			g.set("boneBonus", true);
			assertEquals(row[2], g.call(sprite, "getPoints"));
		}
	}

	@Test(timeout = 20000)
	public void listWindowWrapsOnBarsAndWidth() throws Exception {
		Game g = Game.atMenu();
		Object window = g.create("ListWindow", 40, 100, 0, 0, true);
		// The bars end rows and are dropped: joining the rows gives the text without them, and the
		// trailing bar adds no empty row.
		g.call(window, "setText", "WWWWWWWW|AB|");
		String[] rows = (String[]) Game.field(window, "items");
		assertTrue(rows.length >= 3);
		assertEquals("AB", rows[rows.length - 1]);
		Font font = (Font) g.get("font");
		StringBuffer all = new StringBuffer();
		for (String row : rows) {
			// The inner width is 40 minus 6 on each side minus 3, which is 25 pixels.
			assertTrue(font.stringWidth(row) <= 40 - 2 * 6 - 3);
			all.append(row);
		}
		assertEquals("WWWWWWWWAB", all.toString());
		g.call(window, "setText", "");
		assertEquals(0, ((String[]) Game.field(window, "items")).length);
		// A character wider than the inner width gets a row of its own.
		Object narrow = g.create("ListWindow", 12, 100, 0, 0, true);
		// Here the inner width is 12 - 15 = -3, so every character wraps alone.
		g.call(narrow, "setText", "AB");
		assertArrayEquals(new String[] { "A", "B" }, (String[]) Game.field(narrow, "items"));
		// An empty selection list paints without a scroll bar.
		Object selection = g.create("ListWindow", 40, 100, 1, 0, true);
		g.call(selection, "setText", "");
		g.call(selection, "paintItems", Image.createImage(176, 220).getGraphics(), 2);
	}

	@Test
	public void aWindowWithATileBackgroundIsPaintedByTheGame() throws Exception {
		Game g = Game.atMenu();
		g.key(Game.RIGHT);
		g.key(Game.RIGHT);
		g.key(Game.SELECT);
		// Two RIGHTs and a SELECT reach subMode 1, where the game paints the dialog used below.
		assertEquals(1, g.i("subMode"));
		Object map = g.create("TileMap", 3, 0);
		g.call(map, "addImage", Image.createImage(48, 16));
		g.call(map, "addTileGrid", 0, 0, 0, 0, 16, 16);
		g.call(g.get("dialog"), "setBackground", new int[] { 0xFF000000 }, map, 0xFF000000, 0);
		// The tiles draw on the frame's Graphics; an exception printed here fails the log check.
		g.frames(3);
	}

	@Test
	public void tileTransformsLandOnTheRightTile() throws Exception {
		Game g = Game.atMenu();
		// Two 16x16 tiles side by side: tile 0 blue, tile 1 green with a red top-left quarter.
		Image source = Image.createImage(32, 16);
		Graphics sg = source.getGraphics();
		sg.setColor(0x0000FF);
		sg.fillRect(0, 0, 16, 16);
		sg.setColor(0x00FF00);
		sg.fillRect(16, 0, 16, 16);
		sg.setColor(0xFF0000);
		sg.fillRect(16, 0, 8, 8);
		Object map = g.create("TileMap", 3, 0);
		g.call(map, "addImage", source);
		g.call(map, "addTileGrid", 0, 0, 0, 0, 16, 16);
		// Tile 2 is tile 1's top half, 16x8, which transforms 4 to 7 turn to 8x16.
		g.call(map, "addTile", 16, 0, 16, 8);
		// tile, transform, drawn width and height, and the quarter (x, y) where the red corner lands
		int[][] cases = { { 1, 0, 16, 16, 0, 0 }, { 1, 1, 16, 16, 0, 1 }, { 1, 2, 16, 16, 1, 0 }, { 1, 3, 16, 16, 1, 1 },
				{ 1, 4, 16, 16, 0, 0 }, { 1, 5, 16, 16, 1, 0 }, { 1, 6, 16, 16, 0, 1 }, { 1, 7, 16, 16, 1, 1 },
				{ 2, 4, 8, 16, 0, 0 }, { 2, 7, 8, 16, 0, 1 } };
		// Tiles are drawn at the game's origin; the 18x18 read reaches two pixels past the largest
		// tile, so spill shows as non-white pixels there, since a new MIDP image starts white.
		int x = g.i("originX"), y = g.i("originY");
		for (int[] c : cases) {
			Image screen = Image.createImage(176, 220);
			g.call(map, "drawTile", screen.getGraphics(), c[0], 0, 0, c[1]);
			int[] pixels = new int[18 * 18];
			screen.getRGB(pixels, 0, 18, x, y, 18, 18);
			for (int py = 0; py < 18; py++) {
				for (int px = 0; px < 18; px++) {
					// For tile 1 with transform 2, pixel (12, 3) is in quarter (1, 0) and must be
					// red, while (3, 3) must be green.
					int expected = px >= c[2] || py >= c[3] ? 0xFFFFFF
							: px / 8 == c[4] && py / 8 == c[5] ? 0xFF0000 : 0x00FF00;
					assertEquals("tile " + c[0] + " transform " + c[1] + " at " + px + "," + py, expected,
							pixels[py * 18 + px] & 0xFFFFFF);
				}
			}
		}
	}

	@Test
	public void resourceEntriesAreFoundByName() throws Exception {
		Game g = Game.atMenu();
		// The pack has no entry named "5"; entry "4" is one count byte then 9 bytes each, so a
		// count of 3 gives 28 bytes.
		assertNull(g.call(null, "readResourceEntry", "/lv.pak", "5"));
		byte[] level = (byte[]) g.call(null, "readResourceEntry", "/lv.pak", "4");
		assertEquals(1 + 9 * level[0], level.length);
	}

	@Test
	public void hookCatchesTheFirstObjectOnItsWay() throws Exception {
		Game g = Game.inLevel();
		Object stone = g.brick(5);
		// Positions carry 8 fraction bits: 64 << 8 is pixel 64.
		Game.put(stone, "posX", 64 << 8);
		Game.put(stone, "posY", 50 << 8);
		g.set("strengthBonus", 1000);
		g.aim(90);
		g.key(Game.DOWN);
		g.waitFor(() -> g.i("hookState") == 3, 5000);
		assertEquals(5, g.i("caughtBrick"));
		// With strengthBonus 1000 the pulling speed equals the empty hook's 2000 asserted in the
		// next test.
		assertEquals(2000 - 1000 + 1000, g.i("hookSpeed"));
		// Brick 0 stays active, so only brick 5 was taken off the field.
		assertEquals(Boolean.TRUE, Game.field(g.brick(0), "active"));
	}

	@Test
	public void emptyHookTurnsAt110Pixels() throws Exception {
		Game g = Game.inLevel();
		g.aim(10);
		g.key(Game.DOWN);
		g.waitFor(() -> g.i("hookState") == 3, 5000);
		// An empty hook turns back at length 110, keeps speed 2000, and returns to state 1 without
		// adding score.
		assertEquals(110, g.i("hookLength"));
		assertEquals(-1, g.i("caughtBrick"));
		assertEquals(2000, g.i("hookSpeed"));
		g.waitFor(() -> g.i("hookState") == 1, 5000);
		assertEquals(0, g.i("score"));
	}
}
