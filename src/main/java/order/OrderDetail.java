/*
 * Holds one order as a plain value object. Money amounts are ints, each paired with a display
 * string, and timestamps are longs. The shop is kept as a ShopInfo plus its goodsGroupId, and the
 * line items as a list of OrderItem. Nothing is derived or checked here: every getter returns
 * exactly what was set, so totals, fees and quantities agree only if the source data does.
 */
package order;

import java.util.List;

public class OrderDetail {
  /**
   * createTime and expireTime are longs that default to 0 when not set.
   */
  private long createTime;
  private String currency;
  private String description;
  /**
   * The list reference is stored and returned as is, so a null list stays null and callers share
   * the same list.
   */
  private List<OrderItem> details;
  private long expireTime;
  /**
   * Each int amount has a matching Desc string; the two are set separately and never reconciled.
   */
  private int feesAmount;
  private String feesAmountDesc;
  private int goodsAmount;
  private String goodsAmountDesc;
  /**
   * goodsGroup and goodsGroupId are independent fields, so one can be set without the other.
   */
  private ShopInfo goodsGroup;
  private int goodsGroupId;
  private int goodsQuantity;
  /**
   * The order id is a String, while OrderItem keeps its orderId as an int.
   */
  private String id;
  private String state;
  private String token;
  private int totalAmount;
  private String totalAmountDesc;
  private int userId;

  public long getCreateTime() {
    return this.createTime;
  }

  public String getCurrency() {
    return this.currency;
  }

  public String getDescription() {
    return this.description;
  }

  public List<OrderItem> getDetails() {
    return this.details;
  }

  public long getExpireTime() {
    return this.expireTime;
  }

  public int getFeesAmount() {
    return this.feesAmount;
  }

  public String getFeesAmountDesc() {
    return this.feesAmountDesc;
  }

  public int getGoodsAmount() {
    return this.goodsAmount;
  }

  public String getGoodsAmountDesc() {
    return this.goodsAmountDesc;
  }

  public ShopInfo getGoodsGroup() {
    return this.goodsGroup;
  }

  public int getGoodsGroupId() {
    return this.goodsGroupId;
  }

  public int getGoodsQuantity() {
    return this.goodsQuantity;
  }

  public String getId() {
    return this.id;
  }

  public String getState() {
    return this.state;
  }

  public String getToken() {
    return this.token;
  }

  public int getTotalAmount() {
    return this.totalAmount;
  }

  public String getTotalAmountDesc() {
    return this.totalAmountDesc;
  }

  public int getUserId() {
    return this.userId;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDetails(List<OrderItem> details) {
    this.details = details;
  }

  public void setExpireTime(long expireTime) {
    this.expireTime = expireTime;
  }

  public void setFeesAmount(int feesAmount) {
    this.feesAmount = feesAmount;
  }

  public void setFeesAmountDesc(String feesAmountDesc) {
    this.feesAmountDesc = feesAmountDesc;
  }

  public void setGoodsAmount(int goodsAmount) {
    this.goodsAmount = goodsAmount;
  }

  public void setGoodsAmountDesc(String goodsAmountDesc) {
    this.goodsAmountDesc = goodsAmountDesc;
  }

  public void setGoodsGroup(ShopInfo goodsGroup) {
    this.goodsGroup = goodsGroup;
  }

  public void setGoodsGroupId(int goodsGroupId) {
    this.goodsGroupId = goodsGroupId;
  }

  public void setGoodsQuantity(int goodsQuantity) {
    this.goodsQuantity = goodsQuantity;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setState(String state) {
    this.state = state;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setTotalAmount(int totalAmount) {
    this.totalAmount = totalAmount;
  }

  public void setTotalAmountDesc(String totalAmountDesc) {
    this.totalAmountDesc = totalAmountDesc;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }
}
