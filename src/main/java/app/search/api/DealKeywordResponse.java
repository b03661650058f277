/*
 * Reply type that SearchApi.requestLocalSearchIndex parses local/searchindex results into:
 * responseData carries one deal item and a list of search keywords. Both inner fields start as
 * empty objects rather than null, so reading them before a reply fills them yields an empty item
 * and an empty list.
 */
package app.search.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;

import app.ad.model.SearchKeyword;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealKeywordResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Null until set, so callers see no payload rather than an empty one when nothing was stored.
     */
    private DealKeywordData responseData;

    public static class DealKeywordData implements  Serializable {

        private static final long serialVersionUID = 1L;
        private LocalContentItem deal = new LocalContentItem();
        private List<SearchKeyword> keywords = new ArrayList<>();

        public LocalContentItem getDeal() {
            return deal;
        }

        public List<SearchKeyword> getKeywords() {
            return keywords;
        }

        public void setDeal(LocalContentItem deal) {
            this.deal = deal;
        }

        public void setKeywords(List<SearchKeyword> keywords) {
            // Stores the given list itself, so a null argument replaces the empty default with
            // null.
            this.keywords = keywords;
        }
    }

    public DealKeywordData getResponseData() {
        return responseData;
    }

    public void setResponseData(DealKeywordData responseData) {
        this.responseData = responseData;
    }
}
