/*
 * Reply type that LocalServiceApi.fetchDishList names for the businessdish/list path: the
 * ApiResponse fields plus a responseData body that carries one DishPageResult page and a success
 * flag.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishPageResult;

import java.io.Serializable;

public class BusinessDishListResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    public ListBody getResponseData() {
        return responseData;
    }

    public void setResponseData(ListBody responseData) {
        this.responseData = responseData;
    }

    private ListBody responseData;

    /**
     * ListBody is Serializable, so serializing it also needs its DishPageResult field to be
     * Serializable, or Java throws NotSerializableException at write time.
     */
    public static class ListBody implements Serializable {
        private static final long serialVersionUID = 1L;

        public DishPageResult getData() {
            return data;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setData(DishPageResult data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        private DishPageResult data;
        private boolean success;
    }
}
