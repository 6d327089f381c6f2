package uk.co.valsaro.tmm.menu;

/**
 * Plain data holder for one parsed menu entry. All strings start as null and both flags start
 * false.
 */
public final class MenuItem {
   private String menuName = null;
   private String vendor = null;
   private String menuType;
   private String href = null;
   private String videoUrl = null;
   private String jarUrl = null;
   private String jadUrl = null;
   private String className = null;
   private String iconUrl = null;
   private String menuTitle = null;
   /**
    * jarUrl and jadUrl have setters but no getters, so they are only visible through toString.
    */
   private boolean contentLock = false;
   private boolean costsNotice = false;
   /**
    * gridOrder defaults to 12 and is the sort key in MenuItemsList. An entry that never sets it
    * sorts among the others with order 12.
    */
   private int gridOrder = 12;
   private String description = null;
   
  public MenuItem() {
    super();
  }

  /**
   * @return the menuTitle
   */
  public final String getMenuTitle() {
    return menuTitle;
  }
  
  /**
   * @param menuTitle the menuTitle to set
   */
  public final void setMenuTitle(final String menuTitle) {
    this.menuTitle = menuTitle;
  }

  /**
   * @return the contentLock
   */
  public final boolean getContentLock() {
    return contentLock;
  }

  /**
   * @param contentLock the contentLock to set
   */
  public final void setContentLock(final boolean contentLock) {
    this.contentLock = contentLock;
  }

  /**
   * @return the costsNotice
   */
  public final boolean getCostsNotice() {
    return costsNotice;
  }
  
  /**
   * @param costsNotice the costsNotice to set
   */
  public final void setCostsNotice(final boolean costsNotice) {
    this.costsNotice = costsNotice;
  }

  /**
   * @return the gridOrder
   */
  public final int getGridOrder() {
    return gridOrder;
  }
  
  /**
   * @param gridOrder the gridOrder to set
   */
  public final void setGridOrder(final int gridOrder) {
    // Changing this after loading does not re-sort MenuItemsList; order is fixed when the list is
    // loaded.
    this.gridOrder = gridOrder;
  }
  
  /**
   * @return the description
   */
  public final String getDescription() {
    return description;
  }
  
  /**
   * @param description the description to set
   */
  public final void setDescription(final String description) {
    this.description = description;
  }
  
  /**
   * @return the menuName
   */
  public final String getMenuName() {
    return menuName;
  }
  
  /**
   * @param menuName the menuName to set
   */
  public final void setMenuName(final String  menuName) {
    this.menuName = menuName;
  }
  
  /**
   * @return the vendor
   */
  public final String getVendor() {
    return vendor;
  }
  
  /**
   * @param vendor the vendor to set
   */
  public final void setVendor(final String  vendor) {
    this.vendor = vendor;
  }

  /**
   * @return the menuType
   */
  public final String getMenuType() {
    return menuType;
  }
  
  /**
   * @param menuType the menuType to set
   */
  public final void setMenuType(final String  menuType) {
    this.menuType = menuType;
  }

  /**
   * @return the href
   */
  public final String getHref() {
    return href;
  }
  
  /**
   * @param href the href to set
   */
  public final void setHref(final String  href) {
    this.href = href;
  }

  /**
   * @param jarUrl the jarUrl to set
   */
  public final void setJarUrl(final String  jarUrl) {
    this.jarUrl = jarUrl;
  }

  /**
   * @param jadUrl the jadUrl to set
   */
  public final void setJadUrl(final String  jadUrl) {
    this.jadUrl = jadUrl;
  }

  /**
   * @return the iconUrl
   */
  public final String getIconUrl() {
    return iconUrl;
  }
  
  /**
   * @param iconUrl the iconUrl to set
   */
  public final void setIconUrl(final String  iconUrl) {
    this.iconUrl = iconUrl;
  }

  public final String getVideoUrl() {
    return videoUrl;
  }
  
  public final void setVideoUrl(final String  videoUrl) {
    this.videoUrl = videoUrl;
  }

  /**
   * Multi-line dump, one field per line. vendor, videoUrl and className are not included.
   */
  public final String toString() {
    StringBuffer sb = new StringBuffer();
    String s = null;
    
    sb.append("\n---------------MenuItem------------------\n");
    
    s = "\tmenuName: "        + menuName;    sb.append(s); sb.append("\n");
    s = "\tmenuType: "        + menuType;    sb.append(s); sb.append("\n");
    s = "\thref: "            + href;        sb.append(s); sb.append("\n");
    s = "\tjarURL: "          + jarUrl;      sb.append(s); sb.append("\n");
    s = "\tjadURL: "          + jadUrl;      sb.append(s); sb.append("\n");
    s = "\ticonURL: "         + iconUrl;     sb.append(s); sb.append("\n");
    s = "\tmenuTitle: "       + menuTitle;   sb.append(s); sb.append("\n");
    s = "\tcontentLock: "     + contentLock; sb.append(s); sb.append("\n");
    s = "\tcostsNotice: "     + costsNotice; sb.append(s); sb.append("\n");
    s = "\tgridOrder: "       + gridOrder;   sb.append(s); sb.append("\n");
    s = "\tdescription: "     + description; sb.append(s); sb.append("\n");
    
    return sb.toString();
  }
  
  /**
   * @return the className
   */
  public final String getClassName() {
    return className;
  }
  
  /**
   * @param className the className to set
   */
  public final void setClassName(final String  className) {
    this.className = className;
  }

}
