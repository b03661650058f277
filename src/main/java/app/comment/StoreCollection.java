/*
 * Serializable description of a store's collection: names, the store it belongs to, a collection
 * type, a total count and a list of tabs. Everything is private and reached through plain getters
 * and setters, with no validation or derived values. The two type constants name the expected
 * collectionType values, but setCollectionType accepts any string.
 */
package app.comment;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreCollection implements Serializable {
  /** groups类型 */
  public static final String TYPE_GROUPS = "groups";
  /** reports类型 */
  public static final String TYPE_REPORTS = "reports";

  private String name;
  private String storeId;
  private String storeName;
  /**
   * Expected to be TYPE_GROUPS or TYPE_REPORTS; nothing here enforces it.
   */
  private String collectionType;
  /**
   * Kept apart from tabs; it is not computed from the tab list and can differ from its size.
   */
  private int totalNum;
  private ArrayList<CollectionTab> tabs;

  public String getCollectionType() {
    return collectionType;
  }

  public String getName() {
    return name;
  }

  public String getStoreId() {
    return storeId;
  }

  public String getStoreName() {
    return storeName;
  }

  public ArrayList<CollectionTab> getTabs() {
    return tabs;
  }

  public int getTotalNum() {
    return totalNum;
  }

  public void setCollectionType(String aCollectionType) {
    collectionType = aCollectionType;
  }

  public void setName(String aName) {
    name = aName;
  }

  public void setStoreId(String aStoreId) {
    storeId = aStoreId;
  }

  public void setStoreName(String aStoreName) {
    storeName = aStoreName;
  }

  /**
   * Stores the given list itself, so later changes by the caller show up here.
   */
  public void setTabs(ArrayList<CollectionTab> tabsList) {
    tabs = tabsList;
  }
  
  public void setTotalNum(int aTotalNum){
    totalNum = aTotalNum;
  }
}
