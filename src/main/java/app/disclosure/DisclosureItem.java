/*
 * Deal subclass for a disclosed item, adding its id, review state, view count, grade, store,
 * images and pre-release flag. The string constants are the state values the item uses, and fields
 * marked @ApiField carry that annotation for the API mapping. hotDis and resId are not annotated.
 */
package app.disclosure;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import annotation.ApiField;
import store.Store;

import java.util.ArrayList;

public class DisclosureItem extends Deal {

    private static final long serialVersionUID = 1L;
    public static final String DISCLOSURE_STATE_USER = "user";               //等待人工审核
    public static final String DISCLOSURE_STATE_BLOCK = "block";               //审核不达标
    public static final String DISCLOSURE_STATE_PASS = "pass";             //审核通过
    public static final String DISCLOSURE_STATE_INDEX = "index";            //首页
    /**
     * These two state values sit beside the four commented ones.
     */
    public static final String DISCLOSURE_STATE_NON_REVIEWED = "nonreviewed";
    public static final String DISCLOSURE_STATE_REVIEWED = "reviewed";
    @ApiField
    public String id = "";
    @ApiField
    public String disclosureState = "";
    @ApiField
    public String enState = "";
    @ApiField
    public String cnState = "";
    @ApiField
    public int totalView = 0;
    @ApiField
    public String grade = "";
    @ApiField
    private Store storeInfo; // not "store": Gson refuses a second field of the name Deal.store (the store name)
    @ApiField
    public ArrayList<String> images = new ArrayList<String>();
    @ApiField
    public boolean preNotice; //是否是预发布的爆料
    public ArrayList<DisclosureItem> hotDis;
    public String resId;

    public DisclosureItem() {
    }

    /**
     * Exposes storeInfo under the accessor name store, so callers use getStore and setStore.
     */
    public Store getStore() {
        return storeInfo;
    }

    public boolean isPreNotice() {
        return preNotice;
    }

    public void setPreNotice(boolean preNotice) {
        this.preNotice = preNotice;
    }

    public void setStore(Store store) {
        this.storeInfo = store;
    }

}
