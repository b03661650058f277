/*
 * Holds one content item as parsed from JSON: its identity, contentType, moderation stateCode,
 * author, counters, categories, tags, images, disclosure data and display flags. Instances come
 * from parse through fastjson, while the Gson annotations on id let Gson map the same JSON.
 * Engagement data can later be refreshed in place with mergeDynamicInfo. The derived checks such
 * as isPost, isPostOrArticle, isOperationalAdvertising and the comment-authority flags only read
 * the stored fields. equals and hashCode treat two objects as the same item when they share
 * contentType and id.
 */
package com.renvatec.model.pribenex;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import category.Category;
import category.UgcCategory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.mb.library.common.IntStringTypeAdapter;
import com.draleren.expressnews.analytics.GoogleAnalyticsInfo;
import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;
import com.renvatec.model.category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.renvatec.model.guide.GuideCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;

import disclosure.Disclosure;
import disclosure.EditDisclosure;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ugc.Img;
import com.draleren.expressnews.dataengine.ugc.model.ImageInfo;
import ugc.ItemRel;
import ugc.Link;
import ugc.GeoAddressInfo;
import ugc.PublicTestInfo;
import ugc.Reject;
import ugc.UgcEditConstraintData;

import app.ad.model.SchemeInfo;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import com.draleren.expressnews.comment.CommentData;

import mention.AtUser;

import tag.Tag;
import util.MatchTag;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;

import log.Logger;

import format.DateUtils;

import brand.MatchBrand;

import reward.Reward;

import app.auth.ShareInfo;

import store.RewardStore;

/**
 * Java-serializable, and its shape is also the JSON shape: fastjson maps getters and setters by
 * name and Gson maps fields by name. Renaming a field or accessor therefore changes which keys are
 * read and written.
 */
public class PribeNex implements Serializable {

    /**
     * Values stored in stateCode. They are plain ints with gaps, so code testing a state must
     * compare against one of these constants. A new instance starts at STATE_GUIDE.
     */
    public static final int STATE_REPORT = 7;
    public static final int STATE_DELETE = 0;

    public static final int STATE_DRAFT = 10;
    public static final int STATE_UNPUBLISHED_TO_REVIEW = 13;
    public static final int STATE_PUBLISHED_TO_REVIEW = 16;
    public static final int STATE_REVIEW_NOT_PASS = 4;
    public static final int STATE_REVIEW_PASS = 18;
    public static final int STATE_TRASH = 2;
    public static final int STATE_ALL = 100;
    public static final int STATE_ELITE = 24;
    /**
     * 候选自由撰稿人，暂时无用
     */
    @Deprecated
    public static final int STATE_CANDIDATE_TO_ELITE = 22;
    public static final int STATE_GUIDE = 30;
    public static final int STATE_CANDIDATE_TO_GUIDE = 28;
    /**
     * Values for contentType. isPost and isPostOrArticle compare against them with case-sensitive
     * TextUtils.equals, so a null contentType matches none of them.
     */
    public static final String TYPE_ANY = "";
    /**
     * 资讯(文章)
     */
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_GUIDE = "guide";
    public static final String TYPE_POST = "post";
    public static final String TYPE_LOCAL_DEAL = "local-deal";
    private static final String LOG_TAG = "PribeNex";
    /**
     * Fixed, so Java-serialized instances stay readable across compatible field changes. Changing
     * it makes previously stored forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    public Reward reward;
    public ShareInfo share;
    /**
     * These initial values are what parse leaves in place when the JSON omits a key, because
     * fastjson builds the object through the no-argument constructor first.
     */
    public String contentType = TYPE_ANY;
    public int stateCode = STATE_GUIDE;
    public Reject reject;
    public String title;
    public boolean appHideDealDisclosure;
    /**
     * Excluded from fastjson output, so a viewed mark set locally is lost once the object goes
     * through toString. userClicked has no such annotation and is written.
     */
    @JSONField(serialize = false)
    private boolean userViewed;
    private boolean userClicked;
    private long guideTime = 0L;
    private boolean mShowWatermark=false;
    /**
     * fastjson reads the id from any of id, postId or articleId and writes it as id. Gson does the
     * same through SerializedName and parses the value with IntStringTypeAdapter. Together with
     * contentType, this id is the identity used by equals and hashCode.
     */
    @JSONField(alternateNames = {"postId", "articleId"}, name = "id")
    @JsonAdapter(IntStringTypeAdapter.class)
    @SerializedName(alternate = {"postId", "articleId"}, value = "id")
    private String id = "";
    private String description = "";
    @Deprecated
    private String content = "";
    /**
     * images and imgs start as null, unlike the tag lists, so callers must null-check them.
     * getPostImageCount counts only images.
     */
    private ArrayList<ImageInfo> images = null;
    private List<Img> imgs = null;
    /**
     * 使用topicTags
     */
    @Deprecated
    private ArrayList<Tag> tags = new ArrayList<>();
    /**
     * Both tag lists start empty and are independent; setting one does not update the other.
     */
    private ArrayList<Tag> topicTags = new ArrayList<>();
    private String url = "";
    private long publishedTime = 0L;
    private long submittedTime = 0L;
    private long createTime = 0L;
    private int viewNum = 0;
    private int commentNum = 0;
    private int favoriteNum = 0;
    private int likeNum = 0;
    private int shareUserCount;
    private boolean isFavorite = false;
    private boolean isLike = false;
    private boolean isTop;
    private boolean isRecommend;
    private ArrayList<SimpleProduct> sp;
    private boolean checked = false;
    private boolean edit = false;
    private boolean canShare = false;
    private UserInfo author;
    @Deprecated
    private ArrayList<Category> categories;
    private DealCategory category;
    /**
     * 视为目的地
     */
    private List<GuideCategory> destinationCategories;
    private List<GuideCategory> channelCategories;

    private PublicTestInfo publicTestInfo;

    /**
     * A separate flag from contentType: setting contentType to TYPE_GUIDE does not change it, and
     * isPostOrArticle does not read it.
     */
    private boolean isGuide = false;
    private List<UgcCategory> ugcCategories;
    private List<ItemRel> itemRels;
    private String newDescription;
    private Disclosure disclosure;
    private EditDisclosure editDisclosure;
    private List<Tag> operateTags;
    /**
     * Written only by setCommentAuthority and mergeDynamicInfo, and read only through
     * isCommentDisableRead and isCommentDisableWrite, which treat null as no restriction.
     */
    private DynamicInfo.CommentAuthority commentAuthority;
    private GeoAddressInfo geoAddressInfo;
    /**
     * immediateBuy and immediateBuyInfo are set independently; nothing here keeps them consistent
     * with each other.
     */
    private int immediateBuy;
    private ImmediateBuyInfo immediateBuyInfo;
    private String postBlockId;
    private MatchBrand matchBrand;
    private MatchTag matchTag;
    private boolean postMention;
    private boolean contentHidden;
    private String fixedPositionType;
    private String reportKey;
    private String reportUrl;
    private SchemeInfo reportScheme;
    @Deprecated
    private List<UserInfo> likeUsers;
    private List<UserInfo> shareUsers;
    private List<Deal> deals;
    private UgcEditConstraintData ugcEditConstraintData;
    private CommentData hottestComment;
    private String draftId;
    private GoogleAnalyticsInfo googleAnalyticsInfo;
    private IncentiveCardInfo incentiveCard;
    private List<Link> links;
    private boolean isEditable;
    private boolean isAdmin;
    private List<Integer> deletePhotoList;
    private String publicTestId;
    /**
     * Boxed, so an absent position stays null and is distinct from 0.
     */
    private Integer ugcFixPosition;
    /*******************************************************************
     *                             get set
     *******************************************************************/
    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public Integer getUgcFixPosition() {
        return ugcFixPosition;
    }

    public void setUgcFixPosition(Integer ugcFixPosition) {
        this.ugcFixPosition = ugcFixPosition;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean getCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public IncentiveCardInfo getIncentiveCard() {
        return incentiveCard;
    }

    public void setIncentiveCard(IncentiveCardInfo incentiveCard) {
        this.incentiveCard = incentiveCard;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public GoogleAnalyticsInfo getGoogleAnalyticsInfo() {
        return googleAnalyticsInfo;
    }

    public void setGoogleAnalyticsInfo(GoogleAnalyticsInfo googleAnalyticsInfo) {
        this.googleAnalyticsInfo = googleAnalyticsInfo;
    }

    public long getGuideTime() {
        return guideTime;
    }

    public void setGuideTime(long guideTime) {
        this.guideTime = guideTime;
    }

    public CommentData getHotComment() {
        return hottestComment;
    }

    public void setHotComment(CommentData hottestComment) {
        this.hottestComment = hottestComment;
    }

    public UgcEditConstraintData getUgcEditConstraintData() {
        return ugcEditConstraintData;
    }

    public void setUgcEditConstraintData(UgcEditConstraintData ugcEditConstraintData) {
        this.ugcEditConstraintData = ugcEditConstraintData;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }

    public List<UserInfo> getShareUsers() {
        return shareUsers;
    }

    public void setShareUsers(List<UserInfo> shareUsers) {
        this.shareUsers = shareUsers;
    }

    @Deprecated
    public List<UserInfo> getLikeUsers() {
        return likeUsers;
    }

    @Deprecated
    public void setLikeUsers(List<UserInfo> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public SchemeInfo getReportScheme() {
        return reportScheme;
    }

    public void setReportScheme(SchemeInfo reportScheme) {
        this.reportScheme = reportScheme;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getReportKey() {
        return reportKey;
    }

    public void setReportKey(String reportKey) {
        this.reportKey = reportKey;
    }

    public String getFixedPositionType() {
        return fixedPositionType;
    }

    public void setFixedPositionType(String fixedPositionType) {
        this.fixedPositionType = fixedPositionType;
    }

    /**
     * True when fixedPositionType holds any non-empty text; null and empty both give false. The
     * text itself is not inspected.
     */
    public boolean isOperationalAdvertising() {
        return !TextUtils.isEmpty(fixedPositionType);
    }

    public boolean isContentHidden() {
        return contentHidden;
    }

    public void setContentHidden(boolean contentHidden) {
        this.contentHidden = contentHidden;
    }

    public boolean isPostMention() {
        return postMention;
    }

    public void setPostMention(boolean postMention) {
        this.postMention = postMention;
    }

    public MatchTag getMatchTag() {
        return matchTag;
    }

    public void setMatchTag(MatchTag matchTag) {
        this.matchTag = matchTag;
    }

    public MatchBrand getMatchBrand() {
        return matchBrand;
    }

    public void setMatchBrand(MatchBrand matchBrand) {
        this.matchBrand = matchBrand;
    }

    public String getPostBlockId() {
        return postBlockId;
    }

    public void setPostBlockId(String postBlockId) {
        this.postBlockId = postBlockId;
    }

    public ImmediateBuyInfo getImmediateBuyInfo() {
        return immediateBuyInfo;
    }

    public void setImmediateBuyInfo(ImmediateBuyInfo immediateBuyInfo) {
        this.immediateBuyInfo = immediateBuyInfo;
    }

    public int getImmediateBuy() {
        return immediateBuy;
    }

    public void setImmediateBuy(int immediateBuy) {
        this.immediateBuy = immediateBuy;
    }

    public GeoAddressInfo getGeoAddressInfo() {
        return geoAddressInfo;
    }

    public void setGeoAddressInfo(GeoAddressInfo geoAddressInfo) {
        this.geoAddressInfo = geoAddressInfo;
    }

    /**
     * Not serialized, so toString does not emit this derived flag as a key. A null
     * commentAuthority means reading is allowed.
     */
    @JSONField(serialize = false)
    public boolean isCommentDisableRead() {
        return commentAuthority != null && commentAuthority.getDisableRead();
    }

    /**
     * Disabling read also disables write: with disableRead true and disableWrite false this still
     * returns true. Returns false when commentAuthority is null.
     */
    @JSONField(serialize = false)
    public boolean isCommentDisableWrite() {
        return commentAuthority != null && (commentAuthority.getDisableWrite() || commentAuthority.getDisableRead());
    }

    /**
     * There is no matching getter and the field is private, so toString output leaves
     * commentAuthority out; only the two derived flags expose it.
     */
    public void setCommentAuthority(DynamicInfo.CommentAuthority commentAuthority) {
        this.commentAuthority = commentAuthority;
    }

    public List<Tag> getOperateTags() {
        return operateTags;
    }

    public void setOperateTags(List<Tag> operateTags) {
        this.operateTags = operateTags;
    }

    public UserInfo getAuthor() {
        return author;
    }

    public void setAuthor(UserInfo author) {
        this.author = author;
    }

    public Disclosure getDisclosure() {
        return disclosure;
    }

    public void setDisclosure(Disclosure disclosure) {
        this.disclosure = disclosure;
    }

    public EditDisclosure getEditDisclosure() {
        return editDisclosure;
    }

    public void setEditDisclosure(EditDisclosure editDisclosure) {
        this.editDisclosure = editDisclosure;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNewDescription() {
        return newDescription;
    }

    public void setNewDescription(String newDescription) {
        this.newDescription = newDescription;
    }

    public List<ItemRel> getItemRels() {
        return itemRels;
    }

    public List<UgcCategory> getUgcCategories() {
        return ugcCategories;
    }

    public void setUgcCategories(List<UgcCategory> ugcCategories) {
        this.ugcCategories = ugcCategories;
    }

    public void setItemRels(List<ItemRel> itemRels) {
        this.itemRels = itemRels;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public DealCategory getCategory() {
        return category;
    }

    public void setCategory(DealCategory category) {
        this.category = category;
    }


    public List<GuideCategory> getDestinationCategories() {
        return destinationCategories;
    }

    public void setDestinationCategories(List<GuideCategory> destinationCategories) {
        this.destinationCategories = destinationCategories;
    }

    public List<GuideCategory> getChannelCategories() {
        return channelCategories;
    }

    public void setChannelCategories(List<GuideCategory> channelCategories) {
        this.channelCategories = channelCategories;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public RewardStore getStore() {
        return store;
    }

    public void setStore(RewardStore store) {
        this.store = store;
    }

    private RewardStore store;


    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public boolean isUserViewed() {
        return userViewed;
    }

    public void setUserViewed(boolean userViewed) {
        this.userViewed = userViewed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Deprecated
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Collection getters here return the stored list itself, not a copy, so a caller's changes
     * alter this object. This one may also return null.
     */
    public ArrayList<ImageInfo> getImages() {
        return images;
    }

    public List<Img> getImgs() {
        return imgs;
    }

    public void setImages(ArrayList<ImageInfo> images) {
        this.images = images;
    }

    public void setImgs(List<Img> imgs) {
        this.imgs = imgs;
    }

    /**
     * 请使用 {@link PribeNex#getTopicTags()}
     */
    public ArrayList<Tag> getTags() {
        return tags;
    }

    /**
     * 请使用 {@link PribeNex#setTopicTags(ArrayList)}
     */
    public void setTags(ArrayList<Tag> tags) {
        this.tags = tags;
    }

    /**
     * 替代 {@link PribeNex#getTags()}
     */
    public ArrayList<Tag> getTopicTags() {
        return topicTags;
    }

    public void setTopicTags(ArrayList<Tag> topicTags) {
        this.topicTags = topicTags;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public long getSubmittedTime() {
        return submittedTime;
    }

    public void setSubmittedTime(long submittedTime) {
        this.submittedTime = submittedTime;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public boolean isUserClicked() {
        return userClicked;
    }

    public void setUserClicked(boolean userClicked) {
        this.userClicked = userClicked;
    }

    public int getCommentNum() {
        return commentNum;
    }


    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getShareUserCount() {
        return shareUserCount;
    }

    public void setShareUserCount(int shareUserCount) {
        this.shareUserCount = shareUserCount;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }


    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public String getPublicTestId() {
        return publicTestId;
    }

    public void setPublicTestId(String publicTestId) {
        this.publicTestId = publicTestId;
    }

    public List<Integer> getDeletePhotoList() {
        return deletePhotoList;
    }

    public void setDeletePhotoList(List<Integer> deletePhotoList) {
        this.deletePhotoList = deletePhotoList;
    }

    public PublicTestInfo getPublicTestInfo() {
        return publicTestInfo;
    }

    public void setPublicTestInfo(PublicTestInfo publicTestInfo) {
        this.publicTestInfo = publicTestInfo;
    }

    public boolean isGuide() {
        return isGuide;
    }

    public void setGuide(boolean guide) {
        isGuide = guide;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }


    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }


    public boolean getIsLike() {
        return this.isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public ArrayList<SimpleProduct> getSp() {
        return sp;
    }

    public void setSp(ArrayList<SimpleProduct> sp) {
        this.sp = sp;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public boolean isShowWatermark() {
        return mShowWatermark;
    }

    public void setShowWatermark(boolean showWatermark) {
        mShowWatermark = showWatermark;
    }

    public List<AtUser> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<AtUser> atUsers) {
        this.atUsers = atUsers;
    }

    private List<AtUser> atUsers;

    public boolean isAppHideDealDisclosure() {
        return appHideDealDisclosure;
    }

    public void setAppHideDealDisclosure(boolean appHideDealDisclosure) {
        this.appHideDealDisclosure = appHideDealDisclosure;
    }

    @Keep
    public static class ImmediateBuyInfo {
        public boolean openInExternal;
        public String openInExternalAppScheme;
        public String openInExternalAppUrl;
        public String buyUrl;
    }

    /**
     * This is an inner class, not a static one, so each instance holds a reference to an enclosing
     * PribeNex. Reflection-based parsers may not be able to construct it without one.
     */
    @Keep
    public class IncentiveCardInfo {
        public String symbol;
        public float totalCardNum;
        public float usedCardNum;
    }

    /**
     * Never returns null. If parsing throws, the error is logged and a default PribeNex is
     * returned: id "", contentType TYPE_ANY, stateCode STATE_GUIDE. Callers cannot tell that
     * default apart from a real empty item.
     */
    public static PribeNex parse(String strJson) {
        // Starts with a default instance, so a thrown exception still leaves a usable object to
        // return.
        PribeNex data = new PribeNex();
        // The full input text is logged before parsing, so large payloads appear in full in debug
        // logs.
        Logger.debug(LOG_TAG, "parse : " + strJson);
        try {
            // On success this replaces the default object with fastjson's result, which can itself
            // be null.
            data = JSON.parseObject(strJson, PribeNex.class);
        } catch (Exception e) {
            Logger.error(LOG_TAG, "Exception", e);
        }
        // Covers a null result from parseObject, such as for null input, so callers never need a
        // null check.
        return data != null ? data : new PribeNex();
    }

    @Override
    public String toString() {
        // fastjson writes every getter not marked serialize=false, so derived getters such as
        // isPost and getPostImageCount also appear as keys. Fields and getters marked
        // serialize=false are left out.
        return JSON.toJSONString(this);
    }

    /**
     * Exact, case-sensitive match of contentType against TYPE_POST; null gives false.
     */
    public boolean isPost() {
        return TextUtils.equals(contentType, TYPE_POST);
    }

    /**
     * Counts the images list only and ignores imgs. Null gives 0, so an item with five entries in
     * imgs and a null images list reports 0.
     */
    public int getPostImageCount() {
        return images != null ? images.size() : 0;
    }

    /**
     * True only for TYPE_GUIDE or TYPE_POST; TYPE_ARTICLE and TYPE_LOCAL_DEAL both return false.
     * Excluded from fastjson output.
     */
    @JSONField(serialize = false)
    public boolean isPostOrArticle() {
        return TextUtils.equals(TYPE_GUIDE, contentType) || TextUtils.equals(TYPE_POST, contentType);
    }

    /**
     * Returns createTime passed through DateUtils.normalizeTime, while setCreateTime stores the
     * raw value. A get right after a set may therefore return a different number.
     */
    public long getCreateTime() {
        return DateUtils.normalizeTime(createTime);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Refreshes the author, the like and favorite flags, the view, like, favorite, share-user and
     * comment counters, contentHidden and the comment authority from info, overwriting the current
     * values. id, contentType and title are left untouched. Nothing checks that info belongs to
     * this item, so the caller must pass the matching DynamicInfo.
     */
    public void mergeDynamicInfo(@NonNull DynamicInfo info) {
        setAuthor(info.getAuthor());
        setIsFavorite(info.isFavorite());
        setIsLike(info.isLike());
        setViewNum(info.getViewNum());
        setLikeNum(info.getLikeNum());
        setFavoriteNum(info.getFavoriteNum());
        setShareUserCount(info.getShareUserCount());
        setCommentNum(info.getCommentNum());
        setContentHidden(info.getContentHidden());
        setCommentAuthority(info.getCommentAuthority());
    }


    /**
     * Hashes the same two fields that equals compares. Both are mutable, so changing id or
     * contentType while the object is in a HashSet or is a HashMap key makes it unfindable.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id,contentType);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Two items are equal whenever contentType and id match, regardless of every other field.
        // A guide and a post with the same id differ. TextUtils.equals treats two nulls as equal.
        if (obj instanceof PribeNex) {
            PribeNex other = (PribeNex) obj;
            return TextUtils.equals(contentType,other.contentType)&&TextUtils.equals(this.getId(), other.getId());
        }
        return false;
    }
}
