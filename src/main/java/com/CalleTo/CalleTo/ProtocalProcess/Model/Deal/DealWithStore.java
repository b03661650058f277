/*
 * Converts a list-level DealSummary back into a Deal subtype, copying fields one by one and
 * parsing the two count strings into numbers. getStore and setStore only expose the store field it
 * inherits from Deal.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

/**
 * Deal with an added store name.
 */
public class DealWithStore extends Deal {

    /**
     * Fixed stream version for Java serialization of this subclass.
     */
    private static final long serialVersionUID = 1L;

    // The store name is Deal.store (same field, same default ""): a second "store" here made Gson refuse every model holding a DealWithStore.

    public DealWithStore() {

    }

    /**
     * 协议的 DealSummary，转成 DealWithStore
     *
     * @param deal
     *            DealSummary object
     * @return 转换过的结果
     */
    public static DealWithStore fromDeal(DealSummary deal) {
        // A null summary gives a null result instead of an exception.
        if (deal == null) {
            return null;
        }
        DealWithStore ret = new DealWithStore();
        ret.dealId = deal.dealId;
        ret.collectionId = deal.collectionId;
        ret.fullTitle = deal.fullTitle;
        ret.title = deal.title;
        ret.titleEx = deal.titleEx;
        ret.subTitle = deal.subTitle;
        ret.referUrl = deal.referUrl;
        ret.imgUrl = deal.imgUrl;
        ret.buyUrl = deal.buyUrl;
        ret.isExpired = deal.isExpired;
        ret.time = deal.time;
        ret.firstPublishedTime = deal.firstPublishedTime;
        // Parse failures are swallowed: an empty or non-numeric string such as the default ""
        // throws NumberFormatException and leaves nComment as a new Deal sets it, while "12" gives
        // 12.
        try {
            ret.nComment = Integer.parseInt(deal.nComment);
        } catch (Exception e) {

        }
        ret.category = deal.category;
        ret.isFav = deal.isFav;
        ret.shareUserCount = deal.shareUserCount;
        try {
            ret.favNums = Integer.parseInt(deal.favNums);
        } catch (Exception e) {

        }
        ret.commentDisabled = deal.commentDisabled;
        ret.vote = deal.vote;
        // The summary's isSpDeal lands in Deal's isSpDetail.
        ret.isSpDetail = deal.isSpDeal;
        ret.type = deal.type;
        ret.store = deal.store;
        ret.storeId = deal.storeId;
        ret.hot = deal.hot;
        ret.isLike = deal.isLike;
        ret.likeNums = deal.likeNums;
        ret.expirationTime = deal.expirationTime;
        ret.price = deal.price;
        ret.listPrice = deal.listPrice;
        ret.isExclusive = deal.isExclusive;
        ret.appOnly = deal.appOnly;
        // deal_haitao is private in DealSummary, so it is read through its getter.
        ret.deal_haitao = deal.getDeal_haitao();
        return ret;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }
}
