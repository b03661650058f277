/*
 * Serializable tag model shared by brands, topics, users, stores and other kinds, identified by an
 * id plus a type string that drive equals, hashCode and the per-type choices below. Static helpers
 * map a type to a drawable resource and build a spannable "# title" label whose first character is
 * drawn as that icon. getTitle and getDisplayTitle choose the text to show, merging English and
 * Chinese names for brands. getScheme lazily builds and caches a deep link from type, id and title
 * when none was set.
 */
package model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import androidx.core.graphics.drawable.DrawableCompat;

import au.com.belvonor.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.mb.library.common.IntStringTypeAdapter;

import app.ad.model.SchemeInfo;

import java.io.Serializable;
import java.util.Objects;

public class TagInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String HOT_ACTIVITY = "HOT_ACTIVITY";
    public static final String MORE_ACTIVITY = "MORE_ACTIVITY";

    /**
     * These type strings are matched against type in the switches below. TYPE_AFFILIATE_OLD is
     * accepted alongside TYPE_AFFILIATE by getScheme and TypedObject, but getResIconForTag has no
     * case for it.
     */
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_BRAND = "brand";
    public static final String TYPE_HASHTAG = "hashtag";
    public static final String TYPE_COUPON = "coupon";
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_POST = "post";
    public static final String TYPE_PRICE = "price";
    public static final String TYPE_SP = "sp";
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_USER = "user";
    public static final String TYPE_ACTIVITY = "activity";

    public static final String TYPE_LABEL = "label";
    public static final String TYPE_AFFILIATE = "affiliate";
    public static final String TYPE_AFFILIATE_OLD = "store";
    public static final String TYPE_LINK = "link";

    public static final String TYPE_PUBLIC_TEST = "public_test";


    public static final String ICON_ARTICLE = "[文章]";
    public static final String ICON_BRAND = "[品牌]";
    public static final String ICON_LINK = "[链接]";
    public static final String ICON_LOCATION = "[位置]";
    public static final String ICON_POST = "[晒货]";
    public static final String ICON_SP = "[单品]";
    public static final String ICON_USER = "[用户]";

    private int contentNum;

    private String extendInfo;

    @com.google.gson.annotations.JsonAdapter(IntStringTypeAdapter.class)
    private String id;

    private int joinNum;

    private SchemeInfo scheme;
    private String title;
    private String titleCn;
    private String titleEn;
    private String type;

    private String url;

    private int viewNum;


    // 标签是否有奖品
    private boolean hasPrize;


    /**
     * The default constructor leaves title and titleCn empty but titleEn null. getDisplayTitle
     * treats both the same through TextUtils.isEmpty.
     */
    public TagInfo() {
        title = "";
        titleCn = "";
        titleEn = null;
        this.hasPrize = false;
    }

    /**
     * With a null context, types without a case fall back to ic_tag_default.
     */
    public static int getResIconForTag(String type) {
        return getResIconForTag(null, type);
    }

    /**
     * serialize = false keeps fastjson, and so toString, from writing this derived value as a
     * property.
     */
    @JSONField(serialize = false)
    public String getDisplayTitle() {
        // Joins titleEn and titleCn with a space, drops titleCn when it matches titleEn ignoring
        // case, and falls back to title when both are empty. Example: titleEn "Acme" with titleCn
        // "ACME" gives "Acme", with titleCn "Akme" gives "Acme Akme", and two empty names give
        // title, which may be null.
        String title = "";

        if (!TextUtils.isEmpty(titleEn)) {
            title = this.titleEn;
        }

        if (!TextUtils.isEmpty(titleCn) && !title.equalsIgnoreCase(titleCn)) {
            if (!TextUtils.isEmpty(title)) {
                title = title + " " + titleCn;
            } else {
                title = titleCn;
            }
        }

        if (TextUtils.isEmpty(title)) {
            title = this.title;
        }

        return title;
    }

    /**
     * resIcon starts as the default drawable only when context is null, otherwise 0, and a
     * matching type then overrides it. Price and hashtag give 0 either way. A type without a case,
     * such as store or article, gives ic_tag_default without a context and 0 with one. The context
     * is never read beyond that null check.
     */
    public static int getResIconForTag(Context context, String type) {
        int resIcon = 0;
        if (context == null) {
            resIcon = R.drawable.ic_tag_default;
        }
        if (type != null) {
            switch (type) {
                case TYPE_BRAND: {
                    resIcon = R.drawable.svg_ic_tag_brand;
                    break;
                }
                case TYPE_AFFILIATE:
                    resIcon = R.drawable.svg_ic_tag_store;
                    break;
                case TYPE_LABEL:
                    resIcon = R.drawable.ic_tag_goods;
                    break;
                case TYPE_TOPIC:
                    resIcon = R.drawable.svg_ic_tag_topic_crude;
                    break;
                case TYPE_USER:
                    resIcon = R.drawable.svg_ic_tag_user;
                    break;
                case TYPE_LOCATION:
                    resIcon = R.drawable.svg_ic_tag_address_small;
                    break;
                case TYPE_SP:
                    resIcon = R.drawable.svg_ic_tag_sp_tip;
                    break;
                case TYPE_PRICE: {
                    resIcon = 0;
                    break;
                }
                case TYPE_HASHTAG: {
                    resIcon = 0;
                    break;
                }
                default:
                    break;
            }
        }
        return resIcon;
    }

    /**
     * Uses getTitle, so brand tags show the merged display title.
     */
    public static CharSequence getTagTextViewIcon(Context context, TagInfo tagInfo, int tintColor) {

        return getTagTextViewIcon(context, tagInfo.getType(), tagInfo.getTitle(), tintColor);
    }

    public static CharSequence getTagTextViewIcon(Context context, TagInfo tagInfo) {
        return getTagTextViewIcon(context, tagInfo.getType(), tagInfo.getTitle(), 0);
    }

    /**
     * Builds "# " + title and draws the tag icon in place of the '#'. getResIconForTag(type)
     * passes a null context, so types without a case already get the default icon. The check below
     * therefore mainly catches price and hashtag, which map to 0.
     */
    public static CharSequence getTagTextViewIcon(Context context, String type, String title, int tintColor) {
        int resIcon = getResIconForTag(type);
        if (resIcon == 0) {
            resIcon = R.drawable.ic_tag_default;
        }
        // A null title produces the literal text "# null".
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("# " + title);
        Drawable drawable = context.getResources().getDrawable(resIcon);
        // An ImageSpan draws within the drawable's bounds, so they are set here to its minimum
        // size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // tintColor is a color resource id resolved through getColor, and 0 or below means no
        // tint.
        if (tintColor > 0) {
            DrawableCompat.setTint(drawable, context.getResources().getColor(tintColor));
        }
        ImageSpan span;
        // ImageSpan.ALIGN_CENTER exists only from API 29 (Q), so earlier versions align the icon
        // to the text baseline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            span = new ImageSpan(drawable, ImageSpan.ALIGN_CENTER);
        }else {
            span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        }
        spannableStringBuilder.setSpan(span, 0,
                1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color span starts at index 1, so it covers the space and the title but not the icon
        // character.
        if (tintColor > 0) {
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(tintColor)),
                    1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * 小的显示tag logo 的 id
     */
    public static int getSmallResIconForTag(String type) {
        // A null type and any type without a case, topic included, get the small topic icon.
        // Unlike getResIconForTag, this never returns 0.
        if (type == null) {
            return R.drawable.svg_ic_tag_topic_small;
        }
        int tagIcon;
        switch (type) {
            case TagInfo.TYPE_BRAND:
                tagIcon = R.drawable.svg_ic_tag_brand_small;
                break;
            case TagInfo.TYPE_AFFILIATE:
                tagIcon = R.drawable.svg_ic_tag_affiliate_small;
                break;
            case TYPE_SP:
                tagIcon = R.drawable.svg_ic_tag_sp_small;
                break;
            case TYPE_PUBLIC_TEST:
                tagIcon = R.drawable.svg_ic_tag_pub_small;
                break;
            case TYPE_TOPIC:
            default:
                tagIcon = R.drawable.svg_ic_tag_topic_small;
        }
        return tagIcon;
    }

    /**
     * Returns null when tagText is null or empty. Otherwise it returns a tag titled tagText with
     * the given type, id and scheme. A null info leaves getScheme to build a link lazily.
     */
    public static TagInfo createPribeNexTag(String tagText, String tagType, String tagID, SchemeInfo info) {
        TagInfo tagInfo = null;
        if (!TextUtils.isEmpty(tagText)) {
            tagInfo = new TagInfo(tagText);
            tagInfo.setType(tagType);
            tagInfo.setId(tagID);
            tagInfo.setScheme(info);
        }
        return tagInfo;
    }

    public int getContentNum() {
        return this.contentNum;
    }

    public String getExtendInfo() {
        return this.extendInfo;
    }

    public String getId() {
        return this.id;
    }

    public int getJoinNum() {
        return this.joinNum;
    }

    /**
     * Builds a scheme only when none is set and caches it even when the built string is empty, so
     * later changes to type, id or title do not rebuild it. Calling setScheme(null) clears the
     * cache. Returns null whenever the scheme string is empty, which covers price, hashtag, other
     * unmatched types and a missing type or id.
     */
    public SchemeInfo getScheme() {
        if (this.scheme == null) {
            this.scheme = new SchemeInfo();
            StringBuilder result = new StringBuilder();
            if (!TextUtils.isEmpty(this.type) && !TextUtils.isEmpty(this.id)) {
                String tagType = this.type;
                switch (tagType) {
                    case TagInfo.TYPE_BRAND:
                    case TagInfo.TYPE_AFFILIATE_OLD:
                    case TagInfo.TYPE_AFFILIATE:
                    case TagInfo.TYPE_ACTIVITY:
                    case TagInfo.TYPE_TOPIC:
                        result.append("exampleapp://pribenex/tag");
                        result.append("?text=");
                        // The title is URL encoded before it is added.
                        result.append(Uri.encode(this.title));
                        result.append("&id=");
                        result.append(this.id);
                        result.append("&type=");
                        result.append(this.type);
                        break;
                    case TagInfo.TYPE_USER:
                        result.append("exampleapp://user/show");
                        result.append("?id=");
                        result.append(this.id);
                        break;
                    case TagInfo.TYPE_SP:
                        result.append("exampleapp://product/show");
                        result.append("?id=");
                        result.append(this.id);
                        break;
                    case TYPE_PRICE:
                        break;
                    case TYPE_HASHTAG:
                        break;
                    default:
                        break;
                }
            }
            this.scheme.scheme = result.toString();
        }
        if (TextUtils.isEmpty(this.scheme.scheme)) {
            return null;
        }
        return this.scheme;
    }

    /**
     * 用于显示的 title，品牌类型返回 getDisplayTitle()
     */
    public String getTitle() {
        if (TextUtils.equals(TYPE_BRAND, type)) {
            return getDisplayTitle();
        }
        return title;
    }

    public String getTitleCn() {
        return this.titleCn;
    }

    public String getTitleEn() {
        return this.titleEn;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public int getViewNum() {
        return this.viewNum;
    }

    /**
     * Hashes the same id and type that equals compares, so equal tags land in the same bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }

    public boolean isHasPrize() {
        return this.hasPrize;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setHasPrize(boolean hasPrize) {
        this.hasPrize = hasPrize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public void setScheme(SchemeInfo scheme) {
        this.scheme = scheme;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleCn(String titleCn) {
        this.titleCn = titleCn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof lets a subclass such as BrandTag equal a TagInfo with the same id and type.
        // TextUtils.equals treats two nulls as equal.
        if (obj instanceof TagInfo) {
            TagInfo objTag = (TagInfo) obj;
            if (TextUtils.equals(id, objTag.getId())
                    && TextUtils.equals(type, objTag.getType())
            ) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // fastjson reads properties through getters, so the output's title is getTitle's value.
        // Calling toString can also trigger getScheme's lazy build and cache.
        return JSON.toJSONString(this);
    }

    /**
     * Unlike the no-argument constructor, title takes the argument as given and may be null.
     */
    public TagInfo(String title) {
        titleCn = "";
        titleEn = null;
        this.hasPrize = false;
        this.title = title;
    }


}
