/*
 * Holds one line of an order as a plain value object. It carries the item's ids and name, its
 * price and quantity, amounts and fees as ints with matching Desc display strings, counts of goods
 * by state, and several timestamps. Getters and setters only read and write the fields and nothing
 * is computed; for example, totalAmount is not derived from goodsPrice and quantity here. Unset
 * ints and longs read as 0, unset strings as null, and feesInPrice as false.
 */
package order;

public class OrderItem {
  private long createTime;
  private String currency;
  private long expireTime;
  private int feesAmount;
  private String feesAmountDesc;
  /**
   * feesInPrice is a flag stored beside the fee amounts, and no code here uses it to adjust any
   * amount.
   */
  private boolean feesInPrice;
  private int goodsAmount;
  private String goodsAmountDesc;
  /**
   * goodsCanceled, goodsExpired, goodsUsable and goodsUsed are separate counts, with no check that
   * they add up to quantity.
   */
  private int goodsCanceled;
  private int goodsExpired;
  private int goodsFees;
  private String goodsFeesDesc;
  /**
   * goodsGroupId and goodsId are plain ints, and this class holds no ShopInfo reference, unlike
   * OrderDetail.
   */
  private int goodsGroupId;
  private int goodsId;
  private String goodsName;
  private int goodsPrice;
  private String goodsType;
  private int goodsUsable;
  private int goodsUsed;
  private int id;
  /**
   * orderId is an int, whereas OrderDetail holds its id as a String, so linking an item to its
   * order needs a conversion.
   */
  private int orderId;
  private String priceDesc;
  /**
   * No lower bound is enforced on quantity; zero or negative values are stored as given.
   */
  private int quantity;
  private String state;
  private int totalAmount;
  private String totalAmountDesc;
  private String unit;
  /**
   * usableTime is a long, like createTime and expireTime, and all three default to 0 when unset.
   */
  private long usableTime;
  private int userId;

  public long getCreateTime() { return this.createTime; }

  public String getCurrency() { return this.currency; }

  public long getExpireTime() { return this.expireTime; }

  public int getFeesAmount() { return this.feesAmount; }

  public String getFeesAmountDesc() { return this.feesAmountDesc; }

  public int getGoodsAmount() { return this.goodsAmount; }

  public String getGoodsAmountDesc() { return this.goodsAmountDesc; }

  public int getGoodsCanceled() { return this.goodsCanceled; }

  public int getGoodsExpired() { return this.goodsExpired; }

  public int getGoodsFees() { return this.goodsFees; }

  public String getGoodsFeesDesc() { return this.goodsFeesDesc; }

  public int getGoodsGroupId() { return this.goodsGroupId; }

  public int getGoodsId() { return this.goodsId; }

  public String getGoodsName() { return this.goodsName; }

  public int getGoodsPrice() { return this.goodsPrice; }

  public String getGoodsType() { return this.goodsType; }

  public int getGoodsUsable() { return this.goodsUsable; }

  public int getGoodsUsed() { return this.goodsUsed; }

  public int getId() { return this.id; }

  public int getOrderId() { return this.orderId; }

  public String getPriceDesc() { return this.priceDesc; }

  public int getQuantity() { return this.quantity; }

  public String getState() { return this.state; }

  public int getTotalAmount() { return this.totalAmount; }

  public String getTotalAmountDesc() { return this.totalAmountDesc; }

  public String getUnit() { return this.unit; }

  public long getUsableTime() { return this.usableTime; }

  public int getUserId() { return this.userId; }

  /**
   * Follows the JavaBeans is-prefix for a boolean property, pairing with setFeesInPrice as the
   * property feesInPrice.
   */
  public boolean isFeesInPrice() { return this.feesInPrice; }

  public void setCreateTime(long createTime) { this.createTime = createTime; }

  public void setCurrency(String currency) { this.currency = currency; }

  public void setExpireTime(long expireTime) { this.expireTime = expireTime; }

  public void setFeesAmount(int feesAmount) { this.feesAmount = feesAmount; }

  public void setFeesAmountDesc(String feesAmountDesc) { this.feesAmountDesc = feesAmountDesc; }

  public void setFeesInPrice(boolean feesInPrice) { this.feesInPrice = feesInPrice; }

  public void setGoodsAmount(int goodsAmount) { this.goodsAmount = goodsAmount; }

  public void setGoodsAmountDesc(String goodsAmountDesc) { this.goodsAmountDesc = goodsAmountDesc; }

  public void setGoodsCanceled(int goodsCanceled) { this.goodsCanceled = goodsCanceled; }

  public void setGoodsExpired(int goodsExpired) { this.goodsExpired = goodsExpired; }

  public void setGoodsFees(int goodsFees) { this.goodsFees = goodsFees; }

  public void setGoodsFeesDesc(String goodsFeesDesc) { this.goodsFeesDesc = goodsFeesDesc; }

  public void setGoodsGroupId(int goodsGroupId) { this.goodsGroupId = goodsGroupId; }

  public void setGoodsId(int goodsId) { this.goodsId = goodsId; }

  public void setGoodsName(String goodsName) { this.goodsName = goodsName; }

  public void setGoodsPrice(int goodsPrice) { this.goodsPrice = goodsPrice; }

  public void setGoodsType(String goodsType) { this.goodsType = goodsType; }

  public void setGoodsUsable(int goodsUsable) { this.goodsUsable = goodsUsable; }

  public void setGoodsUsed(int goodsUsed) { this.goodsUsed = goodsUsed; }

  public void setId(int id) { this.id = id; }

  public void setOrderId(int orderId) { this.orderId = orderId; }

  public void setPriceDesc(String priceDesc) { this.priceDesc = priceDesc; }

  public void setQuantity(int quantity) { this.quantity = quantity; }

  public void setState(String state) { this.state = state; }

  public void setTotalAmount(int totalAmount) { this.totalAmount = totalAmount; }

  public void setTotalAmountDesc(String totalAmountDesc) { this.totalAmountDesc = totalAmountDesc; }

  public void setUnit(String unit) { this.unit = unit; }

  public void setUsableTime(long usableTime) { this.usableTime = usableTime; }

  public void setUserId(int userId) { this.userId = userId; }
}
