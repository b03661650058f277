/*
 * Wraps city lists as the payload of an ApiResponse. responseData holds a CityListData that groups
 * one current city with two separate lists, opened and upcoming. None of the three fields has an
 * initial value, so each stays null until its setter runs.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 城市列表响应
 */
public class CityListResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs, so reading any city field needs a null check here first.
     */
    private CityListData responseData;

    public CityListData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(CityListData responseData) {
        this.responseData = responseData;
    }

    public static class CityListData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A single CityInfo kept apart from the two lists. Nothing in this class checks whether
         * the same city also appears in openedCities or upcomingCities.
         */
        private CityInfo currentCity;

        private List<CityInfo> openedCities;

        private List<CityInfo> upcomingCities;

        public CityInfo getCurrentCity() {
            return this.currentCity;
        }

        public List<CityInfo> getOpenedCities() {
            return this.openedCities;
        }

        public List<CityInfo> getUpcomingCities() {
            return this.upcomingCities;
        }

        public void setCurrentCity(CityInfo currentCity) {
            this.currentCity = currentCity;
        }

        public void setOpenedCities(List<CityInfo> openedCities) {
            this.openedCities = openedCities;
        }

        public void setUpcomingCities(List<CityInfo> upcomingCities) {
            this.upcomingCities = upcomingCities;
        }
    }
}
