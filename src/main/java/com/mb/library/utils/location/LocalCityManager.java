/*
 * Keeps an in-memory list of all cities and answers lookups on it. The list is loaded when the
 * shared instance is first created. It comes from a JSON file in app data storage or, when that
 * yields nothing, from a bundled asset picked by the environment mode. saveAllCitiesDataToFile
 * rewrites that file and reloads the list. Separately, getLocalMainData reads the opened-city list
 * from a cache file, with a bundled asset as fallback. Lookups by id and by nearest GPS position
 * scan the loaded list.
 */
package com.mb.library.utils.location;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.local.BeanLocal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import app.location.LocationRequester;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.more.set.SetUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class LocalCityManager {

    /**
     * Created on the first getInstance call, whose Context is kept for all later file and asset
     * reads; contexts passed on later calls are ignored.
     */
    private static LocalCityManager mLocalCityManager;
    private final static String SAVE_ALL_CITIES_DATA = "allCities.txt";

    private final static String SAVE_ALL_CITIES_TEST_DATA = "allCities_test.txt";

    public final static String SAVE_OPENED_LOCAL_CITY_DATA = "opened_city_list.txt";

    private final static String SAVE_LOCAL_CITY_DATA = "localcitylist.txt";
    /**
     * init clears and refills this same list object, so a list obtained from getCityList sees
     * later reloads.
     */
    ArrayList<City> cityList;

    Context mContext;

    public static LocalCityManager getInstance(Context context) {
        if (mLocalCityManager == null) {
            mLocalCityManager = new LocalCityManager();
            mLocalCityManager.mContext = context;
            mLocalCityManager.init();
        }

        return mLocalCityManager;
    }

    private void init() {
        if (cityList == null) {
            cityList = new ArrayList<City>();
        }

        cityList.clear();

        cityList.addAll(getAllCitiesData());
    }

    public ArrayList<City> getLocalMainData() {

        ArrayList<City> datas = new ArrayList<City>();

        String s = FileUtil.DIR_CACHE  + SAVE_OPENED_LOCAL_CITY_DATA;

        try {
            byte[] bytes = FileUtil.getFileContent(s);
            // Decodes as UTF-8; no cache file gives an empty string. The catch covers only an
            // unknown charset, so bad JSON still throws.
            String arrayStr = bytes == null ? "" : new String(bytes,"utf-8");
            if (!TextUtils.isEmpty(arrayStr)) {

                List<City> list = JSON.parseArray(arrayStr, City.class);
                if (list != null) {
                    datas.addAll(list);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Falls back to the bundled asset when the cache file is missing, empty or an empty array;
        // that asset is a response object whose openedCities field supplies the list.
        if (datas.size() <= 0) {
            String localCitiesJson = FileUtil.getStringFromAssets(mContext, SAVE_LOCAL_CITY_DATA);
            if (!TextUtils.isEmpty(localCitiesJson)) {
                BeanLocal.BeanCityList.ResponseData responseData = JSON.parseObject(localCitiesJson,
                        BeanLocal.BeanCityList.ResponseData.class);
                if (responseData != null) {
                    if (cityList == null) {
                        cityList = new ArrayList<City>();
                    }
                    if (responseData.getOpenedCities() != null) {
                        datas.addAll(responseData.getOpenedCities());
                    }
                }
            }
        }

        return datas;
    }

    private ArrayList<City> getAllCitiesData() {
        ArrayList<City> datas = new ArrayList<City>();
        String listStr = getAllCitiesListStringFromFile(mContext);
        List<City> list = null;
        if (!TextUtils.isEmpty(listStr)) {
            list = JSON.parseArray(listStr, City.class);
        }

        // A missing, empty or empty-array data file falls back to the bundled asset: release mode
        // reads allCities.txt, any other mode reads allCities_test.txt, and if that also yields
        // nothing the result is empty.
        if (list == null || list.isEmpty()) {

            String citiesJson = FileUtil.getStringFromAssets(mContext, (UrlDef.AppEnvMode.RELEASE == SetUtils.getAppEnvMode(mContext)?(SAVE_ALL_CITIES_DATA):(SAVE_ALL_CITIES_TEST_DATA)));
            if (!TextUtils.isEmpty(citiesJson)) {
                list = JSON.parseArray(citiesJson, City.class);

                if (list != null && !list.isEmpty()) {
                    datas.addAll(list);
                }
            }

        } else {
            datas.addAll(list);
        }

        return datas;
    }

    public ArrayList<City> getCityList() {
        return cityList;
    }

    /**
     * Linear scan comparing ids with equals; an empty id or no match gives null, and with
     * duplicate ids the first in list order wins.
     */
    public City getCityById(String cityId) {

        if (cityList == null || TextUtils.isEmpty(cityId)) {
            return null;
        }


        int j = cityList.size();

        for(int i = 0; i< j;i++) {
            City city = cityList.get(i);
            if (cityId.equals(city.getId())) {
                return city;
            }

        }

        return null;


    }



    /**
     * Writes the JSON to the data file that getAllCitiesData reads. When App.ENV_MODE is not
     * release, it also writes a copy into the cache directory. A null context or empty JSON skips
     * the writes but still reloads. The JSON is first parsed by the init call at the end.
     */
    public void saveAllCitiesDataToFile(Context context, String writestr) {
        if (context == null || TextUtils.isEmpty(writestr)) {
            init();
            return;
        }

        FileUtil.saveStringToDataFile(context, SAVE_ALL_CITIES_DATA, writestr);

        if (UrlDef.AppEnvMode.RELEASE != App.ENV_MODE) {
            // getBytes uses the platform default charset.
            FileUtil.createNewFile(FileUtil.DIR_CACHE, SAVE_ALL_CITIES_DATA, writestr.getBytes());
        }

        init();
    }

    /**
     * A null context gives an empty string, which sends getAllCitiesData to the asset fallback.
     */
    private static String getAllCitiesListStringFromFile(Context context) {
        String ret = "";
        if (context != null) {
            ret = FileUtil.getStringFromDataFile(context, SAVE_ALL_CITIES_DATA);
        }
        return ret;
    }


    /**
     * Returns the city nearest to the given point, or null when no city has a position. A city
     * without a position is skipped, and the first city that has a position seeds the starting
     * distance.
     */
    public City checkGPSCity(double lat, double lon) {
        City aMatchCity = null;
        Coordinates mCoordinates = new Coordinates();
        mCoordinates.setLat(lat);
        mCoordinates.setLon(lon);
        Coordinates cityCoordinates = null;
        double distance = 0;

        // Distances come from LocationRequester.distanceMeters; the strict comparison below keeps
        // the earlier city on a tie.
        for(int i = 0; i< cityList.size();i++) {
            cityCoordinates = cityList.get(i).getPosition();
            if (cityCoordinates == null) {
                continue;
            }

            double aDistance = LocationRequester.distanceMeters(mCoordinates, cityCoordinates);

            if (aMatchCity == null) {
                distance = aDistance;
                aMatchCity = cityList.get(i);
            } else {
                if (distance > aDistance) {
                    distance = aDistance;
                    aMatchCity = cityList.get(i);
                }
            }
        }
        return aMatchCity;
    }

}
