/*
 * Carries the product search reply: the BaseBean envelope and a responseData whose products list
 * holds the matches to choose from.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Products found by name and brand (product/search), for tagging a photo.
 */
public class BeanProductList extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so check it before reading products.
     */
    private ProductListData responseData;

    public ProductListData getResponseData() {
        return responseData;
    }

    public void setResponseData(ProductListData responseData) {
        this.responseData = responseData;
    }

    public static class ProductListData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Empty by default; setProducts replaces the whole list rather than adding to it.
         */
        private List<Product> products = new ArrayList<>();

        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }
    }
}
