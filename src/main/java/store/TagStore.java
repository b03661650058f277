package store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import model.TagInfo;

/**
 * The tags the user put on his last posts, newest first and at most MAX_TAGS, kept as a JSON
 * array in SharedPreferences: the post composer saves a post's tags when it is sent, and the
 * add-tag screen shows them as "recently used".
 */
public final class TagStore {

    private static final String PREF_NAME = "belvonor_post_recent_tags";
    private static final String KEY_TAGS = "recent_tags";
    static final int MAX_TAGS = 10;

    private TagStore() {
    }

    public static List<TagInfo> getRecentTags(Context context) {
        String saved = prefs(context).getString(KEY_TAGS, "");
        if (!TextUtils.isEmpty(saved)) {
            try {
                List<TagInfo> tags = JSON.parseArray(saved, TagInfo.class);
                if (tags != null) {
                    return tags;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /** The new tags go first, then the older ones of other titles, up to MAX_TAGS. */
    public static void saveTags(Context context, List<? extends TagInfo> newTags) {
        if (newTags == null || newTags.isEmpty()) {
            return;
        }
        List<TagInfo> merged = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        List<TagInfo> all = new ArrayList<>(newTags);
        all.addAll(getRecentTags(context));
        for (TagInfo tag : all) {
            if (merged.size() >= MAX_TAGS) {
                break;
            }
            String title = tag == null ? null : tag.getTitle();
            if (TextUtils.isEmpty(title) || titles.contains(title)) {
                continue;
            }
            titles.add(title);
            TagInfo plain = new TagInfo();
            plain.setId(tag.getId());
            plain.setTitle(title);
            plain.setType(tag.getType());
            merged.add(plain);
        }
        prefs(context).edit().putString(KEY_TAGS, JSON.toJSONString(merged)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
