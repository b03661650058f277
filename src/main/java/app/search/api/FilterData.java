/*
 * Payload of a filter reply, reached through FilterResponse.responseData: two category lists, a
 * store list and a total count. Each field is public and also has a getter and setter with no
 * extra logic. The lists stay null until set, and totalNum defaults to 0.
 */
package app.search.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.ArrayList;

import filter.FilterItem;

public class FilterData extends ApiResponse {
    public ArrayList<FilterItem> category1;
    public ArrayList<FilterItem> category2;
    public ArrayList<FilterItem> stores;
    /**
     * The count comes separately from the lists, and nothing here ties it to their sizes.
     */
    public int totalNum;

    public ArrayList<FilterItem> getCategory1() {
        return category1;
    }

    public ArrayList<FilterItem> getCategory2() {
        return category2;
    }

    public ArrayList<FilterItem> getStores() {
        return stores;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setCategory1(ArrayList<FilterItem> category1) {
        this.category1 = category1;
    }

    public void setCategory2(ArrayList<FilterItem> category2) {
        this.category2 = category2;
    }

    public void setStores(ArrayList<FilterItem> stores) {
        this.stores = stores;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
