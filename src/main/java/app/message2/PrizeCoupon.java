/*
 * Serializable data holder for one coupon or prize record. Every field has a plain getter and
 * setter that store and return the value unchanged, with no validation or derived values. The
 * public constants hold literal type codes, and no setter checks a value against them. Every field
 * except isExpire starts as null or 0, since there is no constructor.
 */
package app.message2;

import java.io.Serializable;

public class PrizeCoupon implements Serializable {
	public static final String PRIZE_COUPON_TYPE_CASHCOUPON = "cashcoupon";
	public static final String PRIZE_COUPON_TYPE_GIFTCARD = "giftcard";//赠品券
	public static final String PRIZE_COUPON_TYPE_FULLCUTCOUPON = "fullcutcoupon";//满减券
	public static final String PRIZE_COUPON_TYPE_DISCOUNTCOUPON = "discountcoupon";//折扣券
	public static final String PRIZE_COUPON_TYPE_COUPON = "coupon";//普通券(无门槛)

	public static final String PRIZE_TYPE_EXCHANGE = "exchange";//代表礼品
	public static final String PRIZE_TYPE_PINGTUAN = "pintuan";//代表拼团奖励

	private String id;// 代金券id
	private String title;// 代金券title
	private String image;// 代金券image
	private String levle;// 红包等级
	/**
	 * Held as a String although it records a count, so callers parse it themselves.
	 */
	private String gold;// 代金券红包个数
	/**
	 * Prices are ints while the currency amounts below are Strings, so the two groups are read and
	 * set separately and never converted into each other here.
	 */
	private int price;// 代金券价格
	private String code;// 代金券兑换码
	private String goodsId;// 所属商品id
	private String pin;// 着用者用户pin
	private String model;// 代金券兑换商品名
	private String couponType;//优惠券类型

    //商品价格相关
	private int originalPrice;// 优惠券原价
	/**
	 * An int code whose values are not defined in this class; it reads 0 until set.
	 */
	private int currencyType;// 货币类型
	private String currencyOriginalPrice;// 货币原价
	private String currencyPrice;// 货币兑换后当前价格
    private String currencyFullAmount;//满减券的满多少钱
	private String addTime;// 领取时间
	private String expirationTime;// 过期时间
	private String type;// 类型
	private String useUrl;// 使用链接
	/**
	 * Expiry is a text flag, not a boolean: getIsExpire returns the string "false" until
	 * setIsExpire replaces it.
	 */
	private String isExpire = "false";
	/**
	 * Kept separately from expirationTime; neither setter updates the other.
	 */
	private String expireTime;
	/**
	 * Public, so it can be written directly as well as through setDetailUrl; both paths touch the
	 * same field.
	 */
	public String detailUrl;
	/**
	 * Has no default, so it reads null until set.
	 */
	private String aboutToExpire;
    /**
     * 优惠券信息
     * "content": 优惠券内容
     * "basicInfo": 基本信息
     * "couponHtml": 优惠券html
     */

    private String content;
    private String basicInfo;
    private String couponHtml;


	public String getAboutToExpire() {
		return aboutToExpire;
	}

	public void setAboutToExpire(String aboutToExpire) {
		this.aboutToExpire = aboutToExpire;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getLevle() {
		return levle;
	}

	public String getGold() {
		return gold;
	}

	public int getPrice() {
		return price;
	}

	public String getCode() {
		return code;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getPin() {
		return pin;
	}

	public String getModel() {
		return model;
	}

	public int getOriginalPrice() {
		return originalPrice;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getUseUrl() {
		return useUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLevle(String levle) {
		this.levle = levle;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOriginalPrice(int originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUseUrl(String useUrl) {
		this.useUrl = useUrl;
	}

	public String getContent() {
		return content;
	}

	public String getBasicInfo() {
		return basicInfo;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setBasicInfo(String basicInfo) {
		this.basicInfo = basicInfo;
	}

	public int getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(int currencyType) {
		this.currencyType = currencyType;
	}

	public String getCurrencyOriginalPrice() {
		return currencyOriginalPrice;
	}

	public void setCurrencyOriginalPrice(String currencyOriginalPrice) {
		this.currencyOriginalPrice = currencyOriginalPrice;
	}

	public String getCurrencyPrice() {
		return currencyPrice;
	}

	public void setCurrencyPrice(String currencyPrice) {
		this.currencyPrice = currencyPrice;
	}

	/**
	 * Callers compare this text, for example with equals("false"), rather than test a boolean.
	 */
	public String getIsExpire() {
		return isExpire;
	}

	public void setIsExpire(String isExpire) {
		this.isExpire = isExpire;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

    /**
     * Threshold for a full-cut coupon, held as text like the other currency amounts.
     */
    public String getCurrencyFullAmount() {
        return currencyFullAmount;
    }

    public void setCurrencyFullAmount(String currencyFullAmount) {
        this.currencyFullAmount = currencyFullAmount;
    }

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	/**
	 * Returned exactly as stored; this class does not escape or parse the HTML.
	 */
	public String getCouponHtml() {
		return couponHtml;
	}

	public void setCouponHtml(String couponHtml) {
		this.couponHtml = couponHtml;
	}
}
