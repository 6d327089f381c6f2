package uk.co.valsaro.tmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static uk.co.valsaro.tmm.Emulator.*;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * An autostart launch starts minimised; the right soft key on the menu minimises, a later
 * startApp shows the screen again, and destroyApp registers the autostart push connection.
 */
public class CloseJobTest {
	/** What reached the host's registerConnection. */
	private static final List<Object> registered = new Vector<Object>();

	/** The host's push registry, as it is when a launch comes through the autostart entry. */
	private static void launchThroughAutostart() throws Exception {
		Field impl = PushRegistry.class.getDeclaredField("impl");
		impl.setAccessible(true);
		final Object host = impl.get(null);
		impl.set(null, Proxy.newProxyInstance(CloseJobTest.class.getClassLoader(),
				new Class<?>[] {impl.getType()}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("listConnections") && Boolean.TRUE.equals(args[0])) {
							return new String[] {"autostart://:"};
						}
						if (method.getName().equals("registerConnection")) {
							registered.addAll(Arrays.asList(args));
						}
						return method.invoke(host, args);
					}
				}));
	}

	@Test
	public void autostartMinimisesCloseMinimisesStartShowsAndDestroyRegisters() throws Exception {
		launchThroughAutostart();
		mark();
		start("launcher.jad");
		assertEquals(1, count("MainEngine.stateMinimize()"));
		Object screen = screen();

		mark();
		press(-7);
		waitFor("MainEngine.stateMinimize()");

		display().setCurrent(new Form("another application"));
		MIDletBridge.getMIDletAccess().startApp();
		Thread.sleep(300);
		assertSame(screen, screen());

		mark();
		MIDletBridge.getMIDletAccess().destroyApp(true);
		waitFor("MIDlet is registered");
		assertEquals(Arrays.asList("autostart://:", "uk.co.valsaro.tmm.TMobileMenu", "*"), registered);
	}
}
