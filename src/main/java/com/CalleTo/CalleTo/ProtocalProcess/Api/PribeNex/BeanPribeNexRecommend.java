/*
 * Wraps one page of the recommended feed: the BaseBean envelope plus a responseData whose list
 * holds the feed's entries in the order they were added.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexRecommendData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the recommended feed (post/recommendlist): mixed entries, each typed and carrying its
 * payload as JSON.
 */
public class BeanPribeNexRecommend extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; check it before calling getList().
     */
    private RecommendData responseData;

    public RecommendData getResponseData() {
        return responseData;
    }

    public void setResponseData(RecommendData responseData) {
        this.responseData = responseData;
    }

    public static class RecommendData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Starts empty, so a page with no entries gives size 0 instead of null unless setList is
         * handed null.
         */
        private ArrayList<PribeNexRecommendData> list = new ArrayList<>();

        public ArrayList<PribeNexRecommendData> getList() {
            return list;
        }

        public void setList(ArrayList<PribeNexRecommendData> list) {
            this.list = list;
        }
    }
}
