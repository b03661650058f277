package app.message;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import callback.ResponseCallback;

import app.download.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin wrapper that builds the JSON body for the message endpoints and hands it to send() with the
 * response class to parse into.
 */
public class MessageApi extends ApiRequester {
    public MessageApi(Context context) {
        super(context);
    }

    /**
     * JSONObject.put only throws for non-finite numbers, so the catch is never reached here; a
     * null group or subGroup removes that key from the body.
     */
    public void listMessages(String group, String subGroup, int pageNum, ResponseCallback callback, Object tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("group", group);
            json.put("subGroup", subGroup);
            json.put("pageNum", pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list endpoint is parsed into MessageListResponse so callers can read both messages
        // and group previews from one reply.
        send(callback, new ApiRequest(context, "message/list", json, tag), MessageListResponse.class);
    }

    public void markAsRead(String group, ResponseCallback callback, Object tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("group", group);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No payload is expected back, so the plain ApiResponse type is enough to carry the
        // status.
        send(callback, new ApiRequest(context, "message/markAsRead", json, tag), ApiResponse.class);
    }
}
