package api;

import android.content.Context;
import android.text.TextUtils;

import callback.ResponseCallback;
import app.download.ApiRequest;
import app.norvalix.PostResponse;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one user post (post/detail by its id, and the collection it was opened from when there is
 * one); the reply is a PostResponse holding the post with its images.
 */
public class MoonShowDetailApi extends ApiRequester {
    public MoonShowDetailApi(Context context) {
        super(context);
    }

    public void requestDetail(String postId, String collectionId, ResponseCallback callback, Object tag) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", postId);
            if (!TextUtils.isEmpty(collectionId)) {
                object.put("collectionId", collectionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "post/detail", object, tag), PostResponse.class);
    }
}
