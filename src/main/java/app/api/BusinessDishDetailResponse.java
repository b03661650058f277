/*
 * Reply type that LocalServiceApi.fetchDishDetail names for the businessdish/detail path: the
 * ApiResponse fields plus a responseData body that carries one RecommendationPair and a success
 * flag.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationPair;

import java.io.Serializable;

public class BusinessDishDetailResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    public DetailBody getResponseData() {
        return responseData;
    }

    public void setResponseData(DetailBody responseData) {
        this.responseData = responseData;
    }

    private DetailBody responseData;

    /**
     * DetailBody is Serializable, so serializing it also needs its RecommendationPair field to be
     * Serializable, or Java throws NotSerializableException at write time.
     */
    public static class DetailBody implements Serializable {
        private static final long serialVersionUID = 1L;

        public RecommendationPair getData() {
            return data;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setData(RecommendationPair data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        private RecommendationPair data;
        private boolean success;
    }
}
