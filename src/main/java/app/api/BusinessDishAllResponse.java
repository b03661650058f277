/*
 * Reply type that LocalServiceApi.fetchAllDishes names for the businessdish/all path: the
 * ApiResponse fields plus a responseData body that carries a RecommendationBundle and a success
 * flag.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationBundle;

import java.io.Serializable;

public class BusinessDishAllResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    public AllBody getResponseData() {
        return responseData;
    }

    public void setResponseData(AllBody responseData) {
        this.responseData = responseData;
    }

    private AllBody responseData;

    /**
     * AllBody is Serializable, so serializing it also needs its RecommendationBundle field to be
     * Serializable, or Java throws NotSerializableException at write time.
     */
    public static class AllBody implements Serializable {
        private static final long serialVersionUID = 1L;

        public RecommendationBundle getData() {
            return data;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setData(RecommendationBundle data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        private RecommendationBundle data;
        private boolean success;
    }
}
