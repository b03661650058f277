package cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;

import java.util.ArrayList;
import java.util.List;

import app.ad.model.SortItem;

/**
 * The search keywords kept between runs: the recommended (hot) words the server last sent, the
 * words the user clicked (kept on top of the suggestions), and the recommended words already shown
 * in the home search box's rotation. Each list is stored as JSON in the app's preferences; a list
 * never stored reads as empty.
 */
public class HotKeywordCache {
    private static final String PREFS = "hot_keyword_cache";
    private static final String KEY_RECOMMEND = "recommend";
    private static final String KEY_CLICKED = "clicked";
    private static final String KEY_VISITED = "visited";
    private static HotKeywordCache instance;

    public static synchronized HotKeywordCache getInstance() {
        if (instance == null) {
            instance = new HotKeywordCache();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private ArrayList<SortItem> read(String key) {
        String json = prefs().getString(key, null);
        ArrayList<SortItem> list = new ArrayList<>();
        if (json != null) {
            List<SortItem> parsed = JSON.parseArray(json, SortItem.class);
            if (parsed != null) {
                list.addAll(parsed);
            }
        }
        return list;
    }

    private void write(String key, List<SortItem> list) {
        prefs().edit().putString(key, list == null ? null : JSON.toJSONString(list)).apply();
    }

    public ArrayList<SortItem> getRecommendKeys() {
        return read(KEY_RECOMMEND);
    }

    public void setRecommendKeys(List<SortItem> keys) {
        write(KEY_RECOMMEND, keys);
    }

    public void cacheRecommendKeys(List<SortItem> keys) {
        setRecommendKeys(keys);
    }

    public ArrayList<SortItem> getHotKeywords() {
        return getRecommendKeys();
    }

    public void saveHotKeywords(List<SortItem> keys) {
        setRecommendKeys(keys);
    }

    public ArrayList<SortItem> getClickedKeys() {
        return read(KEY_CLICKED);
    }

    public void setClickedKeys(List<SortItem> keys) {
        write(KEY_CLICKED, keys);
    }

    public ArrayList<SortItem> getClickedKeywords() {
        return getClickedKeys();
    }

    public void saveClickedKeywords(List<SortItem> keys) {
        setClickedKeys(keys);
    }

    /** The clicked words, which go on top of the recommended ones. */
    public List<SortItem> getTopKeys() {
        return getClickedKeys();
    }

    public void clearTopKeys() {
        write(KEY_CLICKED, null);
    }

    public ArrayList<SortItem> getVisitedKeys() {
        return read(KEY_VISITED);
    }

    public void saveVisitedKeys(List<SortItem> keys) {
        write(KEY_VISITED, keys);
    }

    public void clearVisitedKeys() {
        write(KEY_VISITED, null);
    }
}
