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
		g.set("hasSave", false);
		g.key(Game.RIGHT);
		g.key(Game.LEFT);
		assertEquals(0, g.i("menuIndex"));
	}

	@Test
	public void rankPlacesTiesAboveAndInsertionShiftsTheTable() throws Exception {
		Game g = Game.atMenu();
		assertEquals(0, g.call(null, "findRankPosition", 2600));
		assertEquals(2, g.call(null, "findRankPosition", 1500));
		assertEquals(4, g.call(null, "findRankPosition", 500));
		assertEquals(5, g.call(null, "findRankPosition", 499));
		g.call(null, "insertScore", 2, 1800, "NEW");
		assertArrayEquals(new int[] { 2500, 2000, 1800, 1500, 1000 }, (int[]) g.get("highScores"));
		assertArrayEquals(new String[] { "MALIN", "MALIN", "NEW", "MALIN", "MALIN" }, (String[]) g.get("highScoreNames"));
		g.call(null, "insertScore", 5, 9999, "OUT");
		assertArrayEquals(new int[] { 2500, 2000, 1800, 1500, 1000 }, (int[]) g.get("highScores"));
	}

	@Test
	public void pointsFollowTheBonuses() throws Exception {
		Game g = Game.inLevel();
		Object sprite = g.brick(0);
		int[][] typeBasePlus = { { 0, 20, 60 }, { 2, 5, 15 }, { 4, 600, 900 }, { 15, 10, 200 }, { 6, 500, 500 } };
		for (int[] row : typeBasePlus) {
			g.call(sprite, "moveTo", 0, 0, 0, 0, row[0]);
			g.call(null, "resetBonuses");
			assertEquals(row[1], g.call(sprite, "getPoints"));
			g.set("stoneBonus", true);
			g.set("gemBonus", true);
			g.set("boneBonus", true);
			assertEquals(row[2], g.call(sprite, "getPoints"));
		}
	}

	@Test
	public void listWindowWrapsOnBarsAndWidth() throws Exception {
		Game g = Game.atMenu();
		Object window = g.create("ListWindow", 40, 100, 0, 0, true);
		g.call(window, "setText", "WWWWWWWW|AB|");
		String[] rows = (String[]) Game.field(window, "items");
		assertTrue(rows.length >= 3);
		assertEquals("AB", rows[rows.length - 1]);
		Font font = (Font) g.get("font");
		StringBuffer all = new StringBuffer();
		for (String row : rows) {
			assertTrue(font.stringWidth(row) <= 40 - 2 * 6 - 3);
			all.append(row);
		}
		assertEquals("WWWWWWWWAB", all.toString());
		g.call(window, "setText", "");
		assertEquals(0, ((String[]) Game.field(window, "items")).length);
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
		Object map = g.create("TileMap", 2, 0);
		g.call(map, "addImage", source);
		g.call(map, "addTileGrid", 0, 0, 0, 0, 16, 16);
		// the quarter (x, y) where the red corner lands for each transform 0..7
		int[][] red = { { 0, 0 }, { 0, 1 }, { 1, 0 }, { 1, 1 }, { 0, 0 }, { 1, 0 }, { 0, 1 }, { 1, 1 } };
		int x = g.i("originX"), y = g.i("originY");
		for (int t = 0; t < 8; t++) {
			Image screen = Image.createImage(176, 220);
			g.call(map, "drawTile", screen.getGraphics(), 1, 0, 0, t);
			int[] pixels = new int[18 * 18];
			screen.getRGB(pixels, 0, 18, x, y, 18, 18);
			for (int py = 0; py < 18; py++) {
				for (int px = 0; px < 18; px++) {
					int expected = px >= 16 || py >= 16 ? 0xFFFFFF
							: px / 8 == red[t][0] && py / 8 == red[t][1] ? 0xFF0000 : 0x00FF00;
					assertEquals("transform " + t + " at " + px + "," + py, expected, pixels[py * 18 + px] & 0xFFFFFF);
				}
			}
		}
	}

	@Test
	public void resourceEntriesAreFoundByName() throws Exception {
		Game g = Game.atMenu();
		assertNull(g.call(null, "readResourceEntry", "/lv.pak", "5"));
		byte[] level = (byte[]) g.call(null, "readResourceEntry", "/lv.pak", "4");
		assertEquals(1 + 9 * level[0], level.length);
	}

	@Test
	public void hookCatchesTheFirstObjectOnItsWay() throws Exception {
		Game g = Game.inLevel();
		Object stone = g.brick(5);
		Game.put(stone, "posX", 64 << 8);
		Game.put(stone, "posY", 50 << 8);
		g.set("strengthBonus", 1000);
		g.aim(90);
		g.key(Game.DOWN);
		g.waitFor(() -> g.i("hookState") == 3, 5000);
		assertEquals(5, g.i("caughtBrick"));
		assertEquals(2000 - 1000 + 1000, g.i("hookSpeed"));
		assertEquals(Boolean.TRUE, Game.field(g.brick(0), "active"));
	}

	@Test
	public void emptyHookTurnsAt110Pixels() throws Exception {
		Game g = Game.inLevel();
		g.aim(10);
		g.key(Game.DOWN);
		g.waitFor(() -> g.i("hookState") == 3, 5000);
		assertEquals(110, g.i("hookLength"));
		assertEquals(-1, g.i("caughtBrick"));
		assertEquals(2000, g.i("hookSpeed"));
		g.waitFor(() -> g.i("hookState") == 1, 5000);
		assertEquals(0, g.i("score"));
	}
}
