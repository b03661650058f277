/*
 * Holds the shop summary that an OrderDetail keeps as its goodsGroup, as a plain value object with
 * getters and setters and no checks or derived values. Compared with ShopDetail, it adds evalUrl,
 * lacks the goods list and the csEmail, csPhone and csTime fields, stores cityId as an int and
 * taxRate as a double, and is not Serializable.
 */
package order;

public class ShopInfo {
  private String address;
  /**
   * cityId is an int, so it reads 0 when unset and cannot hold a non-numeric id that ShopDetail's
   * String cityId could.
   */
  private int cityId;
  /**
   * createTime, startTime and endTime are longs that default to 0.
   */
  private long createTime;
  private String currency;
  private long endTime;
  private String evalUrl;
  private int id;
  private String imageUrl;
  private int resId;
  private String resType;
  private long startTime;
  /**
   * state is a free String, and no set of allowed values is enforced here.
   */
  private String state;
  /**
   * taxRate is a double and defaults to 0.0 when not set.
   */
  private double taxRate;
  private String timezone;
  private String title;
  private String titleEx;
  private String url;
  private String wechat;

  public String getAddress() {
    return this.address;
  }

  public int getCityId() {
    return this.cityId;
  }

  public long getCreateTime() {
    return this.createTime;
  }

  public String getCurrency() {
    return this.currency;
  }

  public long getEndTime() {
    return this.endTime;
  }

  public String getEvalUrl() {
    return this.evalUrl;
  }

  public int getId() {
    return this.id;
  }

  public String getImageUrl() {
    return this.imageUrl;
  }

  public int getResId() {
    return this.resId;
  }

  public String getResType() {
    return this.resType;
  }

  public long getStartTime() {
    return this.startTime;
  }

  public String getState() {
    return this.state;
  }

  public double getTaxRate() {
    return this.taxRate;
  }

  public String getTimezone() {
    return this.timezone;
  }

  public String getTitle() {
    return this.title;
  }

  public String getTitleEx() {
    return this.titleEx;
  }

  public String getUrl() {
    return this.url;
  }

  public String getWechat() {
    return this.wechat;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setCityId(int cityId) {
    this.cityId = cityId;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setEvalUrl(String evalUrl) {
    this.evalUrl = evalUrl;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setResId(int resId) {
    this.resId = resId;
  }

  public void setResType(String resType) {
    this.resType = resType;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setState(String state) {
    this.state = state;
  }

  public void setTaxRate(double taxRate) {
    this.taxRate = taxRate;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTitleEx(String titleEx) {
    this.titleEx = titleEx;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setWechat(String wechat) {
    this.wechat = wechat;
  }
}
