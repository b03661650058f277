/*
 * Typed reply for the tag converge info request sent by HashTagApi. The server's responseData
 * object is parsed into TagConvergeInfoData through its getters and setters. That object carries a
 * type string and a URL, and may carry activity, affiliate, brand, hashtag and store payloads.
 */
package app.tag2;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import store.Store;

import model.BaseEntity;
import model.EliteActivity;


import java.io.Serializable;

public class TagConvergeInfoResponse extends ApiResponse {
    /**
     * Null until the parser sets it.
     */
    private TagConvergeInfoData responseData;

    public TagConvergeInfoData getResponseData() {
        return responseData;
    }

    public void setResponseData(TagConvergeInfoData responseData) {
        this.responseData = responseData;
    }

    /**
     * Nothing in this class ties type to which payload is filled, so callers should null-check
     * each payload.
     */
    public static class TagConvergeInfoData implements Serializable {
        private String type;
        private String url;
        private EliteActivity activity;
        /**
         * affiliate and store share the Store type, and brand and hashtag share BaseEntity, so the
         * field, not the class, tells them apart.
         */
        private Store affiliate;
        private BaseEntity brand;
        private BaseEntity hashtag;
        private Store store;

        public EliteActivity getActivity() {
            return activity;
        }

        public Store getAffiliate() {
            return affiliate;
        }

        public BaseEntity getBrand() {
            return brand;
        }

        public BaseEntity getHashtag() {
            return hashtag;
        }

        public Store getStore() {
            return store;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setActivity(EliteActivity activity) {
            this.activity = activity;
        }

        public void setAffiliate(Store affiliate) {
            this.affiliate = affiliate;
        }

        public void setBrand(BaseEntity brand) {
            this.brand = brand;
        }

        public void setHashtag(BaseEntity hashtag) {
            this.hashtag = hashtag;
        }

        public void setStore(Store store) {
            this.store = store;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
