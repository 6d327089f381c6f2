/*
 * Runs the launcher's menu screen as a state machine: step() dispatches each posted state to one
 * handler, and the handlers post the next state. Start-up goes from stateDefault() (resources,
 * stored data-cost flag, canvas, menu configuration, video caching) through STATE_LOAD_MENU and
 * STATE_CREATE_MENU to STATE_SHOW_MENU. From there, menuOk() turns a grid selection into an
 * application launch, a browser link or video playback. keyPressed() routes key codes by the
 * current state and by which overlays exist. The overlay fields (options popup, sub-options popup,
 * data cost notice, adult notice, info panel) are shared state: a non-null field means that
 * overlay is on screen, and launch states stop short while one waits for an answer.
 */
package uk.co.valsaro.tmm.video;

import app.ui.ImagePanel;
import app.ui.MenuListener;

import app.engine.Engine;
import app.engine.EngineListener;
import app.list.ItemList;
import app.log.Log;
import app.resource.ResourceManager;
import app.util.StringCodec;

import com.sonyericsson.ams.Application;
import com.sonyericsson.ams.ApplicationManager;
import com.sonyericsson.ams.NoSuchApplicationException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import ui.menu.MenuStyle;

import uk.co.valsaro.tmm.MenuCanvas;
import uk.co.valsaro.tmm.SessionStore;
import uk.co.valsaro.tmm.TMobileMenu;
import uk.co.valsaro.tmm.TtlProvider;
import uk.co.valsaro.tmm.dialogs.BlankDialog;
import uk.co.valsaro.tmm.dialogs.CheckboxDialog;
import uk.co.valsaro.tmm.dialogs.FocusBorder;
import uk.co.valsaro.tmm.dialogs.MessageDialog;
import uk.co.valsaro.tmm.menu.CacheUtils;
import uk.co.valsaro.tmm.menu.DualImageItem;
import uk.co.valsaro.tmm.menu.ImageListItem;
import uk.co.valsaro.tmm.menu.ImageResizer;
import uk.co.valsaro.tmm.menu.MenuItem;
import uk.co.valsaro.tmm.menu.MenuItemsList;
import uk.co.valsaro.tmm.menu.MenuList;
import uk.co.valsaro.tmm.menu.MenuRowFactory;
import uk.co.valsaro.tmm.menu.NetworkUtils;

/**
 * Serves as the engine for the menu screen and also as the listener for its own item lists and for
 * the video player engine. Every change to the canvas is bracketed by renderLock().begin() and
 * end(), so each begin needs a matching end on every path.
 */
public final class MainEngine extends Engine implements MenuListener, EngineListener {

	// state machine states
	private static final int STATE_DEFAULT = 0;
	private static final int STATE_LOAD_MENU = 10;
	private static final int STATE_CREATE_MENU = 20;
	private static final int STATE_WWW = 30;
	private static final int STATE_LAUNCH_APP = 40;
	private static final int STATE_RENDER_VIDEO_PLAYER = 45;
	private static final int STATE_SHOW_MENU = 50;
	private static final int STATE_APPINFO = 60;
	private static final int STATE_SHOW_OPTIONS_MENU = 70;
	private static final int STATE_HIDE_OPTIONS_MENU = 80;
	/**
	 * keyPressed() compares the current state with this value to detect that the MIDlet was sent
	 * to the background, and then handles key codes -5 and -6 differently.
	 */
	private static final int STATE_MINIMIZE_APP = 90;
	private static final int STATE_SHOW_APPCANVAS = 100;
	private static final int STATE_ERROR = 110;
	private static final int STATE_ERROR_DISPLAY = 120;
	private static final int STATE_EXIT = 130;
	private static final int STATE_STOP_VIDEO = 140;

	/** Screen displayed by this engine */
	private MenuCanvas screen = null;

	/** Language dependent resource manager */
	private ResourceManager resources = null;

	/** List with menu entries. */
	private ItemList menu = null;

	/** Configuration of all menu items. */
	private Vector menuItems = new Vector();

	/** Position of the currently selected menu item */
	private int selectedIndex = 0;

	/**
	 * Focus border that showAppInfo() places inside infoBox; it is null whenever the info view is
	 * closed.
	 */
	private FocusBorder infoPanel = null;

	/**
	 * Message dialog that shows infoText. showAppInfo() creates it and hideAppInfo() removes it.
	 */
	private MessageDialog infoBox = null;

	/**
	 * Rounded 220 by 250 backdrop drawn behind infoBox; it is built once for each opening of the
	 * info view.
	 */
	private ImagePanel infoBackground = null;

	/**
	 * Text composed by menuOk() before it posts STATE_APPINFO. hideAppInfo() resets it to empty.
	 */
	private String infoText = "";

	/**
	 * Options popup. It is non-null only while attached to the screen, and keyPressed() and
	 * menuOk() test it to decide where a key or selection goes.
	 */
	private MenuList optionsMenu = null;

	/**
	 * Two-row popup for choosing whether the data cost notice appears; it is stacked over
	 * optionsMenu and exists only while optionsMenu does.
	 */
	private MenuList subOptionsMenu = null;

	/** Checkbox for data cost notice */
	private CheckboxDialog dataCostNotice = null;
	
	/**
	 * True means the data cost notice is still to be shown before a costed item starts. Proceeding
	 * past the notice in keyPressed() sets it false, so the reposted launch goes straight through.
	 */
	private boolean showDataCostNotice = true;
	
	/** Adult notice information */
	private BlankDialog adultNotice = null;

	/**
	 * Player engine, created lazily by getVideoPlayer() and kept after close() so later playback
	 * reuses it.
	 */
	private VideoPlayerEngine videoPlayer = null;

	/**
	 * Constructor.
	 *
	 * @param listener
	 *            The EngineListener.
	 * @param dlet
	 *            The MIDlet.
	 */
	public MainEngine(final EngineListener listener, final MIDlet dlet) {
		super(listener, dlet);
		// Hands the MIDlet to the shared TtlProvider before any state runs.
		TtlProvider.getInstance().setMidlet(dlet);
	}

	// ----------------------------------------------------------------------
	// Overrides
	// ----------------------------------------------------------------------

	/**
	 * Method to change engine state and to initialize necessary objecs.
	 *
	 * @param state
	 *            The engine state.
	 */
	protected void step(final int state) {
		// Each state maps to one handler, and a state that is not listed is only logged.
		// STATE_HIDE_OPTIONS_MENU also posts STATE_SHOW_MENU, so the grid is reattached once the
		// popup is gone.
		switch (state) {

		case STATE_DEFAULT:
			stateDefault();
			break;
		case STATE_LOAD_MENU:
			stateLoadMenuConfiguration();
			break;
		case STATE_CREATE_MENU:
			createMenuItems();
			break;
		case STATE_WWW:
			stateWWW();
			break;
		case STATE_LAUNCH_APP:
			stateLaunchApp();
			break;
		case STATE_RENDER_VIDEO_PLAYER:
			Log.printAt("STATE_VIDEO", (byte) 4);
			stateRenderVideoPlayer();
			break;
		case STATE_SHOW_MENU:
			stateShowMenu();
			break;
		case STATE_APPINFO:
			showAppInfo();
			break;
		case STATE_SHOW_OPTIONS_MENU:
			setOptionsMenuVisible(true);
			break;
		case STATE_HIDE_OPTIONS_MENU:
			setOptionsMenuVisible(false);
			post(STATE_SHOW_MENU);
			break;
		case STATE_MINIMIZE_APP:
			minimizeApp();
			break;
		case STATE_SHOW_APPCANVAS:
			// Puts the canvas back on the display after minimizeApp() cleared it.
			Display.getDisplay(getMidlet()).setCurrent(screen);		
			break;
		case STATE_ERROR_DISPLAY:
			stateErrorDisplay();
			break;
		case STATE_EXIT:
			stop();
			break;
		case STATE_STOP_VIDEO:
			stateStopVideo();
			break;

		default:
			Log.print("MainEngine:handleState unknown state: " + state);
			break;
		}
	}
	
	/**
	 * Start loading VIdeos to cache.
	 */
	private static void startVideoPlaylist() {
		// Must run after loadFromResource() in stateDefault(), as it reads the loaded list. The
		// video URL of a "video" item is the same value later passed to the player. An empty
		// playlist still starts the thread.
		final Vector items = MenuItemsList.getInstance().getItems();
		// Collects video URLs in menu order for the background cache thread.
		final Vector playlist = new Vector();
		for (final Enumeration enu = items.elements(); enu.hasMoreElements();) {
			final MenuItem item = (MenuItem) enu.nextElement();
			if ("video".equals(item.getMenuType())) {
				playlist.addElement(item.getVideoUrl());
			}
		}

		// start video cache thread
		final VideoCacheThread thread = new VideoCacheThread(playlist);
		thread.start();
	}


	/**
	 * With true, builds the options popup unless one exists, so a repeated request does nothing.
	 * With false, closes the sub-options popup if shown, removes the options popup, restores the
	 * close label and stores the data-cost choice. Rows carry ranks that menuOk() maps: 2 for
	 * details of the selected grid item (added only when menuItems is non-empty), 3 for the about
	 * text, 1 for the data-cost submenu.
	 */
	private void setOptionsMenuVisible(boolean activate) {
		
		Log.print("MainEngine.setOptionsMenuVisible()");
		
		screen.renderLock().begin();
		screen.refresh();			
		screen.setCommandListener(this);			
		screen.renderLock().end();
		
		if (activate && optionsMenu == null) {
			Log.print("MainEngine.createOptionsMenu()");
			
			Vector optionsItems = new Vector();
			ImageListItem listItem = null;
			
			if (menuItems != null && menuItems.size() > 0) {
				// The grid's selected index is used as an index into menuItems. This holds because
				// createMenuItems() removes every entry that has no grid cell.
				MenuItem currentMenuItem = (MenuItem)menuItems.elementAt(
						screen.getSelectedIndex());
				
				String menuText = resources.getString("options_menu_about_selected") + " ";
				
				// Falls back to the menu name when the item has no title.
				if (currentMenuItem.getMenuTitle() != null) {
					menuText += currentMenuItem.getMenuTitle();
				} else {
					menuText += currentMenuItem.getMenuName();
				}
			
				listItem = new ImageListItem(null, menuText, 2);
				optionsItems.addElement(listItem);
			} 
			
			listItem = new ImageListItem(null,
					resources.getString("options_menu_about_tmobile"), 3);
			optionsItems.addElement(listItem);
			
			listItem = new ImageListItem(resources.getImage("arrowRight"),
					resources.getString("options_menu_data_costs"), 1);
			optionsItems.addElement(listItem);
						
			// create widget for menu with empty list
			optionsMenu = new MenuList(this, createMenuStyle());			
			optionsMenu.setItems(optionsItems);
			optionsMenu.setSpacing(36);
			
			screen.renderLock().begin();
			// Anchors the popup at the bottom-left corner, raised 20 pixels.
			screen.addAt(optionsMenu, Graphics.BOTTOM | Graphics.LEFT, 0, -20);
			screen.renderLock().end();
			
			screen.renderLock().begin();
			screen.refresh();			
			screen.setCommandListener(this);
			// Registers the popup as a command listener next to this engine and makes it active,
			// so navigation keys move within the popup.
			screen.setCommandListener(optionsMenu);
			screen.setActive(optionsMenu);
			screen.setCloseLabel(resources.getString("btn_back"));
			screen.setCloseVisible(true);
			// Hides the options button while the popup is open; the close button, relabelled
			// "back", is the way out.
			screen.setOptionsVisible(false);
			
			screen.repaint();
			screen.renderLock().end();
			
		} else if (activate) {								
		
			// nothing to do
			
		} else {
			// Closes the sub-options popup first so that its command listener is dropped before
			// the options popup goes.
			if (subOptionsMenu != null && subOptionsMenu.isShown()) {
				setSubOptionsMenuVisible(activate);
			}			
			
			screen.renderLock().begin();
			screen.refresh();
			screen.attachMenu(true);
			screen.setCommandListener(this);
			screen.setOptionsVisible(true);
			screen.setCloseLabel(resources.getString("btn_close"));
			screen.setCloseVisible(true);
			
			if (optionsMenu != null) {
				optionsMenu.setFocused(false);
				screen.removeWidget(optionsMenu);
				optionsMenu = null;
			}		
			
			/**
	 		 * Save the data costs flag
	 		 */
			CacheUtils.setDataCostsFlag(showDataCostNotice);
			
			screen.repaint();
			screen.renderLock().end();
		}
	}
	
	/**
	 * With true, builds the two-row submenu (rank 1 = show the prompt, rank 2 = hide it) and gives
	 * it the key listener in place of the options popup. With false, hands keys back to the
	 * options popup and removes the submenu. The branch that finds a submenu already shown returns
	 * before taking the render lock. Both other branches leave the lock held for the shared end()
	 * at the bottom, so begin and end stay balanced.
	 */
	private void setSubOptionsMenuVisible(boolean activate) {
		if (activate && subOptionsMenu == null) {		
			
			Vector subOptionsItems = new Vector();
			ImageListItem listItem = null;
			
			// The "ok" image marks the current setting: row 1 when the notice is on, row 2 when it
			// is off.
			if (showDataCostNotice) {
				listItem = new ImageListItem(resources.getImage("ok"),
					resources.getString("sub_options_menu_show_prompt"), 1);
				subOptionsItems.addElement(listItem);
				
				listItem = new ImageListItem(null,
						resources.getString("sub_options_menu_hide_prompt"), 2);
				subOptionsItems.addElement(listItem);			
			} else {
				listItem = new ImageListItem(null,
					resources.getString("sub_options_menu_show_prompt"), 1);
				subOptionsItems.addElement(listItem);
				
				listItem = new ImageListItem(resources.getImage("ok"),
						resources.getString("sub_options_menu_hide_prompt"), 2);
				subOptionsItems.addElement(listItem);	
			}
			
			// create widget for menu with empty list
			subOptionsMenu = new MenuList(this, createMenuStyle());			
			subOptionsMenu.setItems(subOptionsItems);
			subOptionsMenu.setSpacing(36);
			
			screen.renderLock().begin();
			// Placed 2 pixels right of and 35 pixels higher than the options popup, so the two
			// overlap as a cascade.
			screen.addAt(subOptionsMenu, Graphics.BOTTOM | Graphics.LEFT, 2, -55);
			screen.renderLock().end();
			
			screen.renderLock().begin();
			// Swaps the listener so keys reach the submenu rather than the options popup under it.
			screen.removeCommandListener(optionsMenu);
			screen.setCommandListener(subOptionsMenu);
			screen.setActive(subOptionsMenu);
			
		} else if (activate) {								
		
			// already shown, nothing to do
			return;
			
		} else {
			screen.renderLock().begin();
			// Gives keys back to the options popup before the submenu is removed.
			screen.setCommandListener(optionsMenu);
			screen.removeCommandListener(subOptionsMenu);			
			if (subOptionsMenu != null) {
				subOptionsMenu.setFocused(false);
				screen.removeWidget(subOptionsMenu);
				subOptionsMenu = null;
			}					
		}
		
		// Ends the render lock opened in either branch above.
		screen.repaint();
		screen.renderLock().end();
	}
	
	/**
	 * Create menu style.
	 * 
	 * @return Returns menu style.
	 */
	private MenuStyle createMenuStyle() {
		// Each call returns a fresh style, so the options popup and the submenu do not share one
		// object. Colours and fonts come from the resource manager, and at most 5 rows are set as
		// the limit.
		MenuStyle style = new MenuRowFactory();
		style.setBackgroundColor(resources.getColor("optionsMenuBackgroundColor"));
		style.setForegroundColor(resources.getColor("optionsMenuTextColor")); 
		style.setHighlightedTextColor(resources.getColor("optionsMenuHighlightedTextColor")); 
		style.setHighlighted(false);
		style.setLimit(5);
		style.setFont(resources.getFont("optionsMenuFont"));
		style.setAltFont(resources.getFont("optionsMenuHighlightedFont"));
		return style;
	}
		
	/**
	 * Rebuilds the grid from the loaded configuration. Items of type application, link and video
	 * that have a loadable icon become DualImageItems ranked 256, 512 and 1024, which menuOk()
	 * separates with a 0xff00 mask. Any other item is removed from menuItems so that grid index k
	 * and menuItems index k stay the same. An empty result posts STATE_ERROR_DISPLAY, and
	 * otherwise the grid is installed and STATE_SHOW_MENU follows.
	 */
	private void createMenuItems() {
		Log.print("MainEngine.stateCreateMenu()");
		
		menuItems = MenuItemsList.getInstance().getItems();
		boolean createMenu = true;
		if(menuItems==null || menuItems.isEmpty())
		{
			// An empty configuration keeps an already built grid and skips the rebuild, rather
			// than showing the error.
			if (menu != null && menu.size() > 0) {
				createMenu = false;
			} else {
				post(STATE_ERROR_DISPLAY);
				return;
			}
			
		}
		
		if (createMenu) {
			
			menu = new ItemList();
								
			for (int i = 0; i < menuItems.size(); i++) {

				final MenuItem item = (MenuItem) menuItems.elementAt(i);
				Image iconImage = null;
				// The icon path is the iconPath application property joined directly to the item's
				// icon URL, with no separator added.
				String iconUrl = getMidlet().getAppProperty("iconPath") + item.getIconUrl();
				Image iconImageOriginal = MenuItemsList.getInstance().loadIcon(iconUrl);
								

				// application
				if (item.getMenuType() == "application" && iconImageOriginal != null) {
					Log.print("MenuItem.MENU_APPLICATION " + item.getMenuName());								
					
					// resize icon
					iconImage = ImageResizer.resizeToFit(iconImageOriginal, 61, 45);			
					
					// overlay application icons with transperant rectangle
					Image transParent = resources.getImage("transparent");
					Image overlayed = overlayImage(iconImage, transParent);
					
					// resize image for the background
					Image backImage = ImageResizer.resizeToFit(iconImageOriginal, 72, 56);			
					
					// Only application rows fall back from title to name; link and video rows
					// always show the menu name.
					String title = item.getMenuTitle() != null ? item.getMenuTitle() : item.getMenuName();
					
					final DualImageItem listItem = new DualImageItem(overlayed, backImage, title, 256);
					menu.addItem(listItem);

				// WWW			
				} else if (item.getMenuType() == "link" && iconImageOriginal != null) {
					Log.print("MenuItem.MENU_WWW " + item.getMenuName());					
															
					// resize icon
					iconImage = ImageResizer.resizeToFit(iconImageOriginal, 61, 45);			
					
					// overlay application icons with transperant rectangle
					Image transParent = resources.getImage("transparent");
					Image overlayed = overlayImage(iconImage, transParent);
					
					// resize image for the background
					Image backImage = ImageResizer.resizeToFit(iconImageOriginal, 72, 56);	
					
					final DualImageItem listItem = new DualImageItem(overlayed, backImage, item.getMenuName(), 512);
					menu.addItem(listItem);

				// Video			
				} else if (item.getMenuType() == "video" && iconImageOriginal != null) {
					Log.print("MenuItem.MENU_VIDEO " + item.getMenuName());					
																			
					// resize icon
					iconImage = ImageResizer.resizeToFit(iconImageOriginal, 61, 45);			
					
					// overlay application icons with transperant rectangle
					Image transParent = resources.getImage("transparent");
					Image overlayed = overlayImage(iconImage, transParent);
					
					// resize image for the background
					Image backImage = ImageResizer.resizeToFit(iconImageOriginal, 72, 56);						
					
					final DualImageItem listItem = new DualImageItem(overlayed, backImage, item.getMenuName(), 1024);
					menu.addItem(listItem);
				} else {
					Log.printAt("Could not create image for " + item.getMenuName()
							+ "!", (byte) 2);
					// the grid leaves out an entry without icon or of another type, so the indexes
					// into menuItems must too
					menuItems.removeElementAt(i--);
				}
			}
		}
		
		// Reached also when every configured item was dropped in the loop.
		if (menu == null || menu.size() <= 0) {
			post(STATE_ERROR_DISPLAY);
			return;
		} else {						
			menu.setListener(this);		
			
			// The model is set before STATE_SHOW_MENU attaches and shows it.
			screen.setMenuModel(menu);	
			
			post(STATE_SHOW_MENU);
		}
		
	}
	
	/**
	 * Returns a new mutable image the size of srcImage, filled black, with srcImage drawn at the
	 * top-left and destImage drawn over it. destImage is not scaled, so any part beyond srcImage's
	 * size is cut off.
	 */
	private static Image overlayImage(Image srcImage, Image destImage) {
		// create result
		Image result = Image.createImage(srcImage.getWidth(), srcImage.getHeight());
		Graphics gg = result.getGraphics();
		gg.setColor(0x000000);
		gg.fillRect(0, 0, srcImage.getWidth(), srcImage.getHeight());
		
		// draw src image
		gg.drawImage(srcImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// draw dest image
		gg.drawImage(destImage, 0, 0, Graphics.TOP | Graphics.LEFT);			
		
		return result;
	}
	
	/**
	 * Engine state for launching browser.
	 * 
	 * @param url
	 *            URL-address to be launched.
	 */
	private void launchBrowser(final String url) {
		Log.print("MainEngine.launchBrowser()");
		try {
			getMidlet().platformRequest(url);
			
		} catch (ConnectionNotFoundException ex) {
			Log.print("Error launching browser: " + ex.getMessage());
		}
	}

	/**
	 * Starts an installed application. On the first pass a costed item with the notice enabled
	 * shows the notice and returns. Pressing key code -6 clears showDataCostNotice and reposts
	 * STATE_LAUNCH_APP, and the second pass gets through. When the notice exists, its checkbox is
	 * read before the widget is removed and becomes the stored flag. A failed start shows the
	 * "service not available" dialog.
	 */
	private void launchApplication(MenuItem item, ApplicationManager am) {
		
		if (showDataCostNotice && item.getCostsNotice()) {
			setDataCostNoticeVisible(true);
			return;
		} 
		
		screen.renderLock().begin();
		screen.refresh();
		screen.renderLock().end();

		screen.setButtonsVisible(false);
		
		// default startup
		if (dataCostNotice != null) {
			// Read before setDataCostNoticeVisible(false) nulls the field. Saving it then replaces
			// the false set by keyPressed() with the stored choice.
			boolean flag = dataCostNotice.isChecked();
			
			setDataCostNoticeVisible(false);			
			screen.showSubPanel(resources.getString("start_message"));
			
			/**
	 		 * Save the data costs flag
	 		 */
			saveDataCostNotice(flag);
		} else {
			screen.showSubPanel(resources.getString("start_message"));
		}
		
		
		boolean success = false;
		
		try {
				// Identifies the application by menu name, vendor and class name. Any exception
				// leaves success false.
				am.startApplication(item.getMenuName(), item.getVendor(), item.getClassName());
				
				success = true;
		} catch (NoSuchApplicationException nsa_ex) {
			Log.printAt("NoSuchApplicationException: " + nsa_ex
					.getMessage(), (byte) 5);
		} catch (Exception ex) {
			// catch any exception thrown by starting the application
			Log.printAt("Exception: " + ex.getMessage(),
					(byte) 2);
		}
		
		if (!success) {
			screen.showDialog(resources.getString("service_not_available"),
					this, false);
		}					
	}

	/**
	 * Created on first use and registered with this engine, so onStarted() can start playback.
	 * hideNotify() and showNotify() also create it if none exists yet.
	 */
	private VideoPlayerEngine getVideoPlayer() {
		if (null == videoPlayer) {
			videoPlayer = new VideoPlayerEngine();
			videoPlayer.addListener(this);
		}
		return videoPlayer;
	}

	// ----------------------------------------------------------------------
	// Implementation
	// ----------------------------------------------------------------------

	/**
	 * Initialization state.
	 */
	private void stateDefault() {
		// Order matters here. The resources must exist before any string or colour lookup, and the
		// menu configuration must be loaded before startVideoPlaylist() reads it.
		Log.print("MainEngine.stateDefault()");
										
		resources = ResourceManager.getInstance();
		resources.initialize("/resources.properties");
		// Selects the "allStrings" set for the "de" language code.
		resources.selectStrings("allStrings", "de");
			
		/**
		 * Init the data cost flag
		 */
		showDataCostNotice = CacheUtils.isDataCostsFlag();
		
		screen = new MenuCanvas();
		Display.getDisplay(getMidlet()).setCurrent(screen);
				
		// On autostart the canvas is set and then cleared at once, so loading continues while the
		// MIDlet stays in the background.
		if (TMobileMenu.isAutostart()) {
			minimizeApp();
		}
		
		String menuPath = getMidlet().getAppProperty("menuPath");
		if (menuPath.charAt(0) != '/') {
			menuPath = "/" + menuPath;
		}
		MenuItemsList.getInstance().loadFromResource(menuPath);
		
		// start video cache thread
		MainEngine.startVideoPlaylist();
			

		// The grid and buttons stay hidden until STATE_SHOW_MENU makes them visible.
		screen.setButtonsVisible(false);
		screen.setMenuVisible(false);	
									
		post(STATE_LOAD_MENU);
	}

	private void stateLoadMenuConfiguration() {		
		Log.print("MainEngine.stateLoadMenuConfiguration()");
					
		// Shows the start message while the grid is built; the configuration itself was already
		// read in stateDefault().
		screen.showSubPanel(resources.getString("start_message"));
			
		post(STATE_CREATE_MENU);			
	}

	/**
	 * Start the player.
	 */
	private void stateRenderVideoPlayer() {
		Log.printAt("MainEngine.playVideo()", (byte) 4);
		
		screen.renderLock().begin();
		screen.refresh();
		
		screen.setOptionsVisible(false);		
		screen.setSelectVisible(false);
		screen.setCloseVisible(true);
		
		screen.renderLock().end();

		screen.setMenuVisible(false);	

		final MenuItem item = (MenuItem) menuItems.elementAt(selectedIndex);

		final VideoPlayerEngine video = getVideoPlayer();
		video.setUrl(item.getVideoUrl());
		// The player draws on the same canvas as the menu; this engine stays the command listener
		// so keys still reach keyPressed().
		video.setCanvas(screen);
		
		screen.renderLock().begin();
		screen.setCommandListener(this);
		screen.renderLock().end();
		
		video.startPlayer();
		Log.print("MainEngine successfully called startPlayer");

	}

	/**
	 * Show the menu.
	 */
	private void stateShowMenu() {
		// Acts as the common return point. It removes both notices, resets the menu and reattaches
		// the grid. This is why key code -7 with a notice shown posts this state, which works as
		// cancel. An empty grid leads to the error display instead.
		Log.printAt("MainEngine.STATE_SHOW_MENU", (byte) 5);
		
		
		screen.resetButtons();
		
		setDataCostNoticeVisible(false);
		hideAdultNotice(false);
		
		screen.renderLock().begin();
		screen.refresh();		
		
		screen.renderLock().end();

		screen.resetMenu();
		
		// show menu
		if (menu != null && menu.size() > 0) {
			
			screen.renderLock().begin();
			screen.refresh();
			screen.setCommandListener(this);
			screen.attachMenu(true);
			screen.renderLock().end();
			
			screen.setTopBannerVisible(true);
			screen.setMenuVisible(true);
			screen.setButtonsVisible(true);
			
		} else {
			post(STATE_ERROR_DISPLAY);
		
		}

	}
	
	/**
	 * Opens the selected link in the browser.
	 */
	private void stateWWW() {
		// Opens a link, possibly over several passes. When roaming, the first pass only shows the
		// "no home network" dialog. Pressing -5 reposts this state, and the dialog still shown
		// then counts as confirmation. A content-locked item next raises the adult notice and
		// waits. A costed item raises the data cost notice unless roaming was just confirmed.
		// Otherwise the browser opens and the callback is sent.
		Log.print("MainEngine.stateWWW()");
		
		screen.renderLock().begin();
		screen.refresh();	
		screen.renderLock().end();

		boolean roamingConfirmed = false;
		if (NetworkUtils.getInstance().isRoaming()) {
			if (screen.isDialogShown()) {
				roamingConfirmed = true;
				screen.resetButtons();
			} else {
				screen.showDialog(resources.getString(
					"no_home_network"), this, true);						
			}
		}

		// Reached either off the home network after confirmation or on the home network directly.
		if (!NetworkUtils.getInstance().isRoaming() || roamingConfirmed) {
			final MenuItem item = (MenuItem) menuItems.elementAt(
					selectedIndex);
			
			// The notice is raised and this pass ends. The user's answer in keyPressed() reposts
			// STATE_WWW. A shown adult notice stays until the link opens or is cancelled.
			if (item.getContentLock() && adultNotice == null) {
				screen.setMenuVisible(false);
				screen.setButtonsVisible(true);
				screen.setOptionsLabel(resources.getString("btn_proceed"));
				screen.setCloseLabel(resources.getString("btn_cancel"));
				adultNotice = new BlankDialog();
				screen.renderLock().begin();
				screen.setCommandListener(this);
				screen.addAt(adultNotice, Graphics.HCENTER | Graphics.VCENTER,
						Graphics.HCENTER | Graphics.VCENTER, 0, 0);
				screen.renderLock().end();
			} else if (showDataCostNotice && item.getCostsNotice() && !roamingConfirmed) {
				setDataCostNoticeVisible(true);							
			} else {
				
				screen.setButtonsVisible(false);
				
				// Reads the checkbox before the notice is removed, then stores it, as
				// launchApplication() does.
				if (dataCostNotice != null) {
					boolean flag = dataCostNotice.isChecked();					
					setDataCostNoticeVisible(false);
														
					screen.showSubPanel(resources.getString("start_message"));							
					
					/**
			 		 * Save the data costs flag
			 		 */
					saveDataCostNotice(flag);
				} else {
					screen.showSubPanel(resources.getString("start_message"));
				}
				
				// Removes the adult notice before the browser takes over.
				hideAdultNotice(false);
				
				launchBrowser(item.getHref());					
				
				// tell the callback URL which link was opened
				final String accountId = SessionStore.getInstance().getAccountId();
				if (accountId != null && !accountId.equals("")) {
					final StringBuffer analyticsBuf =  new StringBuffer();
					analyticsBuf.append(accountId);
					analyticsBuf.append("?type=link&name=");
					analyticsBuf.append(StringCodec.encode(item.getMenuName()));
					try {
						final HttpConnection callback = (HttpConnection) Connector.open(analyticsBuf.toString());
						Log.print("Callback response: " + callback.getResponseCode());
						callback.close();
					} catch (IOException ex) {
						Log.printAt("Callback failed: " + ex.getMessage(), (byte) 2);
					}
				}
				
			}
		}
		
		// Returns to the menu only when nothing waits for an answer. A dialog, the cost notice or
		// the adult notice keeps the screen until keyPressed() acts.
		if (!screen.isDialogShown() && dataCostNotice == null && adultNotice == null) {
			post(STATE_SHOW_MENU);
		}
		
	}
	
	/**
	 * Looks the selected item up by menu name and vendor, and launches only if the lookup returns
	 * an application. A missing application is logged and, with no dialog raised, the menu comes
	 * back.
	 */
	private void stateLaunchApp() {
		Log.printAt("MainEngine.laucnApp()", (byte) 5);
		
		screen.renderLock().begin();
		screen.refresh();
		screen.renderLock().end();

		final MenuItem item = (MenuItem) menuItems.elementAt(
				selectedIndex);
		
		ApplicationManager am = ApplicationManager.getApplicationManager();
		Application application = null;
		try {
			application = am.getApplication(item.getMenuName(), item.getVendor());
		} catch (NoSuchApplicationException nsa_ex) {
			Log.printAt("NoSuchApplicationException: "
					+ nsa_ex.getMessage(), (byte) 5);
		} catch (Exception ex) {
			Log.printAt("Exception: " + ex.getMessage(), (byte) 2);
		}
		
		if (application != null) {
			launchApplication(item, am);
		} 
		
		if (!screen.isDialogShown() && dataCostNotice == null && adultNotice == null) {
			post(STATE_SHOW_MENU);
		}
	}
	
	/**
	 * Clears all cache entries, hides the grid and shows "service not available". With no menu,
	 * key code -5 on this dialog minimizes the MIDlet.
	 */
	private void stateErrorDisplay() {
		Log.print("MainEngine.stateError()");
		
		CacheUtils.removeAllEntries();
		
		screen.setMenuVisible(false);
		
		screen.showDialog(resources.getString("service_not_available"), 
				this, false);
	}
	
	/**
	 * Closes the player but keeps the instance, then returns to the menu.
	 */
	private void stateStopVideo() {
		Log.printAt("MainEngine.stateStopVideo()", (byte) 4);
		
		screen.renderLock().begin();
		screen.refresh();		
		screen.renderLock().end();

		getVideoPlayer().close();
		post(STATE_SHOW_MENU);
	}

	/**
	 * Create info panel.
	 */
	private void showAppInfo() {
		Log.print("MainEngine.stateAppInfo()");
		
		screen.renderLock().begin();
		screen.refresh();		
		screen.renderLock().end();

		int bgWidth = 220;
		int bgHeight = 250;		
		int bgBorderWidth = 2;
		
		if (infoBackground == null) {
			Image bgImage = Image.createImage(bgWidth, bgHeight);
			Graphics g = bgImage.getGraphics();
			
			// draw background
			g.setColor(0x000000);
			g.fillRect(0, 0, bgWidth, bgHeight);

			// draw border			
			g.setColor(resources.getColor("menuHighlightedBorderColor"));
			// Fills the whole area with the border colour as a rounded rectangle; the black fill
			// below covers all but the edge.
			g.fillRoundRect(0, 0, bgWidth, bgHeight, 20, 20);
			
			
			// draw second background
			g.setColor(0x000000);
			// Inset by 2 on every side: origin (2, 2), size 216 by 246, which leaves a 2-pixel
			// coloured rim.
			g.fillRoundRect(bgBorderWidth, bgBorderWidth, bgWidth - 2 * bgBorderWidth, 
					bgHeight - 2 * bgBorderWidth, 20, 20);

			infoBackground = new ImagePanel(bgImage);
				
			
			screen.renderLock().begin();
			screen.addAt(infoBackground, Graphics.TOP | Graphics.LEFT,
					Graphics.TOP | Graphics.LEFT, 5, 40);
			screen.renderLock().end();

		}

		if (infoBox == null) {
			infoBox = new MessageDialog(bgWidth - 10, bgHeight - 10);
			
			screen.renderLock().begin();
			screen.addAt(infoBox, Graphics.TOP | Graphics.LEFT,
					Graphics.TOP | Graphics.LEFT, 10, 45);
			screen.renderLock().end();

		}

		if (infoPanel == null) {
			infoPanel = new FocusBorder();
					
			infoPanel.setBorderWidth(4);
			infoPanel.setWidth(bgWidth + 10);
			infoPanel.setColor(resources.getColor("menuHighlightedBorderColor"));
			infoPanel.resetFill(0);
			infoPanel.resetBorder(0);
			infoPanel.setVisible(false);
			infoPanel.setFocused(true);

			
			screen.renderLock().begin();
			screen.addAt(infoPanel, Graphics.TOP | Graphics.RIGHT,
					Graphics.TOP | Graphics.RIGHT, -5, 50);
			screen.renderLock().end();
			
		}
		
		screen.resetButtons();
		
		screen.resetMenu();
		
		// Removes the options popup that was used to open this view; this also stores the
		// data-cost flag.
		setOptionsMenuVisible(false);
					
		screen.setTopBannerVisible(true);		
		screen.setStatusVisible(false);
		screen.setMenuVisible(false);
		screen.setOptionsVisible(false);
		screen.setCloseVisible(false);
		screen.setSelectVisible(true);
		screen.setSelectLabel(resources.getString("btn_ok"));
		
		
		// The focus border goes inside the dialog, and the dialog gets the key listener after this
		// engine.
		infoBox.addComponent(infoPanel);
		infoBox.setText(infoText);	
		
		screen.renderLock().begin();
		screen.setCommandListener(this);
		screen.setCommandListener(infoBox);
		screen.renderLock().end();

	}

	/**
	 * Hides the info dialog.
	 */
	private void hideAppInfo() {
		Log.print("MainEngine.hideInfo()");
		
		screen.renderLock().begin();
		screen.refresh();		
		screen.renderLock().end();

		if (infoPanel != null) {
			infoPanel.setFocused(false);
			
			screen.renderLock().begin();
			screen.removeWidget(infoPanel);
			screen.renderLock().end();

			infoPanel = null;
		}

		if (infoBox != null) {
			infoBox.setFocused(false);
			
			screen.renderLock().begin();
			screen.removeWidget(infoBox);
			screen.renderLock().end();

			infoBox = null;
		}

		if (infoBackground != null) {
			infoBackground.setFocused(false);
			
			screen.renderLock().begin();
			screen.removeWidget(infoBackground);
			screen.renderLock().end();

			infoBackground = null;
		}
		
		infoText = "";
		
		screen.setStatusVisible(true);
		screen.setOptionsVisible(true);
		screen.setCloseVisible(true);
		screen.setSelectVisible(true);
		screen.setSelectLabel(resources.getString("btn_select"));
					
		// repaint canvas
		post(STATE_SHOW_MENU);
	}
	
	/**
	 * Save changes on the data cost notice.
	 */
	private void saveDataCostNotice(boolean value) {
		Log.printAt("MainEngone.saveDataCostNotice()", (byte) 5);
		
		/**
		 * Save the data costs flag
		 */
		CacheUtils.setDataCostsFlag(value);
		showDataCostNotice = CacheUtils.isDataCostsFlag();
		
	}
	
	/**
	 * Toggles whether the data cost notice is visible.
	 * @param flag TRUE to show the notice, FALSE to hide it.
	 */
	private void setDataCostNoticeVisible(boolean flag) {
		Log.print("MainEngine.showNotice(" + flag + ")");		
		
		if( flag )
		{
			screen.setMenuVisible(false);
			screen.setButtonsVisible(true);
			
			screen.setOptionsLabel(resources.getString("btn_proceed"));
			screen.setCloseLabel(resources.getString("btn_cancel"));
			
			if (null == dataCostNotice) {
				dataCostNotice = new CheckboxDialog(220, 130, CacheUtils.isDataCostsFlag());
				
				screen.renderLock().begin();
				screen.setCommandListener(this);
				screen.addAt(dataCostNotice, Graphics.HCENTER | Graphics.VCENTER,
						Graphics.HCENTER | Graphics.VCENTER, 0, 0);
				screen.setCommandListener(dataCostNotice);
				screen.renderLock().end();

						
			}
		}else
		{
			if( null != dataCostNotice )
			{				
				screen.setOptionsLabel(resources.getString("btn_options"));
				screen.setCloseLabel(resources.getString("btn_back"));
				
				dataCostNotice.setFocused(false);
				
				screen.renderLock().begin();
				screen.removeWidget(dataCostNotice);
				screen.removeCommandListener(dataCostNotice);
				screen.renderLock().end();

				dataCostNotice = null;
			}
		}
	}
	
	/*
	 * Hide adult notice.
	 */
	private void hideAdultNotice(boolean flag) {
		Log.print("MainEngine.hideAdultNotice(" + false + ")");
		
		// Restores all three button labels and removes the notice; a null field means no adult
		// notice is pending.
		if (adultNotice != null) {
			screen.setOptionsLabel(resources.getString("btn_options"));
			screen.setCloseLabel(resources.getString("btn_back"));
			screen.setSelectLabel(resources.getString("btn_select"));
			
			adultNotice.setFocused(false);
			
			screen.renderLock().begin();
			screen.removeWidget(adultNotice);
			screen.renderLock().end();

			adultNotice = null;
			
		}
	}
	
	

	/**
	 * Passing null to setCurrent asks the platform to move the MIDlet to the background;
	 * STATE_SHOW_APPCANVAS puts the canvas back.
	 */
	private void minimizeApp() {
		Log.printAt("MainEngine.stateMinimize()", (byte) 4);
		Display.getDisplay(getMidlet()).setCurrent(null);
	}
	
	// ----------------------------------------------------------------------
	// EngineListener
	// ----------------------------------------------------------------------

	/**
	 * {@inheritDoc}
	 */
	public void onStarted(final Engine engine) {
		Log.print("MainEngine.onStarted() " + engine);
		// Reacts only to the video player engine, restarting playback once it reports that it has
		// started; other engines are ignored.
		if (getVideoPlayer() == engine) {
			getVideoPlayer().startPlayer();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void onStopped(final Engine engine) {
		// Only logged; STATE_STOP_VIDEO returns to the menu.
		Log.print("MainEngine.onStopped() " + engine);
	}

	/**
	 * {@inheritDoc}
	 */
	public void hideNotify() {
		// Creates the player if none exists yet, so this works before any video was played.
		Engine engine = getVideoPlayer();
		// pause the player while it is playing (state 4 -> 5)
		if (4 == engine.getCurrent()) {
			engine.post(5);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void showNotify() {
		Engine engine = getVideoPlayer();
		// resume a paused player (state 5 -> 4)
		if (5 == engine.getCurrent()) {
			engine.post(4);
		}
	}
	
	// ----------------------------------------------------------------------
	// MenuListener
	// ----------------------------------------------------------------------

	/**
	 * {@inheritDoc}
	 */
	public void menuOk(ItemList itemList) {
		// Checks the submenu first, because the options popup is also shown while the submenu is
		// open. Then it checks the options popup, then the grid. A grid rank is masked with
		// 0xff00: 512 is 0x0200, masking keeps 512, and STATE_WWW is posted. menu.getIndex()
		// becomes selectedIndex into menuItems. Grid selections are ignored while a dialog is
		// shown.
		Log.printAt("MainEngine.menuOk()", (byte) 5);
		
		if (subOptionsMenu != null && subOptionsMenu.isShown()) {
			// Changes only the field here. setOptionsMenuVisible(false) stores it when the options
			// popup closes.
			switch (itemList.getCurrentRank()) {
			case 1:
				showDataCostNotice = true;
				break;			
			case 2:
				showDataCostNotice = false;
				break;
			}
			
			setSubOptionsMenuVisible(false);
			
		} else if (optionsMenu != null && optionsMenu.isShown()) {
			switch (itemList.getCurrentRank()) {
			case 1:
				setSubOptionsMenuVisible(true);
				break;
				
			case 2:
				// Builds the details text as the title, or the name if the title is null or empty,
				// then a blank line, then the description.
				MenuItem currentMenuItem = (MenuItem)menuItems.elementAt(
						screen.getSelectedIndex());
				
				if (currentMenuItem.getMenuTitle() != null
						&& !currentMenuItem.getMenuTitle().equals("")) {
					infoText = currentMenuItem.getMenuTitle()
					+ "\n\n" + currentMenuItem.getDescription();	
				} else {
					infoText = currentMenuItem.getMenuName() 
					+ "\n\n" + currentMenuItem.getDescription();
				}
				
				post(STATE_APPINFO);
				
				break;
				
			case 3:
				// Adds the MIDlet-Version property and, when present, the session id after a blank
				// line.
				infoText = "Acme Menü\n"
					+ "Version: " + this.getMidlet().getAppProperty("MIDlet-Version");
				
				if (SessionStore.getInstance().getSessionId() != null) {					
					infoText += "\n\n" + SessionStore.getInstance().getSessionId();
					
				}
				
				post(STATE_APPINFO);
				
				break;			
			}					
		 } else if ((menu.getCurrentRank() & 0xff00) == 256) {
			 if (!screen.isDialogShown()) {
				selectedIndex = menu.getIndex();			 
				post(STATE_LAUNCH_APP);
			}					
		} else if ((menu.getCurrentRank() & 0xff00) == 512) {
			 if (!screen.isDialogShown()) {
					selectedIndex = menu.getIndex();
					post(STATE_WWW);
			}					
		} else if ((menu.getCurrentRank() & 0xff00) == 1024) {
			 if (!screen.isDialogShown()) {
					selectedIndex = menu.getIndex();
					post(STATE_RENDER_VIDEO_PLAYER);
			}					
		} else if ((menu.getCurrentRank() & 0xff00) == 1536) {
			post(STATE_EXIT);
		}
		
		return;
	}
	
	// ----------------------------------------------------------------------
	// MenuListener
	// ----------------------------------------------------------------------

	/**
	 * {@inheritDoc}
	 */
	public void keyPressed(int keyCode)	{
		// The first matching branch wins, so order matters. For example, -7 during video playback
		// stops the video before any notice or popup branch is tested. With no grid and a dialog
		// shown, whether minimized or in the error display, only -5 does anything, and it
		// minimizes.
		Log.print("keyPressed, keyCode=" + keyCode + ", currentState=" + 
				getCurrent());
		if (getCurrent() == STATE_MINIMIZE_APP && screen.isDialogShown() 
				&& (menu == null || menu.size() <= 0)) {
			if( keyCode == -5 ) {			
				post(STATE_MINIMIZE_APP);
			}
		} else if ((getCurrent() == STATE_ERROR_DISPLAY 
				|| getCurrent() == STATE_ERROR) && screen.isDialogShown() 
				&& (menu == null || menu.size() <= 0)) {
			if (keyCode == -5) {
				post(STATE_MINIMIZE_APP);
			}
		} else if (getCurrent() == STATE_RENDER_VIDEO_PLAYER && keyCode == -7) {
			post(STATE_STOP_VIDEO);					
		} else if (keyCode == -7 && (dataCostNotice != null || adultNotice != null)) {
			post(STATE_SHOW_MENU);
		} else if (keyCode == -7 && subOptionsMenu != null && subOptionsMenu.isShown()) {
			setSubOptionsMenuVisible(false);
		} else if (keyCode == -7 && optionsMenu != null && optionsMenu.isShown()) {
			post(STATE_HIDE_OPTIONS_MENU);
		} else if (keyCode == -7 && !screen.isDialogShown() 
				&& getCurrent() != STATE_APPINFO) {
			post(STATE_MINIMIZE_APP);
		}else if (keyCode == -7 && screen.isDialogShown() && screen.isCloseVisible()) {
			post(STATE_SHOW_MENU);
		
		} else if (keyCode == -5 && screen.isDialogShown() && dataCostNotice == null && adultNotice == null) {
			if (screen.isCloseVisible()) {
				post(STATE_WWW);
			} else {
				post(STATE_SHOW_MENU);
			}
		} else if (keyCode == -5 && getCurrent() == STATE_APPINFO) {
			hideAppInfo();
		}  else if (keyCode == -6 && (dataCostNotice != null || adultNotice != null)) {
			if (dataCostNotice != null) {
				showDataCostNotice = false;
			}
			if (getCurrent() == STATE_WWW) {
				post(STATE_WWW);
			} else {
				post(STATE_LAUNCH_APP);
			}
		} else if (keyCode == -6 && !screen.isDialogShown() 
				&& getCurrent() != STATE_APPINFO && getCurrent() == STATE_SHOW_MENU) {
			if (optionsMenu == null || !optionsMenu.isShown()) {
				post(STATE_SHOW_OPTIONS_MENU);
			}
		} else if (keyCode == -4 && optionsMenu != null && optionsMenu.isShown() 
				&& optionsMenu.getSelectedIndex() == 1 && subOptionsMenu == null) {
			setSubOptionsMenuVisible(true);
		} else if (keyCode == -3 && optionsMenu != null && optionsMenu.isShown() 
				&& subOptionsMenu == null) {			
			post(STATE_HIDE_OPTIONS_MENU);
		} else if (keyCode == -3 && subOptionsMenu != null && subOptionsMenu.isShown()) {
			setSubOptionsMenuVisible(false);
		} else if (keyCode == -6 && getCurrent() == STATE_MINIMIZE_APP) {
			// After minimizing, -6 can still open the options popup, provided a grid exists.
			if (menu != null && menu.size() > 0 && (optionsMenu == null 
					|| !optionsMenu.isShown())) {
				post(STATE_SHOW_OPTIONS_MENU);
			}
		}
	
	} //keypressed

	/**
	 * Key releases and pointer events are ignored; all input goes through keyPressed() and
	 * menuOk().
	 */
	public void keyReleased(int keyCode) {
		
	}

	public void pointerDragged(int x, int y) {
		
	}

	public void pointerPressed(int x, int y) {
		
	}

	public void pointerReleased(int x, int y) {
		
	}
}
