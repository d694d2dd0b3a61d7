import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * GoldMiner run headless in MicroEmulator, as the host runs it. The game's classes live in the
 * MIDlet class loader, so their state is read and set through the MIDlet's own objects.
 */
class Game {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	/** What the host and the game print, to find exceptions and missing resources in. */
	static final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private static Game running;

	static {
		System.setOut(new PrintStream(new Tee(System.out), true));
		System.setErr(new PrintStream(new Tee(System.err), true));
	}

	final MIDlet midlet;
	final Object canvas;

	private Game(MIDlet midlet) throws Exception {
		this.midlet = midlet;
		this.canvas = midlet.getClass().getField("screen").get(midlet);
	}

	/** Starts a new GoldMiner; extra host options (such as "--rms", "file") come first. */
	static Game start(String... options) throws Exception {
		if (running != null) {
			running.set("stopRequested", true);
			Thread.sleep(200);
		}
		String[] args = new String[options.length + 3];
		System.arraycopy(options, 0, args, 0, options.length);
		args[options.length] = "--classpath";
		args[options.length + 1] = new File("target/classes").getAbsoluteFile().toURI().toString();
		args[options.length + 2] = "GoldMiner";
		Headless.main(args);
		running = new Game(MIDletBridge.getCurrentMIDlet());
		return running;
	}

	/** Starts GoldMiner and brings its logo screens forward to the main menu. */
	static Game atMenu(String... options) throws Exception {
		Game game = start(options);
		game.waitFor(() -> game.i("state") == 1, 5000);
		game.set("frameCount", 59);
		game.waitFor(() -> game.i("state") == 2, 5000);
		return game;
	}

	/** From the menu with no save: a new game, into level 1. */
	static Game inLevel() throws Exception {
		Game game = atMenu();
		game.key(SELECT);
		game.key(SOFT_LEFT);
		return game;
	}

	/** Meets the target with the # key and ends the level with *. */
	void passLevel() throws Exception {
		key('#');
		key('*');
	}

	/** Brings the level's clock forward to 0 s, which ends the level. */
	void runOutOfTime() throws Exception {
		set("levelStartTime", i("fps") - 60);
		waitFor(() -> i("levelPhase") == 4, 2000);
	}

	/** From a passed level through the shop to the next level's intro, then into it. */
	void nextLevel() throws Exception {
		passLevel();
		key(SELECT);
		key(SOFT_RIGHT);
		key(SOFT_LEFT);
	}

	/** Stops the swing at an angle, as a player's timing would. */
	void aim(int angle) throws Exception {
		set("swingSpeed", 0);
		set("hookAngle", angle);
		frames(1);
	}

	Object get(String name) throws Exception {
		return canvas.getClass().getField(name).get(null);
	}

	int i(String name) throws Exception {
		return ((Number) get(name)).intValue();
	}

	boolean b(String name) throws Exception {
		return ((Boolean) get(name)).booleanValue();
	}

	void set(String name, Object value) throws Exception {
		java.lang.reflect.Field f = canvas.getClass().getField(name);
		f.set(null, as(f.getType(), value));
	}

	/** Calls a public method of a game object, or a static one of the canvas when target is null. */
	Object call(Object target, String name, Object... args) throws Exception {
		Class<?> type = target == null ? canvas.getClass() : target.getClass();
		for (Method m : type.getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				for (int k = 0; k < args.length; k++) {
					args[k] = as(m.getParameterTypes()[k], args[k]);
				}
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** The game keeps some counts in bytes; a test's int becomes one where a byte is wanted. */
	private static Object as(Class<?> type, Object value) {
		return type == byte.class ? Byte.valueOf(((Number) value).byteValue()) : value;
	}

	/** A new object of one of the game's classes, made in the MIDlet's class loader. */
	Object create(String className, Object... args) throws Exception {
		Class<?> type = canvas.getClass().getClassLoader().loadClass(className);
		Class<?>[] types = new Class<?>[args.length];
		for (int k = 0; k < args.length; k++) {
			types[k] = args[k] instanceof Boolean ? boolean.class : int.class;
		}
		return type.getConstructor(types).newInstance(args);
	}

	Object brick(int index) throws Exception {
		return Array.get(get("bricks"), index);
	}

	static Object field(Object target, String name) throws Exception {
		return target.getClass().getField(name).get(target);
	}

	static int num(Object target, String name) throws Exception {
		return ((Number) field(target, name)).intValue();
	}

	static void put(Object target, String name, int value) throws Exception {
		target.getClass().getField(name).setInt(target, value);
	}

	/** Presses and releases a key as the host does, then gives the game loop frames to latch it. */
	void key(int code) throws Exception {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(code);
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(code);
		frames(2);
	}

	void frames(int n) throws Exception {
		int end = i("frameCount") + n;
		waitFor(() -> i("frameCount") >= end, 2000 + 100 * n);
	}

	void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(5);
		}
	}

	/** Fails on any exception or resource error printed since the last call. */
	static void assertCleanLog() {
		String text;
		synchronized (log) {
			text = log.toString();
			log.reset();
		}
		for (String bad : new String[] { "Exception", "Can not open file", "Err: load animate file",
				"Error loading level", "ArrayIndexOutOfBounds", "array out" }) {
			if (text.contains(bad)) {
				throw new AssertionError("printed " + bad + ":\n" + text);
			}
		}
	}

	private static class Tee extends OutputStream {
		private final PrintStream out;

		Tee(PrintStream out) {
			this.out = out;
		}

		public void write(int b) {
			synchronized (log) {
				log.write(b);
			}
			out.write(b);
		}

		public void write(byte[] b, int off, int len) {
			synchronized (log) {
				log.write(b, off, len);
			}
			out.write(b, off, len);
		}
	}
}
