/*
 * List item that pairs an image with the name and sequence number the superclass stores.
 */
package uk.co.valsaro.tmm.menu;

import app.list.Item;
import javax.microedition.lcdui.Image;

public final class ImageListItem extends Item {
  private Image image = null;

  public ImageListItem(Image image, String name, int seq) {
    super(name, Item.ITEM_ATTRIBUTE_NOTIFY_ON_UPDATE, seq);
    this.image = image;
  }

  public final Image getImage() {
    return this.image;
  }
}
