package v3;

import android.content.Context;

import org.json.JSONArray;

import apilog.LogUploader;
import callback.ResponseCallback;

/**
 * Reports the impressions of a feed's ads (an array of exposure records) through LogUploader. The
 * uploader answers nothing back, so the callback hears nothing; after release nothing more is sent.
 */
public class FeedAdLoader {
    private boolean released;

    public FeedAdLoader(Context context) {
    }

    public void report(JSONArray records, ResponseCallback callback, Object tag) {
        if (!released && records != null && records.length() > 0) {
            LogUploader.getInstance().upload(records);
        }
    }

    public void release() {
        released = true;
    }
}
