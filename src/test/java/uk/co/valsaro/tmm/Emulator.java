package uk.co.valsaro.tmm;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's Headless host, in this JVM (surefire gives each test class
 * its own), with an emulated phone memory under target/, and reads what it prints.
 */
public final class Emulator {
	private static final List<String> lines = new ArrayList<String>();
	private static int mark = 0;

	private Emulator() {
	}

	/** The phone memory's folder for file:///c:/name. */
	public static File phone(String name) {
		return new File(System.getProperty("user.home"), ".microemulator/filesystem/c:/" + name);
	}

	/** Makes a fresh, empty phone memory with c:/other and c:/videos. */
	private static void newPhone() {
		File home = new File("target/device-" + System.nanoTime()).getAbsoluteFile();
		System.setProperty("user.home", home.getPath());
		phone("other").mkdirs();
		phone("videos").mkdirs();
	}

	/** Keeps the data-cost flag in a fresh phone memory's file cache, as an earlier run does. */
	public static void storedDataCostFlag(String value) throws IOException {
		newPhone();
		File cache = new File(phone("other"), "launcher");
		cache.mkdirs();
		Files.write(new File(cache, "cacheregistry.txt").toPath(), "1\ndataCosts 0 1 1    ".getBytes());
		Files.write(new File(cache, "0").toPath(), value.getBytes());
	}

	/**
	 * Starts the MIDlet with the JAD given (relative to the project) on a fresh phone memory and
	 * waits for the grid or the error dialog. System properties set before are seen by the MIDlet.
	 */
	public static void start(String jad) throws Exception {
		newPhone();
		boot(jad);
	}

	/** Starts the MIDlet on the phone memory as it is. */
	public static void boot(String jad) throws Exception {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			private final StringBuilder line = new StringBuilder();

			public void write(int b) {
				out.write(b);
				if (b == '\n') {
					synchronized (lines) {
						lines.add(line.toString());
						lines.notifyAll();
					}
					line.setLength(0);
				} else {
					line.append((char) b);
				}
			}
		}, true));
		Headless.main(new String[] {"--resizableDevice", "240", "320", "--impl",
				"org.microemu.cldc.file.FileSystem", "--logCallLocation", "false",
				"--appclasspath", "target/test-classes",
				"uk.co.valsaro.tmm.TMobileMenu", "--propertiesjad", jad});
		waitFor("MainEngine.STATE_SHOW_MENU", "MainEngine.stateError()");
		Thread.sleep(300);
	}

	/** Forgets what was printed so far, so waitFor looks only at what comes next. */
	public static void mark() {
		synchronized (lines) {
			mark = lines.size();
		}
	}

	/** Waits for a printed line, after the mark, containing one of the texts; returns it. */
	public static String waitFor(String... texts) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		synchronized (lines) {
			for (int i = mark;; i++) {
				while (i >= lines.size()) {
					long left = end - System.currentTimeMillis();
					if (left <= 0) {
						fail("no line with " + texts[0] + " after: " + lines.subList(mark, lines.size()));
					}
					lines.wait(left);
				}
				for (String text : texts) {
					if (lines.get(i).contains(text)) {
						mark = i + 1;
						return lines.get(i);
					}
				}
			}
		}
	}

	/** Waits for a line with each text, in any order (the host prints from its own threads). */
	public static void waitForAll(String... texts) throws InterruptedException {
		int from = mark;
		int last = from;
		for (String text : texts) {
			mark = from;
			waitFor(text);
			last = Math.max(last, mark);
		}
		mark = last;
	}

	/** True if a line after the mark contains the text. */
	public static boolean printed(String text) {
		synchronized (lines) {
			for (String line : lines.subList(mark, lines.size())) {
				if (line.contains(text)) {
					return true;
				}
			}
			return false;
		}
	}

	/** The first line printed since the MIDlet started that contains the text, or null. */
	public static String first(String text) {
		synchronized (lines) {
			for (String line : lines) {
				if (line.contains(text)) {
					return line;
				}
			}
		}
		return null;
	}

	/** How many lines printed since the MIDlet started contain the text. */
	public static int count(String text) {
		int found = 0;
		synchronized (lines) {
			for (String line : lines) {
				found += line.contains(text) ? 1 : 0;
			}
		}
		return found;
	}

	/** The session expiry the MIDlet logged while parsing the menu's settings. */
	public static long loggedExpiry() throws Exception {
		String ttl = first("Set TTL: ").substring("Set TTL: ".length());
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(ttl).getTime();
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases the keys, one after the other. */
	public static void keys(int... codes) {
		for (int code : codes) {
			display().keyPressed(code);
			display().keyReleased(code);
		}
	}

	/** Sends the keys, letting the engine settle after each. */
	public static void press(int... codes) throws InterruptedException {
		for (int code : codes) {
			keys(code);
			Thread.sleep(300);
		}
	}

	/** The screen the MIDlet shows. */
	public static Object screen() {
		return display().getCurrent();
	}

	/** A field of the object, found in its class or a superclass. */
	public static Object get(Object target, String name) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Calls a method of the object by name and argument count. */
	public static Object call(Object target, String name, Object... args) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
					method.setAccessible(true);
					return method.invoke(target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Calls a static method of a class as the MIDlet's class loader loads it. */
	public static Object callStatic(String className, String name, Object... args) throws Exception {
		Class<?> type = MIDletBridge.getMIDletAccess().midlet.getClass().getClassLoader().loadClass(className);
		for (Method method : type.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				method.setAccessible(true);
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** A new object of a class as the MIDlet's class loader loads it. */
	public static Object create(String className) throws Exception {
		return MIDletBridge.getMIDletAccess().midlet.getClass().getClassLoader().loadClass(className).newInstance();
	}

	/** The MIDlet's engine. */
	public static Object engine() throws Exception {
		return get(MIDletBridge.getMIDletAccess().midlet, "engine");
	}
}
