/*
 * Plain data for one collection tab: six fields that are set and read through getters and setters
 * with no checks and no defaults, so every field stays null until it is set.
 */
package app.comment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab of a collection page: its name, the brand and picture it shows, where it links to, and
 * the filters that pick its items.
 */
public class CollectionTab implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String brandName;
    private String imageUrl;
    private String schemeUrl;
    /**
     * The list is stored and handed out as it is, not copied, so a caller who changes the list
     * returned by getFilterIds also changes the tab.
     */
    private ArrayList<Integer> filterIds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public ArrayList<Integer> getFilterIds() {
        return filterIds;
    }

    /**
     * Keeps the given list itself, so a later change the caller makes to that list shows through
     * getFilterIds.
     */
    public void setFilterIds(ArrayList<Integer> filterIds) {
        this.filterIds = filterIds;
    }
}
