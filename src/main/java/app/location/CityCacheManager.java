/*
 * Holds an in-memory CityInfo list for lookups by id. The first getInstance call loads it from the
 * JSON file in app data. When that file is missing, empty or unparseable, it loads from an asset
 * picked by the environment mode instead. saveCities rewrites that file and reloads.
 */
package app.location;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;

import com.draleren.expressnews.more.set.SharedSettings;

import config.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import app.storage.FileCache;

public class CityCacheManager {

    Context context;

    ArrayList<CityInfo> cities;

    List<CityInfo> getAllCitiesFromCache(){
        String cities = readCacheFile(context);
        List<CityInfo> cityList = null;
        if (TextUtils.isEmpty(cities)) {
            return cityList;
        }
        try {
            cityList = JSON.parseArray(cities, CityInfo.class);
        } catch (Exception e) {
            // an unreadable cache falls back to the bundled city list
        }
        return cityList;
    }

    private ArrayList<CityInfo> loadCities(){

        ArrayList<CityInfo> result = new ArrayList<>();;
        List<CityInfo> allJSONLocalCities = getAllCitiesFromCache();

        if (allJSONLocalCities != null && !allJSONLocalCities.isEmpty()) {
            result.addAll(allJSONLocalCities);
        } else {
            String cities = null;
            if (ApiConfig.BuildType.RELEASE == SharedSettings.getEnvMode(context)) {
                cities = FileCache.readAssetString(context, "allCities.txt");
            }else{
                cities = FileCache.readAssetString(context, "allCities_test.txt");
            }
            if (!TextUtils.isEmpty(cities)) {
                // Unlike the cache read, this parse has no try block, so malformed asset JSON
                // throws out of reload.
                List<CityInfo> cityList = JSON.parseArray(cities, CityInfo.class);
                if (cityList != null && !cityList.isEmpty()) {
                    result.addAll(cityList);
                }
            }
        }
        return result;
    }

    private static CityCacheManager instance = null;

    /**
     * Only the first caller's context is kept; later calls return the same instance and ignore
     * their context.
     */
    public static CityCacheManager getInstance(Context context) {
        if(instance==null) {
            instance = new CityCacheManager();
            instance.context = context;
            instance.reload();
        }
        return instance;
    }

    private void reload(){
        if(cities==null){
            cities = new ArrayList<>();
        }
        // The list is cleared and refilled in place, so a list obtained earlier from getCities
        // shows the new contents.
        cities.clear();
        ArrayList<CityInfo> loaded = loadCities();
        cities.addAll(loaded);

    }

    public CityInfo findCityById(String id){
        if(cities == null || TextUtils.isEmpty(id)){
            return null;
        }
        // A linear scan returns the first city whose id equals the argument; an empty or null id
        // returns null.
        for(int i=0,len=cities.size();i<len;i++){
            CityInfo item = cities.get(i);
            if(id.equals(item.getId())) return item;
        }
        return null;
    }

    public void saveCities(Context context,String value){
        if(context!=null && !TextUtils.isEmpty(value)) {
            FileCache.writeDataFile(context, "allCities.txt", value);
            // Outside release builds the JSON is also written asynchronously to the cache
            // directory. This check uses App.buildType, not the environment mode used when
            // loading.
            if (ApiConfig.BuildType.RELEASE != App.buildType) {
                FileCache.writeBytesAsync(FileCache.cacheDir,"allCities.txt",value.getBytes());
            }
        }
        // Reload runs even when nothing was written, re-reading whatever the data file already
        // holds.
        reload();
    }

    private static String readCacheFile(Context context) {
        if (context != null) {
            return FileCache.readDataFileString(context, "allCities.txt");
        } else {
            return "";
        }
    }

    public ArrayList<CityInfo> getCities() {
        return cities;
    }

}
