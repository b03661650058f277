/*
 * Wraps a single CategoryNode as the payload of an ApiResponse via the nested ShoppingGuideData,
 * which has no success flag.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;

import java.io.Serializable;

/**
 * 购物指南响应
 */
public class ShoppingGuideResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs. getData on the nested holder also returns null until
     * setData is called.
     */
    private ShoppingGuideData responseData;

    public ShoppingGuideData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(ShoppingGuideData responseData) {
        this.responseData = responseData;
    }

    public static class ShoppingGuideData implements Serializable {
        private static final long serialVersionUID = 1L;

        private CategoryNode data;

        public CategoryNode getData() {
            return this.data;
        }

        public void setData(CategoryNode data) {
            this.data = data;
        }
    }
}
