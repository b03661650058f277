package ranklist;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ad.model.BrandInfo;

/**
 * A page of a deal ranking: the ranked deals and, for a brand's ranking, the brand.
 */
public class DealListResponse extends ApiResponse2<DealListResponse.ResponseData> {

    public static class ResponseData implements Serializable {
        private List<DealSummary> deals;
        private BrandInfo spObj;

        /** The ranked deals of the page; never null. */
        public List<DealSummary> getDeals() {
            if (deals == null) {
                deals = new ArrayList<>();
            }
            return deals;
        }

        public void setDeals(List<DealSummary> deals) {
            this.deals = deals;
        }

        public BrandInfo getSpObj() {
            return spObj;
        }

        public void setSpObj(BrandInfo spObj) {
            this.spObj = spObj;
        }
    }
}
