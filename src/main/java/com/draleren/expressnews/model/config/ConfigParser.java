/*
 * Turns JSON held in raw resources into config beans. ConfigUtils.doConvert2StrFromRawId reads the
 * resource as text. An array of city objects becomes a ConfigCity list, and a flat object becomes
 * id and name ConfigBean pairs. getSectionListItems then groups the cities under the letters in
 * aChars. On failure the two parsers differ: the city parser returns null and the base parser
 * returns an empty list.
 */
package com.draleren.expressnews.model.config;

import android.content.Context;

import com.mb.library.ui.widget.setionList.SectionListItem;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParser {


    /**
     * Groups the cities into sections by their first letter, in A-Z order.
     */
    public static ArrayList<SectionListItem> getSectionListItems(ArrayList<ConfigCity> aDatas){
        ArrayList<SectionListItem> aSectionListItems = new ArrayList<>();
        // Letters form the outer loop and cities the inner one, so sections come out A to Z and
        // keep input order within each letter. startsWith is case-sensitive, so a city beginning
        // with a lower-case or non-Latin letter lands in no section. Example: Boston, Austin,
        // Albany gives A/Austin, A/Albany, B/Boston.
        for (String aStr : aChars) {
            for (ConfigCity aConfigCityCopy : aDatas) {
                if(aConfigCityCopy.city.startsWith(aStr)) {
                    aSectionListItems.add(new SectionListItem(aConfigCityCopy,aStr));
                }
            }
        }
        return aSectionListItems;
    }

    public static ArrayList<ConfigCity> getCityConfigData(Context aContext,int aId) {
        ArrayList<ConfigCity> aAreaItems =null;
        // A missing key or a malformed element fails the whole parse, and null is returned rather
        // than the cities read so far.
        try {
            String aConfigStr = ConfigUtils.doConvert2StrFromRawId(aContext,aId);
            JSONArray aJSONArray = new JSONArray(aConfigStr);
            aAreaItems = new ArrayList<>();

            int aCount = aJSONArray.length();

            for (int i = 0 ; i < aCount ; ++i){
                JSONObject aCityJSON =  aJSONArray.getJSONObject(i);
                ConfigCity aConfigCity = new ConfigCity();
                aConfigCity.id = aCityJSON.getString("id");
                aConfigCity.city = aCityJSON.getString("city");
                aConfigCity.lat = aCityJSON.getString("lat");
                aConfigCity.lng =  aCityJSON.getString("lng");
                aAreaItems.add(aConfigCity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            aAreaItems = null;
        }

        return  aAreaItems;
    }

    public static ArrayList<ConfigBean> getBaseConfigData(Context aContext,int aId){
        ArrayList<ConfigBean> aAreaItems=new ArrayList<>();
        try {
            String aConfigStr = ConfigUtils.doConvert2StrFromRawId(aContext,aId);
            JSONObject aConfigJSON = new JSONObject(aConfigStr);
            // Each key becomes a bean id and its string value the name; the order is whatever the
            // keys iterator yields.
            Iterator<?> it = aConfigJSON.keys();

            while(it.hasNext()){
                String aKeyStr  = it.next().toString();
                if (null != aKeyStr) {
                    ConfigBean aConfigBean = new ConfigBean();
                    aConfigBean.id = aKeyStr;
                    aConfigBean.name = aConfigJSON.getString(aKeyStr);
                    aAreaItems.add(aConfigBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure any beans already added are dropped, and the caller gets an empty list
            // rather than null.
            aAreaItems = new ArrayList<>();
        }

        return  aAreaItems;
    }


    /**
     * Public and mutable; its order decides the section order in getSectionListItems.
     */
    public static String aChars[] =
            {"A","B","C","D","E","F","G","H","I","J","K","L","M","N",
                    "O","P","Q","R","S","T","U","V","W","X","Y","Z"};
}
