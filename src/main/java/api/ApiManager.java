package api;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observable;
import network.ApiBase;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app's Retrofit calls that the Java dialogs make directly: a complaint (report) about a
 * comment, post or deal. One instance on the app's Retrofit. (The endpoint is named by no file of
 * the app: "/api/complaint/v1/submit" is this build's.)
 */
public class ApiManager extends ApiBase {

    /** The complaint service. */
    interface ComplaintService {
        @POST("/api/complaint/v1/submit")
        Observable<ApiResponse2> submit(@Body RequestBody body);
    }

    private static ApiManager instance;

    private final ComplaintService complaintService = getRetrofit().create(ComplaintService.class);

    public static synchronized ApiManager getInstance() {
        if (instance == null || !instance.isOnCurrentServer()) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Reports objectId (of the given type) for the picked reason, with the screen's extra info and
     * the user's own words.
     */
    public Observable<ApiResponse2> submitComplaint(Context context, int type, String objectId, int reason, String extraInfo, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("objectId", objectId);
            json.put("reason", reason);
            json.put("extraInfo", extraInfo);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return complaintService.submit(toRequestBody(json.toString()));
    }
}
