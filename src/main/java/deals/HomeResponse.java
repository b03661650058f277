/*
 * Holds the home screen's API payload: an ExperimentConfig read from abtest next to a HomeData
 * carrying a last-update string, deal summaries, banner ads, a store and a category. Both levels
 * are plain beans with getters and setters and fixed serialVersionUID values, so their field sets
 * form part of the serialized layout.
 */
package deals;

import app.ad.model.AdInfo;
import app.category.Category;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;

import store.Store;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Experiment settings delivered alongside the home data, kept apart from responseData.
     */
    private ExperimentConfig abtest;
    private HomeData responseData;

    public ExperimentConfig getAbtest() {
        return abtest;
    }

    public HomeData getResponseData() {
        return responseData;
    }

    public void setAbtest(ExperimentConfig abtest) {
        this.abtest = abtest;
    }

    public void setResponseData(HomeData responseData) {
        this.responseData = responseData;
    }

    public static class HomeData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Defaults to an empty string rather than null.
         */
        private String lastUpdate = "";
        private List<DealSummary> deals;
        private List<AdInfo> banners;
        private Store store;
        private Category category;

        /**
         * Starts every list and object empty rather than null, so getters return usable values
         * until a setter replaces them, including with null.
         */
        public HomeData() {
            deals = new ArrayList<>();
            banners = new ArrayList<>();
            store = new Store();
            category = new Category();
        }

        /**
         * Returns the stored list itself, so a caller's changes show up in this object.
         */
        public List<AdInfo> getBanners() {
            return banners;
        }

        public Category getCategory() {
            return category;
        }

        public List<DealSummary> getDeals() {
            return deals;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        public Store getStore() {
            return store;
        }

        /**
         * Stores the given reference as is; passing null undoes the non-null default from the
         * constructor.
         */
        public void setBanners(List<AdInfo> banners) {
            this.banners = banners;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        public void setDeals(List<DealSummary> deals) {
            this.deals = deals;
        }

        public void setLastUpdate(String lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        public void setStore(Store store) {
            this.store = store;
        }

    }
}
