/*
 * Copies seven attribution fields of the AttributionModel into one JSON object and hands it to the
 * inherited send, together with the caller's callback, the request tag and ReportResponse as the
 * class of the reply.
 */
package tracking;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ReportResponse;
import app.download.ApiRequest;
import attribution.AttributionModel;
import callback.ResponseCallback;

/**
 * Sends an install's attribution to the server (command "app/attribution"); the reply is a
 * ReportResponse whose isSuccess() says the server took it.
 */
public class AttributionReporter extends ApiRequester {

    public AttributionReporter(Context context) {
        super(context);
    }

    public void report(AttributionModel model, ResponseCallback callback, Object requestTag) {
        JSONObject args = new JSONObject();
        try {
            args.put("network", model.getNetwork());
            args.put("campaign", model.getCampaign());
            args.put("adgroup", model.getAdGroup());
            args.put("creative", model.getCreative());
            args.put("adid", model.getAdid());
            args.put("trackerName", model.getTrackerName());
            args.put("trackerToken", model.getTrackerToken());
        } catch (JSONException e) {
            // The error is only printed, so the request below still goes out, carrying just the
            // keys that were put before the failing one.
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "app/attribution", args, requestTag), ReportResponse.class);
    }
}
