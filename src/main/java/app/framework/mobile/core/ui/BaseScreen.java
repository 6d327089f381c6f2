package app.framework.mobile.core.ui;

import app.ui.ActionDialog;
import app.ui.InputHandler;
import app.ui.MenuListener;
import app.util.ReentrantMonitor;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import ui.Component;
import ui.Container;
import ui.InputListener;

/**
 * A full-screen canvas holding placed widgets and popups. It paints its background colour, then
 * the attached widgets in the order added, then the popups, visible ones only, under the screen
 * lock. Input goes to the registered receivers, called outside the lock.
 */
public abstract class BaseScreen extends Canvas {
	// input events handed to the receivers
	private static final int KEY_PRESSED = 0;
	private static final int KEY_RELEASED = 1;
	private static final int POINTER_PRESSED = 2;
	private static final int POINTER_DRAGGED = 3;
	private static final int POINTER_RELEASED = 4;
	private static final int SHOW = 5;
	private static final int HIDE = 6;

	private ReentrantMonitor lock = new ReentrantMonitor();
	private Root root = null;
	private Vector popups = null;
	private Vector receivers = null;
	private int backgroundColor = 0;

	/**
	 * The screen's own container: shown while the screen is, and repainted with it. It takes the
	 * canvas's size when painted, since a canvas asked for its size too early keeps a wrong one.
	 */
	private final class Root extends Container {
		Root() {
			super(1, 1);
		}

		final void fit() {
			setWidth(BaseScreen.this.getWidth());
			setHeight(BaseScreen.this.getHeight());
			setPosition(0, 0);
		}

		public boolean isShown() {
			return true;
		}

		public void repaint() {
			BaseScreen.this.repaint();
		}
	}

	/**
	 * Starts the screen empty: no widgets, popups or receivers.
	 */
	protected final void initScreen() {
		lock.lock();
		root = new Root();
		popups = new Vector();
		receivers = new Vector();
		lock.unlock();
	}

	public final ReentrantMonitor getLock() {
		return lock;
	}

	public final ReentrantMonitor renderLock() {
		return lock;
	}

	public final void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	/**
	 * Places the point of the widget named by anchor at the screen's point named by reference,
	 * moved by (x, y).
	 */
	public final void addItem(Component widget, int anchor, int reference, int x, int y) {
		lock.lock();
		widget.setAlignment(anchor);
		root.add(widget, reference, x, y);
		lock.unlock();
		repaint();
	}

	public final void addItem(Component widget, int anchor, int x, int y) {
		addItem(widget, anchor, anchor, x, y);
	}

	public final void addAt(Component widget, int anchor, int x, int y) {
		addItem(widget, anchor, anchor, x, y);
	}

	public final void addAt(Component widget, int anchor, int reference, int x, int y) {
		addItem(widget, anchor, reference, x, y);
	}

	/**
	 * Attaches a placed widget again at its place, and lets it receive input if it takes input.
	 */
	public final void addWidget(Widget widget) {
		lock.lock();
		if (widget instanceof Component) {
			root.attach((Component) widget);
		}
		if (widget instanceof InputListener || widget instanceof InputHandler
				|| widget instanceof ActionDialog) {
			setCommandListener(widget);
		}
		lock.unlock();
		repaint();
	}

	/**
	 * Detaches the widget from painting, popups and input; its place is kept.
	 */
	public final void removeWidget(Widget widget) {
		lock.lock();
		if (widget instanceof Component) {
			root.detach((Component) widget);
		}
		popups.removeElement(widget);
		receivers.removeElement(widget);
		lock.unlock();
		repaint();
	}

	public final void addPopup(Component widget) {
		lock.lock();
		if (!popups.contains(widget)) {
			popups.addElement(widget);
		}
		lock.unlock();
	}

	public final void clearPopups() {
		lock.lock();
		popups.removeAllElements();
		lock.unlock();
	}

	/**
	 * Drops every input receiver; callers then register the ones they want.
	 */
	public final void refresh() {
		lock.lock();
		receivers.removeAllElements();
		lock.unlock();
	}

	public final void setCommandListener(Widget widget) {
		lock.lock();
		if (widget != null && !receivers.contains(widget)) {
			receivers.addElement(widget);
		}
		lock.unlock();
	}

	public final void removeCommandListener(Widget widget) {
		lock.lock();
		receivers.removeElement(widget);
		lock.unlock();
	}

	public final void setActive(Widget widget) {
		if (widget instanceof Component) {
			((Component) widget).setFocused(true);
		}
	}

	protected void paint(Graphics g) {
		lock.lock();
		try {
			root.fit();
			g.setColor(backgroundColor);
			g.fillRect(0, 0, getWidth(), getHeight());
			root.paint(g);
			for (int i = 0; i < popups.size(); i++) {
				Component popup = (Component) popups.elementAt(i);
				if (popup.isVisible()) {
					popup.paint(g);
				}
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * The receivers as they are now, copied under the lock so that they are called outside it.
	 */
	private Widget[] receivers() {
		lock.lock();
		Widget[] copy = new Widget[receivers.size()];
		receivers.copyInto(copy);
		lock.unlock();
		return copy;
	}

	/**
	 * Hands one input event to each receiver, through the calls of the kinds it implements.
	 */
	private void dispatch(int event, int a, int b) {
		Widget[] all = receivers();
		for (int i = 0; i < all.length; i++) {
			if (all[i] instanceof InputListener) {
				InputListener listener = (InputListener) all[i];
				switch (event) {
					case KEY_PRESSED: listener.keyPressed(a); break;
					case POINTER_PRESSED: listener.pointerPressed(a, b); break;
					case POINTER_DRAGGED: listener.pointerDragged(a, b); break;
					case POINTER_RELEASED: listener.pointerReleased(a, b); break;
					case SHOW: listener.showNotify(); break;
					case HIDE: listener.hideNotify(); break;
				}
			}
			if (all[i] instanceof MenuListener && event == KEY_RELEASED) {
				((MenuListener) all[i]).keyReleased(a);
			}
			if (all[i] instanceof InputHandler) {
				InputHandler handler = (InputHandler) all[i];
				switch (event) {
					case KEY_PRESSED: handler.handleSelect(a); break;
					case KEY_RELEASED: handler.onKeyReleased(a); break;
					case POINTER_PRESSED: handler.onPointerPressed(a, b); break;
					case POINTER_DRAGGED: handler.onPointerDragged(a, b); break;
					case POINTER_RELEASED: handler.onPointerReleased(a, b); break;
					case SHOW: handler.onShow(); break;
					case HIDE: handler.onHide(); break;
				}
			}
			if (all[i] instanceof ActionDialog && event == KEY_PRESSED) {
				((ActionDialog) all[i]).handleKeyCode(a);
			}
		}
		if (event != KEY_RELEASED && event != SHOW && event != HIDE) {
			repaint();
		}
	}

	protected void keyPressed(int keyCode) {
		dispatch(KEY_PRESSED, keyCode, 0);
	}

	protected void keyReleased(int keyCode) {
		dispatch(KEY_RELEASED, keyCode, 0);
	}

	protected void pointerPressed(int x, int y) {
		dispatch(POINTER_PRESSED, x, y);
	}

	protected void pointerDragged(int x, int y) {
		dispatch(POINTER_DRAGGED, x, y);
	}

	protected void pointerReleased(int x, int y) {
		dispatch(POINTER_RELEASED, x, y);
	}

	protected void showNotify() {
		dispatch(SHOW, 0, 0);
	}

	protected void hideNotify() {
		dispatch(HIDE, 0, 0);
	}
}
