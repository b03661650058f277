/*
 * Reply type that SearchApi.requestLocalSearchList parses local/getsearchlist results into.
 * responseData carries a hasNext string and two lists of LocalContentItem, activity_guide and
 * local.
 */
package app.search.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;

import java.io.Serializable;
import java.util.List;

public class LocalSearchResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Null until a setter stores the payload.
     */
    private LocalSearchData responseData;

    public static class LocalSearchData implements  Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Starts as an empty string, not null, so a string comparison on it is possible before any
         * value is set.
         */
        private String hasNext = "";
        /**
         * Both result lists start null rather than empty, so readers must check for null before
         * iterating.
         */
        private List<LocalContentItem> activity_guide = null;
        private List<LocalContentItem> local= null;

        public List<LocalContentItem> getActivity_guide() {
            return activity_guide;
        }

        public String getHasNext() {
            return hasNext;
        }

        public List<LocalContentItem> getLocal() {
            return local;
        }

        public void setActivity_guide(List<LocalContentItem> activity_guide) {
            this.activity_guide = activity_guide;
        }

        public void setHasNext(String hasNext) {
            this.hasNext = hasNext;
        }

        public void setLocal(List<LocalContentItem> local) {
            this.local = local;
        }
    }

    public LocalSearchData getResponseData() {
        return responseData;
    }

    public void setResponseData(LocalSearchData responseData) {
        this.responseData = responseData;
    }
}
