/*
 * Holds one piece of user content, keyed by a contentType such as post, guide, article or
 * local-deal, together with its counters, like and favorite flags, author, categories, tags,
 * disclosures and report links, and is filled from JSON by fastjson. parse turns a JSON string
 * into an instance, mergeDynamicInfo later overwrites the author, counters and flags from a
 * DynamicInfo, and toString writes the object back out as JSON. Identity rests only on id and
 * contentType, so equals and hashCode ignore every other field. Apart from a few derived getters,
 * the other members read or write single fields with no checks.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.ad.model.SchemeInfo;
import app.annotation.AlternateName;
import app.annotation.BindType;
import app.auth.UserProfile;
import app.category.Category2;
import app.category.ChannelCategory;
import app.category.CategoryGroup;
import app.message2.LevelUpInfo;
import app.norvalix.UserItem;
import app.util2.Logger2;
import disclosure.Disclosure;
import ugc.ItemRel;
import app.disclosure.DisclosureInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.mb.library.common.IntStringTypeAdapter;
import com.draleren.expressnews.analytics.CategoryPathInfo;
import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;
import app.format.DateFormatter;
import store.Store;
import model.BrandTag;
import model.TagInfo;
import app.auth.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PribeNex implements Serializable {

    /**
     * Log tag used by parse; it is derived from the simple class name, so it changes if the class
     * is renamed.
     */
    private static final String TAG = PribeNex.class.getSimpleName();
    /**
     * 删除:0
     * 回收站:2
     * 审核未通过:4
     * 草稿箱:10
     * 待审:13
     * 发布后待审核:16
     * 审核通过:18
     * 收入精选候选(状态删除)：22
     * 收入精选:24
     * 推荐:28
     * 精选:30
     */
    public static final int STATE_DELETE = 0;
    /**
     * Codes are plain ints and setStateCode accepts any value; STATE_REPORT (7) and STATE_ALL
     * (100) are not in the list above, and nothing in this class checks stateCode against any of
     * these constants.
     */
    public static final int STATE_DRAFT = 10;
    public static final int STATE_GUIDE = 30;
    public static final int STATE_UNPUBLISHED_TO_REVIEW = 13;
    public static final int STATE_PUBLISHED_TO_REVIEW = 16;
    public static final int STATE_REVIEW_PASS = 18;
    public static final int STATE_REVIEW_NOT_PASS = 4;
    public static final int STATE_TRASH = 2;
    public static final int STATE_REPORT = 7;
    public static final int STATE_ELITE = 24;
    public static final int STATE_CANDIDATE_TO_GUIDE = 28;
    @Deprecated
    public static final int STATE_CANDIDATE_TO_ELITE = 22;
    public static final int STATE_ALL = 100;
    public static final String SORT_NEW = "new";
    public static final String SORT_HOT = "hot";
    /**
     * These are compared with contentType through TextUtils.equals in isPost and isPostOrArticle,
     * so a match must be exact and case-sensitive; for example "Post" does not count as TYPE_POST.
     */
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_POST = "post";
    public static final String TYPE_GUIDE = "guide";
    public static final String TYPE_LOCAL_DEAL = "local-deal";
    public static final String TYPE_ANY = "";
    /**
     * Fixed at 1 so Java serialization matches stored or passed instances across compatible field
     * changes, instead of depending on an id the JVM computes from the class shape.
     */
    private static final long serialVersionUID = 1;
    private long guideTime = 0;
    /**
     * Defaults to false; callers reach it through isShowWatermark and setShowWatermark, whose
     * names drop the m prefix.
     */
    private boolean mShowWatermark = false;
    /**
     * fastjson fills id from any of the JSON keys id, postId or articleId, and AlternateName lists
     * the same three names. Because id is half of the equality key, an instance built from a
     * postId payload equals one built from an id payload with the same value and contentType.
     */
    @JSONField(name = "id", alternateNames = {"postId", "articleId"})
    @AlternateName(value = "id", alternate = {"postId", "articleId"})
    @BindType(IntStringTypeAdapter.class)
    private String id = "";
    /**
     * Public and also reached through getTitle and setTitle; unlike description and url it has no
     * default, so it stays null until set.
     */
    public String title;
    private String description = "";
    @Deprecated
    private String content = "";
    /**
     * Both image lists start null; getPostImageCount counts only images and treats null as 0, so
     * an item carrying pictures only in imgs reports a count of 0.
     */
    private ArrayList<PribeNexImage> images = null;
    private List<ImageUrlItem> imgs = null;
    @Deprecated
    private ArrayList<TagInfo> tags = new ArrayList<TagInfo>();
    private ArrayList<TagInfo> topicTags = new ArrayList<TagInfo>();
    private String url = "";
    /**
     * Stored as given; of the three times only getCreateTime passes its value through
     * DateFormatter.normalizeMillis, so publishedTime and submittedTime come back exactly as set.
     */
    private long publishedTime = 0; // 发布时间
    private long submittedTime = 0; // 提交时间
    private long createTime = 0; // 创建时间
    /**
     * Counters default to 0 and accept any int, negatives included; mergeDynamicInfo overwrites
     * viewNum, commentNum, favoriteNum and likeNum together.
     */
    private int viewNum = 0;
    private int commentNum = 0;
    private int favoriteNum = 0;
    private int likeNum = 0;
    public LevelUpInfo reward;
    /**
     * Accessed as getIsFavorite/setIsFavorite and getIsLike/setIsLike, and overwritten by
     * mergeDynamicInfo.
     */
    private boolean isFavorite = false;
    private boolean isLike = false;
    private boolean checked = false;
    private boolean edit = false;
    private boolean isAdmin; // 是否是管理员
    private boolean isEditable; // 是否可编辑内容
    @Deprecated
    private ArrayList<Category2> categories; // 品类
    private ArrayList<SimpleProduct> sp;
    /**
     * Public, so assignments can skip setContentType. It drives isPost, isPostOrArticle, equals
     * and hashCode, so changing it on an object held in a HashSet or used as a HashMap key leaves
     * the object filed under its old hash.
     */
    public String contentType = "";
    private String draftId;
    private String fixedPositionType;
    private ChannelCategory category;// 频道分类
    private boolean canShare = false;
    private List<ItemRel> itemRels;
    private CategoryPathInfo googleAnalyticsInfo;
    private boolean isRecommend;
    /**
     * Starts at 30, the same value as STATE_GUIDE, so an instance whose JSON carries no stateCode
     * reads as that state.
     */
    public int stateCode = 30;
    public ShareInfo share;
    /**
     * immediateBuy and immediateBuyInfo are set independently; nothing here keeps the int and the
     * nested info in agreement.
     */
    private int immediateBuy = 0;
    private ImmediateBuyInfo immediateBuyInfo;
    private String newDescription;
    private BrandTag matchBrand;
    private BrandTag matchTag;
    private UserProfile author;
    private Store store;
    private boolean isGuide = false;
    private List<UserProfile> likeUsers;
    private List<UserProfile> shareUsers;
    private int shareUserCount;
    /**
     * Public and also set by setCommentDisabled and by mergeDynamicInfo, so a merge overrides any
     * value assigned before it.
     */
    public boolean commentDisabled;
    private boolean postMention;
    private String postBlockId;
    private List<CategoryNode> channelCategories;
    private List<CategoryNode> destinationCategories;
    private List<CategoryGroup> ugcCategories;
    /**
     * Marked serialize=false, so toString and any other fastjson output leave this flag out, while
     * userClicked below has no such mark and is written.
     */
    @JSONField(serialize = false)
    private boolean userViewed;
    private boolean userClicked;
    private DisclosureInfo editDisclosure;
    private List<Integer> deletePhotoList;
    private Disclosure disclosure;
    /**
     * Public and also behind isAppHideDealDisclosure and setAppHideDealDisclosure; defaults to
     * false.
     */
    public boolean appHideDealDisclosure;
    /**
     * A string kept apart from commentNum; mergeDynamicInfo updates commentNum only, so after a
     * merge the two can disagree.
     */
    public String displayCommentCount = "0";
    private List<TagInfo> operateTags; //标签

    private List<DealSummary> deals;

    private String reportUrl;
    private String reportKey;

    private String publicTestId; //公测id
    private GoodsCollection publicTestInfo;// 公测数据详情返回

    private List<LabelLink> links;
    private LocationRelation geoAddressInfo;

    private SchemeInfo reportScheme;// 举报的跳转链接
    private PublishLimits ugcEditConstraintData;
    private List<UserItem> atUsers;
    /**
     * A boxed Integer, so it stays null until set, and callers that unbox getUgcFixPosition must
     * handle null.
     */
    private Integer ugcFixPosition;

    /**
     * Public with no accessor, so it is reached only by direct field access and by fastjson
     * through the public field.
     */
    public RejectInfo reject;

    public List<UserItem> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<UserItem> atUsers) {
        this.atUsers = atUsers;
    }

    public String getNewDescription() {
        return newDescription;
    }

    public void setNewDescription(String newDescription) {
        this.newDescription = newDescription;
    }

    public LevelUpInfo getReward() {
        return reward;
    }

    public void setReward(LevelUpInfo reward) {
        this.reward = reward;
    }

    /**
     * Logs the raw input and then parses it. If parsing throws, the exception is logged and an
     * empty PribeNex with default values is returned instead. If parseObject itself returns null,
     * for example on null input, that null is returned.
     */
    public static PribeNex parse(String info) {
        PribeNex pribeNex = new PribeNex();
        // The whole raw input is logged before parsing, so payloads reach the log even when
        // parsing fails.
        Logger2.log(TAG, "parse : " + info);
        try {
            pribeNex = JSON.parseObject(info, PribeNex.class);
        } catch (Exception e) {
            Logger2.logException(TAG, "Exception", e);
        }
        return pribeNex;
    }

    /**
     * Unconditionally overwrites nine fields from info: author, isFavorite, isLike, viewNum,
     * likeNum, favoriteNum, shareUserCount, commentNum and commentDisabled. A null author or zero
     * count in info replaces the current value rather than being skipped, and likeUsers,
     * shareUsers and displayCommentCount are left untouched.
     */
    public void mergeDynamicInfo(@NonNull DynamicInfo info) {
        author = info.getAuthor();
        isFavorite = info.isFavorite();
        isLike = info.isLike();
        viewNum = info.getViewNum();
        likeNum = info.getLikeNum();
        favoriteNum = info.getFavoriteNum();
        shareUserCount = info.getShareUserCount();
        commentNum = info.getCommentNum();
        commentDisabled = info.getCommentDisabled();
    }

    public List<DealSummary> getDeals() {
        return deals;
    }

    public void setDeals(List<DealSummary> deals) {
        this.deals = deals;
    }

    public List<TagInfo> getOperateTags() {
        return operateTags;
    }

    public void setOperateTags(List<TagInfo> operateTags) {
        this.operateTags = operateTags;
    }

    public DisclosureInfo getEditDisclosure() {
        return editDisclosure;
    }

    public void setEditDisclosure(DisclosureInfo editDisclosure) {
        this.editDisclosure = editDisclosure;
    }

    public List<Integer> getDeletePhotoList() {
        return deletePhotoList;
    }

    public void setDeletePhotoList(List<Integer> deletePhotoList) {
        this.deletePhotoList = deletePhotoList;
    }

    public Disclosure getDisclosure() {
        return disclosure;
    }

    public void setDisclosure(Disclosure disclosure) {
        this.disclosure = disclosure;
    }

    public BrandTag getMatchBrand() {
        return matchBrand;
    }

    public void setMatchBrand(BrandTag matchBrand) {
        this.matchBrand = matchBrand;
    }

    public BrandTag getMatchTag() {
        return matchTag;
    }

    public void setMatchTag(BrandTag matchTag) {
        this.matchTag = matchTag;
    }

    @Deprecated
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getGuideTime() {
        return guideTime;
    }

    public void setGuideTime(long guideTime) {
        this.guideTime = guideTime;
    }

    public List<ItemRel> getItemRels() {
        return itemRels;
    }

    public void setItemRels(List<ItemRel> itemRels) {
        this.itemRels = itemRels;
    }

    public CategoryPathInfo getGoogleAnalyticsInfo() {
        return googleAnalyticsInfo;
    }

    public void setGoogleAnalyticsInfo(CategoryPathInfo googleAnalyticsInfo) {
        this.googleAnalyticsInfo = googleAnalyticsInfo;
    }

    public boolean isShowWatermark() {
        return mShowWatermark;
    }

    public void setShowWatermark(boolean showMark) {
        this.mShowWatermark = showMark;

    }

    public ArrayList<SimpleProduct> getSp() {
        return sp;
    }

    public void setSp(ArrayList<SimpleProduct> sp) {
        this.sp = sp;
    }

    public int getImmediateBuy() {
        return immediateBuy;
    }

    public void setImmediateBuy(int immediateBuy) {
        this.immediateBuy = immediateBuy;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<PribeNexImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<PribeNexImage> images) {
        this.images = images;
    }

    public List<ImageUrlItem> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageUrlItem> imageUrlItems) {
        this.imgs = imageUrlItems;
    }

    public void setCategories(ArrayList<Category2> categories) {
        this.categories = categories;
    }

    public ArrayList<Category2> getCategories() {
        return categories;
    }

    public ArrayList<TagInfo> getTags() {
        return tags;
    }

    public void setTags(ArrayList<TagInfo> tags) {
        this.tags = tags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<LabelLink> getLinks() {
        return links;
    }

    public void setLinks(List<LabelLink> links) {
        this.links = links;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    /**
     * Returns DateFormatter.normalizeMillis of the stored value rather than the raw field, so a
     * value read back may differ from what setCreateTime stored.
     */
    public long getCreateTime() {
        return DateFormatter.normalizeMillis(createTime);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getSubmittedTime() {
        return submittedTime;
    }

    public void setSubmittedTime(long submittedTime) {
        this.submittedTime = submittedTime;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean f) {
        edit = f;
    }

    public void setViewNum(int viewNumber) {
        viewNum = viewNumber;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setCommentNum(int viewNumber) {
        commentNum = viewNumber;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setFavoriteNum(int viewNumber) {
        favoriteNum = viewNumber;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setLikeNum(int viewNumber) {
        likeNum = viewNumber;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setIsFavorite(boolean f) {
        isFavorite = f;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsLike(boolean f) {
        isLike = f;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean f) {
        checked = f;
    }

    public void setCanShare(boolean f) {
        canShare = f;
    }

    public boolean getCanShare() {
        return canShare;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    /**
     * True only when contentType equals TYPE_GUIDE or TYPE_POST, so TYPE_ARTICLE and
     * TYPE_LOCAL_DEAL give false. serialize=false keeps this derived flag out of toString output.
     */
    @JSONField(serialize = false)
    public boolean isPostOrArticle() {
        return TextUtils.equals(TYPE_GUIDE, contentType) || TextUtils.equals(TYPE_POST, contentType);
    }

    public String getFixedPositionType() {
        return fixedPositionType;
    }

    public void setFixedPositionType(String fixedPositionType) {
        this.fixedPositionType = fixedPositionType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public ChannelCategory getCategory() {
        return category;
    }

    public void setCategory(ChannelCategory category) {
        this.category = category;
    }

    /**
     * Serializes the whole object with fastjson, so the text lists every serialized property and
     * can be long; a failure inside toJSONString is not caught here.
     */
    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * Narrower than isPostOrArticle: a guide gives false here but true there.
     */
    public boolean isPost() {
        return TextUtils.equals(contentType, TYPE_POST);
    }

    /**
     * getIsRecommend and isRecommend both return the same isRecommend field, so either name can be
     * used.
     */
    public boolean getIsRecommend() {
        return isRecommend;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public UserProfile getAuthor() {
        return author;
    }

    public void setAuthor(UserProfile author) {
        this.author = author;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public boolean isGuide() {
        return isGuide;
    }

    public void setGuide(boolean guide) {
        isGuide = guide;
    }

    public List<UserProfile> getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(List<UserProfile> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public List<UserProfile> getShareUsers() {
        return shareUsers;
    }

    public void setShareUsers(List<UserProfile> shareUsers) {
        this.shareUsers = shareUsers;
    }

    public int getShareUserCount() {
        return shareUserCount;
    }

    public void setShareUserCount(int shareUserCount) {
        this.shareUserCount = shareUserCount;
    }

    public void setCommentDisabled(boolean commentDisabled) {
        this.commentDisabled = commentDisabled;
    }

    public boolean isCommentDisabled() {
        return commentDisabled;
    }

    public boolean isPostMention() {
        return postMention;
    }

    public void setPostMention(boolean postMention) {
        this.postMention = postMention;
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

    public List<CategoryNode> getChannelCategories() {
        return channelCategories;
    }

    public void setChannelCategories(List<CategoryNode> channelCategories) {
        this.channelCategories = channelCategories;
    }


    public List<CategoryNode> getDestinationCategories() {
        return destinationCategories;
    }

    public void setDestinationCategories(List<CategoryNode> destinationCategories) {
        this.destinationCategories = destinationCategories;
    }

    public boolean isUserViewed() {
        return userViewed;
    }

    public void setUserViewed(boolean userViewed) {
        this.userViewed = userViewed;
    }

    public boolean isUserClicked() {
        return userClicked;
    }

    public void setUserClicked(boolean userClicked) {
        this.userClicked = userClicked;
    }

    public List<CategoryGroup> getUgcCategories() {
        return ugcCategories;
    }

    public void setUgcCategories(List<CategoryGroup> ugcCategories) {
        this.ugcCategories = ugcCategories;
    }

    public PublishLimits getUgcEditConstraintData() {
        return ugcEditConstraintData;
    }

    public void setUgcEditConstraintData(PublishLimits ugcEditConstraintData) {
        this.ugcEditConstraintData = ugcEditConstraintData;
    }

    public Integer getUgcFixPosition() {
        return ugcFixPosition;
    }

    public void setUgcFixPosition(Integer ugcFixPosition) {
        this.ugcFixPosition = ugcFixPosition;
    }

    public LocationRelation getGeoAddressInfo() {
        return geoAddressInfo;
    }

    public void setGeoAddressInfo(LocationRelation geoAddressInfo) {
        this.geoAddressInfo = geoAddressInfo;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public String getPublicTestId() {
        return publicTestId;
    }

    public void setPublicTestId(String publicTestId) {
        this.publicTestId = publicTestId;
    }

    public GoodsCollection getPublicTestInfo() {
        return publicTestInfo;
    }

    public void setPublicTestInfo(GoodsCollection publicTestInfo) {
        this.publicTestInfo = publicTestInfo;
    }

    public void setAppHideDealDisclosure(boolean appHideDealDisclosure) {
        this.appHideDealDisclosure = appHideDealDisclosure;
    }

    public boolean isAppHideDealDisclosure() {
        return appHideDealDisclosure;
    }

    /**
     * Two instances are equal when contentType and id match under TextUtils.equals, which also
     * treats two nulls as equal; title, counters and every other field are ignored. For example,
     * id "123" with contentType "post" equals another "123"/"post" item, but not a "123"/"guide"
     * item.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (o instanceof PribeNex) {
            PribeNex pribeNex = (PribeNex) o;
            return TextUtils.equals(contentType, pribeNex.contentType)
                    && TextUtils.equals(getId(), pribeNex.getId());
        }
        return false;
    }

    /**
     * Hashes the same two fields that equals compares, so equal instances always share a hash
     * code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, contentType);
    }

    public ArrayList<TagInfo> getTopicTags() {
        return topicTags;
    }

    public void setTopicTags(ArrayList<TagInfo> tags) {
        this.topicTags = tags;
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

    /**
     * 图片的数量
     */
    public int getPostImageCount() {
        return images != null ? images.size() : 0;
    }

    @Keep
    public static class ImmediateBuyInfo {
        public boolean openInExternal;
        public String openInExternalAppScheme;
        public String openInExternalAppUrl;
        public String buyUrl;
    }
}
