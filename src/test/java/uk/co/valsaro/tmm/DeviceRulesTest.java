/*
 * Runs checks inside the emulated phone that Emulator.start boots once for the class. Classes the
 * MIDlet itself uses are reached by name through its class loader and reflection, while the widget
 * and cache classes are used directly. Two nested helpers support the screen tests: Screen paints
 * itself into an image so single pixels can be read, and Receiver logs each input callback and
 * whether the screen lock was free while it ran.
 */
package uk.co.valsaro.tmm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static uk.co.valsaro.tmm.Emulator.*;

import app.cache.CacheEntry;
import app.cache.FileCache;
import app.framework.mobile.core.ui.BaseScreen;
import app.ui.ActionDialog;
import app.ui.InputHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import ui.Container;
import ui.ImageItem;
import ui.InputListener;
import uk.co.valsaro.tmm.menu.ImageResizer;

/**
 * Rules that need the emulated device: properties and resource lists (read through the MIDlet's
 * class loader, as on a phone), image resizing, the file cache, and the screen's placement,
 * painting and input dispatch.
 */
public class DeviceRulesTest {
	@BeforeClass
	public static void startMidlet() throws Exception {
		start("launcher.jad");
	}

	/**
	 * Reads a property's value through getProperty and getValue by reflection, because the set's
	 * class comes from the MIDlet's loader.
	 */
	private static Object property(Object set, String key) throws Exception {
		return call(call(set, "getProperty", key), "getValue");
	}

	@Test
	public void propertySetReadsCommentsContinuationsSeparatorsAndEscapes() throws Exception {
		Object set = create("app.config.PropertySet");
		assertTrue((Boolean) call(set, "loadResource", "/rules.properties"));
		assertEquals("value", property(set, "plain"));
		assertEquals("colon value", property(set, "spaced"));
		assertEquals("value by space", property(set, "bare"));
		assertEquals("first second", property(set, "continued"));
		assertEquals("tab\there A", property(set, "escaped key"));
		assertEquals("two", property(set, "dup"));
		assertEquals("", property(set, "novalue"));
		assertEquals("= b", property(set, "twoseps"));
		assertEquals("comments are skipped, repeated keys kept", 9, call(set, "size"));
		// A load that fails also drops what the earlier successful load read.
		assertEquals(Boolean.FALSE, call(set, "loadResource", "/missing.properties"));
		assertNull("a failed load leaves nothing", call(set, "getProperty", "plain"));
	}

	@Test
	public void dataCostFlagDefaultsToTrueThenResourceEntriesLoad() throws Exception {
		String cacheUtils = "uk.co.valsaro.tmm.menu.CacheUtils";
		// The phone memory is fresh from start, so no data-cost entry exists yet.
		assertEquals("no stored entry reads as true", Boolean.TRUE, callStatic(cacheUtils, "isDataCostsFlag"));

		// the MIDlet's resources give way to the test list from here on
		Object resources = callStatic("app.resource.ResourceManager", "getInstance");
		// From here on, lookups in this test use only the test list.
		assertTrue((Boolean) call(resources, "initialize", "/rules-resources.properties"));
		assertEquals("invalid hex reads as 0", 0, call(resources, "getColor", "bad"));
		assertEquals("a repeated name replaces", 0x00FF00, call(resources, "getColor", "red"));
		assertEquals(-1, call(resources, "getColor", "nothing"));
		assertNull("an entry without a path is skipped", call(resources, "getImage", "nopath"));
		Hashtable<?, ?> loaded = (Hashtable<?, ?>) get(resources, "resources");
		assertEquals("greeting=Hello\n", new String((byte[]) get(loaded.get("data"), "bytes")));
		assertEquals("bytes naming no file are not loaded", 0, call(loaded.get("lost"), "getState"));
		Font big = (Font) call(resources, "getFont", "big");
		assertEquals(Font.STYLE_BOLD, big.getStyle());
		assertEquals(Font.SIZE_LARGE, big.getSize());
		assertEquals("hello", call(resources, "getConfig", "title"));
		assertTrue((Boolean) call(resources, "selectStrings", "texts", "de-AT"));
		// With no strings for the full tag, the language part of the tag is used.
		assertEquals("falls back to the language", "Hallo", call(resources, "getString", "greeting"));
		// An empty tag selects the default strings again, and an unknown key reads as "???".
		call(resources, "selectStrings", "texts", "");
		assertEquals("Hello", call(resources, "getString", "greeting"));
		assertEquals("???", call(resources, "getString", "missing"));
	}

	@Test
	public void imagesResizeToFitKeepingTheirAspect() {
		// The scale is the smaller of the two ratios. 300x400 into 200x200 takes min(0.667, 0.5) =
		// 0.5, giving 150x200. 100x50 into 61x45 takes min(0.61, 0.9), giving 61x30 once 30.5 is
		// truncated. A 40x30 image already fits and is not enlarged.
		Image tall = ImageResizer.resizeToFit(Image.createImage(300, 400), 200, 200);
		assertArrayEquals(new int[] {150, 200}, new int[] {tall.getWidth(), tall.getHeight()});
		Image wide = ImageResizer.resizeToFit(Image.createImage(100, 50), 61, 45);
		assertArrayEquals(new int[] {61, 30}, new int[] {wide.getWidth(), wide.getHeight()});
		Image small = ImageResizer.resizeToFit(Image.createImage(40, 30), 61, 45);
		assertArrayEquals(new int[] {40, 30}, new int[] {small.getWidth(), small.getHeight()});
	}

	@Test
	public void fileCacheKeepsEntriesAcrossInstancesAndClears() throws Exception {
		System.setProperty("microedition.platform", "MicroEmulator");
		FileCache cache = new FileCache("rules", true);
		cache.getOrCreateEntry("first").store("one".getBytes(), null, null);
		CacheEntry second = cache.getOrCreateEntry("second");
		second.setTimestamp(new java.util.Date(5));
		second.store("two".getBytes(), null, null);
		try {
			cache.getOrCreateEntry("third").setKey("with space");
			fail("a key with a space is refused");
		} catch (IllegalArgumentException expected) {
			// the registry splits its lines at spaces
		}

		// A new instance with the same name reads what the first one stored, so content and
		// timestamps survive, while the refused entry was never stored.
		FileCache reread = new FileCache("rules", true);
		assertEquals("two", new String(reread.getEntry("second").getContent()));
		assertEquals(5, reread.getEntry("second").getTimestamp().getTime());
		assertNull(reread.getEntry("third"));

		reread.clear();
		assertNull(new FileCache("rules", true).getEntry("first"));
		// Clearing also removes the content file rules/0 under c:/other.
		assertFalse(new File(phone("other"), "rules/0").exists());
		// Location numbers are not reset by clear, so the new entry does not get 0 again.
		assertEquals("locations keep counting after a clear", "2",
				get(reread.getOrCreateEntry("again"), "location"));
	}

	/** A screen as the MIDlet's canvas is, painted into an image. */
	private static final class Screen extends BaseScreen {
		/**
		 * A black background lets pixel tell unpainted areas (0x000000) apart from widgets.
		 */
		Screen() {
			initScreen();
			setFullScreenMode(true);
			setBackgroundColor(0x000000);
		}

		/**
		 * Paints the whole screen into a fresh image on each call and masks off the alpha byte, so
		 * results compare against 0xRRGGBB values.
		 */
		int pixel(int x, int y) {
			Image image = Image.createImage(getWidth(), getHeight());
			paint(image.getGraphics());
			int[] rgb = new int[1];
			image.getRGB(rgb, 0, 1, x, y, 1, 1);
			return rgb[0] & 0xFFFFFF;
		}
	}

	private static ImageItem block(int color) {
		Image image = Image.createImage(20, 10);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 20, 10);
		return new ImageItem(image);
	}

	@Test
	public void screenPlacesPaintsAndDetachesWidgets() throws Exception {
		Screen screen = new Screen();
		int w = screen.getWidth(), h = screen.getHeight();
		ImageItem corner = block(0xFF0000);
		ImageItem banner = block(0x00FF00);
		// The first anchor is the item's point and the second is the screen's. corner's
		// bottom-right goes 5 left of and 1 above the screen's, giving x = w - 5 - 20 = w - 25 and
		// y = h - 1 - 10 = h - 11, so its last pixel is (w - 6, h - 2).
		screen.addItem(corner, Graphics.BOTTOM | Graphics.RIGHT, Graphics.BOTTOM | Graphics.RIGHT, -5, -1);
		// banner's bottom centre sits 40 below the screen's top centre, so its top is 40 - 10 = 30
		// and its left is w / 2 - 10.
		screen.addItem(banner, Graphics.BOTTOM | Graphics.HCENTER, Graphics.TOP | Graphics.HCENTER, 0, 40);
		Container stack = new Container();
		stack.setSpacing(6);
		ImageItem[] rows = {block(0x0000FF), block(0x0000FF), block(0x0000FF)};
		for (ImageItem row : rows) {
			row.setAlignment(Graphics.HCENTER | Graphics.TOP);
			stack.add(row, Graphics.HCENTER | Graphics.BOTTOM, 0, 0);
		}
		screen.addItem(stack, Graphics.TOP | Graphics.LEFT, 0, 100);
		assertEquals(0xFF0000, screen.pixel(w - 6, h - 2));
		assertArrayEquals(new int[] {w - 25, h - 11}, new int[] {corner.getX(), corner.getY()});
		assertArrayEquals(new int[] {w / 2 - 10, 30}, new int[] {banner.getX(), banner.getY()});
		// Each row is 10 high and spaced 6 apart, so y = 100, 116 and 132, and the stack is 3 * 10
		// + 2 * 6 = 42 high.
		assertArrayEquals("rows stack below each other, spaced", new int[] {100, 116, 132, 42},
				new int[] {rows[0].getY(), rows[1].getY(), rows[2].getY(), stack.getHeight()});

		ImageItem popup = block(0xFFFFFF);
		screen.addPopup(popup);
		// This block is added after the popup, yet the popup covers it at (0, 0) until the popups
		// are cleared.
		screen.addItem(block(0x00FFFF), Graphics.TOP | Graphics.LEFT, 0, 0);
		assertEquals("popups paint above the placed widgets", 0xFFFFFF, screen.pixel(0, 0));
		screen.clearPopups();
		assertEquals(0x00FFFF, screen.pixel(0, 0));

		screen.removeWidget(corner);
		assertFalse(corner.isShown());
		assertEquals(0x000000, screen.pixel(w - 6, h - 2));
		// Adding the same widget twice leaves it shown and painted.
		screen.addWidget(corner);
		screen.addWidget(corner);
		assertEquals(0xFF0000, screen.pixel(w - 6, h - 2));
		assertTrue(corner.isShown());
	}

	/** Records the input calls it gets, and checks that the screen lock is free meanwhile. */
	private static final class Receiver extends ActionDialog implements InputListener, InputHandler {
		final List<String> calls = new ArrayList<String>();
		final Screen screen;

		Receiver(Screen screen) {
			super(10, 10);
			this.screen = screen;
		}

		/**
		 * Tries the screen lock from a second thread. If that thread is still blocked after 2
		 * seconds, the key arrived while the lock was held, and "locked" is recorded instead.
		 */
		public void keyPressed(int keyCode) {
			Thread other = new Thread() {
				public void run() {
					screen.getLock().lock();
					screen.getLock().unlock();
				}
			};
			other.start();
			try {
				other.join(2000);
			} catch (InterruptedException e) {
				// checked below
			}
			calls.add(other.isAlive() ? "locked" : "key " + keyCode);
		}

		public void handleSelect(int keyCode) {
			calls.add("select " + keyCode);
		}

		public void handleKeyCode(int keyCode) {
			calls.add("action " + keyCode);
		}

		public void pointerPressed(int x, int y) {
			calls.add("pointer " + x + "," + y);
		}

		public void hideNotify() {
			calls.add("hide");
		}

		public void showNotify() {
		}

		public void pointerDragged(int x, int y) {
		}

		public void pointerReleased(int x, int y) {
		}

		public void onKeyReleased(int keyCode) {
		}

		public void onPointerPressed(int x, int y) {
		}

		public void onPointerReleased(int x, int y) {
		}

		public void onPointerDragged(int x, int y) {
		}

		public void onShow() {
		}

		public void onHide() {
			calls.add("onHide");
		}
	}

	@Test
	public void screenDispatchesInputToReceiversOutsideTheLock() throws Exception {
		Screen screen = new Screen();
		Receiver receiver = new Receiver(screen);
		// Registering twice still yields one call per event.
		screen.setCommandListener(receiver);
		screen.setCommandListener(receiver);
		call(screen, "keyPressed", -5);
		call(screen, "pointerPressed", 3, 4);
		call(screen, "hideNotify");
		// One key press reaches keyPressed, handleSelect and handleKeyCode in that order, and
		// hideNotify is followed by onHide.
		assertEquals("[key -5, select -5, action -5, pointer 3,4, hide, onHide]", receiver.calls.toString());

		receiver.calls.clear();
		// After refresh the receiver hears nothing, and a receiver added by addWidget is dropped
		// again by removeCommandListener.
		screen.refresh();
		call(screen, "keyPressed", -5);
		screen.addWidget(receiver);
		screen.removeCommandListener(receiver);
		call(screen, "keyPressed", -5);
		assertTrue("refresh and removeCommandListener drop receivers", receiver.calls.isEmpty());
		screen.addWidget(receiver);
		// Key -2 is also passed to handleSelect and handleKeyCode, just like -5.
		call(screen, "keyPressed", -2);
		assertEquals("addWidget lets a receiver in", "[key -2, select -2, action -2]", receiver.calls.toString());
	}
}
