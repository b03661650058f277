/*
 * Bundles one home-page load: an update marker, deal summaries, banner ads, a store and a
 * category. Every field starts non-null, so getters return usable objects until a setter passes
 * null.
 */
package deal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;

import app.ad.model.AdInfo;
import app.category.Category;
import store.Store;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealHomeData implements Serializable {
    private String lastUpdate = "";
    private List<DealSummary> deals = new ArrayList<>();
    private List<AdInfo> banners = new ArrayList<>();
    /**
     * A fresh Store and Category are built for each instance, so no instance shares these objects
     * with another.
     */
    private Store store = new Store();
    private Category category = new Category();

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public List<DealSummary> getDeals() {
        return deals;
    }

    public void setDeals(List<DealSummary> deals) {
        this.deals = deals;
    }

    public List<AdInfo> getBanners() {
        return banners;
    }

    public void setBanners(List<AdInfo> banners) {
        this.banners = banners;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}
