/*
 * Response model for the homepage call; HaitaoApi.requestHomepage names this class as its response
 * type. HomepageData groups banners, advertisements, a category group and top guide articles, and
 * Banner describes one banner entry. Both nested types expose public fields alongside getters and
 * setters, so either path reads and writes the same value.
 */
package haitao.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import app.ad.model.AdItem;
import app.ad.model.SchemeInfo;
import app.category.CategoryGroup;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerModel extends ApiResponse{
    /**
     * Null until set, because nothing here gives it a default.
     */
    private HomepageData responseData;

    public HomepageData getResponseData() {
        return responseData;
    }

    public void setResponseData(HomepageData responseData) {
        this.responseData = responseData;
    }

    /**
     * Implements Serializable, but Java serialization only succeeds if the list elements and the
     * category group are serializable too.
     */
    public static class HomepageData implements Serializable {
        /**
         * Each list stays null until assigned, so check it before iterating.
         */
        public ArrayList<Banner> banners;
        public ArrayList<AdItem> advertisements;
        public CategoryGroup pribeNexCategory;
        public ArrayList<Article> topGuides;

        public ArrayList<AdItem> getAdvertisements() {
            return advertisements;
        }

        public ArrayList<Banner> getBanners() {
            return banners;
        }

        public CategoryGroup getPribeNexCategory() {
            return pribeNexCategory;
        }

        public ArrayList<Article> getTopGuides() {
            return topGuides;
        }

        public void setAdvertisements(ArrayList<AdItem> advertisements) {
            this.advertisements = advertisements;
        }

        public void setBanners(ArrayList<Banner> banners) {
            this.banners = banners;
        }

        public void setPribeNexCategory(CategoryGroup pribeNexCategory) {

            this.pribeNexCategory = pribeNexCategory;
        }

        public void setTopGuides(ArrayList<Article> topGuides) {
            this.topGuides = topGuides;
        }
    }

    /**
     * One banner entry: an id, image, title and url plus a scheme object, all held as plain public
     * fields.
     */
    public static class Banner implements Serializable {
        public SchemeInfo scheme;
        /**
         * Defaults to 0 when never set.
         */
        public int id;
        public String image;
        public String title;
        public String url;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public SchemeInfo getScheme() {
            return scheme;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setScheme(SchemeInfo scheme) {
            this.scheme = scheme;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
