/*
 * Serializable container grouping four lists (deal summaries, brand tags, location relations and
 * SpItem entries), each with its own getter and setter.
 */
package app.model2;

import java.io.Serializable;
import java.util.List;

import app.model4.SpItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import model.BrandTag;

public class HomeData implements Serializable {
    /**
     * Each list is null until its setter runs; setters keep the caller's list and getters return
     * that same reference, so edits through either side change this object.
     */
    private List<DealSummary> deals;
    private List<BrandTag> brands;
    private List<LocationRelation> locations;
    private List<SpItem> sps;

    public List<BrandTag> getBrands() {
        return brands;
    }

    public List<DealSummary> getDeals() {
        return deals;
    }

    public List<LocationRelation> getLocations() {
        return locations;
    }

    public List<SpItem> getSps() {
        return sps;
    }

    public void setBrands(List<BrandTag> brands) {
        this.brands = brands;
    }

    public void setDeals(List<DealSummary> deals) {
        this.deals = deals;
    }

    public void setLocations(List<LocationRelation> locations) {
        this.locations = locations;
    }

    public void setSps(List<SpItem> sps) {
        this.sps = sps;
    }
}
