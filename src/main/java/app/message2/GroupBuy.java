/*
 * Serializable bean for a group-buy offer: prices, time window, participation counts, purchase
 * limits, state and display flags, each a private field with a getter and setter. Nothing here
 * validates or derives values; every field is stored as given. Fields that are never set keep Java
 * defaults (0, false, null), which cannot be told apart from values set to zero.
 */
package app.message2;

import java.io.Serializable;

public class GroupBuy implements Serializable {
    private String content;
    /**
     * Times are plain longs with no unit or ordering check; nothing keeps startTime before
     * endTime, or createTime before either.
     */
    private long createTime;
    private long endTime;
    private String id;
    private String imageUrl;
    private int memberType;
    /**
     * number, joinCount and numberAndJoinCount are stored separately: changing either count
     * through its setter leaves the string as it was.
     */
    private int number;
    private String numberAndJoinCount;
    private int joinCount;
    private int ongoingUserCount;
    /**
     * Prices are ints with no conversion here, and originPrice is not required to be at least
     * price.
     */
    private int originPrice;
    private int price;
    private String relationDealId;
    /**
     * sku and success are plain ints; no range or meaning is checked on them.
     */
    private int sku;
    private int userCount;
    private long startTime;
    /**
     * state and stateDesc are independent strings; setting one does not update the other.
     */
    private String state;
    private int success;
    private int total;
    private String title;
    private String subTitle;
    private String useInstruction;

    private String stateDesc;
    /**
     * The limits are only stored; no setter compares joinCount or total against maxJoinTotal or
     * maxBuyTotal.
     */
    private int limitType;
    private int maxBuyTotal;
    private int maxJoinTotal;
    private boolean freeJoin;
    private boolean needVerifyCoupon;
    /**
     * By JavaBeans naming, isShow() and setShow() describe a property called show, so
     * accessor-based mappers bind the key show while field-based mappers see isShow.
     */
    private boolean isShow;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public int getLimitType() {
        return limitType;
    }

    public int getMaxBuyTotal() {
        return maxBuyTotal;
    }

    public int getMaxJoinTotal() {
        return maxJoinTotal;
    }

    public int getMemberType() {
        return memberType;
    }

    public int getNumber() {
        return number;
    }

    public String getNumberAndJoinCount() {
        return numberAndJoinCount;
    }

    public int getOngoingUserCount() {
        return ongoingUserCount;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public int getPrice() {
        return price;
    }

    public String getRelationDealId() {
        return relationDealId;
    }

    public int getSku() {
        return sku;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getSuccess() {
        return success;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public String getUseInstruction() {
        return useInstruction;
    }

    public int getUserCount() {
        return userCount;
    }

    public boolean isFreeJoin() {
        return freeJoin;
    }

    public boolean isNeedVerifyCoupon() {
        return needVerifyCoupon;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFreeJoin(boolean freeJoin) {
        this.freeJoin = freeJoin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public void setMaxBuyTotal(int maxBuyTotal) {
        this.maxBuyTotal = maxBuyTotal;
    }

    public void setMaxJoinTotal(int maxJoinTotal) {
        this.maxJoinTotal = maxJoinTotal;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setNeedVerifyCoupon(boolean needVerifyCoupon) {
        this.needVerifyCoupon = needVerifyCoupon;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setNumberAndJoinCount(String numberAndJoinCount) {
        this.numberAndJoinCount = numberAndJoinCount;
    }

    public void setOngoingUserCount(int ongoingUserCount) {
        this.ongoingUserCount = ongoingUserCount;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRelationDealId(String relationDealId) {
        this.relationDealId = relationDealId;
    }

    /**
     * Assigns without this. because the parameter name show differs from the field isShow.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUseInstruction(String useInstruction) {
        this.useInstruction = useInstruction;
    }

    /**
     * userCount, ongoingUserCount and joinCount are separate counters; none is computed from
     * another here.
     */
    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
