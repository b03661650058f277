package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The categories a guide or channel list is filtered by: sub categories, each with the tags picked
 * under it (no tags: the whole sub category).
 */
public class ShoppingGuideFilter implements Serializable {

    public static class ShoppingGuideSubCategory implements Serializable {
        public long id;
        public ArrayList<Long> tags;
    }

    public ArrayList<ShoppingGuideSubCategory> subCategories;

    public ShoppingGuideFilter() {
    }

    /**
     * The filter a screen was opened with: the sub category subId, narrowed to the tag tagId when
     * one is given. Ids that are empty or not numbers are left out.
     */
    public ShoppingGuideFilter(String subId, String tagId) {
        Long sub = parseId(subId);
        if (sub == null) {
            return;
        }
        ShoppingGuideSubCategory subCategory = new ShoppingGuideSubCategory();
        subCategory.id = sub;
        Long tag = parseId(tagId);
        if (tag != null) {
            subCategory.tags = new ArrayList<>();
            subCategory.tags.add(tag);
        }
        subCategories = new ArrayList<>();
        subCategories.add(subCategory);
    }

    private static Long parseId(String id) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
