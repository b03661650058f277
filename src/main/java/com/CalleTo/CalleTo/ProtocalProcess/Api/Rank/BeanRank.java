package com.CalleTo.CalleTo.ProtocalProcess.Api.Rank;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders for the click-ranking protocol responses: the envelope of BaseBean with the ranking in
 * responseData.
 */
public class BeanRank {

    /** One category's ranking (deal/click/getCategroyClickRankList): its deals, most clicked first. */
    public static class BeanRankList extends BaseBean {
        private static final long serialVersionUID = 1L;

        private List<Deal> responseData = new ArrayList<>();

        public List<Deal> getResponseData() {
            return responseData;
        }

        public void setResponseData(List<Deal> responseData) {
            this.responseData = responseData;
        }
    }

    /** The ranking home (deal/click/getClickRankIndex): each category with its top deals. */
    public static class BeanRankHome extends BaseBean {
        private static final long serialVersionUID = 1L;

        private List<RankHomeItem> responseData = new ArrayList<>();

        public List<RankHomeItem> getResponseData() {
            return responseData;
        }

        public void setResponseData(List<RankHomeItem> responseData) {
            this.responseData = responseData;
        }
    }
}
