/*
 * Each test starts a fresh headless GoldMiner through Game, presses keys and reads or writes the
 * canvas's public static fields by name to check the game's state. Slow waits are skipped by
 * setting clock fields such as levelStartTime, stateStartTime or phaseStartTime back from fps, or
 * by setting frameCount forward. Game.start asks any earlier instance to stop, so only one game
 * runs at a time. After every test the shared output log must hold no exception or resource error,
 * and reading it also clears it for the next test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test for each job of JOBS.md, played through the keys of the running MIDlet. */
public class JobsTest {
	@After
	public void nothingFailed() {
		// Reading the log also resets it, so each failure is charged to the test whose game
		// printed it.
		Game.assertCleanLog();
	}

	@Test
	public void startShowsTheLogosThenTheMenuInFullScreen() throws Exception {
		// Plain start rather than atMenu, because atMenu sets frameCount forward and would skip
		// the logo phase this test watches.
		Game g = Game.start();
		g.waitFor(() -> g.i("state") == 1, 5000);
		// The 128 by 128 clip is centred on the 176 by 220 screen: (176 - 128) / 2 = 24 and (220 -
		// 128) / 2 = 46.
		assertEquals(176, g.i("screenWidth"));
		assertEquals(220, g.i("screenHeight"));
		assertEquals(24, g.i("originX"));
		assertEquals(46, g.i("originY"));
		assertEquals(128, g.i("clipWidth"));
		assertEquals(128, g.i("clipHeight"));
		// At frame 25 the game is still in the logo state but has switched to transition mode 2.
		g.waitFor(() -> g.i("frameCount") == 25, 5000);
		assertEquals(1, g.i("state"));
		assertEquals(2, g.i("transitionMode"));
		g.waitFor(() -> g.i("state") == 2, 5000);
		assertEquals(0, g.i("menuIndex"));
		assertNotNull(g.get("splashImage"));
	}

	@Test
	public void menuCyclesAndSkipsContinueWithoutASave() throws Exception {
		Game g = Game.atMenu();
		// With no save, RIGHT from index 0 jumps to 2 and skips 1, then wraps from 5 back to 0.
		int[] right = { 2, 3, 4, 5, 0 };
		for (int expected : right) {
			g.key(Game.RIGHT);
			assertEquals(expected, g.i("menuIndex"));
		}
		g.key(Game.LEFT);
		assertEquals(5, g.i("menuIndex"));
		// The '4' key acts as LEFT: from 5 the four presses give 4, 3, 2 and then 0, again
		// skipping 1.
		g.key('4');
		g.key('4');
		g.key('4');
		g.key('4');
		assertEquals(0, g.i("menuIndex"));
	}

	@Test
	public void newGameOpensTheFirstLevelIntro() throws Exception {
		Game g = Game.atMenu();
		g.key(Game.SELECT);
		assertEquals(5, g.i("state"));
		assertEquals(0, g.i("levelIndex"));
		// Level 1 has a target of 200, six bricks and, once entered with SOFT_LEFT, a 60 second
		// clock.
		assertEquals(200, g.i("targetScore"));
		assertEquals(6, Array.getLength(g.get("bricks")));
		g.key(Game.SOFT_LEFT);
		assertEquals(6, g.i("state"));
		assertEquals(60, g.i("timeLeft"));
	}

	@Test
	public void newGameOverASaveAsksFirstAndKeepsTheSaveUntilLevelOneIsPassed() throws Exception {
		Game g = Game.inLevel();
		g.passLevel();
		// SELECT opens the shop and SOFT_RIGHT leaves it, which writes the save; SOFT_LEFT enters
		// level 2, SOFT_RIGHT pauses it and the second SOFT_RIGHT quits to the menu.
		g.key(Game.SELECT);
		g.key(Game.SOFT_RIGHT);
		g.key(Game.SOFT_LEFT);
		g.key(Game.SOFT_RIGHT);
		g.key(Game.SOFT_RIGHT);
		assertEquals(2, g.i("state"));
		// With a save the menu stands on index 1, so one LEFT reaches New game.
		g.key(Game.LEFT);
		assertEquals(0, g.i("menuIndex"));
		// Choosing New game over a save opens the confirmation window (subMode 3); SOFT_RIGHT
		// cancels it and the menu stays.
		g.key(Game.SOFT_LEFT);
		assertEquals(3, g.i("subMode"));
		g.key(Game.SOFT_RIGHT);
		assertEquals(0, g.i("subMode"));
		assertEquals(2, g.i("state"));
		g.key(Game.SOFT_LEFT);
		g.key(Game.SOFT_LEFT);
		assertEquals(5, g.i("state"));
		assertEquals(0, g.i("subMode"));
		// Lost on level 1: the old save stays, as the confirmation window says.
		g.key(Game.SOFT_LEFT);
		// Losing level 1 leads through the game-over screen back to the menu with the old record
		// still stored.
		g.runOutOfTime();
		g.key(Game.SELECT);
		g.key(Game.SOFT_LEFT);
		assertEquals(2, g.i("state"));
		assertTrue(g.b("hasSave"));
		assertTrue((Boolean) g.call(null, "hasSaveRecord"));
	}

	@Test
	public void continueReadsEverySavedField() throws Exception {
		Game g = Game.inLevel();
		g.passLevel();
		g.key(Game.SELECT);
		assertEquals(7, g.i("state"));
		// The values are set in the shop, before SOFT_RIGHT writes them, so the record holds
		// numbers no level could produce.
		g.set("score", 1234);
		g.set("bombCount", 2);
		g.set("iceCount", 3);
		g.set("strengthBonus", 1000);
		g.set("stoneBonus", true);
		g.set("gemBonus", true);
		g.set("boneBonus", true);
		g.set("luckBonus", 500);
		g.key(Game.SOFT_RIGHT);
		assertTrue(g.b("hasSave"));
		g.key(Game.SOFT_LEFT);
		g.key(Game.SOFT_RIGHT);
		g.key(Game.SOFT_RIGHT);
		assertEquals(2, g.i("state"));
		assertEquals(1, g.i("menuIndex"));
		// Clearing the live fields first means every value checked below can only have come from
		// the stored record.
		g.call(null, "resetBonuses");
		g.set("levelIndex", 0);
		g.set("score", 0);
		g.set("bombCount", 0);
		g.set("iceCount", 0);
		g.key(Game.SELECT);
		assertEquals(5, g.i("state"));
		assertEquals(1, g.i("levelIndex"));
		// Continue resumes at level index 1, whose target is 600.
		assertEquals(600, g.i("targetScore"));
		assertEquals(1234, g.i("score"));
		assertEquals(2, g.i("bombCount"));
		assertEquals(3, g.i("iceCount"));
		assertEquals(1000, g.i("strengthBonus"));
		assertTrue(g.b("stoneBonus") && g.b("gemBonus") && g.b("boneBonus"));
		assertEquals(500, g.i("luckBonus"));
	}

	@Test
	public void rankingShowsTheDefaultTable() throws Exception {
		Game g = Game.atMenu();
		// With no save, one RIGHT reaches index 2, the ranking.
		g.key(Game.RIGHT);
		g.key(Game.SELECT);
		assertEquals(4, g.i("subMode"));
		assertNotNull(g.get("fontAnim"));
		// A ranking with no stored scores shows the built-in table of five.
		assertArrayEquals(new int[] { 2500, 2000, 1500, 1000, 500 }, (int[]) g.get("highScores"));
		assertEquals("MALIN", ((String[]) g.get("highScoreNames"))[4]);
		// A few frames let the ranking draw before it closes; closing releases fontAnim again.
		g.frames(3);
		g.key(Game.SOFT_RIGHT);
		assertEquals(0, g.i("subMode"));
		assertNull(g.get("fontAnim"));
	}

	@Test
	public void helpOpensAndAboutScrolls() throws Exception {
		Game g = Game.atMenu();
		g.key(Game.RIGHT);
		g.key(Game.RIGHT);
		// Two RIGHTs reach index 3, help (subMode 1); one more RIGHT from there reaches about
		// (subMode 2), which scrolls.
		g.key(Game.SELECT);
		assertEquals(1, g.i("subMode"));
		g.frames(3);
		g.key(Game.SOFT_RIGHT);
		assertEquals(0, g.i("subMode"));
		g.key(Game.RIGHT);
		g.key(Game.SELECT);
		assertEquals(2, g.i("subMode"));
		Object dialog = g.get("dialog");
		int rows = Array.getLength(Game.field(dialog, "items"));
		int visible = Game.num(dialog, "visibleRows");
		assertTrue(rows > visible);
		// One more press than there are rows shows the offset stops at rows - visible; for
		// example, 12 rows with 5 visible stop at 7, and one UP gives 6.
		for (int k = 0; k < rows + 1; k++) {
			g.key(Game.DOWN);
		}
		assertEquals(rows - visible, Game.num(dialog, "scrollOffset"));
		g.key(Game.UP);
		assertEquals(rows - visible - 1, Game.num(dialog, "scrollOffset"));
		for (int k = 0; k < rows; k++) {
			// The '2' key scrolls up like UP, and the offset stops at 0.
			g.key('2');
		}
		assertEquals(0, Game.num(dialog, "scrollOffset"));
		g.key(Game.SOFT_RIGHT);
		assertEquals(0, g.i("subMode"));
	}

	@Test
	public void exitEndsTheLoopAndDestroysTheMidlet() throws Exception {
		Game g = Game.atMenu();
		g.key(Game.LEFT);
		assertEquals(5, g.i("menuIndex"));
		// The key is pressed directly instead of through key(), whose wait for two frames would
		// time out once the loop has stopped.
		MIDletBridge.getMIDletAccess(g.midlet).getDisplayAccess().keyPressed(Game.SELECT);
		g.waitFor(() -> MIDletBridge.getCurrentMIDlet() != g.midlet, 5000);
		assertTrue(g.b("stopRequested"));
		int frame = g.i("frameCount");
		// frameCount stays the same over 200 ms, which shows the game loop has ended and is not
		// just hidden.
		Thread.sleep(200);
		assertEquals(frame, g.i("frameCount"));
	}

	@Test
	public void levelCatchScoresAndEnds() throws Exception {
		Game g = Game.inLevel();
		// aim sets the swing speed to 0 and holds the hook at angle 90, so the throw catches brick
		// 0.
		g.aim(90);
		g.key(Game.DOWN);
		g.waitFor(() -> g.i("hookState") == 3, 5000);
		assertEquals(0, g.i("caughtBrick"));
		// While a brick is pulled in, hookState is 3 and the hook moves at speed 200.
		assertEquals(200, g.i("hookSpeed"));
		g.waitFor(() -> g.i("hookState") == 4, 20000);
		g.waitFor(() -> g.i("score") == 500, 2000);
		assertFalse(g.b("showingGain"));
		// Moving stateStartTime two fps ticks back ends the pause after a catch at once.
		g.set("stateStartTime", g.i("fps") - 2);
		g.waitFor(() -> g.i("hookState") == 1, 2000);
		assertEquals(Boolean.FALSE, Game.field(g.brick(0), "active"));
		// '#' adds 10000 to the 500 and '0' takes the score back to 500; runOutOfTime then brings
		// the clock to 0.
		g.key('#');
		assertEquals(10500, g.i("score"));
		g.key('0');
		assertEquals(500, g.i("score"));
		g.runOutOfTime();
		assertEquals(0, g.i("timeLeft"));
	}

	@Test
	public void levelEndedWhilePullingInStartsTheNextWithAnEmptyHook() throws Exception {
		Game g = Game.inLevel();
		g.aim(90);
		g.key(Game.DOWN);
		g.waitFor(() -> g.i("hookState") == 3, 5000);
		g.set("bombCount", 1);
		g.key(Game.UP);
		// Zeroing the bomb's motion keeps it in flight, so the level ends with both a bomb and a
		// catch still on the hook.
		g.set("bombDx", 0);
		g.set("bombDy", 0);
		g.nextLevel();
		assertEquals(1, g.i("levelIndex"));
		assertEquals(-1, g.i("caughtBrick"));
		assertFalse(g.b("bombFlying"));
	}

	@Test
	public void bombBlowsUpTheCatchOnlyWithBombsInStock() throws Exception {
		Game g = Game.inLevel();
		g.aim(90);
		g.key(Game.DOWN);
		g.waitFor(() -> g.i("hookState") == 3, 5000);
		// UP with no bombs in stock throws nothing; the '2' key throws as UP does once bombCount
		// is 1.
		g.key(Game.UP);
		assertFalse(g.b("bombFlying"));
		g.set("bombCount", 1);
		g.key('2');
		assertTrue(g.b("bombFlying"));
		assertEquals(0, g.i("bombCount"));
		g.waitFor(() -> g.i("caughtBrick") == -1, 5000);
		// After the blast the empty hook comes back at 2000, ten times its speed while pulling,
		// and no points are given.
		assertEquals(2000, g.i("hookSpeed"));
		assertEquals(Boolean.FALSE, Game.field(g.brick(0), "active"));
		g.waitFor(() -> g.i("hookState") == 1, 5000);
		assertEquals(0, g.i("score"));
	}

	@Test
	public void iceFreezesEveryAnimal() throws Exception {
		Game g = Game.inLevel();
		g.nextLevel();
		Object mouse = g.brick(3);
		// On level 2, brick 3 is type 9.
		assertEquals(9, Game.num(mouse, "type"));
		g.frames(2);
		// Positions are fixed point with 8 fraction bits: the start (10 + 19 / 2) << 8 is 19 * 256
		// = 4864, and the animal must have left it after two frames.
		assertTrue(Game.num(mouse, "posX") != (10 + 19 / 2) << 8);
		g.set("iceCount", 1);
		// With ice in stock, LEFT uses one and starts phase 2 with ten sparks; moving
		// phaseStartTime back ends the phase.
		g.key(Game.LEFT);
		assertEquals(2, g.i("levelPhase"));
		assertEquals(0, g.i("iceCount"));
		assertEquals(10, Array.getLength(g.get("sparkX")));
		g.set("phaseStartTime", g.i("fps") - 2);
		g.waitFor(() -> g.i("levelPhase") == 1, 2000);
		// Once frozen the animal has velX 0 and spriteId 11, and its posX does not change over
		// three frames.
		assertEquals(0, Game.num(mouse, "velX"));
		assertEquals(11, Game.num(mouse, "spriteId"));
		int x = Game.num(mouse, "posX");
		g.frames(3);
		assertEquals(x, Game.num(mouse, "posX"));
	}

	@Test
	public void animalsPatrolTurnAndThrowWhatTheyTouch() throws Exception {
		Game g = Game.inLevel();
		g.nextLevel();
		Object mouse = g.brick(3);
		g.waitFor(() -> Game.num(mouse, "bounceTick") > 0, 5000);
		assertTrue(Game.num(mouse, "posX") > Game.num(mouse, "targetX"));
		// Moving bounceTick two fps ticks back ends the bounce at once, after which direction is 3
		// and the animal walks more than 20 pixels (20 << 8) left of targetX.
		Game.put(mouse, "bounceTick", g.i("fps") - 2);
		g.frames(2);
		assertEquals(3, Game.num(mouse, "direction"));
		g.waitFor(() -> Game.num(mouse, "posX") < Game.num(mouse, "targetX") - (20 << 8), 5000);
		g.nextLevel();
		g.nextLevel();
		Object pig = g.brick(1);
		Object gold = g.brick(2);
		// Two more levels on, brick 1 is a type 14 animal; placing it 25 pixels left of brick 2
		// puts it in reach of that gold, which it throws.
		assertEquals(14, Game.num(pig, "type"));
		Game.put(pig, "posX", Game.num(gold, "posX") - (25 << 8));
		g.waitFor(() -> g.i("levelPhase") == 1 && Game.field(gold, "flying").equals(Boolean.TRUE), 5000);
		g.waitFor(() -> Game.field(gold, "active").equals(Boolean.FALSE), 5000);
	}

	@Test
	public void tntBlowsUpItsNeighboursInAChain() throws Exception {
		Game g = Game.inLevel();
		g.nextLevel();
		g.nextLevel();
		Object tnt = g.brick(1);
		assertEquals(12, Game.num(tnt, "type"));
		// The layout, in pixels along y = 48: TNT at 64, brick 3 at 84, gold at 110; the gold, 46
		// pixels from the TNT, only goes if brick 3's own blast reaches it.
		Game.put(tnt, "posX", 64 << 8);
		Game.put(tnt, "posY", 48 << 8);
		Object second = g.brick(3);
		// moveTo is called instead of setting the fields, with 12 as its last argument, and brick
		// 3 then blows up in turn as the test name's chain says.
		g.call(second, "moveTo", 84 << 8, 48 << 8, 84 << 8, 48 << 8, 12);
		Object gold = g.brick(5);
		Game.put(gold, "posX", 110 << 8);
		Game.put(gold, "posY", 48 << 8);
		g.aim(90);
		g.key(Game.DOWN);
		g.waitFor(() -> g.i("hookState") == 3, 5000);
		assertEquals(1, g.i("caughtBrick"));
		// The hooked TNT turns into type 16 and stays active; brick 4, which was not moved, is out
		// of reach and stays active.
		assertEquals(16, Game.num(tnt, "type"));
		assertEquals(Boolean.TRUE, Game.field(tnt, "active"));
		assertEquals(Boolean.FALSE, Game.field(second, "active"));
		assertEquals(Boolean.FALSE, Game.field(gold, "active"));
		assertEquals(Boolean.TRUE, Game.field(g.brick(4), "active"));
	}

	@Test
	public void mysteryBagGivesGoldOrAnItem() throws Exception {
		Game g = Game.inLevel();
		g.nextLevel();
		Object bag = g.brick(4);
		assertEquals(13, Game.num(bag, "type"));
		// With luckBonus 500 the bag gives no gold but sets hookedItem to one of items 0 to 6.
		g.set("luckBonus", 500);
		assertEquals(0, ((Integer) g.call(bag, "getPoints")).intValue());
		int item = g.i("hookedItem");
		assertTrue(item >= 0 && item < 7);
		g.set("luckBonus", 0);
		// With no luck, a Random whose nextInt returns 246 makes the bag worth 123 points.
		g.set("random", new java.util.Random(0) {
			public int nextInt() {
				return 2 * 123;
			}
		});
		assertEquals(123, ((Integer) g.call(bag, "getPoints")).intValue());
	}

	@Test
	public void pauseStopsTheClockUntilResumed() throws Exception {
		Game g = Game.inLevel();
		g.key(Game.SOFT_RIGHT);
		assertEquals(12, g.i("state"));
		int fps = g.i("fps");
		Thread.sleep(1200);
		// fps stays the same for 1.2 s while paused, so it works as the level's clock.
		assertEquals(fps, g.i("fps"));
		g.key(Game.SOFT_LEFT);
		assertEquals(6, g.i("state"));
		Display display = (Display) Game.field(g.midlet, "display");
		// Showing any other screen, as an incoming call would, pauses the game by itself.
		display.setCurrent(new Form("call"));
		g.waitFor(() -> g.i("state") == 12, 2000);
		display.setCurrent((javax.microedition.lcdui.Displayable) g.canvas);
		g.frames(2);
		// SOFT_RIGHT from pause quits to the menu and releases objectAnim.
		g.key(Game.SOFT_RIGHT);
		assertEquals(2, g.i("state"));
		assertNull(g.get("objectAnim"));
	}

	@Test
	public void levelResultLeadsToGameOverShopOrCredits() throws Exception {
		// Three separate runs cover the three results: time out leads to game over (state 10), a
		// pass to the shop (7), and passing level index 4 to the credits (11).
		Game over = Game.inLevel();
		over.runOutOfTime();
		over.key(Game.SELECT);
		assertEquals(10, over.i("state"));
		assertNotNull(over.get("splashImage"));

		Game g = Game.inLevel();
		g.passLevel();
		g.key(Game.SELECT);
		assertEquals(7, g.i("state"));

		g = Game.inLevel();
		g.set("levelIndex", 4);
		g.passLevel();
		g.key(Game.SELECT);
		assertEquals(11, g.i("state"));
	}

	@Test
	public void shopSellsForGoldAndGoesOn() throws Exception {
		Game g = Game.inLevel();
		g.passLevel();
		// Seeding the random before SELECT makes the shop's stock repeatable.
		g.set("random", new java.util.Random(4));
		g.key(Game.SELECT);
		int count = g.i("shopItemCount");
		assertTrue(count >= 2);
		// LEFT from slot 0 wraps to the last slot and RIGHT wraps back.
		g.key(Game.LEFT);
		assertEquals(count - 1, g.i("shopIndex"));
		g.key(Game.RIGHT);
		assertEquals(0, g.i("shopIndex"));
		// Slot 0 becomes item type 1 for 300 gold; at 299 the shop shows its not-enough-gold
		// message and sells nothing.
		Array.setByte(g.get("shopItemTypes"), 0, (byte) 1);
		Array.setInt(g.get("shopPrices"), 0, 300);
		g.set("score", 299);
		g.key(Game.SELECT);
		assertEquals("你没这么多黄金！", ((String[]) Game.field(g.get("shopDialog"), "items"))[0]);
		assertEquals(0, g.i("bombCount"));
		g.set("score", 300);
		// With exactly 300, SOFT_LEFT leaves a score of 0 and one bomb, and marks slot 0 sold;
		// selecting it again takes no gold.
		g.key(Game.SOFT_LEFT);
		assertEquals(0, g.i("score"));
		assertEquals(1, g.i("bombCount"));
		assertTrue(Array.getBoolean(g.get("shopSold"), 0));
		g.set("score", 1000);
		g.key(Game.SELECT);
		assertEquals(1000, g.i("score"));
		// Leaving the shop goes to the next level's intro and writes the save record.
		g.key(Game.SOFT_RIGHT);
		assertEquals(5, g.i("state"));
		assertEquals(1, g.i("levelIndex"));
		assertTrue((Boolean) g.call(null, "hasSaveRecord"));
	}

	@Test
	public void creditsScrollThenLeadToTheNameEntry() throws Exception {
		Game g = Game.inLevel();
		for (int level = 1; level < 5; level++) {
			g.nextLevel();
			assertEquals(level, g.i("levelIndex"));
		}
		g.passLevel();
		g.key(Game.SELECT);
		assertEquals(11, g.i("state"));
		int y = g.i("creditsY");
		g.frames(3);
		// The credits scroll upward, so creditsY falls as frames pass.
		assertTrue(g.i("creditsY") < y);
		g.key(Game.SELECT);
		assertEquals(20, g.i("state"));
		assertEquals(0, g.i("currentRank"));
		// Finishing the last level removes the save.
		assertFalse(g.b("hasSave"));
	}

	@Test
	public void nameEntryStoresThePlacedScore() throws Exception {
		Game g = Game.inLevel();
		g.set("levelIndex", 4);
		g.passLevel();
		g.key(Game.SELECT);
		// 1800 falls between 2000 and 1500, so it takes rank 2 and pushes 500 off the table.
		g.set("score", 1800);
		g.key(Game.SELECT);
		assertEquals(20, g.i("state"));
		assertEquals(2, g.i("currentRank"));
		// Each SELECT adds the letter under the cursor, giving A, then B after RIGHT, then W after
		// UP.
		g.key(Game.SELECT);
		g.key(Game.RIGHT);
		g.key(Game.SELECT);
		g.key(Game.UP);
		g.key(Game.SELECT);
		assertEquals("ABW", g.get("nameBuffer").toString());
		// Three LEFTs reach an entry whose SELECT deletes the last letter, leaving "AB"; RIGHT
		// then SELECT finishes the entry.
		g.key(Game.LEFT);
		g.key(Game.LEFT);
		g.key(Game.LEFT);
		g.key(Game.SELECT);
		assertEquals("AB", g.get("nameBuffer").toString());
		g.key(Game.RIGHT);
		g.key(Game.SELECT);
		assertEquals(2, g.i("state"));
		assertEquals(4, g.i("subMode"));
		// Loading again from the store shows the new score was written, not just kept in memory.
		g.call(null, "loadHighScores");
		assertArrayEquals(new int[] { 2500, 2000, 1800, 1500, 1000 }, (int[]) g.get("highScores"));
		assertEquals("AB", ((String[]) g.get("highScoreNames"))[2]);
	}

	@Test
	public void gameOverWithAScoreThatDoesNotPlaceShowsTheRanking() throws Exception {
		Game g = Game.inLevel();
		g.runOutOfTime();
		g.key(Game.SELECT);
		// A score of 0 does not place, so game over goes straight to the ranking with the default
		// table.
		g.key(Game.SOFT_LEFT);
		assertEquals(2, g.i("state"));
		assertEquals(4, g.i("subMode"));
		assertEquals("MALIN", ((String[]) g.get("highScoreNames"))[0]);
	}

	@Test
	public void saveAndScoresOutliveARestart() throws Exception {
		// A file-backed store under an id new for each run starts empty and is still there when
		// the game starts again.
		String[] files = { "--rms", "file", "--id", "persist" + System.nanoTime() };
		Game g = Game.atMenu(files);
		assertEquals(0, g.i("menuIndex"));
		g.key(Game.SELECT);
		g.key(Game.SOFT_LEFT);
		g.set("levelIndex", 4);
		g.passLevel();
		g.key(Game.SELECT);
		// SELECT leaves the credits, then a letter is entered and the keys that follow end the
		// name entry, which leaves the ranking open.
		g.key(Game.SELECT);
		g.key(Game.SELECT);
		g.key(Game.UP);
		g.key(Game.LEFT);
		g.key(Game.SELECT);
		assertEquals(4, g.i("subMode"));
		g.key(Game.SOFT_RIGHT);
		// The save was removed at the credits, so New game starts without asking; passing level 1
		// through the shop writes a new record.
		g.key(Game.SELECT);
		g.key(Game.SOFT_LEFT);
		g.nextLevel();
		assertTrue(g.b("hasSave"));

		// Started again on the same store, the menu opens on Continue and shows the stored top
		// score and name.
		g = Game.atMenu(files);
		assertTrue(g.b("hasSave"));
		assertEquals(1, g.i("menuIndex"));
		assertEquals(10000, ((int[]) g.get("highScores"))[0]);
		assertEquals("A", ((String[]) g.get("highScoreNames"))[0]);
		g.key(Game.SELECT);
		assertEquals(1, g.i("levelIndex"));
		assertEquals(10000, g.i("score"));
	}
}
