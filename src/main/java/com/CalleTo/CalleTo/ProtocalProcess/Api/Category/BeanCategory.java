/*
 * Two responses share one shape. A BaseBean envelope holds a responseData whose categories list
 * differs only in its element type: SubscriptionCategory for push-rule subscriptions, or
 * DealCategory for deals. Each categories list starts empty, so a reply without that key yields an
 * empty list rather than null. setCategories(null) still stores null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Category;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.SubscriptionCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holders for the category protocol responses, parsed from the server JSON: the envelope of
 * BaseBean with the list of categories in responseData.
 */
public class BeanCategory {

    /** The categories a push rule can subscribe to. */
    public static class SubscriptionListData implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<SubscriptionCategory> categories = new ArrayList<>();

        public List<SubscriptionCategory> getCategories() {
            return categories;
        }

        public void setCategories(List<SubscriptionCategory> categories) {
            this.categories = categories;
        }
    }

    /** The deal categories. */
    public static class CategoryListData implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<DealCategory> categories = new ArrayList<>();

        public List<DealCategory> getCategories() {
            return categories;
        }

        public void setCategories(List<DealCategory> categories) {
            this.categories = categories;
        }
    }

    /**
     * Pass this class with a subscription-category request. Its responseData stays null when the
     * envelope carries none.
     */
    public static class BeanCategorySubscriptionList extends BaseBean {
        private static final long serialVersionUID = 1L;

        private SubscriptionListData responseData;

        public SubscriptionListData getResponseData() {
            return responseData;
        }

        public void setResponseData(SubscriptionListData responseData) {
            this.responseData = responseData;
        }
    }

    /**
     * The same envelope, used for the deal category list; only the element type of the payload
     * differs.
     */
    public static class BeanCategoryList extends BaseBean {
        private static final long serialVersionUID = 1L;

        private CategoryListData responseData;

        public CategoryListData getResponseData() {
            return responseData;
        }

        public void setResponseData(CategoryListData responseData) {
            this.responseData = responseData;
        }
    }
}
