/*
 * Wraps a single BusinessVouchers object as the payload of an ApiResponse through the nested
 * ObjectData holder.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.BusinessVouchers;

import java.io.Serializable;

/**
 * 对象响应
 */
public class ObjectResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs. ObjectData has no success flag, so within this class a null
     * data field is the only sign that no value was set.
     */
    private ObjectData responseData;

    public ObjectData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(ObjectData responseData) {
        this.responseData = responseData;
    }

    public static class ObjectData implements Serializable {
        private static final long serialVersionUID = 1L;

        private BusinessVouchers data;

        public BusinessVouchers getData() {
            return this.data;
        }

        public void setData(BusinessVouchers data) {
            this.data = data;
        }
    }
}
