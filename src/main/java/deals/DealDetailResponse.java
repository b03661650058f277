/*
 * Response for deal detail calls whose responseData is a DealDetailData, which adds nothing to
 * AdSlot, so the payload is read as an ad slot.
 */
package deals;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.AdSlot;

public class DealDetailResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    private DealDetailData responseData;

    public DealDetailData getResponseData() {
        return responseData;
    }

    public void setResponseData(DealDetailData responseData) {
        this.responseData = responseData;
    }

    public static class DealDetailData extends AdSlot{
    }
}
