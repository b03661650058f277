/*
 * Reply type that SearchApi.requestEditorStoreList parses editor/storeList results into:
 * responseData carries a total count and a list of Store. total starts at 0 and stores at an empty
 * list, so a fresh holder reads as zero stores rather than null.
 */
package app.search.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import store.Store;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreListResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    private StoreListData responseData;

    public static class StoreListData implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Held apart from stores, so it can differ from stores.size(), for example when only one
         * page of the total was returned.
         */
        private int total = 0;
        private ArrayList<Store> stores = new ArrayList<>();

        public ArrayList<Store> getStores() {
            return stores;
        }

        public int getTotal() {
            return total;
        }

        public void setStores(ArrayList<Store> stores) {
            this.stores = stores;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    public StoreListData getResponseData() {
        return responseData;
    }

    public void setResponseData(StoreListData responseData) {
        this.responseData = responseData;
    }
}
