/*
 * Reply type that SearchApi.requestSuggest parses search/suggest results into: responseData holds
 * a list of Suggest entries. The payload and its keyword list both stay null until a setter fills
 * them, so readers see null rather than an empty list when nothing was set.
 */
package app.search.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest;

import java.io.Serializable;
import java.util.ArrayList;

public class SuggestKeywordResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    private SuggestKeywordData responseData;

    public static class SuggestKeywordData implements  Serializable {

        private static final long serialVersionUID = 1L;
        private ArrayList<Suggest> keywords;

        public ArrayList<Suggest> getKeywords() {
            return keywords;
        }

        public void setKeywords(ArrayList<Suggest> keywords) {
            this.keywords = keywords;
        }
    }

    public SuggestKeywordData getResponseData() {
        return responseData;
    }

    public void setResponseData(SuggestKeywordData responseData) {
        this.responseData = responseData;
    }
}
