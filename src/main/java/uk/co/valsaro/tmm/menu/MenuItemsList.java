/*
 * Single shared holder for menu items parsed from a bundled XML resource, kept in gridOrder order.
 * It also loads icon images from the bundle.
 */
package uk.co.valsaro.tmm.menu;

import app.log.Log;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public final class MenuItemsList {
  
  private static MenuItemsList instance = null;
  
  /**
   * Synchronized, so two threads asking at once still get the same instance.
   */
  public synchronized static MenuItemsList getInstance() {
    if(instance == null) {
      instance = new MenuItemsList();
    }
    return instance;
  }
  
  private Vector menuItems = null;
  
  private MenuItemsList() {
    menuItems = new Vector();
  }
  
  /**
   * menuItems is replaced only after parsing succeeds. On a parse error the previous list, empty
   * at first, is kept.
   */
  public final void loadFromResource(String path) {
    Log.print("MenuItemsList.createFromRes()");
   
    InputStream inStream = this.getClass().getResourceAsStream(path);
    
    KXmlParser parser = new KXmlParser();
    
    try {
      parser.setInput(inStream, "UTF-8");
      menuItems = MenuXmlParser.parseXml(parser);
      sort();
      Log.printAt("Done & Done", (byte) 4);
    } 
    catch (XmlPullParserException e) {
      Log.printAt("XmlPullParserException" + e.getMessage(), (byte) 2);      
    } 
    catch (IllegalArgumentException e) {
      // kxml2 takes no null stream: a missing document is reported like a malformed one.
      Log.printAt("XmlPullParserException" + e.getMessage(), (byte) 2);
    }
    finally {
      try { if (inStream != null) inStream.close(); } catch (IOException e) { }
    }
  }
  
  public final Image loadIcon(String iconUrl) {
    Log.printAt("MenuItemsList.loadIcon()", (byte) 5);
    
    Image ret = null;
    // The leading slash makes the icon path resolve from the root of the bundle.
    InputStream in = this.getClass().getResourceAsStream("/"+iconUrl);
    
    try {
     
      // A decode failure is logged, and null is returned.
      ret = Image.createImage(in);
    } 
    catch (IOException e) {
      Log.printAt("IOException: " + e.getMessage(), (byte) 2);
    }
    finally {
      try { if (in != null) in.close(); } catch (IOException e) { }
    }
    
    return ret;
  }
  
  /**
   * Items are copied to a temporary vector and re-inserted one by one, so the result is ordered by
   * gridOrder.
   */
  private void sort() {
    Log.print("MenuItemsList.sort()");
    Vector v = new Vector();
    Enumeration e = menuItems.elements();
    while(e.hasMoreElements()) {
      v.addElement(e.nextElement());
    }
    
    menuItems.removeAllElements();
    e = v.elements();
    while(e.hasMoreElements()) {
      insertSorted((MenuItem) e.nextElement());
    }
  }
  
  private void insertSorted(MenuItem menuItem) {
    boolean inserted = false;
    MenuItem thisItem = null;
    
    // A new item goes before the first item with a strictly greater gridOrder. Equal orders
    // therefore keep their input order: adding 2 to [1,3] lands at index 1, and adding 3 to [1,3]
    // is appended.
    for(int i = 0; i < menuItems.size() && !inserted; i++) {
      thisItem = (MenuItem) menuItems.elementAt(i);
      if(thisItem.getGridOrder() > menuItem.getGridOrder()) {
        menuItems.insertElementAt(menuItem, i);
        inserted = true;
      }
    }
    if(!inserted) {
      menuItems.addElement(menuItem);
    }
  }
  
  /**
   * Returns the live vector, so changes by callers affect this holder.
   */
  public final Vector getItems() {
    return menuItems;
  }
}
