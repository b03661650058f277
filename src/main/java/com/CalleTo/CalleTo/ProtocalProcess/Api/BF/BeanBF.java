package com.CalleTo.CalleTo.ProtocalProcess.Api.BF;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFGuideType;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFMall;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStoreDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answers to APIBF's requests (the Black Friday section), each a BaseBean that BaseAPI reads
 * the protocol's reply into: the section's home (banners, featured stores, hot guides), the
 * guides, the outlet malls and one mall, the stores and one store.
 */
public class BeanBF {

    /** bf/home: the banners, the featured stores and the hot guide types. */
    public static class BeanBFHome extends BaseBean {
        /**
         * Null until the parser sets it. It must keep the name responseData to match the
         * envelope's key.
         */
        private HomeData responseData;

        public HomeData getResponseData() {
            return responseData;
        }

        public void setResponseData(HomeData responseData) {
            this.responseData = responseData;
        }
    }

    /**
     * Payload of bf/home. Any of its three lists is null when the reply leaves that key out, so
     * check each one before iterating.
     */
    public static class HomeData implements Serializable {
        private ArrayList<Banner> banners;
        private ArrayList<BFStore> featuredStores;
        private ArrayList<BFGuideType> hotGuides;

        public ArrayList<Banner> getBanners() {
            return banners;
        }

        public void setBanners(ArrayList<Banner> banners) {
            this.banners = banners;
        }

        public ArrayList<BFStore> getFeaturedStores() {
            return featuredStores;
        }

        public void setFeaturedStores(ArrayList<BFStore> featuredStores) {
            this.featuredStores = featuredStores;
        }

        public ArrayList<BFGuideType> getHotGuides() {
            return hotGuides;
        }

        public void setHotGuides(ArrayList<BFGuideType> hotGuides) {
            this.hotGuides = hotGuides;
        }
    }

    /** bf/guide/list: the guides by type. */
    public static class BeanBFGuideList extends BaseBean {
        private GuideListData responseData;

        public GuideListData getResponseData() {
            return responseData;
        }

        public void setResponseData(GuideListData responseData) {
            this.responseData = responseData;
        }
    }

    /**
     * Payload of bf/guide/list. guides is null, not empty, when the reply has no such key.
     */
    public static class GuideListData implements Serializable {
        private ArrayList<BFGuideType> guides;

        public ArrayList<BFGuideType> getGuides() {
            return guides;
        }

        public void setGuides(ArrayList<BFGuideType> guides) {
            this.guides = guides;
        }
    }

    /** bf/outlet/list: the outlet malls of a state, or near a place within a distance. */
    public static class BeanBFOutletList extends BaseBean {
        private OutletListData responseData;

        public OutletListData getResponseData() {
            return responseData;
        }

        public void setResponseData(OutletListData responseData) {
            this.responseData = responseData;
        }
    }

    /**
     * Payload of bf/outlet/list. The malls match whatever filters APIBF put in the body: a state,
     * a distance around lat and lng, both of these, or neither.
     */
    public static class OutletListData implements Serializable {
        private ArrayList<BFMall> malls;

        public ArrayList<BFMall> getMalls() {
            return malls;
        }

        public void setMalls(ArrayList<BFMall> malls) {
            this.malls = malls;
        }
    }

    /** bf/outlet/info: one outlet mall. */
    public static class BeanBFOutletInfo extends BaseBean {
        private OutletInfoData responseData;

        public OutletInfoData getResponseData() {
            return responseData;
        }

        public void setResponseData(OutletInfoData responseData) {
            this.responseData = responseData;
        }
    }

    /**
     * Payload of bf/outlet/info: the mall whose id APIBF sent as the body's only key.
     */
    public static class OutletInfoData implements Serializable {
        private BFMall mall;

        public BFMall getMall() {
            return mall;
        }

        public void setMall(BFMall mall) {
            this.mall = mall;
        }
    }

    /** bf/store/list: the stores of the section. */
    public static class BeanBFStoreList extends BaseBean {
        /**
         * APIBF.getStoreList saves this whole object with JSON.toJSONBytes only when this field is
         * non-null, so a reply without responseData never overwrites the cache file. fastjson
         * names the JSON keys after the getters, so renaming getResponseData or getStores changes
         * the cache format.
         */
        private StoreListData responseData;

        public StoreListData getResponseData() {
            return responseData;
        }

        public void setResponseData(StoreListData responseData) {
            this.responseData = responseData;
        }
    }

    /**
     * Payload of bf/store/list, and the content of the cache file. stores may be null even when
     * this object exists, because the field has no initial value.
     */
    public static class StoreListData implements Serializable {
        private ArrayList<BFStore> stores;

        public ArrayList<BFStore> getStores() {
            return stores;
        }

        public void setStores(ArrayList<BFStore> stores) {
            this.stores = stores;
        }
    }

    /** bf/store/info: one store with its flyers and deals. */
    public static class BeanBFStoreInfo extends BaseBean {
        private StoreInfoData responseData;

        public StoreInfoData getResponseData() {
            return responseData;
        }

        public void setResponseData(StoreInfoData responseData) {
            this.responseData = responseData;
        }
    }

    /**
     * Payload of bf/store/info: a BFStoreDetail for the id that was sent. This is a different type
     * from the BFStore entries in the store list and on the home.
     */
    public static class StoreInfoData implements Serializable {
        private BFStoreDetail store;

        public BFStoreDetail getStore() {
            return store;
        }

        public void setStore(BFStoreDetail store) {
            this.store = store;
        }
    }
}
