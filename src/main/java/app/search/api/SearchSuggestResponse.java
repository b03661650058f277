/*
 * Reply type for search/search, which SearchApi.requestSearch, requestSearchPage and
 * requestRelevantSearch all parse into. responseData holds a SearchSuggestData with one list per
 * result kind plus metadata such as type, correctWord, counts and lastUpdate. The data class is a
 * serializable holder with a plain getter and setter for each field and no other logic. Callers
 * therefore read whichever fields the reply filled and must handle the rest as their defaults.
 */
package app.search.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;

import app.ad.model.AdItem;
import app.auth.UserProfile;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.Subject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchSuggestResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Null until set, so the whole payload may be absent.
     */
    private SearchSuggestData responseData;

    public static class SearchSuggestData implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Starts as an empty string rather than null, so it can be compared before a reply sets
         * it.
         */
        private String type = "";
        /**
         * Shares its name with the expired key that SearchApi sends, and defaults to false until
         * set.
         */
        private boolean expired;
        /**
         * Null until set; no default text.
         */
        private String correctWord;
        /**
         * Each result list here starts null rather than empty, so a kind the reply left unset
         * reads as null. posts and guides both hold Article items but are kept apart.
         */
        private List<DealSummary> deals = null;
        private List<Article> posts = null;
        private List<UserProfile> users = null;
        private List<Subject> subjects = null;
        private List<Article> guides = null;
        private List<LocalGoodsDetail> locals = null;
        /**
         * Numeric fields start at zero: lastUpdate here and counts below.
         */
        private long lastUpdate = 0;
        /**
         * These fields have no initializer, so recommends, relationInfos, hots, amazonUrl and
         * suggesters all read null until set.
         */
        private ArrayList<String> recommends;
        private ArrayList<AdItem> relationInfos;
        /**
         * Declared as ArrayList, unlike deals, which is a List of the same DealSummary type, so
         * setHots only accepts an ArrayList.
         */
        private ArrayList <DealSummary> hots;
        private String amazonUrl;
        private List<SuggestionModel> suggesters;
        /**
         * Set separately from the lists, so nothing here keeps it equal to any list size.
         */
        private int counts = 0;

        public String getAmazonUrl() {
            return amazonUrl;
        }

        public String getCorrectWord() {
            return correctWord;
        }

        public int getCounts() {
            return counts;
        }

        public List<DealSummary> getDeals() {
            return deals;
        }

        public List<Article> getGuides() {
            return guides;
        }

        public ArrayList<DealSummary> getHots() {
            return hots;
        }

        public long getLastUpdate() {
            return lastUpdate;
        }

        public List<LocalGoodsDetail> getLocals() {
            return locals;
        }

        public List<Article> getPosts() {
            return posts;
        }

        public ArrayList<String> getRecommends() {
            return recommends;
        }

        public ArrayList<AdItem> getRelationInfos() {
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

        public List<UserProfile> getUsers() {
            return users;
        }

        /**
         * Boolean getter named with is, matching the bean convention that setExpired pairs with.
         */
        public boolean isExpired() {
            return expired;
        }

        public void setAmazonUrl(String amazonUrl) {
            this.amazonUrl = amazonUrl;
        }

        public void setCorrectWord(String correctWord) {
            this.correctWord = correctWord;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public void setDeals(List<DealSummary> deals) {
            this.deals = deals;
        }

        public void setExpired(boolean expired) {
            this.expired = expired;
        }

        public void setGuides(List<Article> guides) {
            this.guides = guides;
        }

        public void setHots(ArrayList<DealSummary> hots) {
            this.hots = hots;
        }

        public void setLastUpdate(long lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        public void setLocals(List<LocalGoodsDetail> locals) {
            this.locals = locals;
        }

        public void setPosts(List<Article> posts) {
            this.posts = posts;
        }

        public void setRecommends(ArrayList<String> recommends) {
            this.recommends = recommends;
        }

        public void setRelationInfos(ArrayList<AdItem> relationInfos) {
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

        public void setUsers(List<UserProfile> users) {
            this.users = users;
        }
    }

    /**
     * Returns null until setResponseData has stored a payload.
     */
    public SearchSuggestData getResponseData() {
        return responseData;
    }

    public void setResponseData(SearchSuggestData responseData) {
        this.responseData = responseData;
    }
}
