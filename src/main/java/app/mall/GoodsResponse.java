/*
 * Response type for MallApi.getGoods, whose payload is a ShopDetail read through getResponseData,
 * null until set.
 */
package app.mall;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import order.ShopDetail;

public class GoodsResponse extends ApiResponse {

    private ShopDetail responseData;

    public ShopDetail getResponseData() {
        return responseData;
    }

    public void setResponseData(ShopDetail responseData) {
        this.responseData = responseData;
    }
}
