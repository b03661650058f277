/*
 * Parses one server JSON response: the byte-array constructor decodes UTF-8 bytes into jsonObject,
 * while the other takes a ready JSONObject, and both create an empty result first. A subclass
 * implements parseData and calls the fetch helpers, which read the command, the result code and
 * tips, and the serviceInfo and properties blocks. The service and properties values are written
 * into the objects held by the shared DataCollection and then saved through their config engines.
 * The fetch helpers log and swallow their errors, while parserDeal lets its exceptions reach the
 * caller.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.mb.library.common.KLog;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonParserBase {
    private static final String TAG = JsonParserBase.class.getSimpleName();
    //protocol related data define
    ////////////////////////////////////

    //label in jsonobect to fetch data
    protected final String LABEL_RESPONSEDATA = "responseData";

    /**
     * Stays null if byte parsing fails; each fetch helper then hits a NullPointerException, which
     * its catch turns into a logged warning.
     */
    protected JSONObject jsonObject = null;
    /**
     * Set only by the byte-array constructor; fetchServiceInfo and fetchPropertiesInfo write
     * through it, so on a parser built from a JSONObject they only log a warning.
     */
    protected DataCollection iDataSource = null;
    /**
     * Stays empty until fetchCommand succeeds.
     */
    protected String command = "";
    protected RespResultInfo result = null;

    ////////////////////////////////////

    //protocol node name and label in jsonobect
    protected final String LABEL_COMMAND = "command";

    protected final String TAG_RESULT = "result";
    protected final String LABEL_RESULT_CODE = "code";
    protected final String LABEL_RESULT_TIPS = "tips";

    protected final String TAG_SERVICEINFO = "serviceInfo";
    protected final String LABEL_SERVICEINFO_ACTIVETIME = "activeTime";
    protected final String LABEL_SERVICEINFO_RESOURCEUPDATETIME = "resourceUpdateTime";
    protected final String LABEL_SERVICEINFO_CLIENTID = "clientId";


    protected final String TAG_PROPERTIESINFO = "properties";
    protected final String LABEL_PROPERTIESINFO_USERNAME = "username";
    protected final String LABEL_PROPERTIESINFO_PASSWORD = "password";
    protected final String LABEL_PROPERTIESINFO_UUID = "uuid";

    ////////////////////////////////////

    //protocol node item define
    protected final String LABEL_DEAL_DEALID = "dealId";
    protected final String LABEL_DEAL_STORE = "store";
    protected final String LABEL_DEAL_TITLE = "title";
    protected final String LABEL_DEAL_TITLEEX = "titleEx";
    protected final String LABEL_DEAL_SUBTITLE = "subTitle";
    protected final String LABEL_DEAL_FULLTITLE = "fullTitle";
    protected final String LABEL_DEAL_REFER_URL = "referUrl";
    protected final String LABEL_DEAL_IMG_URL = "imgUrl";
    protected final String LABEL_DEAL_BUY_URL = "buyUrl";
    protected final String LABEL_DEAL_STOREID = "storeId";
    protected final String LABEL_DEAL_NCOMMENT = "nComment";
    protected final String LABEL_DEAL_TIME = "time";
    protected final String LABEL_DEAL_CATEGORY = "category";
    protected final String LABEL_DEAL_HOT = "hot";
    protected final String LABEL_DEAL_ISLIKE = "isLike";
    protected final String LABEL_DEAL_LIKENUMS = "likeNums";
    protected final String LABEL_DEAL_ISEXPIRED = "isExpired";
    protected final String LABEL_DEAL_EXPIRATIONTIME = "expirationTime";
    protected final String LABEL_DEAL_ISFAV = "isFav";
    protected final String LABEL_DEAL_FAVNUMS = "favNums";
    protected final String LABEL_DEAL_PRICE = "price";
    protected final String LABEL_DEAL_LIST_PRICE = "listPrice";

    /**
     * initData runs before parsing, so result exists even when the bytes are not valid JSON.
     */
    protected JsonParserBase(DataCollection dataSource, byte[] datas) {
        this.iDataSource = dataSource;
        initData();
        initJsonObject(datas);
    }

    protected JsonParserBase(JSONObject jsonObject) {
        initData();
        this.jsonObject = jsonObject;
    }

    public abstract void parseData() throws Exception;

    public RespResultInfo getResult() {
        return this.result;
    }

    /**
     * A missing command key leaves command unchanged and only logs a warning.
     */
    protected void fetchCommand() {
        try {
            this.command = this.jsonObject.getString(LABEL_COMMAND);
        } catch (Exception ex) {
            KLog.w(TAG, "Exception", ex);
        }
    }

    /**
     * Needs result to be non-null, which initData ensures. If the result block exists but lacks
     * code, the exception skips tips as well and both keep their defaults; tips alone is optional.
     */
    protected void fetchResult() {
        try {
            if (this.jsonObject.has(TAG_RESULT)) {
                JSONObject resultObject = this.jsonObject.getJSONObject(TAG_RESULT);
                if (resultObject != null) {
                    this.result.code = resultObject.getInt(LABEL_RESULT_CODE);

                    if (resultObject.has(LABEL_RESULT_TIPS))
                        this.result.tips = resultObject.getString(LABEL_RESULT_TIPS);
                }
            }
        } catch (Exception ex) {
            KLog.w(TAG, "Exception", ex);
        }
    }

    /**
     * activeTime and clientId are both required: if either is missing, the exception jumps past
     * the write, though activeTime may already be updated in memory. An empty clientId is stored
     * as "0", e.g. {"activeTime":"t","clientId":""} persists clientId "0". resourceUpdateTime is
     * not read here.
     */
    protected void fetchServiceInfo() throws Exception {
        try {
            if (this.jsonObject.has(TAG_SERVICEINFO)) {
                JSONObject resultObject = this.jsonObject.getJSONObject(TAG_SERVICEINFO);

                this.iDataSource.getServiceInfo().activeTime = resultObject.getString(this.LABEL_SERVICEINFO_ACTIVETIME);
                this.iDataSource.getServiceInfo().clientId = resultObject.getString(this.LABEL_SERVICEINFO_CLIENTID);

                if (this.iDataSource.getServiceInfo().clientId.length() == 0)
                    this.iDataSource.getServiceInfo().clientId = "0";

                //写入配置文件
                ServiceInfoCfgEngine.writeServiseInfo(this.iDataSource.Context(), this.iDataSource.getServiceInfo());
            }
        } catch (Exception ex) {
            KLog.w(TAG, "Exception", ex);
        }
    }

    /**
     * All three fields are required; a missing one stops the rest, leaving the earlier fields
     * updated in memory but nothing written to preferences.
     */
    protected void fetchPropertiesInfo() throws Exception {
        try {
            if (this.jsonObject.has(TAG_PROPERTIESINFO)) {
                JSONObject resultObject = this.jsonObject.getJSONObject(TAG_PROPERTIESINFO);

                this.iDataSource.getPropertiesInfo().username = resultObject.getString(this.LABEL_PROPERTIESINFO_USERNAME);
                this.iDataSource.getPropertiesInfo().password = resultObject.getString(this.LABEL_PROPERTIESINFO_PASSWORD);
                this.iDataSource.getPropertiesInfo().uuid = resultObject.getString(this.LABEL_PROPERTIESINFO_UUID);

                //写入配置文件
                PropertiesInfoCfgEngine.writePropertiesInfo(this.iDataSource.Context(), this.iDataSource.getPropertiesInfo());
            }
        } catch (Exception ex) {
            KLog.w(TAG, "Exception", ex);
        }
    }

    /**
     * Both constructors call this first; fetchResult writes into this object, so a subclass
     * overriding initData must still create it.
     */
    protected void initData() {
        this.result = new RespResultInfo();
    }

    /**
     * Decodes the bytes as UTF-8 before parsing; on any failure jsonObject keeps its prior value,
     * which is null during construction.
     */
    protected void initJsonObject(byte[] datas) {
        try {
            String jsonStr = new String(datas, "utf-8");
            this.jsonObject = new JSONObject(jsonStr);
        } catch (Exception ex) {
            KLog.w(TAG, "Exception", ex);
        }
    }

    /**
     * 解析团购信息
     */
    public Deal parserDeal(JSONObject jDeal) throws Exception {
        // dealId, title and time are required and throw out of this method when missing. Every
        // other field is copied only when present, so absent keys leave the Deal defaults. Nothing
        // here is caught, unlike in the fetch helpers.
        Deal deal = new Deal();
        deal.dealId = jDeal.getString(LABEL_DEAL_DEALID);
        if (jDeal.has(LABEL_DEAL_STORE)) {
            deal.storeName = jDeal.getString(LABEL_DEAL_STORE);
        }
        deal.title = jDeal.getString(LABEL_DEAL_TITLE);
        if (jDeal.has(LABEL_DEAL_TITLEEX)) {
            deal.titleEx = jDeal.getString(LABEL_DEAL_TITLEEX);
        }
        if (jDeal.has(LABEL_DEAL_SUBTITLE)) {
            deal.subTitle = jDeal.getString(LABEL_DEAL_SUBTITLE);
        }
        if (jDeal.has(LABEL_DEAL_FULLTITLE)) {
            deal.fullTitle = jDeal.getString(LABEL_DEAL_FULLTITLE);
        }
        if (jDeal.has(LABEL_DEAL_REFER_URL)) {
            deal.referUrl = jDeal.getString(LABEL_DEAL_REFER_URL);
        }
        if (jDeal.has(LABEL_DEAL_IMG_URL)) {
            deal.imgUrl = jDeal.getString(LABEL_DEAL_IMG_URL);
        }
        if (jDeal.has(LABEL_DEAL_BUY_URL)) {
            deal.buyUrl = jDeal.getString(LABEL_DEAL_BUY_URL);
        }
        if (jDeal.has(LABEL_DEAL_STOREID)) {
            deal.storeId = jDeal.getString(LABEL_DEAL_STOREID);
        }
        if (jDeal.has(LABEL_DEAL_NCOMMENT)) {
            // nComment and favNums are read with getInt, so a non-numeric value throws and the
            // whole deal fails.
            deal.nComment = jDeal.getInt(LABEL_DEAL_NCOMMENT);
        }
        deal.time = jDeal.getString(LABEL_DEAL_TIME);

        // 解析分类
        if (jDeal.has(LABEL_DEAL_CATEGORY)) {
            // optString turns each array element into a string, so a null entry adds an empty
            // string; elements are appended to deal.category in array order.
            JSONArray jCategoryList = jDeal.getJSONArray(LABEL_DEAL_CATEGORY);
            if (jCategoryList != null) {
                int lens = jCategoryList.length();
                for (int j = 0; j < lens; j++) {
                    deal.category.add(jCategoryList.optString(j));
                }
            }
        }

        if (jDeal.has(LABEL_DEAL_HOT)) {
            deal.hot = jDeal.getString(LABEL_DEAL_HOT);
        }

        if (jDeal.has(LABEL_DEAL_ISLIKE)) {
            deal.isLike = jDeal.getString(LABEL_DEAL_ISLIKE);
        }
        if (jDeal.has(LABEL_DEAL_LIKENUMS)) {
            deal.likeNums = jDeal.getString(LABEL_DEAL_LIKENUMS);
        }
        if (jDeal.has(LABEL_DEAL_ISEXPIRED)) {
            deal.isExpired = jDeal.getString(LABEL_DEAL_ISEXPIRED);
        }
        if (jDeal.has(LABEL_DEAL_EXPIRATIONTIME)) {
            deal.expirationTime = jDeal.getString(LABEL_DEAL_EXPIRATIONTIME);
        }
        if (jDeal.has(LABEL_DEAL_ISFAV)) {
            deal.isFav = jDeal.getString(LABEL_DEAL_ISFAV);
        }
        if (jDeal.has(LABEL_DEAL_FAVNUMS)) {
            deal.favNums = jDeal.getInt(LABEL_DEAL_FAVNUMS);
        }
        if (jDeal.has(LABEL_DEAL_PRICE)) {
            deal.price = jDeal.getString(LABEL_DEAL_PRICE);
        }
        if (jDeal.has(LABEL_DEAL_LIST_PRICE)) {
            deal.listPrice = jDeal.getString(LABEL_DEAL_LIST_PRICE);
        }
        return deal;
    }
}
