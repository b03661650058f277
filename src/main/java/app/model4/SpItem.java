/*
 * Represents one product or deal entry whose many public fields are filled by data binding and
 * read directly by callers; id-like fields carry a BindType annotation naming
 * IntStringTypeAdapter. The getters derive display values from those fields: getBrandName and
 * getDisplayTitle choose between brand name fields, and isWareHouseSp lets a nullable flag
 * override a rule on subType. clone gives a shallow copy, so a cloned item shares its lists and
 * nested objects with the source.
 */
package app.model4;

import android.text.TextUtils;

import app.ad.model.AdScheme;

import com.mb.library.common.IntStringTypeAdapter;
import com.draleren.expressnews.analytics.CategoryPathInfo;

import app.annotation.BindType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpItem implements Serializable, Cloneable {
    /**
     * String keys grouped under an AGG_TYPE_ prefix; nothing in this class reads them.
     */
    public static final String AGG_TYPE_AWARD = "award";
    public static final String AGG_TYPE_COUNTDOWN = "countdown";
    public static final String AGG_TYPE_DISCOUNT = "discount";
    public static final String AGG_TYPE_POST = "post";
    public static final String AGG_TYPE_USER = "user";
    public static final long serialVersionUID = 1L;
    @BindType(IntStringTypeAdapter.class)
    public String dealId = "";
    @BindType(IntStringTypeAdapter.class)
    public String discountId = "";
    public boolean isSpDeal = false;
    public String isGroupCountSingle = "";
    public ArrayList<String> awards = new ArrayList<>();
    public boolean dealExpire;
    public String dealSummary;
    public String dealPrefix;
    public long countDown;

    @BindType(IntStringTypeAdapter.class)
    public String id = "";
    @BindType(IntStringTypeAdapter.class)
    public String spId = "";
    public String convertedProductUrl = "";
    public String imgUrl = "";
    public int storeId = 0;
    public String storeName = "";
    public int brandId;
    public String brandNameCn = "";
    public String brandNameEn = "";
    public String discountDescCn = "";
    public String discountDescEn = "";
    public String nComment = "";
    public boolean favorite = false;
    public String referUrl = "";
    public boolean openInExternal = false;
    public String openInExternalAppScheme = "";
    public String openInExternalAppUrl;
    public String openInExternalUrl = "";
    /**
     * Defaults to 1.0 rather than 0 when no value is bound.
     */
    public double firePercent = 1.0;
    public int viewNum = 0;
    public String titleCn = "";

    public String titleEn = "";
    public String originalCurrencyType = "";
    public String originalPrice = "";
    public String discountCurrencyType = "";
    public String discountPrice = "";

    public String showLang = "";
    public String status = "";

    public int sortNum = 0;

    public String description = "";

    public long publishedTime;

    public int favoriteNum = 0;
    public app.auth.ShareInfo share;

    /**
     * Boxed so that null means unset; isWareHouseSp uses it only when it is non-null.
     */
    public Boolean isDmSp;

    public int subType;
    public boolean commentDisabled = false;

    public FansInfo fans;
    public List<String> imgUrls;
    public int commentNum = 0;
    public int shareNum = 0;

    public String voteId;
    public int voteNum;

    public int positionUpValue;

    public String depositRate;
    private AdScheme scheme;
    private RecommendItem fansRecommendInfo;
    /**
     * Null by default, which makes getDisplayTitle compose a title; any non-null value, even an
     * empty string, is returned as is.
     */
    private String displayTitle;
    private String channelId;
    private String finalPriceCode;
    private String finalPriceNum;
    private String editorId;
    private CategoryPathInfo googleAnalyticsInfo;

    public AdScheme getScheme() {
        return scheme;
    }

    public String getBrandName() {
        // Falls back to brandNameCn when brandNameEn is null or empty, so "" and "X" give "X".
        return TextUtils.isEmpty(this.brandNameEn) ? this.brandNameCn : this.brandNameEn;
    }

    public String getDisplayTitle() {
        if (this.displayTitle != null) {
            return this.displayTitle;
        }
        // Same English-first choice as getBrandName, then a space is added only when a brand
        // exists: brandNameEn "", brandNameCn "X" and titleCn "Bag" give "X Bag", while no brand
        // gives just "Bag".
        String brandName = this.brandNameEn;
        if (TextUtils.isEmpty(brandName)) {
            brandName = this.brandNameCn;
        }
        String brandPrefix = "";
        if (!TextUtils.isEmpty(brandName)) {
            brandPrefix = brandName + " ";
        }
        return brandPrefix + this.titleCn;
    }

    public boolean isWareHouseSp() {
        Boolean isDmSp = this.isDmSp;
        // A non-null isDmSp wins outright, so false with subType 0 returns false; with isDmSp
        // null, subType 0, 1, 4 or 5 returns true and 2 or 3 returns false.
        return isDmSp != null ? isDmSp : this.subType == 0 || this.subType == 1 || this.subType == 4 || this.subType == 5;
    }

    public SpItem clone() {
        SpItem sp = null;

        try {
            // Object.clone copies fields shallowly, so awards, imgUrls, share and the other
            // references are shared with the copy; since the class implements Cloneable the catch
            // is not reached and null is only its fallback.
            sp = (SpItem) super.clone();
        } catch (CloneNotSupportedException cloneNotSupported) {
            cloneNotSupported.printStackTrace();
        }

        return sp;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getFinalPriceCode() {
        return finalPriceCode;
    }

    public String getFinalPriceNum() {
        return finalPriceNum;
    }

    public String getEditorId() {
        return editorId;
    }

    public RecommendItem getFansRecommendInfo() {
        return fansRecommendInfo;
    }

    public CategoryPathInfo getGoogleAnalyticsInfo() {
        return googleAnalyticsInfo;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setFinalPriceCode(String finalPriceCode) {
        this.finalPriceCode = finalPriceCode;
    }

    public void setFinalPriceNum(String finalPriceNum) {
        this.finalPriceNum = finalPriceNum;
    }

    public void setScheme(AdScheme scheme) {
        this.scheme = scheme;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public void setFansRecommendInfo(RecommendItem fansRecommendInfo) {
        this.fansRecommendInfo = fansRecommendInfo;
    }

    public void setGoogleAnalyticsInfo(CategoryPathInfo googleAnalyticsInfo) {
        this.googleAnalyticsInfo = googleAnalyticsInfo;
    }

    public String toString() {
        // Reports only storeName, publishedTime and viewNum, under the label SingleProductDetail.
        return "SingleProductDetail{storeName='" + this.storeName + '\'' + ", publishedTime='" + this.publishedTime + '\'' + ", viewNum='" + this.viewNum + '\'' + '}';
    }
}
