/*
 * Carries a channel, a city and a paged list of articles as the payload of an ApiResponse.
 * ReportData holds the ChannelNode and CityInfo directly and nests the articles in a
 * ReportListData, which adds a hasMore flag and a total count.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ChannelNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 取的频道报告响应
 */
public class ReportResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs. Reaching the articles takes two null checks, first
     * responseData and then reportList.
     */
    private ReportData responseData;

    public ReportData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(ReportData responseData) {
        this.responseData = responseData;
    }

    public static class ReportData implements Serializable {
        private static final long serialVersionUID = 1L;

        private ChannelNode channel;

        private CityInfo city;

        /**
         * Declared as its own static nested class, so the article page can be built and set apart
         * from the channel and city. It stays null until setReportList runs.
         */
        private ReportListData reportList;

        public ChannelNode getChannel() {
            return this.channel;
        }

        public CityInfo getCity() {
            return this.city;
        }

        public ReportListData getReportList() {
            return this.reportList;
        }

        public void setChannel(ChannelNode channel) {
            this.channel = channel;
        }

        public void setCity(CityInfo city) {
            this.city = city;
        }

        public void setReportList(ReportListData reportList) {
            this.reportList = reportList;
        }
    }

    /**
     * Holds one page of Article entries. total is stored apart from data, so nothing here keeps it
     * equal to data.size().
     */
    public static class ReportListData implements Serializable {
        /**
         * Has no initial value, so getData returns null rather than an empty list until setData
         * runs.
         */
        private ArrayList<Article> data;

        private boolean hasMore;

        private int total;

        public ArrayList<Article> getData() {
            return this.data;
        }

        public int getTotal() {
            return this.total;
        }

        public boolean isHasMore() {
            return this.hasMore;
        }

        public void setData(ArrayList<Article> data) {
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
