/*
 * Groups the data holders that search responses are read into; BeanSearch itself has no instance
 * fields and only scopes the nested types. Each Response class extends BaseBean and adds one
 * responseData payload: filter options, a has flag, matching stores, keywords, suggestions or a
 * full result set. SearchFilter and SearchFilters describe filter options in two category lists
 * and a store list, with a total count. SearchFilter is the only type here with behaviour beyond
 * accessors: its equality compares ids. Accessors return and store references directly, so lists
 * handed out or passed in are shared, not copied.
 */
package com.renvatec.api.search;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.renvatec.model.guide.GuideItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.renvatec.model.others.Suggest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ad.model.SearchKeyword;
import store.Store;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.Subject;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;

@Keep
public class BeanSearch implements Serializable {

    /**
     * Fixed at 1, so streams written by this class stay readable while fields stay compatible;
     * changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @Keep
    public static class SearchFilter {
        public String id;
        public String name;
        public int num;

        /**
         * Equality uses only id: filters with the same id but different name or num are equal, and
         * two null ids count as equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            // instanceof is false for null, so equals(null) returns false.
            return obj instanceof SearchFilter && TextUtils.equals(id, ((SearchFilter)obj).id);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }

    }

    @Keep
    public static class SearchFilters {
        /**
         * No initializer: each list stays null until set, so callers must check before iterating.
         */
        public ArrayList<SearchFilter> category1;
        public ArrayList<SearchFilter> category2;
        public ArrayList<SearchFilter> stores;
        /**
         * Defaults to 0 when never set.
         */
        public int totalNum;

        public ArrayList<SearchFilter> getCategory1() {
            return category1;
        }

        public ArrayList<SearchFilter> getCategory2() {
            return category2;
        }

        public ArrayList<SearchFilter> getStores() {
            return stores;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setCategory1(ArrayList<SearchFilter> category1) {
            this.category1 = category1;
        }

        public void setCategory2(ArrayList<SearchFilter> category2) {
            this.category2 = category2;
        }

        public void setStores(ArrayList<SearchFilter> stores) {
            this.stores = stores;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

    }

    public static class SearchFiltersResponse extends BaseBean {
        /**
         * Exposed both as a public field and through accessors; both refer to the same object.
         */
        public SearchFilters responseData;

        public SearchFilters getResponseData() {
            return responseData;
        }

        public void setResponseData(SearchFilters responseData) {
            this.responseData = responseData;
        }

    }

    public static class SearchHasResponse extends BaseBean {

        private static final long serialVersionUID = 1L;

        private HasData responseData;

        public HasData getResponseData() {
            return responseData;
        }

        public void setResponseData(HasData responseData) {
            this.responseData = responseData;
        }

        public static class HasData implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Kept as text; nothing here parses it, so callers compare the string themselves.
             */
            private String has;

            public String getHas() {
                return has;
            }

            public void setHas(String has) {
                this.has = has;
            }

        }
    }

    public static class SearchStoresResponse extends BaseBean {

        private static final long serialVersionUID = 1L;

        private StoresData responseData;

        public StoresData getResponseData() {
            return responseData;
        }

        public void setResponseData(StoresData responseData) {
            this.responseData = responseData;
        }

        public static class StoresData implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Defaults to 0 and an empty list, so reading before any set gives no stores rather
             * than null; setStores(null) still replaces the list with null.
             */
            private int total = 0;

            private ArrayList<Store> stores = new ArrayList<Store>();

            public ArrayList<Store> getStores() {
                return stores;
            }

            public int getTotal() {
                return total;
            }

            public void setStores(ArrayList<Store> stores) {
                this.stores = stores;
            }

            public void setTotal(int total) {
                this.total = total;
            }

        }
    }

    public static class SearchKeywordsResponse extends BaseBean {

        private static final long serialVersionUID = 1L;

        private KeywordsData responseData;

        public KeywordsData getResponseData() {
            return responseData;
        }

        public void setResponseData(KeywordsData responseData) {
            this.responseData = responseData;
        }

        public static class KeywordsData implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Null until set; an unset payload gives no empty list.
             */
            private ArrayList<SearchKeyword> keywords;

            public ArrayList<SearchKeyword> getKeywords() {
                return keywords;
            }

            public void setKeywords(ArrayList<SearchKeyword> keywords) {
                this.keywords = keywords;
            }

        }
    }

    public static class SuggestResponse extends BaseBean {

        private static final long serialVersionUID = 1L;

        private SuggestData responseData;

        public SuggestData getResponseData() {
            return responseData;
        }

        public void setResponseData(SuggestData responseData) {
            this.responseData = responseData;
        }

        public static class SuggestData implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Named keywords like the field in KeywordsData, but it holds Suggest items, not
             * SearchKeyword.
             */
            private ArrayList<Suggest> keywords;

            public ArrayList<Suggest> getKeywords() {
                return keywords;
            }

            public void setKeywords(ArrayList<Suggest> keywords) {
                this.keywords = keywords;
            }

        }
    }

    public static class SearchResponse extends BaseBean {
        private static final long serialVersionUID = 1L;

        private SearchData responseData;

        public SearchData getResponseData() {
            return responseData;
        }

        public void setResponseData(SearchData responseData) {
            this.responseData = responseData;
        }

        public static class SearchData implements Serializable {

            private static final long serialVersionUID = 1L;

            /**
             * Defaults to an empty string, not null, so calling a method on it is safe before
             * setType runs.
             */
            private String type = "";

            /**
             * These result lists default to null, so a result that lacks a kind gives null from
             * its getter, not an empty list.
             */
            private List<Deal> deals = null;

            private List<GuideItem> posts = null;

            private List<UserInfo> users = null;

            private List<Subject> subjects = null;

            /**
             * No initializer, so it is null by default like the lists around it.
             */
            private List<SuggestionModel> suggesters;

            private List<GuideItem> guides = null;

            private List<LocalItem> locals = null;

            /**
             * Zero until set.
             */
            private long lastUpdate = 0;

            private int counts = 0; // 请求列表返回的数量

            /**
             * Defaults to false when never set.
             */
            private boolean expired;

            private String amazonUrl;

            private String correctWord;

            /**
             * These three lists have no initializer and stay null until set.
             */
            private ArrayList<String> recommends;

            private ArrayList<DmAd> relationInfos;

            private ArrayList<Deal> hots; // 大家在搜...

            public String getAmazonUrl() {
                return amazonUrl;
            }

            public void setAmazonUrl(String amazonUrl) {
                this.amazonUrl = amazonUrl;
            }

            public String getCorrectWord() {
                return correctWord;
            }

            public int getCounts() {
                return counts;
            }

            /**
             * Returns the held list itself, so a caller's changes alter this result's data.
             */
            public List<Deal> getDeals() {
                return deals;
            }

            public List<GuideItem> getGuides() {
                return guides;
            }

            public ArrayList<Deal> getHots() {
                return hots;
            }

            public long getLastUpdate() {
                return lastUpdate;
            }

            public List<LocalItem> getLocals() {
                return locals;
            }

            public List<GuideItem> getPosts() {
                return posts;
            }

            public ArrayList<String> getRecommends() {
                return recommends;
            }

            public ArrayList<DmAd> getRelationInfos() {
                return relationInfos;
            }

            public List<Subject> getSubjects() {
                return subjects;
            }

            public List<SuggestionModel> getSuggesters() {
                return suggesters;
            }

            public String getType() {
                return type;
            }

            public List<UserInfo> getUsers() {
                return users;
            }

            public boolean isExpired() {
                return expired;
            }

            public void setCorrectWord(String correctWord) {
                this.correctWord = correctWord;
            }

            public void setCounts(int counts) {
                this.counts = counts;
            }

            /**
             * Stores the given reference without copying; later changes to the caller's list show
             * here.
             */
            public void setDeals(List<Deal> deals) {
                this.deals = deals;
            }

            public void setExpired(boolean expired) {
                this.expired = expired;
            }

            public void setGuides(List<GuideItem> guides) {
                this.guides = guides;
            }

            public void setHots(ArrayList<Deal> hots) {
                this.hots = hots;
            }

            public void setLastUpdate(long lastUpdate) {
                this.lastUpdate = lastUpdate;
            }

            public void setLocals(List<LocalItem> locals) {
                this.locals = locals;
            }

            public void setPosts(List<GuideItem> posts) {
                this.posts = posts;
            }

            public void setRecommends(ArrayList<String> recommends) {
                this.recommends = recommends;
            }

            public void setRelationInfos(ArrayList<DmAd> relationInfos) {
                this.relationInfos = relationInfos;
            }

            public void setSubjects(List<Subject> subjects) {
                this.subjects = subjects;
            }

            public void setSuggesters(List<SuggestionModel> suggesters) {
                this.suggesters = suggesters;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUsers(List<UserInfo> users) {
                this.users = users;
            }

        }
    }
}
