/*
 * Carries a page of LocalContentItem entries as the payload of an ApiResponse. The nested
 * ObjectListData pairs the list with a hasMore flag and a total count, each set through its own
 * setter.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 对象列表响应
 */
public class ObjectListResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private ObjectListData responseData;

    public ObjectListData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(ObjectListData responseData) {
        this.responseData = responseData;
    }

    public static class ObjectListData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Has no initial value, so getData returns null rather than an empty list until setData
         * runs.
         */
        private ArrayList<LocalContentItem> data;

        private boolean hasMore;

        /**
         * Stored independently of data, so nothing here ties total to data.size(). A total of 40
         * alongside 10 items is accepted as is.
         */
        private int total;

        public ArrayList<LocalContentItem> getData() {
            return this.data;
        }

        public int getTotal() {
            return this.total;
        }

        public boolean isHasMore() {
            return this.hasMore;
        }

        public void setData(ArrayList<LocalContentItem> data) {
            this.data = data;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
