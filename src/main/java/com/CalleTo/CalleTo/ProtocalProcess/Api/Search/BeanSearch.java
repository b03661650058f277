package com.CalleTo.CalleTo.ProtocalProcess.Api.Search;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.KeyWord;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;

import java.io.Serializable;
import java.util.List;

import store.Store;

/**
 * The answers of APISearch's commands: the search home ("search/index"), a result page
 * ("search/search"), keyword hints ("search/keyword") and the local search, each with its data
 * under responseData.
 */
public class BeanSearch implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The search home: hot keywords, the guides' subject keywords and the hot stores. */
    public static class BeanSearchOfIndex extends BaseBean {
        private IndexData responseData;

        public IndexData getResponseData() {
            return responseData;
        }

        public void setResponseData(IndexData responseData) {
            this.responseData = responseData;
        }
    }

    public static class IndexData implements Serializable {
        private List<KeyWord> keywords;
        private List<String> subjectKeywords;
        private List<Store> hotstores;

        public List<KeyWord> getKeywords() {
            return keywords;
        }

        public void setKeywords(List<KeyWord> keywords) {
            this.keywords = keywords;
        }

        public List<String> getSubjectKeywords() {
            return subjectKeywords;
        }

        public void setSubjectKeywords(List<String> subjectKeywords) {
            this.subjectKeywords = subjectKeywords;
        }

        public List<Store> getHotstores() {
            return hotstores;
        }

        public void setHotstores(List<Store> hotstores) {
            this.hotstores = hotstores;
        }
    }

    /** One page of results of one type: the list of that type and the count of all matches. */
    public static class BeanSearchResult extends BaseBean {
        private ResultData responseData;

        public ResultData getResponseData() {
            return responseData;
        }

        public void setResponseData(ResultData responseData) {
            this.responseData = responseData;
        }
    }

    public static class ResultData implements Serializable {
        private int counts;
        private List<Deal> deals;
        private List<ArticleInfo> posts;
        private List<ArticleInfo> guides;
        private List<SubjectList> subjects;

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public List<Deal> getDeals() {
            return deals;
        }

        public void setDeals(List<Deal> deals) {
            this.deals = deals;
        }

        public List<ArticleInfo> getPosts() {
            return posts;
        }

        public void setPosts(List<ArticleInfo> posts) {
            this.posts = posts;
        }

        public List<ArticleInfo> getGuides() {
            return guides;
        }

        public void setGuides(List<ArticleInfo> guides) {
            this.guides = guides;
        }

        public List<SubjectList> getSubjects() {
            return subjects;
        }

        public void setSubjects(List<SubjectList> subjects) {
            this.subjects = subjects;
        }
    }

    /** Keywords that complete what was typed. */
    public static class BeanSearchKeyWords extends BaseBean {
        private KeyWordsData responseData;

        public KeyWordsData getResponseData() {
            return responseData;
        }

        public void setResponseData(KeyWordsData responseData) {
            this.responseData = responseData;
        }
    }

    public static class KeyWordsData implements Serializable {
        private List<KeyWord> keywords;

        public List<KeyWord> getKeywords() {
            return keywords;
        }

        public void setKeywords(List<KeyWord> keywords) {
            this.keywords = keywords;
        }
    }

    /** The local search home (its hot keywords). */
    public static class BeanLocalSearchOfIndex extends BeanSearchKeyWords {
    }

    /** Completions of the local search. */
    public static class BeanLocalSearchKeyWords extends BeanSearchKeyWords {
    }

    /** A page of local results (deals). */
    public static class BeanLocalSearchResult extends BeanSearchResult {
    }

    /** The editors' posts that match a keyword. */
    public static class BeanSearchPostsByKeyWords extends BeanSearchResult {
    }

    /** The stores that match a keyword. */
    public static class BeanSearchStoresByKeyWords extends BeanSearchOfIndex {
    }

    /** Whether a goods address has a keyword (the keyword found). */
    public static class BeanUrlHasKey extends BeanSearchKeyWords {
    }
}
