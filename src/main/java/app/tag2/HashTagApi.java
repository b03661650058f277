/*
 * Hashtag requests built on ApiRequester. Each method puts its arguments into a JSONObject, wraps
 * it in an ApiRequest with an endpoint path and a caller-supplied tag, and sends it, naming the
 * response class to parse into. The result reaches the caller through the ResponseCallback.
 */
package app.tag2;

import android.content.Context;

import callback.ResponseCallback;

import app.download.ApiRequest;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;

import org.json.JSONException;
import org.json.JSONObject;

public class HashTagApi extends ApiRequester {
    public HashTagApi(Context context){
        super(context);
    }

    /**
     * Sends {"tagNum": tagNum} to hashTag/recommends and parses the reply as TagListResponse. If
     * put fails, the stack trace is printed and the request is still sent.
     */
    public void getRecommendedTags(int tagNum, ResponseCallback callback, Object tag) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("tagNum", tagNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "hashTag/recommends", jsonParams, tag);
        send(callback, request, TagListResponse.class);
    }

    /**
     * Sends the search text and count to hashTag/search, parsed as TagListResponse. On Android,
     * putting a null tag removes the key, so a null search sends only tagNum.
     */
    public void searchHashTags(String tag, int tagNum, ResponseCallback callback, Object requestTag) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("tag", tag);
            jsonParams.put("tagNum", tagNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "hashTag/search", jsonParams, requestTag);
        send(callback, request, TagListResponse.class);
    }

    @Deprecated
    public void getTagConvergeInfo(String tag, ResponseCallback callback, Object requestTag) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("tag", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "tagconvergeapicontroller/info", jsonParams, requestTag);
        send(callback, request, TagConvergeInfoResponse.class);
    }

}
