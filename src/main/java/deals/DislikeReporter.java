/*
 * Reports a dislike of an item to the recommendation service through Retrofit and RxJava, turning
 * the outcome into ResponseCallback calls. dislike builds the JSON body, sends it on the IO
 * scheduler and handles the result on the main thread: a non-null response goes to onSuccess, a
 * null one to onResult with code 3, and an error to onResult with code 2.
 */
package deals;

import android.content.Context;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mainthread.MainSchedulers;
import network.ApiBase;
import schedulers.IoSchedulers;

public class DislikeReporter
extends ApiBase {
    /**
     * Holds every dislike subscription started by this instance.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created from the inherited Retrofit instance during field initialization, before the
     * constructor body runs.
     */
    private DislikeService service = this.getRetrofit().create(DislikeService.class);

    public DislikeReporter(Context context) {
    }

    private void notifyError(Throwable throwable, ResponseCallback responseCallback, Object tag) {
        throwable.printStackTrace();
        responseCallback.onResult(2, tag);
    }

    private void notifyResult(Object result, ResponseCallback responseCallback, Object tag) {
        if (result != null) {
            responseCallback.onSuccess(result, tag);
        } else {
            responseCallback.onResult(3, tag);
        }
    }

    public void dislike(String type, String id, JSONArray tags, ResponseCallback responseCallback, Object tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("id", id);
            // tags goes in as a nested JSON array; a JSON error only prints, and the partial body
            // is still sent.
            json.put("tags", tags);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        String body = json.toString();
        // subscribeOn moves the network call to the IO scheduler; observeOn makes both callbacks
        // run on the main thread.
        this.disposables.add(this.service.dislike(ApiBase.toRequestBody(body)).subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(response -> onDislikeResponse(responseCallback, tag, response), throwable -> onDislikeError(responseCallback, tag, throwable)));
    }

    private void onDislikeResponse(ResponseCallback responseCallback, Object tag, ApiResponse2 response) throws Throwable {
        notifyResult(response, responseCallback, tag);
    }

    private void onDislikeError(ResponseCallback responseCallback, Object tag, Throwable throwable) throws Throwable {
        notifyError(throwable, responseCallback, tag);
    }

}
