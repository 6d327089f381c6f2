/*
 * Builds and drives a full-screen menu screen: a top banner, a scrollable ChoiceMenu whose rows
 * come from MenuItemFactory, a status label on a black bar, a bottom banner carrying three
 * soft-key labels, and two centred popups (a SpinnerDialog and a MessageBox). The constructor runs
 * remake() once to create and place every widget. The public methods then switch text and
 * visibility for a progress state (showSubPanel/resetMenu) or a dialog state
 * (showDialog/resetButtons). Most of them take the screen lock around their widget changes and
 * repaint; the single-button setters do neither.
 */
package uk.co.valsaro.tmm;

import app.list.ItemList;
import app.log.Log;
import app.resource.ResourceManager;
import app.framework.mobile.core.ui.BaseScreen;
import app.framework.mobile.core.ui.ImagePanel;
import app.framework.mobile.core.ui.TextLabel;
import app.framework.mobile.core.ui.Widget;
import ui.menu.ItemFactory;
import uk.co.valsaro.tmm.dialogs.MessageBox;
import uk.co.valsaro.tmm.dialogs.SpinnerDialog;
import uk.co.valsaro.tmm.menu.ChoiceMenu;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends BaseScreen {

	/**
	 * The shared ResourceManager supplies colours, fonts, images and strings by key;
	 * MenuItemFactory reaches it through getResources().
	 */
	private ResourceManager resources;

	private ImagePanel topBanner = null;
	private ItemFactory itemFactory = null;
	private ChoiceMenu menuList = null;
	private int topBannerHeight = 0;
	private int bottomBannerHeight = 0;
	/**
	 * Set to a third of the screen width in remake() and read by MenuItemFactory for every row it
	 * builds.
	 */
	private int columnWidth = 0;

	private SpinnerDialog subPanel = null;
	private MessageBox menuPanel = null;

	private TextLabel closeButton = null;
	private TextLabel selectButton = null;
	private TextLabel optionsButton = null;

	private ImagePanel bottomBg = null;
	private TextLabel statusLabel = null;

	public MenuCanvas()
	{
		this.resources = ResourceManager.getInstance();

		remake();
	}

	private void remake()
	{
		Log.print("TMobileMenuCanvas.remake()");

		// initScreen() runs before any widget is created, and the fields are cleared so that
		// nothing built earlier is kept.
		initScreen();

		topBanner = null;
		closeButton = null;
		itemFactory = null;
		menuList = null;

		subPanel = new SpinnerDialog();

		menuPanel = new MessageBox();

		// The screen background colour is changed only while the lock is held, like every addItem
		// call below.
		getLock().lock();
		setBackgroundColor(resources.getColor("backgroundColor"));
		getLock().unlock();

		setFullScreenMode(true);

		topBanner = new ImagePanel(resources.getImage("topbanner"));
		// Both banner heights are measured from their images before layout, because the menu's
		// height and offset and the status bar's offset are all derived from them.
		topBannerHeight = topBanner.getImage().getHeight();

		bottomBg = new ImagePanel(resources.getImage("bottomBg"));
		bottomBannerHeight = bottomBg.getImage().getHeight();

		closeButton = new TextLabel(resources.getString("btn_close"));
		selectButton = new TextLabel(resources.getString("btn_select"));
		optionsButton = new TextLabel(resources.getString("btn_options"));

		selectButton.setFont(resources.getFont("menuSelectFont"));
		Font buttonFn = resources.getFont("menuFont");
		closeButton.setFont(buttonFn);
		optionsButton.setFont(buttonFn);
		int color = resources.getColor("textColor");
		selectButton.setForegroundColor(color);
		closeButton.setForegroundColor(color);
		optionsButton.setForegroundColor(color);

		// Example: on a 240x320 screen with a 40-pixel top banner and a 30-pixel bottom banner,
		// columns are 80 wide and the menu gets 320 - 40 - 50 - 30 = 200 pixels of height.
		columnWidth = getWidth() / 3;

		// The factory must exist before the ChoiceMenu, which takes it in its constructor.
		itemFactory = new MenuItemFactory(this, columnWidth);

		// Height leaves out both banners and the 50 pixels the menu is placed below the top one.
		menuList = new ChoiceMenu(getWidth(), (getHeight() - topBannerHeight - 50 - bottomBannerHeight),
				3, itemFactory, this);

		menuList.setMode(1);
		menuList.setVisible(true);

		menuList.setScrollable(true);
		menuList.setSelectable(true);
		menuList.setCircular(false);
		menuList.setAlpha(235);
		menuList.setBackgroundColor(resources.getColor("menuBackgroundColor"));
		menuList.enableNumericKeys(true);
		menuList.enableWrap(true);


		// Starts empty and shows white, bold, single-line, centred text once setStatusText is
		// called.
		statusLabel = new TextLabel("");
		statusLabel.setForegroundColor(0x00FFFFFF);
		statusLabel.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		statusLabel.setAlignment(Graphics.HCENTER | Graphics.TOP);
		statusLabel.setMaxLines(1);

		// Set background to black
		Image bgImage = Image.createImage(240, 25);
		// The bar image is a fixed 240x25 pixels rather than getWidth() wide, and it is added at
		// the same position as statusLabel, just before it.
		Graphics g = bgImage.getGraphics();
		g.setColor(0x00000000);
		g.fillRect(0, 0, 240, 25);
		ImagePanel bar = new ImagePanel(bgImage);
		bar.setAlignment(Graphics.HCENTER | Graphics.TOP);

		getLock().lock();
		addItem(topBanner, Graphics.BOTTOM | Graphics.HCENTER,
				Graphics.TOP | Graphics.HCENTER, 0, topBannerHeight);
		// The menu goes topBannerHeight + 50 pixels down, the same 50 pixels taken out of its
		// height.
		addItem(menuList, Graphics.TOP | Graphics.LEFT,
				Graphics.TOP | Graphics.LEFT, 0, topBannerHeight + 50);
		addItem(bar, Graphics.HCENTER | Graphics.TOP, 0, topBannerHeight + 5);
		addItem(statusLabel, Graphics.HCENTER | Graphics.TOP, 0,
				topBannerHeight + 5);

		addItem(bottomBg, Graphics.BOTTOM | Graphics.HCENTER,
				Graphics.BOTTOM | Graphics.HCENTER, 0, 0);
		addItem(selectButton, Graphics.BOTTOM | Graphics.HCENTER,
				Graphics.BOTTOM | Graphics.HCENTER, 0, 0);
		// Close is inset 5 pixels from the right edge and options 5 pixels from the left, both
		// raised 1 pixel; select sits centred on the bottom banner.
		addItem(closeButton, Graphics.BOTTOM | Graphics.RIGHT,
				Graphics.BOTTOM | Graphics.RIGHT, -5, -1);
		addItem(optionsButton, Graphics.BOTTOM | Graphics.LEFT,
				Graphics.BOTTOM | Graphics.LEFT, 5, -1);

		// Both popups are added centred here, but they only appear once showSubPanel or showDialog
		// passes them to addPopup and makes them visible.
		addItem(subPanel, Graphics.VCENTER | Graphics.HCENTER,
				Graphics.VCENTER | Graphics.HCENTER, 0, 0);

		addItem(menuPanel, Graphics.VCENTER | Graphics.HCENTER,
				Graphics.VCENTER | Graphics.HCENTER, 0, 0);

		repaint();

		getLock().unlock();
	}

	public void setStatusText(String text) {
		getLock().lock();
		statusLabel.setText(text);
		repaint();
		getLock().unlock();
	}

	public void setButtonsVisible(boolean visible) {
		getLock().lock();
		selectButton.setVisible(visible);
		closeButton.setVisible(visible);
		optionsButton.setVisible(visible);
		repaint();
		getLock().unlock();
	}

	/**
	 * These six setters neither lock nor repaint, so a caller outside showDialog or resetButtons
	 * must repaint for the change to appear.
	 */
	public void setOptionsVisible(boolean visible) {
		optionsButton.setVisible(visible);
	}

	public void setCloseVisible(boolean visible) {
		closeButton.setVisible(visible);
	}

	public void setSelectVisible(boolean visible) {
		selectButton.setVisible(visible);
	}

	public void setOptionsLabel(String optionsLabel) {
		optionsButton.setText(optionsLabel);
	}

	public void setCloseLabel(String closeLabel) {
		closeButton.setText(closeLabel);
	}

	public void setSelectLabel(String selectLabel) {
		selectButton.setText(selectLabel);
	}

	public void setTopBannerVisible(boolean visible) {
		getLock().lock();
		this.topBanner.setVisible(visible);
		repaint();
		getLock().unlock();
	}

	/**
	 * Besides hiding or showing the menu, this registers or unregisters menuList through
	 * addWidget/removeWidget.
	 */
	public void setMenuVisible(boolean visible) {
		getLock().lock();
		menuList.setVisible(visible);
		repaint();
		if (visible) {
			addWidget(menuList);
		} else {
			removeWidget(menuList);
		}

		getLock().unlock();
	}

	/**
	 * Registers menuList through addWidget without changing its visibility.
	 */
	public void attachMenu(boolean onlyIfSelected) {

		addWidget(menuList);
	}

	/**
	 * Replaces the menu's choices and highlights entry 0, so getSelectedIndex returns 0 until the
	 * highlight moves.
	 */
	public void setMenuModel(ItemList menuModel) {
		Log.print("TMobileMenuCanvas.setMenuModel()");
		menuList.setChoices(menuModel);
		menuList.setHighlighted(0);
	}

	public int getSelectedIndex() {
		return menuList.getHighlightIndex();
	}

	/**
	 * Hides the status label and updates the spinner text; the popup is added only while it is
	 * hidden, so repeated calls just change the text.
	 */
	public void showSubPanel(String text) {
		getLock().lock();
		subPanel.setText(text);

		statusLabel.setVisible(false);

		if (!subPanel.isVisible()) {
			addPopup(subPanel);
			subPanel.setVisible(true);
		}

		repaint();
		getLock().unlock();
	}

	/**
	 * Undoes showSubPanel; the lock is taken only inside setMenuVisible.
	 */
	public void resetMenu() {
		subPanel.setVisible(false);
		setMenuVisible(true);
		statusLabel.setVisible(true);
	}

	/**
	 * clearPopups runs first and subPanel is hidden, so a running spinner is replaced. Select
	 * becomes OK; close becomes Cancel when showCloseButton is true and is hidden otherwise,
	 * keeping its old text. Options is hidden, and the given widget is registered with addWidget.
	 */
	public void showDialog(String text, Widget menu, boolean showCloseButton) {
		getLock().lock();
		clearPopups();

		menuPanel.setText(text);

		selectButton.setText(resources.getString("btn_ok"));
		setSelectVisible(true);

		if (showCloseButton) {
			closeButton.setText(resources.getString("btn_cancel"));
		}
		setCloseVisible(showCloseButton);

		setOptionsVisible(false);

		subPanel.setVisible(false);
		if (!menuPanel.isVisible()) {
			addPopup(menuPanel);
			menuPanel.setVisible(true);
		}

		addWidget(menu);

		repaint();
		getLock().unlock();
	}

	/**
	 * True from showDialog until resetButtons hides menuPanel.
	 */
	public boolean isDialogShown() {
		return menuPanel.isVisible();
	}

	public boolean isCloseVisible() {
		return closeButton.isVisible();
	}

	/**
	 * Restores the select and close texts, shows options, close, the menu and the status label,
	 * and hides menuPanel; select visibility stays as it was.
	 */
	public void resetButtons() {
		selectButton.setText(resources.getString("btn_select"));
		closeButton.setText(resources.getString("btn_close"));

		setOptionsVisible(true);
		setCloseVisible(true);
		setMenuVisible(true);
		statusLabel.setVisible(true);
		menuPanel.setVisible(false);
	}

	public void setStatusVisible(boolean visible) {
		statusLabel.setVisible(visible);
	}

	// Accessors used by MenuItemFactory
	static int getColumnWidth(MenuCanvas canvas) {
		return canvas.columnWidth;
	}

	/**
	 * These package-private static readers let MenuItemFactory read private fields of the canvas
	 * it was given.
	 */
	static ResourceManager getResources(MenuCanvas canvas) {
		return canvas.resources;
	}
}
