package app.ui;

import app.framework.mobile.core.ui.Widget;
import app.util.ReentrantMonitor;
import ui.Component;

/**
 * The screen calls the engine makes; addAt is the screen's addItem and renderLock its lock.
 */
public interface MenuScreen {
	public ReentrantMonitor renderLock();

	public void refresh();

	public void setCommandListener(Widget widget);

	public void removeCommandListener(Widget widget);

	public void setActive(Widget widget);

	public void addAt(Component widget, int anchor, int x, int y);

	public void addAt(Component widget, int anchor, int reference, int x, int y);

	public void removeWidget(Widget widget);
}
