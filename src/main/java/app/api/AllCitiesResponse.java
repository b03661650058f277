/*
 * Carries a list of city records as the payload of an ApiResponse. responseData holds an
 * AllCitiesData, whose allCities list starts empty rather than null.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部城市响应
 */
public class AllCitiesResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs, so callers must check it before reading allCities.
     */
    private AllCitiesData responseData;

    public AllCitiesData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(AllCitiesData responseData) {
        this.responseData = responseData;
    }

    public static class AllCitiesData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Starts as an empty raw ArrayList, so a fresh holder reports zero cities instead of null.
         * setAllCities can still replace it with null.
         */
        private List<CityInfo> allCities = new ArrayList();

        public List<CityInfo> getAllCities() {
            return this.allCities;
        }

        public void setAllCities(List<CityInfo> allCities) {
            this.allCities = allCities;
        }
    }
}
