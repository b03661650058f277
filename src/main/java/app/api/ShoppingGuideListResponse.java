/*
 * Carries a page of Article entries for one venue as the payload of an ApiResponse. The nested
 * ShoppingGuideListData pairs a DealVenue with the article list and the paging values page, size,
 * total and hasMore. Each is set through its own setter, with no checks between them.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物指南列表响应
 */
public class ShoppingGuideListResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private ShoppingGuideListData responseData;

    public ShoppingGuideListData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(ShoppingGuideListData responseData) {
        this.responseData = responseData;
    }

    public static class ShoppingGuideListData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Null until setBizInfo runs. It is independent of the article list, so either may be
         * present without the other.
         */
        private DealVenue bizInfo;

        private ArrayList<Article> data;

        private boolean hasMore;

        /**
         * page, size and total are plain ints that default to 0 and are not derived from data. For
         * example, page 2, size 10 and total 35 are stored as given even if data holds 3 items.
         */
        private int page;

        private int size;

        private int total;

        public DealVenue getBizInfo() {
            return this.bizInfo;
        }

        public ArrayList<Article> getData() {
            return this.data;
        }

        public int getPage() {
            return this.page;
        }

        public int getSize() {
            return this.size;
        }

        public int getTotal() {
            return this.total;
        }

        public boolean isHasMore() {
            return this.hasMore;
        }

        public void setBizInfo(DealVenue bizInfo) {
            this.bizInfo = bizInfo;
        }

        public void setData(ArrayList<Article> data) {
            this.data = data;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
