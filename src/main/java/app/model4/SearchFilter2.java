/*
 * Carries the state of a product search: keyword, price bounds, a deal range, selected id lists
 * and selected filter objects, all public and changed directly by callers. equalsFields compares a
 * subset of these fields.
 */
package app.model4;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchFilter2
        implements Serializable {
    private static final long serialVersionUID = 1L;
    public String keyword;
    public String minPrice;
    public String maxPrice;
    public ArrayList<String> mSelectedSPCIds;
    public ArrayList<String> mSelectedSpBIds;
    public ArrayList<String> mSelectedSpSIds;
    public DealFilter spFilterDeal;
    public ArrayList<Category> selectedCategories = new ArrayList();
    public ArrayList<FilterOption> selectedStores = new ArrayList();
    public ArrayList<FilterOption> selectedBrands = new ArrayList();

    {
        // The instance initializer runs before any constructor body, so every new filter starts
        // with empty strings, empty id lists and a non-null DealFilter.
        keyword = "";
        minPrice = "";
        maxPrice = "";
        spFilterDeal = new DealFilter();
        mSelectedSPCIds = new ArrayList();
        mSelectedSpSIds = new ArrayList();
        mSelectedSpBIds = new ArrayList();
    }

    /** The same keyword, prices, deposit range and selected categories, brands and stores as other. */
    public boolean equalsFields(SearchFilter2 other) {
        // ArrayList equality is ordered, so ids ["1","2"] and ["2","1"] differ. The deal filters
        // match when they are the same reference or both hold equal min and max, ignoring dealType
        // and dealStr; selectedCategories, selectedStores and selectedBrands are not compared.
        return other != null && java.util.Objects.equals(keyword, other.keyword)
                && java.util.Objects.equals(minPrice, other.minPrice) && java.util.Objects.equals(maxPrice, other.maxPrice)
                && java.util.Objects.equals(mSelectedSPCIds, other.mSelectedSPCIds)
                && java.util.Objects.equals(mSelectedSpBIds, other.mSelectedSpBIds)
                && java.util.Objects.equals(mSelectedSpSIds, other.mSelectedSpSIds)
                && (spFilterDeal == other.spFilterDeal || spFilterDeal != null && other.spFilterDeal != null
                    && java.util.Objects.equals(spFilterDeal.minDeal, other.spFilterDeal.minDeal)
                    && java.util.Objects.equals(spFilterDeal.maxDeal, other.spFilterDeal.maxDeal));
    }
}
