/*
 * A single response class for the guide categories, with its payload type CategoryData nested
 * inside it. items starts empty, so a reply that lacks the key still gives an empty list.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Category;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ShoppingGuideCategory;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The shopping-guide categories (the guide screen's tabs).
 */
public class BeanShoppingGuideCategory extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Null until parsed, and stays null when the reply has no responseData.
     */
    private CategoryData responseData;

    public CategoryData getResponseData() {
        return responseData;
    }

    public void setResponseData(CategoryData responseData) {
        this.responseData = responseData;
    }

    public static class CategoryData implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<ShoppingGuideCategory> items = new ArrayList<>();

        public ArrayList<ShoppingGuideCategory> getItems() {
            return items;
        }

        public void setItems(ArrayList<ShoppingGuideCategory> items) {
            this.items = items;
        }
    }
}
