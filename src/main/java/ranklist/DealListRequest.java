package ranklist;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;

import callback.ResponseCallback;

import app.download.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a page of the deal ranking of a category over a time range (the ranking screens).
 * The answer is a DealListResponse.
 */
public class DealListRequest extends ApiRequester {

    public DealListRequest(Context context) {
        super(context);
    }

    /**
     * One page of the ranking: the category ("New" or empty for all), the time range the ranking
     * covers (the tab's key) and the page, from 1.
     */
    public void requestRankList(String category, String time, int page, ResponseCallback callback, Object tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("category", category == null ? "" : category);
            json.put("time", time == null ? "" : time);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "deal/ranklist", json, tag), DealListResponse.class);
    }
}
