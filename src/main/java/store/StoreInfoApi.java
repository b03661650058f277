package store;

import android.content.Context;

import callback.ResponseCallback;
import app.download.ApiRequest;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the backend which store a product link belongs to (store/info with the link as "url"); the
 * reply is a StoreInfoResponse. tag passes through unchanged, so a screen can tell its requests
 * apart.
 */
public class StoreInfoApi extends ApiRequester {
    public StoreInfoApi(Context context) {
        super(context);
    }

    public void requestStoreInfo(String link, ResponseCallback callback, Object tag) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", link == null ? "" : link);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "store/info", object, tag), StoreInfoResponse.class);
    }
}
