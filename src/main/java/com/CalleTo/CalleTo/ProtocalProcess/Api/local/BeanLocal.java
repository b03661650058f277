package com.CalleTo.CalleTo.ProtocalProcess.Api.local;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holders for the local protocol responses, parsed from the server JSON: the envelope of BaseBean
 * with its data in responseData. The city list is also bundled in the assets in the same form.
 */
public class BeanLocal {

    /** The reply of the local city list: the cities opened, those coming, and the current one. */
    public static class BeanCityList extends BaseBean {
        private static final long serialVersionUID = 1L;

        private ResponseData responseData;

        public ResponseData getResponseData() {
            return responseData;
        }

        public void setResponseData(ResponseData responseData) {
            this.responseData = responseData;
        }

        public static class ResponseData implements Serializable {
            private static final long serialVersionUID = 1L;

            private City currentCity;
            private List<City> openedCities = new ArrayList<>();
            private List<City> upcomingCities = new ArrayList<>();

            public City getCurrentCity() {
                return currentCity;
            }

            public void setCurrentCity(City currentCity) {
                this.currentCity = currentCity;
            }

            public List<City> getOpenedCities() {
                return openedCities;
            }

            public void setOpenedCities(List<City> openedCities) {
                this.openedCities = openedCities;
            }

            public List<City> getUpcomingCities() {
                return upcomingCities;
            }

            public void setUpcomingCities(List<City> upcomingCities) {
                this.upcomingCities = upcomingCities;
            }
        }
    }
}
