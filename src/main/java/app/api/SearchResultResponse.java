/*
 * Carries search results as the payload of an ApiResponse. The nested SearchResultData holds the
 * matching LocalContentItem list, a total, a next-page marker, and two lists of ChannelCategory
 * counts, one for categories and one for counties.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import app.category.ChannelCategory;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索结果响应
 */
public class SearchResultResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private SearchResultData responseData;

    public SearchResultData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(SearchResultData responseData) {
        this.responseData = responseData;
    }

    public static class SearchResultData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Both count lists have no initial value and stay null until set. objects, by contrast,
         * starts as an empty list.
         */
        private ArrayList<ChannelCategory> cateCount;

        private ArrayList<ChannelCategory> countyCount;

        /**
         * total starts at 0 and objects as an empty list, so an unfilled SearchResultData reads as
         * zero results rather than null.
         */
        private int total = 0;

        private ArrayList<LocalContentItem> objects = new ArrayList();

        /**
         * Kept as a String rather than a boolean, and starts as the text "false". setHasNext
         * accepts any string, including null, without checking it.
         */
        private String hasNext = "false";

        public ArrayList<ChannelCategory> getCateCount() {
            return this.cateCount;
        }

        public ArrayList<ChannelCategory> getCountyCount() {
            return this.countyCount;
        }

        public String getHasNext() {
            return this.hasNext;
        }

        public ArrayList<LocalContentItem> getObjects() {
            return this.objects;
        }

        public int getTotal() {
            return this.total;
        }

        public void setCateCount(ArrayList<ChannelCategory> cateCount) {
            this.cateCount = cateCount;
        }

        public void setCountyCount(ArrayList<ChannelCategory> countyCount) {
            this.countyCount = countyCount;
        }

        public void setHasNext(String hasNext) {
            this.hasNext = hasNext;
        }

        public void setObjects(ArrayList<LocalContentItem> objects) {
            this.objects = objects;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
