package app.model4;

import com.draleren.expressnews.analytics.CategoryPathInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A single product (SP) as lists, rankings and detail pages show it: its ids and titles, prices
 * with their currencies, the store, pictures, counts, and how its buy link opens.
 */
public class ProductDetail2 implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id = "";
    public String spId = "";
    public String dealId = "";
    public String discountId = "";
    public String status = "";
    public String titleCn = "";
    public String titleEn = "";
    public String discountDescCn = "";
    public String discountDescEn = "";
    public String brandNameCn = "";
    public String brandNameEn = "";
    public String imgUrl = "";
    public List<String> imgUrls;
    public String storeName = "";
    public String convertedProductUrl = "";
    public String originalCurrencyType = "";
    public String originalPrice = "";
    public String discountCurrencyType = "";
    public String discountPrice = "";
    public String dealSummary;
    public boolean dealExpire;
    public String isGroupCountSingle = "";
    public ArrayList<String> awards = new ArrayList<>();
    public Boolean isDmSp;
    public int subType;
    public boolean commentDisabled = false;
    public boolean openInExternal = false;
    public String openInExternalAppScheme = "";
    public String openInExternalAppUrl;
    public int viewNum = 0;
    public int favoriteNum = 0;
    public int commentNum = 0;
    public int voteNum;
    public int positionUpValue;
    public double firePercent = 1.0;
    public long publishedTime;
    /** Milliseconds left of a timed deal (countdown lists). */
    public long countDown;
    /** Deposit/discount rate text such as "30%" (discount lists). */
    public String depositRate;
    /** The fan who recommends the product (user lists). */
    public FansInfo fans;
    /** The remaining fields a product carries as SpItem does (the detail screen reads them). */
    public boolean isSpDeal = false;
    public String dealPrefix;
    public int storeId = 0;
    public int brandId;
    public boolean favorite = false;
    public String referUrl = "";
    public String description = "";
    public int shareNum = 0;
    private String displayTitle;
    private String finalPriceCode;
    private String finalPriceNum;
    private String channelId;
    private String editorId;
    /** The product's category path for analytics events. */
    private CategoryPathInfo googleAnalyticsInfo;

    /**
     * A product the app's own warehouse sells: as the server says (isDmSp), else by its sub-type
     * (0, 1, 4 and 5 are the warehouse's).
     */
    public boolean isWareHouseSp() {
        return isDmSp != null ? isDmSp : subType == 0 || subType == 1 || subType == 4 || subType == 5;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getFinalPriceCode() {
        return finalPriceCode;
    }

    public void setFinalPriceCode(String finalPriceCode) {
        this.finalPriceCode = finalPriceCode;
    }

    public String getFinalPriceNum() {
        return finalPriceNum;
    }

    public void setFinalPriceNum(String finalPriceNum) {
        this.finalPriceNum = finalPriceNum;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getEditorId() {
        return editorId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public CategoryPathInfo getGoogleAnalyticsInfo() {
        return googleAnalyticsInfo;
    }

    public void setGoogleAnalyticsInfo(CategoryPathInfo googleAnalyticsInfo) {
        this.googleAnalyticsInfo = googleAnalyticsInfo;
    }
}
