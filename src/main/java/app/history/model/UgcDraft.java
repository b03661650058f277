/*
 * Room entity for the ugc_draft table that holds a user-generated post or guide draft. The full
 * draft is stored as Gson JSON in data, with its kind in data_type ("post" or "guide"), beside
 * list fields such as title, subtitle, image and times. The three fillDraftEntity overloads copy a
 * PribeNex, Article or Draft into an entity and generate a draft id when the source has none.
 * getDataObject parses data back into an object and caches it in memory, and setDataObject does
 * the reverse. isLocalDraft tells generated ids from numeric server ids.
 */
package app.history.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ContentBlock;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.Gson;
import com.draleren.expressnews.user.UserSessionHelper;

import java.io.Serializable;

/**
 * The unique index on data_id allows at most one row per draft id, so an insert with an existing
 * data id conflicts with that index.
 */
@Entity(tableName = "ugc_draft",
        indices = {@Index(value = {"data_id"}, unique = true)})
public class UgcDraft implements Serializable {
    public final static String TEMP_ID_GUIDE = "temp_guide";
    public final static String TEMP_ID_POST = "temp_post";

    // These are values for the state column. This class stores them only through setState and
    // never changes state by itself.
    public static final int STATE_DRAFT = 0;// 草稿
    public static final int STATE_PENDING = 1;// 准备发送中
    public static final int STATE_FAILED = 2;// 上次发送失败
    public static final int STATE_SENDING = 3;// 发送中...
    public static final int STATE_SENT = 4;// 已发送服务器
    public static final int STATE_UNKNOWN = 5;// 本地无法判定当前版本状态
    public static final int STATE_EDITING = 6;// 正在编辑中

    public static final int EXTRA_ID_TYPE_PUBLIC_TEST = 0;
    public static final int EXTRA_ID_TYPE_DEAL = 1;

    // Room assigns this row id on insert while it is 0; the draft's own identity is data_id.
    @PrimaryKey(autoGenerate = true)
    private long id;

    // Holds either a numeric server id or a letter-prefixed id from generateDraftId; isLocalDraft
    // tells them apart by parsing.
    @ColumnInfo(name = "data_id")
    private String mDataId;

    // Read as a PribeNex when data_type is "post" and as a Draft for any other type.
    // fillDraftEntity and setDataObject write it, and getDataObject reads it.
    @ColumnInfo(name = "data")
    private String mData;

    @ColumnInfo(name = "data_type")
    private String mDataType;

    @ColumnInfo(name = "state")
    private int mState;

    @ColumnInfo(name = "sub_state", defaultValue = "0")
    private int mSubState;// 子状态码

    @ColumnInfo(name = "retry_times")
    private int mRetryTimes;

    @ColumnInfo(name = "title")
    private String mTitle;

    @ColumnInfo(name = "subtitle")
    private String mSubtitle;

    @ColumnInfo(name = "image")
    private String mImage;

    @ColumnInfo(name = "create_time")
    private long mCreateTime;

    @ColumnInfo(name = "update_time")
    private long mUpdateTime;

    @ColumnInfo(name = "author_id")
    private String mAuthorId;

    // These column defaults apply at the schema level. A freshly constructed object holds 0 in
    // these fields until a setter or fillDraftEntity sets them.
    @ColumnInfo(name = "platform", defaultValue = "1")
    private int mPlatform;

    @ColumnInfo(name = "version", defaultValue = "1")
    private int mVersion;

    @ColumnInfo(name = "is_reedit")
    private boolean mIsReedit;

    @ColumnInfo(name = "extra_id")
    private String mExtraId;// 公测id or 优惠id

    @ColumnInfo(name = "extra_id_type", defaultValue = "0")
    private int mExtraIdType;// 是公测id还是优惠id... 默认是公测id

    // Not a column but an in-memory cache of the parsed data. It starts empty on every entity
    // loaded from Room and is filled lazily by getDataObject or directly by setDataObject.
    @Ignore
    private Object mDataObject;

    /**
     * draftId由[类型(post/guide)][用户id][当前时间戳]组成
     *
     * @param isPost 是不是post
     * @return generated draft Id
     */
    public static String generateDraftId(boolean isPost) {
        // Example: for a post with cached user id 42 at 1000 ms the id is post421000. The letter
        // prefix keeps it non-numeric, so isLocalDraft reports it as local. Two calls for the same
        // user and type in the same millisecond give the same id.
        return (isPost? "post": "guide") + UserSessionHelper.getCachedId() + System.currentTimeMillis();
    }

    public static UgcDraft fillDraftEntity(@NonNull UgcDraft e, @NonNull PribeNex p) {
        String title = p.getTitle();
        // An empty title falls back to the description, so the list row still has text.
        e.setTitle(TextUtils.isEmpty(title) ? p.getDescription() : title);

        // The image is set only when the first image has a non-empty URL; otherwise the entity
        // keeps its previous image.
        if (p.getImages() != null && p.getImages().size() > 0 && !TextUtils.isEmpty(p.getImages().get(0).getUrl())) {
            e.setImage(p.getImages().get(0).getUrl());
        }
        // Create and update time both come from the publish time, converted to milliseconds by
        // DateFormatter.
        e.setCreateTime(app.format.DateFormatter.toMillis(p.getPublishedTime()));
        e.setUpdateTime(app.format.DateFormatter.toMillis(p.getPublishedTime()));
        e.setExtraId(p.getPublicTestId());

        // The id is generated and written back into the post before the Gson call below, so the
        // stored JSON carries the same draft id as data_id. Moving this after serialization would
        // store JSON without it.
        String s = p.getDraftId();
        if (TextUtils.isEmpty(s)) {
            s = UgcDraft.generateDraftId(true);
            p.setDraftId(s);
        }
        e.setDataId(s);
        e.setData(new Gson().toJson(p));
        e.setDataType("post");
        // The author is the currently cached session user, not a field of the post.
        e.setAuthorId(UserSessionHelper.getCachedId());
        return e;
    }

    public Object getDataObject() {
        if (mDataObject == null) {
            try {
                // Any data type other than "post" is parsed as Draft; a parse failure leaves
                // the object null and it is tried again on the next call.
                mDataObject = new Gson().fromJson(mData, "post".equals(mDataType)? PribeNex.class: Draft.class);
            } catch (Exception e) {
                //ignore
            }
        }
        // Later calls return the same cached instance, so changes made to it reach data only when
        // it is passed to setDataObject.
        return mDataObject;
    }

    // Anything other than Draft or PribeNex is ignored, leaving data and type unchanged.
    public void setDataObject(Object mDataObject) {
        if (mDataObject instanceof Draft) {
            setDataType("guide");
        } else if (mDataObject instanceof PribeNex) {
            setDataType("post");
        } else {
            return;
        }

        // Data is serialized before the cache is replaced, and both change together, so
        // getDataObject returns this exact instance afterwards.
        this.setData(new Gson().toJson(mDataObject));
        this.mDataObject = mDataObject;
    }

    // Unlike the other overloads, this one writes no data payload and leaves data as it was, while
    // still marking the type "guide" and the version 2.
    public static UgcDraft fillDraftEntity(@NonNull UgcDraft e, @NonNull Article p) {
        String title = p.getTitle();
        e.setTitle(TextUtils.isEmpty(title) ? p.getDescription() : title);

        // The article's single image is tried first, then the first entry of its image list. With
        // neither, image is reset to null, whereas the post overload keeps the old value.
        String image = null;
        if (p.image != null) {
            image = p.image.getUrl();
        } else if (p.getImages() != null && !p.getImages().isEmpty()){
            image = p.getImages().get(0).getUrl();
        }
        e.setImage(image);

        // Create and modify times map separately to create and update time, each converted by
        // DateFormatter.
        e.setCreateTime(app.format.DateFormatter.toMillis(p.getCreateTime()));
        e.setUpdateTime(app.format.DateFormatter.toMillis(p.getModifyTime()));
        e.setExtraId(p.getPublicTestId());

        // The data id is the article's own id. Only when that is empty is a guide id generated and
        // stored as the article's draft id.
        String s = p.getId();
        if (TextUtils.isEmpty(s)) {
            s = UgcDraft.generateDraftId(false);
            p.setDraftId(s);
        }
        e.setDataId(s);
        e.setDataType("guide");
        e.setAuthorId(UserSessionHelper.getCachedId());
        e.setVersion(2);
        e.setPlatform(p.platform);
        return e;
    }

    public static UgcDraft fillDraftEntity(UgcDraft e, Draft p) {
        e.setTitle(p.title);

        // Drafts below version 2 take the subtitle from the first text, title or blockquote block
        // and use the publish time as-is for both times, with no DateFormatter conversion. Version
        // 2 and above use description, create time and modify time.
        if (p.getVersion() < 2) {
            if (p.getItems() != null && p.getItems().size() > 0) {
                for (int i = 0; i < p.getItems().size(); i++) {
                    String type = p.getItems().get(i).type;
                    if ("text".equals(type) || "title".equals(type) || "blockquote".equals(type)) {
                        e.setSubtitle(p.getItems().get(i).content);
                        break;
                    }
                }
            }
            e.setCreateTime(p.getPublishedTime());
            e.setUpdateTime(p.getPublishedTime());
        } else {
            // 新版列表使用description字段
            e.setSubtitle(p.getDescription());
            e.setCreateTime(p.getCreateTime());
            e.setUpdateTime(p.getModifyTime());
        }

        // An explicit cover URL wins; otherwise the first block with a url or sdcardUrl is used.
        // Each block checks url before sdcardUrl, so for blocks [sdcard only, url only] the first
        // block's sdcard path is chosen.
        String cover = null;
        if (!TextUtils.isEmpty(p.coverImageUrl)) {
            cover = p.coverImageUrl;
        } else if (p.getItems() != null && p.getItems().size() > 0) {
            for (ContentBlock item : p.getItems()) {
                if (!TextUtils.isEmpty(item.url)) {
                    cover = item.url;
                    break;
                } else if (!TextUtils.isEmpty(item.sdcardUrl)) {
                    cover = item.sdcardUrl;
                    break;
                }
            }
        }
        e.setImage(cover);
        e.setExtraId(p.getPublicTestId());

        // As in the post overload, the id is written into the draft before serializing, so the
        // JSON matches data_id.
        String s = p.getDraftId();
        if (TextUtils.isEmpty(s)) {
            s = UgcDraft.generateDraftId(false);
            p.setDraftId(s);
        }
        e.setDataId(s);
        e.setData(new Gson().toJson(p));
        e.setDataType("guide");
        // A null platform becomes 1, the same as the column default. This overload leaves author
        // id and version untouched.
        e.setPlatform(p.getPlatform() != null ? p.getPlatform() : 1);

        return e;
    }

    public String getAuthorId() {
        return mAuthorId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getData() {
        return mData;
    }

    public String getDataId() {
        return mDataId;
    }

    public String getDataType() {
        return mDataType;
    }

    public String getExtraId() {
        return mExtraId;
    }

    public int getExtraIdType() {
        return mExtraIdType;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return mImage;
    }

    public int getPlatform() {
        return mPlatform;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public int getState() {
        return mState;
    }

    public int getSubState() {
        return mSubState;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public int getVersion() {
        return mVersion;
    }

    public boolean isIsReedit() {
        return mIsReedit;
    }

    /**
     * @return true if the data id is not numeric (not a server id), otherwise false
     */
    @JSONField(serialize = false)
    public boolean isLocalDraft() {
        // parseInt needs a value in int range. "12345" counts as a server id, while "post421000"
        // or null throw and count as local. An all-digit id past int range, such as 3000000000,
        // also throws and counts as local.
        try {
            Integer.parseInt(mDataId);
            return false;
        } catch (NumberFormatException e) {// 本地生成的draft id不是数字
            return true;
        }
    }

    public void setAuthorId(String authorId) {
        this.mAuthorId = authorId;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    // This does not clear the cached object, so after setData alone getDataObject can still return
    // the object parsed or set before.
    public void setData(String data) {
        this.mData = data;
    }

    public void setDataId(String dataId) {
        this.mDataId = dataId;
    }

    public void setDataType(String dataType) {
        this.mDataType = dataType;
    }

    public void setExtraId(String extraId) {
        this.mExtraId = extraId;
    }

    public void setExtraIdType(int extraIdType) {
        this.mExtraIdType = extraIdType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public void setIsReedit(boolean isReedit) {
        this.mIsReedit = isReedit;
    }

    public void setPlatform(int platform) {
        this.mPlatform = platform;
    }

    public void setRetryTimes(int retryTimes) {
        this.mRetryTimes = retryTimes;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public void setSubState(int state) {
        this.mSubState = state;
    }

    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }
}
