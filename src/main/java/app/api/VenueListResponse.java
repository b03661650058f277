/*
 * Carries a list of DealVenue entries as the payload of an ApiResponse through the nested
 * VenueListData.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 场所列表响应
 */
public class VenueListResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs, so check it before calling getVenues.
     */
    private VenueListData responseData;

    public VenueListData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(VenueListData responseData) {
        this.responseData = responseData;
    }

    public static class VenueListData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Starts as an empty raw ArrayList, so a fresh holder reports no venues instead of null.
         * setVenues can still replace it with null.
         */
        private ArrayList<DealVenue> venues = new ArrayList();

        public ArrayList<DealVenue> getVenues() {
            return this.venues;
        }

        public void setVenues(ArrayList<DealVenue> venues) {
            this.venues = venues;
        }
    }
}
