package article;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import app.download.ApiRequest;
import callback.ResponseCallback;
import config.ApiConfig;

/**
 * Sends a guide draft of the old version (before the v2 editor) as in the post protocol
 * (PostApi.createPost): the draft as JSON, with the extra params of a re-sent draft merged over it;
 * the answer is an ArticleResponse.
 */
public class ArticleApi extends ApiRequester {

    public ArticleApi(Context context) {
        super(context);
    }

    public void submit(Draft draft, ResponseCallback callback, Object tag) {
        submitWithParams(draft, null, callback, tag);
    }

    /** A null draft sends nothing and never calls the callback. */
    public void submitWithParams(Draft draft, Bundle params, ResponseCallback callback, Object tag) {
        if (draft == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(JSON.toJSONString(draft));
            if (params != null) {
                for (String key : params.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        json.put(key, params.get(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, ApiConfig.getDomain(), "article/submit", json, new JSONObject(), tag);
        send(callback, request, ArticleResponse.class);
    }
}
