/*
 * Data holders for the local-service protocol, each outer Bean class extending BaseBean for the
 * reply envelope and nesting its own ResponseData, which holds that command's payload and is
 * reached only through getResponseData. A parser fills them through the no-argument constructors
 * and setters, and the screens read them back through the getters; no method does more than store
 * or return a field. The two city lists that start empty stay non-null until a setter replaces
 * them, while every other list and object field is null until set, so readers must check those.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.local;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalScenes;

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
        /**
         * Fixed, so Java serialization keeps accepting stored instances across compatible field
         * changes; the same holds for each serialVersionUID in this file.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Null until setResponseData runs, so getResponseData can return null and callers check it
         * before reading any city.
         */
        private ResponseData responseData;

        public ResponseData getResponseData() {
            return responseData;
        }

        public void setResponseData(ResponseData responseData) {
            this.responseData = responseData;
        }

        /**
         * Every Bean here nests its own class named ResponseData, so outside code names this one
         * BeanCityList.ResponseData; it is Serializable so Java serialization can write it along
         * with the envelope that holds it.
         */
        public static class ResponseData implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Has no default, unlike the two lists below: it stays null until set.
             */
            private City currentCity;
            /**
             * Starts as an empty list, so iterating before any setter runs sees zero cities
             * instead of failing on null; setOpenedCities(null) would bring the null case back,
             * and upcomingCities works the same way.
             */
            private List<City> openedCities = new ArrayList<>();
            private List<City> upcomingCities = new ArrayList<>();

            public City getCurrentCity() {
                return currentCity;
            }

            public void setCurrentCity(City currentCity) {
                this.currentCity = currentCity;
            }

            /**
             * Returns the held list itself, not a copy, so a change made through it shows in this
             * object.
             */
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

    /** The reply of a local deal's detail (deal/deal/detail): the deal. */
    public static class BeanLocalDetail extends BaseBean {
        private static final long serialVersionUID = 1L;

        /**
         * Same pattern as BeanCityList: the envelope comes from BaseBean and the payload sits in
         * this field, null until set.
         */
        private ResponseData responseData;

        public ResponseData getResponseData() {
            return responseData;
        }

        public void setResponseData(ResponseData responseData) {
            this.responseData = responseData;
        }

        public static class ResponseData implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Null until set, and it is the only payload of this reply, so a null here leaves the
             * caller with no deal at all.
             */
            private Deal deal;

            public Deal getDeal() {
                return deal;
            }

            public void setDeal(Deal deal) {
                this.deal = deal;
            }
        }
    }

    /** The reply of the local deal list (local/index, by sort): its deals. */
    public static class BeanLocalList extends BaseBean {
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

            /**
             * No default list here, unlike BeanCityList: null until setDeals runs, so a reader
             * checks for null before iterating.
             */
            private ArrayList<UserDeal> deals;
            /** "true" while more pages follow ("false" on the last one). */
            private String hasNext;

            public ArrayList<UserDeal> getDeals() {
                return deals;
            }

            public void setDeals(ArrayList<UserDeal> deals) {
                this.deals = deals;
            }

            /**
             * Returns the text as stored; a null value is not equal to "true", so a check like
             * "true".equals(getHasNext()) treats an unset value as the last page.
             */
            public String getHasNext() {
                return hasNext;
            }

            public void setHasNext(String hasNext) {
                this.hasNext = hasNext;
            }
        }
    }

    /** The reply of the local home page (local/homepage): its categories, type entrances, scenes and the businesses "you may like". */
    public static class BeanLocalMainList extends BaseBean {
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

            /**
             * Both categories and entrances hold DealCategory items; only the field they arrive in
             * tells them apart. All four lists here are null until set.
             */
            private ArrayList<DealCategory> categories;
            private ArrayList<DealCategory> entrances;
            private ArrayList<LocalScenes> scenes;
            /**
             * Holds LocalExt, the same item type as BeanLocalAllList's objects, so the home page's
             * likes and a BeanLocalAllList page of "you may like" share one model.
             */
            private ArrayList<LocalExt> likes;

            public ArrayList<DealCategory> getCategories() {
                return categories;
            }

            public void setCategories(ArrayList<DealCategory> categories) {
                this.categories = categories;
            }

            public ArrayList<DealCategory> getEntrances() {
                return entrances;
            }

            public void setEntrances(ArrayList<DealCategory> entrances) {
                this.entrances = entrances;
            }

            public ArrayList<LocalScenes> getScenes() {
                return scenes;
            }

            public void setScenes(ArrayList<LocalScenes> scenes) {
                this.scenes = scenes;
            }

            public ArrayList<LocalExt> getLikes() {
                return likes;
            }

            public void setLikes(ArrayList<LocalExt> likes) {
                this.likes = likes;
            }
        }
    }

    /** A page of local businesses (by distance or newest, or "you may like"): the objects and whether more follow ("true"/"false"). */
    public static class BeanLocalAllList extends BaseBean {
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

            private ArrayList<LocalExt> objects;
            /**
             * Kept as text, not boolean: "true" means another page follows and "false" marks the
             * last; left unset it is null, not false.
             */
            private String hasNext;

            public ArrayList<LocalExt> getObjects() {
                return objects;
            }

            public void setObjects(ArrayList<LocalExt> objects) {
                this.objects = objects;
            }

            public String getHasNext() {
                return hasNext;
            }

            public void setHasNext(String hasNext) {
                this.hasNext = hasNext;
            }
        }
    }

    /** The reply of the list of every local city. */
    public static class BeanAllCityList extends BaseBean {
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

            /**
             * A plain List with no default, null until set, unlike the pre-filled lists of
             * BeanCityList.
             */
            private List<City> cities;

            public List<City> getCities() {
                return cities;
            }

            public void setCities(List<City> cities) {
                this.cities = cities;
            }
        }
    }

    /** The reply of a deal's venues (its businesses). */
    public static class BeanDealVenueList extends BaseBean {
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

            /**
             * Null until setVenues runs, so readers check for null as well as for an empty list.
             */
            private ArrayList<DealVenue> venues;

            public ArrayList<DealVenue> getVenues() {
                return venues;
            }

            public void setVenues(ArrayList<DealVenue> venues) {
                this.venues = venues;
            }
        }
    }

    /** The reply of the count of the user's local coupons. */
    public static class BeanCouponCount extends BaseBean {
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

            /**
             * A primitive, so it reads 0 both when the user has no coupons and when no count was
             * ever set; the two cases cannot be told apart here.
             */
            private int count;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }
}
