/*
 * Holds one venue's data for display. The type checks compare bizType against the BIZ_TYPE
 * constants, and the isHas methods combine those checks with field contents to decide which
 * sections apply. Parceling pairs writeToParcel with CREATOR, which fills a fresh instance through
 * the package-private static assign helpers and featureList in the same order as the writes. The
 * plain getters and setters store and return field references directly, with no copying or
 * validation.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvatec.model.local.BizIntroduction;
import com.renvatec.model.local.BizNotice;
import com.renvatec.model.local.BusinessHours;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.MerchantSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ShoppingGuideList;
import com.renvatec.model.local.Discount;
import com.renvatec.model.local.DiscountView;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.RaffleActivity;
import com.renvatec.model.local.Recommendations;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.AggInfoResult;
import com.renvatec.model.local.VenueActivity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CouponInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.MediaBean;

import miniprogram.MiniProgramInfo;
import app.auth.ShareInfo;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;

import app.ad.model.SchemeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Venue model. Most fields are public and filled by JSON, but the parcel form carries only names,
 * coordinates, contact details, hours and features. Every other field is lost across a parcel
 * round trip.
 */
public class DealVenue implements Serializable, Parcelable {

    /**
     * The type constants are matched with TextUtils.equals, which is exact and case-sensitive. A
     * bizType of "Restaurant" or null matches none of them.
     */
    public static final String BIZ_TYPE_RESTAURANT = "restaurant";

    public static final String BIZ_TYPE_BEAUTY = "beauty-hair-and-spa";
    public static final String BIZ_TYPE_COSMETICS = "cosmetics";
    public static final String BIZ_TYPE_LAWYER = "legal";
    public static final String BIZ_TYPE_ESTATE = "realestate";
    /**
     * A status value meaning closed, compared against the status field.
     */
    public static final int BIZ_STATUS_CLOSE = 6;
    public boolean isChains;
    /**
     * When bizType is null, every type check returns false, so isHasIntroduction falls through to
     * the bizIntroduction null test.
     */
    public String bizType;

    /**
     * Id starts as an empty string and is not written to the parcel, so a parceled copy always has
     * "" here.
     */
    private String id = "";

    /**
     * Unlike the other name fields, mainVenueName has no default, so it is null until it is set or
     * read from a parcel.
     */
    private String mainVenueName;

    private String fullName = "";

    private String nameEn = "";

    private String name = "";

    /**
     * Coordinates starts as null, and getCoordinates can return null.
     */
    private Coordinates coordinates;

    private String phone = "";

    private String address = "";

    private String website = "";

    private String hours = "";

    /**
     * The list is created per instance so CREATOR can append into it. setFeatures can replace it
     * with any list, including null.
     */
    private List<String> features = new ArrayList<>();

    private VenueActivity activity;

    private CouponInfo coupon = null;

    private String cityName = "";

    private String regionName = "";

    private String logo = "";

    private String shareImage = "";

    private String distance = "";

    /**
     * isHasFeatureTag reads featureTags, not this field.
     */
    public String originFeatureTags = "";

    private String featureTags = "";

    private String featureStr;
    public ArrayList<VoucherProduct> packageList;
    public ArrayList<VoucherProduct> voucherList;

    /**
     * shareNum is an int, but getShareNum hands it out as a string.
     */
    public int shareNum;
    private String shareUrl = "";

    public String recommendText;
    public Recommendations recommendations;
    public ArrayList<CommentGroup> commentGroups;
    public ArrayList<DishInfo> dishList;
    public ArrayList<DealImage> licenseList;
    public String email;
    public CountyInfo county;
    public ShoppingGuideList caseList;
    public ArrayList<AggInfoResult> serviceTags;
    public BizIntroduction bizIntroduction;
    public ShoppingGuideList reportList;
    public ArrayList<MerchantSummary> nearbyBusiness;
    public ArrayList<MerchantSummary> subBranchList;
    public ArrayList<MerchantSummary> topFavBusiness;
    public Discount discount;
    public ShoppingGuideList specialList;
    public BizNotice bizNotice;
    public ShoppingGuideList guideList;
    public DiscountView discountView;
    public SchemeInfo scheme;
    public MiniProgramInfo miniprogram;
    public ArrayList<WechatAccount> wechatInfos;
    public WechatAccount mBizWechatInfo;
    public BusinessHours formatHours;
    public boolean showComment;
    public String adSlotType;
    public String eventDistance = "";
    public ShareInfo shareInfo;
    public String cityId = "";
    public RaffleActivity raffle;
    public int likeNum;
    public int favNum;
    public String zipcode = "";
    public String dealNum = "";
    public int groupNum = 0;
    public String tempDistance = "";

    public int commentNum;

    private int imageNum;
    public int videoNum;
    /**
     * headImages has no default, so getHeadImages returns null unless a list was set.
     */
    private ArrayList<MediaBean> headImages;
    public int status;
    public String state = "";


    public String favNums = "";
    public boolean isCollected = false;


    /**
     * String.valueOf turns the default 0 into "0" rather than an empty string. For example, 12
     * becomes "12".
     */
    public String getShareNum() {
        return String.valueOf(shareNum);
    }

    /**
     * Package-private static setters used by CREATOR to fill fields while reading the parcel.
     */
    static void assignMainVenueName(DealVenue venue, String name) {

        venue.mainVenueName = name;
    }

    static void assignFullName(DealVenue venue, String name) {

        venue.fullName = name;
    }

    static void assignNameEn(DealVenue venue, String nameEn) {

        venue.nameEn = nameEn;
    }

    static void assignName(DealVenue venue, String name) {

        venue.name = name;
    }

    static void assignCoordinates(DealVenue venue, Coordinates coordinates) {

        venue.coordinates = coordinates;
    }

    static void assignPhone(DealVenue venue, String phone) {

        venue.phone = phone;
    }

    static void assignAddress(DealVenue venue, String address) {

        venue.address = address;
    }

    static void assignWebsite(DealVenue venue, String website) {

        venue.website = website;
    }

    static void assignHours(DealVenue venue, String hours) {

        venue.hours = hours;
    }

    /**
     * Returns the live list, not a copy. CREATOR reads the parcel straight into it, which relies
     * on features being non-null on a fresh instance.
     */
    static List featureList(DealVenue venue) {

        return venue.features;
    }

    /**
     * Feature tags count only for restaurants. Any other bizType returns false even when tags are
     * present.
     */
    public boolean isHasFeatureTag() {
        // TextUtils.isEmpty treats both null and "" as empty. A restaurant with featureTags ""
        // returns false, and one with "spicy" returns true.
        if (isRestaurantType()) {
            return !TextUtils.isEmpty(getFeatureTags());
        }

        return false;
    }

    /**
     * Real-estate venues are grouped with legal ones here as well.
     */
    public boolean isLawyerType() {
        // Either constant counts as a match. A null bizType gives false.
        return TextUtils.equals(bizType, BIZ_TYPE_LAWYER) || TextUtils.equals(bizType, DealVenue.BIZ_TYPE_ESTATE);
    }

    public boolean isHasService() {
        // A null list and an empty list both give false, so at least one tag is needed.
        return serviceTags != null && serviceTags.size() > 0;
    }


    /**
     * Legal and real-estate venues never show an introduction, even when one is present.
     */
    public boolean isHasIntroduction() {
        // The type check runs before the null test, so a legal or real-estate venue with a
        // non-null bizIntroduction still returns false.
        if (isLawyerType()) {
            return false;
        }

        return bizIntroduction != null;
    }


    public boolean isHasWebSite() {
        // Website defaults to "", but it can become null through setWebsite or a parcel read.
        // isEmpty covers both cases.
        return !TextUtils.isEmpty(getWebsite());
    }


    public boolean isRestaurantType() {
        return TextUtils.equals(bizType, BIZ_TYPE_RESTAURANT);
    }

    public boolean isMedicalType() {
        // Cosmetics and beauty venues both count as this type.
        return TextUtils.equals(bizType, DealVenue.BIZ_TYPE_COSMETICS) || TextUtils.equals(bizType, DealVenue.BIZ_TYPE_BEAUTY);
    }

    @Override
    public int describeContents() {
        // A return of 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The order here must match the reads in CREATOR. Id is not written, so it comes back as an
     * empty string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString returns it as null. A field holds the same null
        // or "" after the round trip.
        dest.writeString(this.mainVenueName);
        dest.writeString(this.fullName);
        dest.writeString(this.nameEn);
        dest.writeString(this.name);
        // A null coordinates value is written as a null marker and read back as null.
        dest.writeParcelable(this.coordinates, flags);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.website);
        dest.writeString(this.hours);
        // A null features list is written as a null marker, which CREATOR reads back as an empty
        // list, not null.
        dest.writeStringList(this.features);
    }

    /**
     * Android finds the parceling factory through this public static field named CREATOR.
     */
    public static final Creator<DealVenue> CREATOR = new Creator<DealVenue>() {
        @Override
        public DealVenue createFromParcel(Parcel in) {
            // The fresh instance starts with the field initializers, so every field that is not
            // parceled gets its declared default: "" for the string defaults, 0 for ints, and null
            // for the lists and objects.
            DealVenue dealVenue = new DealVenue();
            // Each read consumes the next value in the parcel. Reordering a read or a write would
            // shift values into the wrong fields.
            assignMainVenueName(dealVenue, in.readString());
            assignFullName(dealVenue, in.readString());
            assignNameEn(dealVenue, in.readString());
            assignName(dealVenue, in.readString());
            // The Coordinates class loader lets the parcel find Coordinates.CREATOR, which reads
            // lon and then lat.
            assignCoordinates(dealVenue, in.readParcelable(Coordinates.class.getClassLoader()));
            assignPhone(dealVenue, in.readString());
            assignAddress(dealVenue, in.readString());
            assignWebsite(dealVenue, in.readString());
            assignHours(dealVenue, in.readString());
            // Appends to the default empty list, and a null written list leaves it empty. If a
            // later constructor or initializer set features to null, this call would throw.
            in.readStringList(featureList(dealVenue));

            return dealVenue;
        }

        @Override
        public DealVenue[] newArray(int size) {
            return new DealVenue[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public String getDistance() {
        return distance;
    }

    public String getFeatureTags() {
        return featureTags;
    }

    /**
     * The getter returns the stored list itself, so changes the caller makes show up in this venue
     * and in the next writeToParcel.
     */
    public List<String> getFeatures() {
        return features;
    }

    public String getFullName() {
        return fullName;
    }

    public ArrayList<MediaBean> getHeadImages() {
        return headImages;
    }

    public String getHours() {
        return hours;
    }

    public String getId() {
        return id;
    }

    /**
     * imageNum is reachable only through this getter and setImageNum, while videoNum is a public
     * field.
     */
    public int getImageNum() {
        return imageNum;
    }

    public String getLogo() {
        return logo;
    }

    public String getMainVenueName() {
        return mainVenueName;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getWebsite() {
        return website;
    }

    public void setActivity(VenueActivity activity) {
        this.activity = activity;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFeatureTags(String featureTags) {
        this.featureTags = featureTags;
    }

    /**
     * The given list is stored by reference. Later changes by the caller remain visible, and
     * passing null makes getFeatures return null.
     */
    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * The list is stored by reference, and null is accepted.
     */
    public void setHeadImages(ArrayList<MediaBean> headImages) {
        this.headImages = headImages;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMainVenueName(String mainVenueName) {
        this.mainVenueName = mainVenueName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    /**
     * The setter takes an int even though getShareNum returns a String.
     */
    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * featureStr is separate from featureTags and starts as null. isHasFeatureTag does not read
     * it.
     */
    public String getFeatureStr() {
        return featureStr;
    }

    public void setFeatureStr(String featureStr) {
        this.featureStr = featureStr;
    }

    /**
     * The coupon defaults to null and is not parceled, so the result may be null.
     */
    public CouponInfo getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponInfo coupon) {
        this.coupon = coupon;
    }

    /**
     * Activity has no default and is not parceled, so the result is null until setActivity is
     * called.
     */
    public VenueActivity getActivity() {
        return activity;
    }

}
