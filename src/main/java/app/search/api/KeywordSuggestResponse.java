/*
 * Reply type that SearchApi.requestCompleteSuggest parses search/completesuggest results into:
 * responseData holds a list of KeywordSuggestion.
 */
package app.search.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.suggest.KeywordSuggestion;

import java.io.Serializable;
import java.util.ArrayList;

public class KeywordSuggestResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    private KeywordSuggestData responseData;

    public static class KeywordSuggestData implements  Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Unlike the lists in DealKeywordResponse or StoreListResponse, this one has no
         * initializer, so it reads null until set.
         */
        private ArrayList<KeywordSuggestion> keywords;

        public ArrayList<KeywordSuggestion> getKeywords() {
            return keywords;
        }

        public void setKeywords(ArrayList<KeywordSuggestion> keywords) {
            this.keywords = keywords;
        }
    }

    public KeywordSuggestData getResponseData() {
        return responseData;
    }

    public void setResponseData(KeywordSuggestData responseData) {
        this.responseData = responseData;
    }
}
