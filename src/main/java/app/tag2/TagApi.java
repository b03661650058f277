/*
 * Tag requests built on ApiRequester. Each method fills a JSONObject with its arguments, wraps it
 * in an ApiRequest for a tag/ endpoint along with the caller's request tag, and sends it with the
 * response class to parse. The result is delivered through the ResponseCallback.
 */
package app.tag2;

import android.content.Context;
import android.text.TextUtils;

import callback.ResponseCallback;

import app.download.ApiRequest;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TagApi extends ApiRequester {
    public TagApi(Context context) {
        super(context);
    }

    /**
     * Fetches one page of tags in a group, parsed as TagsOfGroupResponse. discoverType is sent
     * only when positive and groupId only when non-empty; pageNum and pageSize are always sent, as
     * strings. Example: discoverType 0, groupId "", page "1", size "20" sends
     * {"pageNum":"1","pageSize":"20"}.
     */
    public void getTagsOfGroup(
        int discoverType,
        String groupId,
        String pageNumber,
        String pageSize,
        ResponseCallback callback,
        Object requestTag
    ) {
        JSONObject jsonParams = new JSONObject();
        try {
            if (discoverType > 0) {
                jsonParams.put("discoverType", discoverType);
            }
            if (!TextUtils.isEmpty(groupId)) {
                jsonParams.put("groupId", groupId);
            }
            jsonParams.put("pageNum", pageNumber);
            jsonParams.put("pageSize", pageSize);
        } catch (JSONException e) {
            // A failed put only prints the trace; the request still goes out with whatever keys
            // were added before it.
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "tag/getTagsOfGroup", jsonParams, requestTag);
        send(callback, request, TagsOfGroupResponse.class);
    }

    /**
     * Sends id and type to tag/addLike; the reply is parsed as a plain ApiResponse with no payload
     * class.
     */
    public void addLike(
        String id,
        String type,
        ResponseCallback callback,
        Object requestTag
    ) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("id", id);
            jsonParams.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "tag/addLike", jsonParams, requestTag);
        send(callback, request, ApiResponse.class);
    }

    /**
     * Same parameters as addLike but sent to tag/delLike, so the two differ only in endpoint.
     */
    public void delLike(
        String id,
        String type,
        ResponseCallback callback,
        Object requestTag
    ) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("id", id);
            jsonParams.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "tag/delLike", jsonParams, requestTag);
        send(callback, request, ApiResponse.class);
    }
}
