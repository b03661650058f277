/*
 * Reply type that SearchApi.requestSearchIndex parses search/index results into. responseData
 * carries subject keyword strings, KeywordInfo entries and SortItem recommendations.
 */
package app.search.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.ad.model.SortItem;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendKeyResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    public static class RecommendKeyData implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * subjectKeywords and keywordInfoList start as empty lists, so they read non-null until a
         * setter stores null.
         */
        private ArrayList<String> subjectKeywords = new ArrayList<>();
        private ArrayList<KeywordInfo> keywordInfoList = new ArrayList<>();
        /**
         * No initializer here, unlike the two lists above, so recommendKey reads null until set.
         */
        private ArrayList<SortItem> recommendKey;

        public ArrayList<KeywordInfo> getKeywordInfoList() {
            return keywordInfoList;
        }

        public ArrayList<SortItem> getRecommendKey() {
            return recommendKey;
        }

        public ArrayList<String> getSubjectKeywords() {
            return subjectKeywords;
        }

        public void setKeywordInfoList(ArrayList<KeywordInfo> keywordInfoList) {
            this.keywordInfoList = keywordInfoList;
        }

        public void setRecommendKey(ArrayList<SortItem> recommendKey) {
            this.recommendKey = recommendKey;
        }

        public void setSubjectKeywords(ArrayList<String> subjectKeywords) {
            this.subjectKeywords = subjectKeywords;
        }
    }

    /**
     * Declared after the inner class and null until set, so callers see no payload until the
     * parsed data is stored.
     */
    private RecommendKeyData responseData;

    public RecommendKeyData getResponseData() {
        return responseData;
    }

    public void setResponseData(RecommendKeyData responseData) {
        this.responseData = responseData;
    }
}
