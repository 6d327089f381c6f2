/*
 * MIDlet entry point that starts a single static MainEngine with itself as listener. When the
 * engine reports it has stopped, the MIDlet destroys itself. Call order on shutdown: onStopped,
 * exit, destroyApp(true), then notifyDestroyed.
 */
package uk.co.valsaro.tmm;

import app.engine.Engine;
import app.engine.EngineListener;
import app.log.Log;
import uk.co.valsaro.tmm.video.MainEngine;

import javax.microedition.io.PushRegistry;
import javax.microedition.midlet.MIDlet;

public class TMobileMenu extends MIDlet implements EngineListener {

	private static Engine engine = null;

	private static boolean autostart = false;

	public TMobileMenu()
	{
		super();
		// The logLevel application property must parse as a byte, otherwise Byte.parseByte throws
		// and construction fails.
		Log.setThreshold(Byte.parseByte(this.getAppProperty("logLevel")));
	}

	/**
	 * Launches the MIDlet
	 */
	protected final void startApp() {
		Log.print("TMobileMenu.startApp() v. "
				+ this.getAppProperty("MIDlet-Version"));

		String[] connections;
		// With true, only push connections that have input waiting are listed, so a match means a
		// push launch. Once autostart is set to true, later calls with connections present but
		// none matching leave it true.
		connections = PushRegistry.listConnections(true);
		Log.print("connections.length(): " + connections.length);
		if (connections != null && connections.length > 0) {
			for (int i = 0; i < connections.length; i++) {
				if (connections[i].startsWith("autostart")) {
					autostart = true;
				}
			}
		} else {
			autostart = false;
		}

		// The engine is static, so the first startApp creates and starts it; a later startApp, as
		// after pauseApp, instead posts 100 to the existing engine.
		if (engine == null) {
			engine = new MainEngine(this, this);
			engine.start();
		} else {
			engine.post(100);
		}
	}

	/**
	 * Pauses the MIDlet.
	 */
	protected final void pauseApp() {
		Log.print("*********");
		Log.print("TMobileMenu.pauseApp()");
		Log.print("*********");
	}

	/**
	 * Called when the MIDlet is destroyed. Registers the autostart push
	 * connection if none is registered yet.
	 **/
	protected final void destroyApp(boolean unconditional) {
		Log.print("TMobileMenu.destroyApp()");
		// With false, every registered connection is listed, so registration happens only when
		// this MIDlet has none.
		String[] connections = PushRegistry.listConnections(false);
		if (connections.length == 0) {
			try {
				// Registers an autostart push connection launching this class, with "*" as the
				// allowed-sender filter.
				PushRegistry.registerConnection("autostart://:",
						"uk.co.valsaro.tmm.TMobileMenu", "*");
				Log.print("MIDlet is registered");
			} catch (Exception e) {
				Log.print("Error while PushRegistry.registerConnection(): " + e);
			}
		} else {
			Log.print("MIDlet allready registered!");
		}

		notifyDestroyed();
	}

	/**
	 * This method is called when the engine gets started.
	 **/
	public final void onStarted(Engine engine) {
		Log.print("TMobileMenu.engineStarted()");
	}

	/**
	 * Engine has been stopped. The engines job is now finished.
	 **/
	public final void onStopped(Engine engine) {
		Log.print("TMobileMenu.engineStopped()");
		exit();
	}

	/**
	 * Destroys the MIDlet.
	 **/
	private void exit() {
		Log.print("TMobileMenu.exit()");
		this.destroyApp(true);
	}

	public static boolean isAutostart() {
		return autostart;
	}
}
