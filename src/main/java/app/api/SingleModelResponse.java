/*
 * Puts a LocalGoodsDetail straight into responseData, with no nested holder class, unlike the
 * other responses here.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;

/**
 * 单个模型响应
 */
public class SingleModelResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs.
     */
    private LocalGoodsDetail responseData;

    public LocalGoodsDetail getResponseData() {
        return this.responseData;
    }

    public void setResponseData(LocalGoodsDetail responseData) {
        this.responseData = responseData;
    }
}
