/*
 * Menu row that draws an ImageListItem as two stacked labels, a selection arrow and an optional
 * image. setModel builds these parts, and setFocused switches which label and arrow show.
 */
package uk.co.valsaro.tmm.menu;

import app.list.Item;
import app.resource.ResourceManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import ui.ImageItem;
import ui.TextItem;
import ui.menu.MenuItem;

public final class MenuItemRow extends MenuItem {
  private ImageItem imageItem = null;
  private TextItem label = null;
  private TextItem highlightLabel = null;
  private ImageItem arrowItem = null;

  public MenuItemRow(int w, int h) {
    super(0, 0);
  }

  /**
   * Components are only built when the model is an ImageListItem. For any other model, whatever
   * components the row already had are left as they are.
   */
  public final void setModel(final Item model) {
    super.setModel(model);

    if (getModel() instanceof ImageListItem) {
      ImageListItem item = (ImageListItem)getModel();
      String name = item.getName();

      // Removing the old labels and image first stops repeated calls from stacking duplicates or
      // keeping an image the new item lacks. On the first call these fields are still null.
      removeComponent(label);
      removeComponent(highlightLabel);
      removeComponent(imageItem);

      label = new TextItem(name);
      label.setAnchor(Graphics.LEFT | Graphics.VCENTER);
      label.setFont(getFont());
      label.setSelected(isSelected());
      label.setFillColor(0);
      label.setShadowColor(getShadowColor());
      
      // The highlight label uses the alternate font and stays hidden until the row is focused.
      highlightLabel = new TextItem(name);
      highlightLabel.setAnchor(Graphics.LEFT | Graphics.VCENTER);
      highlightLabel.setFont(getAltFont());
      highlightLabel.setSelected(isSelected());
      highlightLabel.setFillColor(0);
      highlightLabel.setShadowColor(getShadowColor());
      highlightLabel.setVisible(false);
      
      // Both labels share offset 6, so the visible one sits in the same place.
      addComponent(label, Graphics.LEFT | Graphics.VCENTER, 6, 0);
      addComponent(highlightLabel, Graphics.LEFT | Graphics.VCENTER, 6, 0);
      
      //
      // Create or update the arrow image
      //
      Image arrowImg = ResourceManager.getInstance().getImage("selectArrow");
      // The arrow is created once and reused on later calls, getting the current "selectArrow"
      // image each time.
      if (null == arrowItem) {
        arrowItem = new ImageItem(arrowImg);
        arrowItem.setAnchor(Graphics.LEFT | Graphics.VCENTER);
        addComponent(arrowItem, Graphics.LEFT | Graphics.VCENTER, 0, -2);
      } else {
        arrowItem.setImage(arrowImg);
      }
      arrowItem.setVisible(false);
      
      //
      // Create or update the menu item image
      //
      if(item.getImage() != null) {
        Image img = item.getImage();
        // The image goes 5 pixels right of the highlight label's right edge. For example, a label
        // at x 6 and width 40 gives an offset of 51.
        int xOffset = highlightLabel.getBounds().getX() + highlightLabel.getWidth() + 5;
        if (null == imageItem) {
          imageItem = new ImageItem(img);
          imageItem.setAnchor(Graphics.LEFT | Graphics.VCENTER);
        } else {
          imageItem.setImage(img);
        }
        // The image is added again on every call; the earlier removeComponent keeps it from
        // appearing twice.
        addComponent(imageItem, Graphics.LEFT | Graphics.VCENTER, xOffset, 0);
      }
    }
  }
  
  /**
   * Sets whether the item is focused.
   * 
   */
  public final void setFocused(boolean focused) {
    // setModel must have been given an ImageListItem first, since the labels and arrow are created
    // only there.
    super.setFocused(focused);
    label.setVisible(!focused);
    highlightLabel.setVisible(focused);
    arrowItem.setVisible(focused);
  }
}
