/*
 * Sends brand like and unlike requests. addLike and removeLike each build a JSON body {"id":
 * tagId} and pass it to the inherited send. The call also carries the caller's callback, the extra
 * object, an endpoint path and ApiResponse.class as the reply type. The two methods differ only in
 * the path, brand/addlike or brand/dellike.
 */
package brand;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import callback.ResponseCallback;

import app.download.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandLikeApi extends ApiRequester {

    public BrandLikeApi(Context context) {
        super(context);
    }


    public void addLike(String tagId,ResponseCallback responseCallback,Object o){
        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the error is only printed and the request is still sent without the
            // id.
            jsonObject.put("id", tagId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(responseCallback,new ApiRequest(context, "brand/addlike", jsonObject, o), ApiResponse.class);
    }


    public void removeLike(String tagId,ResponseCallback responseCallback,Object o){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", tagId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(responseCallback,new ApiRequest(context, "brand/dellike", jsonObject, o), ApiResponse.class);
    }


}
