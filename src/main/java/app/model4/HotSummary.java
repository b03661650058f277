/*
 * Serializable holder for three hot lists: stores and brands as FilterOption items, and tags as
 * Category items. Each list starts empty, and each getter returns the stored list itself.
 */
package app.model4;

import java.io.Serializable;
import java.util.ArrayList;

public class HotSummary implements Serializable {
    /**
     * The setters replace these lists outright. Passing null makes the matching getter return null
     * instead of the initial empty list.
     */
    private ArrayList<FilterOption> hotStores = new ArrayList<>();
    private ArrayList<FilterOption> hotBrands = new ArrayList<>();
    private ArrayList<Category> hotTags = new ArrayList<>();

    public ArrayList<FilterOption> getHotBrands() {
        return hotBrands;
    }

    public ArrayList<FilterOption> getHotStores() {
        return hotStores;
    }

    public ArrayList<Category> getHotTags() {
        return hotTags;
    }

    public void setHotBrands(ArrayList<FilterOption> hotBrands) {
        this.hotBrands = hotBrands;
    }

    public void setHotStores(ArrayList<FilterOption> hotStores) {
        this.hotStores = hotStores;
    }

    public void setHotTags(ArrayList<Category> hotTags) {
        this.hotTags = hotTags;
    }
}
