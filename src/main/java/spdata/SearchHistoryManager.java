package spdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single-product categories the user opened last, newest first: each entry is the category
 * path ("12|34|56", ids from the first level down) and the name shown for it. A path opened again
 * moves to the front; at most {@link #MAX_SIZE} entries are kept, in the app's preferences.
 */
public class SearchHistoryManager {

    public static final int MAX_SIZE = 10;
    private static final String PREFS = "sp_category_history";
    private static final String KEY = "entries";

    private final SharedPreferences prefs;

    public SearchHistoryManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Records a visit; an empty path is ignored. */
    public void add(String path, String name) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        List<String[]> entries = getAll();
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (path.equals(entries.get(i)[0])) {
                entries.remove(i);
            }
        }
        entries.add(0, new String[]{path, name == null ? "" : name});
        while (entries.size() > MAX_SIZE) {
            entries.remove(entries.size() - 1);
        }
        JSONArray array = new JSONArray();
        try {
            for (String[] entry : entries) {
                array.put(new JSONObject().put("path", entry[0]).put("name", entry[1]));
            }
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(KEY, array.toString()).apply();
    }

    /** The entries, newest first, each as {path, name}. */
    public List<String[]> getAll() {
        List<String[]> entries = new ArrayList<>();
        String json = prefs.getString(KEY, null);
        if (TextUtils.isEmpty(json)) {
            return entries;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                entries.add(new String[]{item.optString("path"), item.optString("name")});
            }
        } catch (JSONException e) {
            entries.clear();
        }
        return entries;
    }

    public void clear() {
        prefs.edit().remove(KEY).apply();
    }
}
