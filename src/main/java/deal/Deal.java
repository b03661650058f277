/*
 * Holds one deal record as a plain serializable object: public fields carry their defaults and
 * getter/setter pairs read and write those same fields directly, so code may use either path
 * interchangeably. Most text fields start as empty strings and most lists start empty, but several
 * references (author, store, vote, spGroups, imgUrls and others) start null. Many yes/no values
 * and counts are kept as strings, such as "false", "off" or an empty count, and must be compared
 * or parsed as text. No method derives one field from another or checks a value, so keeping
 * related fields consistent is left to callers.
 */
package deal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealRegion;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSection;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.LocalizedIntro;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.LoginUrlInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpGroup;
import app.model4.SpItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.WechatShare;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.draleren.expressnews.analytics.CategoryPathInfo;
import app.auth.UserProfile;
import app.message2.LevelUpInfo;
import app.comment.CommentThread;
import app.category.Category;
import store.Store;
import app.auth.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization only succeeds if every non-transient field value is itself serializable, so
 * any new field type added here must support it.
 */
public class Deal implements Serializable {
    /**
     * Known values for disclosureState; nothing in this class compares disclosureState with them
     * or restricts the setter to them.
     */
    public static final String DISCLOSURE_STATE_INDEX = "index";
    public static final String DISCLOSURE_STATE_USER = "user";
    public static final String DISCLOSURE_STATE_REVIEWED = "reviewed";
    public static final String DISCLOSURE_STATE_NON_REVIEWED = "nonreviewed";
    public static final String DISCLOSURE_STATE_PASS = "pass";
    public static final String DISCLOSURE_STATE_BLOCK = "block";

    /**
     * Empty-string defaults mean the string getters return "" rather than null until a caller
     * explicitly sets null.
     */
    public String dealId = "";
    /**
     * Starts null, unlike most fields, so readers must check it before use.
     */
    public UserProfile author = null;
    public String title = "";
    public String titleEx = "";
    public String subTitle = "";
    public String fullTitle = "";
    public String desc = "";
    public String referUrl = "";
    public String imgUrl = "";
    public String buyUrl = "";
    public String storeId = "";
    /**
     * Has no initializer, so it starts null while most other strings start as ""; the store field
     * holds a Store object separately.
     */
    @Deprecated
    public String storeName;
    /**
     * Every new instance is typed "deal" until setType replaces it.
     */
    public String type = "deal";
    public String time = "";
    /**
     * A list of plain strings kept apart from the typed categories list; nothing keeps the two in
     * step.
     */
    public ArrayList<String> category = new ArrayList<>();
    public String hot = "";
    /**
     * Counts and yes/no flags in this group are strings that default to "", so code converting
     * them to numbers or booleans must handle the empty default.
     */
    public String nComment = "";
    public String isLike = "";
    public String likeNums = "";
    public String isExpired = "";
    public String expirationTime = "";
    public String isFav = "";
    public String favNums = "";
    /**
     * Element type is Object, so readers must cast elements; the typed thread lists below are
     * separate and are not filled from these.
     */
    public ArrayList<Object> comments = new ArrayList<>();
    public ArrayList<Object> hotComments = new ArrayList<>();
    /**
     * These counters are stored independently and are never recomputed from the sizes of the
     * comment lists or thread lists.
     */
    public int hotCommentNum = 0;
    public int hotGroupNum = 0;
    public int groupNum = 0;

    public ArrayList<CommentThread> hotCommentGroups = new ArrayList<>();
    public ArrayList<CommentThread> commentGroups = new ArrayList<>();


    /**
     * Untyped list; the typed spGroups field is separate and starts null rather than empty.
     */
    public ArrayList<Object> sp = new ArrayList<>();
    public List<String> productTags = new ArrayList<>();
    public Store store;
    public ArrayList<Category> categories = new ArrayList<>();
    public String price = "";
    public String listPrice = "";
    /**
     * Flag held as the text "false"; isTop and commentDisabled follow the same form, so checks
     * must use string comparison.
     */
    public String isExclusive = "false";
    public int shareUserCount = 0;
    public String isTop = "false";
    public String percDropped = "";
    public LoginUrlInfo vote;
    /**
     * No initializer, so it defaults to false; accessed through isDisclosure() and
     * setDisclosure().
     */
    public boolean isDisclosure;
    public String voteType;
    public boolean openInExternal = false;
    public String openInExternalAppScheme = "";
    /**
     * Starts null while the scheme and plain URL beside it start as "", so callers must treat the
     * two cases differently.
     */
    public String openInExternalAppUrl;
    public String openInExternalUrl = "";


    /**
     * Defaults to false; its setter assigns without a this prefix because the parameter name
     * differs.
     */
    public boolean isSpDeal;

    public boolean isSpDetail = false;

    public List<String> brandTags = new ArrayList<>();

    public String commentDisabled = "false";
    public LevelUpInfo reward;

    /**
     * Defaults to -1, a value no non-negative count can take, so a check for -1 tells an unset
     * value apart from a count of zero.
     */
    public int displayCommentCount = -1;

    public List<LocalContentItem> relatedDeals = new ArrayList<>();

    public boolean hotCommentDeal = false;

    /**
     * Default is the text "off", a different form from the "false" strings used by the other
     * comment flags.
     */
    public String forbidComment = "off";

    /**
     * Kept separately from dealId; both start as "" and no method copies one into the other.
     */
    public String id = "";


    /**
     * Starts as "", which is not one of the DISCLOSURE_STATE constants.
     */
    public String disclosureState = "";
    public LocalizedIntro appOnly;
    public String gaTag;

    public DealRegion deal_haitao;


    public String enState = "";

    public String cnState = "";

    public boolean hasImageComment;

    public DealVenue venue;

    /**
     * Starts null, whereas the images list further down starts empty; both hold image data
     * independently.
     */
    public List<String> imgUrls;

    public String coupon;

    public int totalView = 0;

    public ArrayList<SpGroup> spGroups;

    public ShareInfo share;

    /**
     * The vote field is also public, so this accessor and direct field access see the same
     * reference.
     */
    public LoginUrlInfo getVote() {
        return vote;
    }

    public void setVote(LoginUrlInfo vote) {
        this.vote = vote;
    }


    public WechatShare.WechatInfo wechatInfo;


    public SpItem spVote;

    public CategoryPathInfo googleAnalyticsInfo;

    public LevelUpInfo getReward() {
        return reward;
    }

    public void setReward(LevelUpInfo reward) {
        this.reward = reward;
    }

    /**
     * Java runs all field initializers in textual order before this body, so fields declared after
     * the constructor, such as images and grade, are still set.
     */
    public Deal() {
    }

    /**
     * Declared after the constructor but still initialized to an empty list before any constructor
     * returns.
     */
    public ArrayList<String> images = new ArrayList<>();

    public String grade = "";

    public String channelId;

    public DealSection collection;

    /**
     * A primitive with no initializer, so it is 0 until set.
     */
    public int collectionId;

    public String editorId;

    public String resId;

    /**
     * The method and the field share a name, which Java allows because methods and fields live in
     * separate namespaces.
     */
    public boolean isDisclosure() {
        return isDisclosure;
    }

    public void setDisclosure(boolean disclosure) {
        this.isDisclosure = disclosure;
    }

    public String getVoteType() {
        return voteType;
    }

    public void setVoteType(String voteType) {
        this.voteType = voteType;
    }

    public List<String> getProductTags() {
        return productTags;
    }

    public void setProductTags(List<String> productTags) {
        this.productTags = productTags;
    }

    public String getPercDropped() {
        return percDropped;
    }

    public void setPercDropped(String percDropped) {
        this.percDropped = percDropped;
    }

    public int getTotalView() {
        return totalView;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public int getShareUserCount() {
        return shareUserCount;
    }

    public void setShareUserCount(int shareUserCount) {
        this.shareUserCount = shareUserCount;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsExclusive() {
        return isExclusive;
    }

    public void setIsExclusive(String isExclusive) {
        this.isExclusive = isExclusive;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public String getGrade() {
        return grade;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result alter this
     * deal.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * Stores the given reference as is; passing null makes later getImages calls return null.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LocalizedIntro getAppOnly() {
        return appOnly;
    }

    public void setAppOnly(LocalizedIntro appOnly) {
        this.appOnly = appOnly;
    }

    public List<LocalContentItem> getRelatedDeals() {
        return relatedDeals;
    }

    public void setRelatedDeals(List<LocalContentItem> relatedDeals) {
        this.relatedDeals = relatedDeals;
    }

    public int getDisplayCommentCount() {
        return displayCommentCount;
    }

    public void setDisplayCommentCount(int displayCommentCount) {
        this.displayCommentCount = displayCommentCount;
    }

    public int getHotCommentNum() {
        return hotCommentNum;
    }

    public void setHotCommentNum(int hotCommentNum) {
        this.hotCommentNum = hotCommentNum;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public int getHotGroupNum() {
        return hotGroupNum;
    }

    public void setHotGroupNum(int hotGroupNum) {
        this.hotGroupNum = hotGroupNum;
    }

    public ArrayList<CommentThread> getHotCommentGroups() {
        return hotCommentGroups;
    }

    public void setHotCommentGroups(ArrayList<CommentThread> hotCommentGroups) {
        this.hotCommentGroups = hotCommentGroups;
    }

    public ArrayList<CommentThread> getCommentGroups() {
        return commentGroups;
    }

    public void setCommentGroups(ArrayList<CommentThread> commentGroups) {
        this.commentGroups = commentGroups;
    }

    public String getCommentDisabled() {
        return commentDisabled;
    }

    public void setCommentDisabled(String commentDisabled) {
        this.commentDisabled = commentDisabled;
    }

    public boolean isOpenInExternal() {
        return openInExternal;
    }

    public void setOpenInExternal(boolean openInExternal) {
        this.openInExternal = openInExternal;
    }

    public String getOpenInExternalAppScheme() {
        return openInExternalAppScheme;
    }

    public void setOpenInExternalAppScheme(String openInExternalAppScheme) {
        this.openInExternalAppScheme = openInExternalAppScheme;
    }

    public String getOpenInExternalAppUrl() {
        return openInExternalAppUrl;
    }

    public void setOpenInExternalAppUrl(String openInExternalAppUrl) {
        this.openInExternalAppUrl = openInExternalAppUrl;
    }

    public String getOpenInExternalUrl() {
        return openInExternalUrl;
    }

    public void setOpenInExternalUrl(String openInExternalUrl) {
        this.openInExternalUrl = openInExternalUrl;
    }

    public boolean isSpDetail() {
        return isSpDetail;
    }

    public void setSpDetail(boolean spDetail) {
        this.isSpDetail = spDetail;
    }

    public List<String> getBrandTags() {
        return brandTags;
    }

    public void setBrandTags(List<String> brandTags) {
        this.brandTags = brandTags;
    }

    /**
     * Reads the same field that the public isSpDeal member exposes.
     */
    public boolean isSpDeal() {
        return isSpDeal;
    }

    public void setSpDeal(boolean spDeal) {
        isSpDeal = spDeal;
    }

    /**
     * Reads spId, which is declared further down; Java methods may refer to fields regardless of
     * declaration order.
     */
    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getSpDealSpDiscountId() {
        return spDealSpDiscountId;
    }

    public void setSpDealSpDiscountId(String spDealSpDiscountId) {
        this.spDealSpDiscountId = spDealSpDiscountId;
    }

    public String spId;

    public String spDealSpDiscountId;

    public ArrayList<Object> getSp() {
        return sp;
    }

    public void setSp(ArrayList<Object> sp) {
        this.sp = sp;
    }

    public ArrayList<Object> getHotComments() {
        return hotComments;
    }

    public void setHotComments(ArrayList<Object> hotComments) {
        this.hotComments = hotComments;
    }

    public ArrayList<Object> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Object> comments) {
        this.comments = comments;
    }

    public String getFavNums() {
        return favNums;
    }

    public void setFavNums(String favNums) {
        this.favNums = favNums;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
    }

    public String getLikeNums() {
        return likeNums;
    }

    public void setLikeNums(String likeNums) {
        this.likeNums = likeNums;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    /**
     * The accessor keeps the field's lowercase n after get, so reflection-based tools see the
     * property as nComment.
     */
    public String getnComment() {
        return nComment;
    }

    public void setnComment(String nComment) {
        this.nComment = nComment;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public ArrayList<String> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<String> category) {
        this.category = category;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Returns the deprecated field, which stays null unless set.
     */
    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    /** The server's notice shown under a deal disclosed again (empty when none). */
    private String repeatNoticeContent;

    /**
     * repeatNoticeContent is the only private field in the class, so this accessor and its setter
     * are the only way to reach it; it starts null.
     */
    public String getRepeatNoticeContent() {
        return repeatNoticeContent;
    }

    public void setRepeatNoticeContent(String repeatNoticeContent) {
        this.repeatNoticeContent = repeatNoticeContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UserProfile getAuthor() {
        return author;
    }

    public void setAuthor(UserProfile author) {
        this.author = author;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public SpItem getSpVote() {
        return spVote;
    }

    public void setSpVote(SpItem spVote) {
        this.spVote = spVote;
    }

    public DealRegion getDeal_haitao() {
        return deal_haitao;
    }

    public void setDeal_haitao(DealRegion deal_haitao) {
        this.deal_haitao = deal_haitao;
    }

    public String getGaTag() {
        return gaTag;
    }

    public void setGaTag(String gaTag) {
        this.gaTag = gaTag;
    }


    public boolean isHasImageComment() {
        return hasImageComment;
    }

    public void setHasImageComment(boolean hasImageComment) {
        this.hasImageComment = hasImageComment;
    }

    public boolean isHotCommentDeal() {
        return hotCommentDeal;
    }

    public void setHotCommentDeal(boolean hotCommentDeal) {
        this.hotCommentDeal = hotCommentDeal;
    }

    public DealVenue getVenue() {
        return venue;
    }

    public void setVenue(DealVenue venue) {
        this.venue = venue;
    }

    /**
     * Returns the text flag as stored; any value other than the default "off" passes through
     * unchanged.
     */
    public String getForbidComment() {
        return this.forbidComment;
    }

    public void setForbidComment(String isforbid) {
        this.forbidComment = isforbid;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getDisclosureState() {
        return disclosureState;
    }

    /**
     * Accepts any string, including values outside the DISCLOSURE_STATE constants.
     */
    public void setDisclosureState(String disclosureState) {
        this.disclosureState = disclosureState;
    }


    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getEnState() {
        return enState;
    }

    public void setEnState(String enState) {
        this.enState = enState;
    }

    public String getCnState() {
        return cnState;
    }

    public void setCnState(String cnState) {
        this.cnState = cnState;

    }

    public CategoryPathInfo getGoogleAnalyticsInfo() {
        return googleAnalyticsInfo;
    }

    public void setGoogleAnalyticsInfo(CategoryPathInfo googleAnalyticsInfo) {
        this.googleAnalyticsInfo = googleAnalyticsInfo;
    }

    public DealSection getCollection() {
        return collection;
    }

    public void setCollection(DealSection collection) {
        this.collection = collection;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public String getEditorId() {
        return editorId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    /**
     * May return null, since spGroups has no initializer.
     */
    public ArrayList<SpGroup> getSpGroups() {
        return spGroups;
    }

    public void setSpGroups(ArrayList<SpGroup> spGroups) {
        this.spGroups = spGroups;
    }

    public WechatShare.WechatInfo getWechatInfo() {
        return wechatInfo;
    }

    public void setWechatInfo(WechatShare.WechatInfo wechatInfo) {
        this.wechatInfo = wechatInfo;
    }

}
