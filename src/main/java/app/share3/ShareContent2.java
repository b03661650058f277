/*
 * Builds share text and links for one dish, either from a RecommendationPair or from a
 * LocalFeedItem, and serves them through the ShareMessageConstructor getters. Each constructor
 * takes the dish's share info first and falls back field by field to the dish's own name, images
 * and business data; the LocalFeedItem constructor also stores a note. The getters combine title,
 * link, note and the optional referInfo differently per share channel, and those carrying a link
 * pass link and referInfo to ShareInfo.generateShareRefer.
 */
package app.share3;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationPair;
import com.draleren.expressnews.dataengine.local.model.LocalFeedItem;

import app.auth.ShareInfo;
import app.auth.ShareMessageConstructor;

public class ShareContent2 implements ShareMessageConstructor {

    /**
     * If a constructor returns early, title, image, link and note keep these empty strings.
     */
    private String title="";
    private String imageUrl="";
    private String link="";
    private String note = "";

    /**
     * Stays null unless setReferInfo is called; it is passed to each generateShareRefer call.
     */
    private ShareInfo.UtmParams referInfo;

    public ShareContent2(@NonNull RecommendationPair recommendationPair) {
        // Without dish info nothing is set and every field keeps its default.
        if (recommendationPair.getDishInfo() == null) return;

        String shareTitle = "";
        String shareImage = "";
        String shareLink = "";
        if (recommendationPair.getDishInfo().getShareInfo() != null) {
            shareTitle = recommendationPair.getDishInfo().getShareInfo().getTitle();
            shareImage = recommendationPair.getDishInfo().getShareInfo().getImageUrl();
            shareLink = recommendationPair.getDishInfo().getShareInfo().getLink();
        }

        // Fallback title is the dish name, plus " | " and the business name when both are
        // non-empty, e.g. "Noodles" and "Cafe" give "Noodles | Cafe"; a non-empty share-info title
        // is kept as is.
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = recommendationPair.getDishInfo().getName();
            if (!TextUtils.isEmpty(shareTitle)
                    && !TextUtils.isEmpty(recommendationPair.getDishInfo().getBusinessName())) {
                shareTitle += " | " + recommendationPair.getDishInfo().getBusinessName();
            }
        }

        // Image fallbacks run in order, each only while the image is still empty: the dish's first
        // image URL, the imageUrl of the first entry in its image list, then the business logo.
        if (TextUtils.isEmpty(shareImage)) {

            if (!TextUtils.isEmpty(recommendationPair.getDishInfo().getFirstImgUrl())) {
                shareImage = recommendationPair.getDishInfo().getFirstImgUrl();
            }

            if (TextUtils.isEmpty(shareImage)) {
                if (recommendationPair.getDishInfo().getImages() != null && recommendationPair.getDishInfo().getImages().size() > 0) {
                    shareImage = recommendationPair.getDishInfo().getImages().get(0).imageUrl;
                }
            }

            if (TextUtils.isEmpty(shareImage)) {
                if (recommendationPair.getBusinessInfo() != null) {
                    shareImage = recommendationPair.getBusinessInfo().getLogo();
                }
            }
        }

        // An empty share-info link falls back to the dish's share URL.
        if (TextUtils.isEmpty(shareLink)) {
            shareLink = recommendationPair.getDishInfo().getShareUrl();
        }

        // Values go through the setters, so a null from any source replaces the empty default.
        setTitle(shareTitle);
        setImageUrl(shareImage);
        setLink(shareLink);

    }

    /**
     * Mirrors the RecommendationPair constructor using the item's business dish info and local
     * business info, and also stores the item's note.
     */
    public ShareContent2(@NonNull LocalFeedItem localFeedItem) {
        if (localFeedItem.getBusinessDishInfo() == null) return;

        String shareTitle = "";
        String shareImage = "";
        String shareLink = "";
        if (localFeedItem.getBusinessDishInfo().getShareInfo() != null) {
            shareTitle = localFeedItem.getBusinessDishInfo().getShareInfo().getTitle();
            shareImage = localFeedItem.getBusinessDishInfo().getShareInfo().getImageUrl();
            shareLink = localFeedItem.getBusinessDishInfo().getShareInfo().getLink();
        }

        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = localFeedItem.getBusinessDishInfo().getName();
            if (!TextUtils.isEmpty(shareTitle)
                    && !TextUtils.isEmpty(localFeedItem.getBusinessDishInfo().getBusinessName())) {
                shareTitle += " | " + localFeedItem.getBusinessDishInfo().getBusinessName();
            }
        }

        if (TextUtils.isEmpty(shareImage)) {

            if (!TextUtils.isEmpty(localFeedItem.getBusinessDishInfo().getFirstImgUrl())) {
                shareImage = localFeedItem.getBusinessDishInfo().getFirstImgUrl();
            }

            // As in the other constructor, the image list is tried only while the image is
            // still empty.
            if (TextUtils.isEmpty(shareImage)) {
                if (localFeedItem.getBusinessDishInfo().getImages() != null && localFeedItem.getBusinessDishInfo().getImages().size() > 0) {
                    shareImage = localFeedItem.getBusinessDishInfo().getImages().get(0).imageUrl;
                }
            }

            if (TextUtils.isEmpty(shareImage)) {
                if (localFeedItem.getLocalBusinessInfo() != null) {
                    shareImage = localFeedItem.getLocalBusinessInfo().getLogo();
                }
            }
        }

        if (TextUtils.isEmpty(shareLink)) {
            shareLink = localFeedItem.getBusinessDishInfo().getShareUrl();
        }

        setTitle(shareTitle);
        setImageUrl(shareImage);
        setLink(shareLink);
        // Only this constructor sets the note, so getShareDesc2QQ returns "" for objects built
        // from a RecommendationPair.
        setNote(localFeedItem.getNote());
    }

    public String getTitle2() {
        return title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReferInfo(ShareInfo.UtmParams referInfo) {
        this.referInfo = referInfo;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String getCopyUrlExTra() {
        // Copy-link extra is the title preceded by one space.
        return " " + getTitle2();
    }

    @NonNull
    @Override
    public String getImgUrl() {
        return imageUrl;
    }

    @Override
    public String getShare2FaceBook() {
        return title;
    }

    @Override
    public String getShare2SinaWeiboContent() {
        // Title and generated refer text are separated by four spaces here and by three in
        // getShare2Sms.
        return title + "    " + ShareInfo.generateShareRefer(getWapUrl(), referInfo) ;
    }

    @Override
    public String getShare2Sms() {
        return title + "   " + ShareInfo.generateShareRefer(getWapUrl(), referInfo);
    }

    @Override
    public String getShareDesc2Email() {
        // The email body carries only the generated refer text; the email title comes from
        // getShareTitle2Email.
        return ShareInfo.generateShareRefer(getWapUrl(), referInfo);
    }

    @Override
    public String getShareDesc2QQ() {
        return note;
    }

    @Override
    public String getShareDesc2WeChat() {
        // WeChat description is always empty; the WeChat title getter carries the text.
        return "";
    }

    @Override
    public String getShareDesc2WeChatTimeLine() {
        return title;
    }

    @Override
    public String getShareTitle2Email() {
        return title;
    }

    @NonNull
    @Override
    public String getShareTitle2QQ() {
        return title;
    }

    @Override
    public String getShareTitle2WeChat() {
        return title;
    }

    @Override
    public String getShareTitle2WeChatTimeLine() {
        return title;
    }

    @NonNull
    @Override
    public String getWapUrl() {
        return link;
    }
}
