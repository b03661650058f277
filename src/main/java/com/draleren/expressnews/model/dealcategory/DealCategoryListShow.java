/*
 * Builds the ordered deal category list. initData reads the saved JSON for this package variant
 * and falls back to the bundled asset. Unless the hide-local setting is on, it puts a synthetic
 * "Local" category for the chosen or GPS city at index 3. handleUserEditColumn then applies the
 * user's order from ColumnCache and moves the first category flagged as new to the front.
 * filterHashSet records the ids loaded, so getCategoryList and dataIsChanged can tell whether the
 * Local entry still matches the current setting. Instance methods are synchronized on the object.
 */
package com.draleren.expressnews.model.dealcategory;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.utils.device.DeviceInfo;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DealCategoryListShow {
    private static final String TAG = DealCategoryListShow.class.getSimpleName();
    /**
     * The package name picks one of these three names, and the same name is used for the data
     * file, the debug copy and the asset.
     */
    private static final String SAVE_NAME = "belvonor_deal_category_list.json";
    private static final String SAVE_NAME_CA = "belvonor_deal_category_list_ca.json";
    private static final String SAVE_NAME_AU = "belvonor_deal_category_list_au.json";

    /**
     * Ids from the last initData, plus "Local" when that entry was added.
     */
    LinkedHashSet<String> filterHashSet = new LinkedHashSet<String>();

    private List<DealCategory> mCategoryList;
    private Context mContext;

    public DealCategoryListShow(Context context) {
        mContext = context;
        mCategoryList = new ArrayList<>();
        // The file is loaded at once, on the thread that creates the object.
        initData();
    }

    public synchronized void initData() {
        if (mCategoryList == null) {
            mCategoryList = new ArrayList<>();
        } else {
            mCategoryList.clear();
        }

        String savedJson = getListStringFromFile(mContext);
        List<DealCategory> list = loadDealCategoryListFromString(savedJson);

        // An empty saved file and an unparsable one both give an empty list, so either falls back
        // to the asset.
        if (list == null || list.size() <= 0) {
            // 从缓存数据读取失败，尝试打包数据读取
            //load from local
            String assetJson = getListStringFromAsset(mContext);

            KLog.e(TAG, assetJson);
            list = loadDealCategoryListFromString(assetJson);
        }

        if(list!=null && list.size()>0){
            /*
             * filter hash set stores the loaded category ids
             */
            filterHashSet.clear();
            for(Iterator<DealCategory> iterator = list.iterator(); iterator.hasNext(); ){
                DealCategory item = iterator.next();
                if(!TextUtils.isEmpty(item.getCategory_id())){
                    filterHashSet.add(item.getCategory_id());
                }
            }

            if(!SetUtils.getHideLocalCategory(mContext)) {
                City city = SetUtils.getHomeListCategoryCity(mContext);
                if (city == null) {
                    city = SetUtils.getLocalCityBySysGps(mContext);
                }

                // Local is added only when more than three categories exist, which makes it the
                // fourth entry. Example: five loaded categories become six, with Local at index 3.
                if (city != null && list.size() > 3) {
                    DealCategory localCategory = new DealCategory();
                    localCategory.setCategory_id("Local");
                    localCategory.setName_ch(city.getName());
                    localCategory.setName_en(city.getNameEn());

                    List<String> supported_category = new ArrayList<String>();
                    supported_category.add("ch");
                    supported_category.add("en");
                    localCategory.setSupported_category(supported_category);

                    // If the loaded data already has a Local entry, it is replaced in place with
                    // the current city's names rather than added twice.
                    if (!filterHashSet.contains("Local")) {
                        list.add(3, localCategory);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            if ("Local".equals(list.get(i).getCategory_id())) {
                                list.remove(i);
                                list.add(i, localCategory);
                            }
                        }
                    }
                    filterHashSet.add("Local");
                }
            }

            // If nothing loaded, mCategoryList stays cleared from above, so callers get an empty
            // list.
            handleUserEditColumn(list);
        }
        else{
            KLog.e(TAG, "Load category list faild!");
            return;
        }
    }

    /**
     * The current list is copied first because handleUserEditColumn clears mCategoryList before
     * reading its input. This re-applies the cached order without reading files.
     */
    public synchronized void refreshCategoryList() {
        List<DealCategory> list = new ArrayList<>();
        list.addAll(mCategoryList);
        handleUserEditColumn(list);
    }

    /*
     * deal with the local user edit column
     */
    private synchronized void handleUserEditColumn(List<DealCategory> category_list){
        if(null!=category_list && category_list.size()>0){
            /**
             * Get the cache category id list
             */
            mCategoryList.clear();
            List<String> colList = ColumnCache.getCategoryIdList(mContext);


            /*
             * try to find the same category from brought in categories
             */
            for(String cat_id : colList){
                if(!TextUtils.isEmpty(cat_id)){
                    KLog.d(TAG, "Try cat : " + cat_id);

                    for(DealCategory cat : category_list){
                        if(cat_id.equals(cat.getCategory_id())){
                            KLog.d(TAG, "Find cat : " + cat_id);
                            // Each removal during the for-each loop is followed at once by break,
                            // so the loop never continues over a list it has changed.
                            category_list.remove(cat);
                            mCategoryList.add(cat);
                            break;
                        }
                    }
                }
            }

            mCategoryList.addAll(category_list);

            // move the first category flagged as new to the front
            for(DealCategory cat : mCategoryList){
                // Only the first new-flagged category is moved; any others keep their places.
                if(cat.isTypeNew()){
                    mCategoryList.remove(cat);
                    mCategoryList.add(0, cat);
                    break;
                }
            }

            DealCategory.printCategoryList(mCategoryList);
        }
    }


    /**
     * The list is reloaded when the Local entry disagrees with the setting, or while no location
     * info is available. The internal list itself is returned, so later reloads change what
     * callers hold.
     */
    public synchronized List<DealCategory> getCategoryList(){
        if(SetUtils.getHideLocalCategory(mContext)) {
            if(filterHashSet.contains("Local")){
                initData();
            }
        } else {
            if(!filterHashSet.contains("Local") || !App.hasLocationInfo) {
                initData();
            }
        }

        return mCategoryList;
    }

    /**
     * Reports whether a reload would add or drop Local, without reloading. Example: hide-local is
     * on and Local is present, so it returns true.
     */
    public synchronized boolean dataIsChanged(){
        if(SetUtils.getHideLocalCategory(mContext)) {
            return filterHashSet.contains("Local");
        } else {
            if (!filterHashSet.contains("Local") && SetUtils.getHomeListCategoryCity(mContext) != null) {
                return true;
            } else {
                return false;
            }
        }
    }


    /*
     * saves the category list JSON to the data file
     */
    public static void saveDealCategoryListToFile(Context context, JSONArray jsonArr){
        // A null array is ignored.
        if(null!=jsonArr){
            String writestr = jsonArr.toString();
            saveDealCategoryListToFile(context, writestr);
        }
    }

    public static void saveDealCategoryListToFile(Context context, String writestr){
        if(null != context && !TextUtils.isEmpty(writestr)){
            if("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(context))){
                FileUtil.saveStringToDataFile(context, SAVE_NAME_CA, writestr);
                // Outside the release environment, a copy is also written to the cache directory.
                if(UrlDef.AppEnvMode.RELEASE != App.ENV_MODE){
                    FileUtil.createNewFile(FileUtil.DIR_CACHE, SAVE_NAME_CA, writestr.getBytes());
                }
            }
            else if("au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(context))){
                FileUtil.saveStringToDataFile(context, SAVE_NAME_AU, writestr);
                if(UrlDef.AppEnvMode.RELEASE != App.ENV_MODE){
                    FileUtil.createNewFile(FileUtil.DIR_CACHE, SAVE_NAME_AU, writestr.getBytes());
                }
            }
            else {
                FileUtil.saveStringToDataFile(context, SAVE_NAME, writestr);
                if(UrlDef.AppEnvMode.RELEASE != App.ENV_MODE){
                    FileUtil.createNewFile(FileUtil.DIR_CACHE, SAVE_NAME, writestr.getBytes());
                }
            }
        }
    }

    /**
     * Returns "" when the context is null.
     */
    public static String getListStringFromFile(Context context) {
        String ret = "";

        if (null != context) {
            if ("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(context))) {
                ret = FileUtil.getStringFromDataFile(context, SAVE_NAME_CA);
            } else if ("au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(context))) {
                ret = FileUtil.getStringFromDataFile(context, SAVE_NAME_AU);
            } else {
                ret = FileUtil.getStringFromDataFile(context, SAVE_NAME);
            }

            KLog.d(TAG, "getListStringFromFile");
        }

        return ret;
    }

    public static String getListStringFromAsset(Context context){
        String ret = "";

        if(null != context){

            if("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(context))){
                ret = FileUtil.getStringFromAssets(context, SAVE_NAME_CA);
            }
            else if("au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(context))){
                ret = FileUtil.getStringFromAssets(context, SAVE_NAME_AU);
            }
            else {
                ret = FileUtil.getStringFromAssets(context, SAVE_NAME);
            }

            KLog.d(TAG, "getListStringFromAsset");
        }

        return ret;
    }

    /**
     * Never returns null: empty input or invalid JSON both give an empty list. The string is
     * parsed as a JSONArray first, so malformed text is caught here as a JSONException.
     */
    public static List<DealCategory> loadDealCategoryListFromString(String jsonStr){
        List<DealCategory> list = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)){
            try {
                JSONArray json = new JSONArray(jsonStr);
                List<DealCategory> l = DealCategory.parseArray(json.toString());
                if ( null != l){
                    list.addAll(l);
                }
            } catch (JSONException e) {
                KLog.w(TAG, "JSONException", e);
            }


        }
        return list;
    }
}
