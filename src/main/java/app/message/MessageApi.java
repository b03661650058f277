/*
 * Calls the message endpoints in two ways. listMessages and markAsRead pack a JSON body into an
 * ApiRequest for the inherited send, and the outcome goes to the callback. The site-message
 * methods instead build a Retrofit service from ApiServiceFactory and run it synchronously. They
 * then unwrap the BaseBeanV2 through body, which turns bad replies into IOException.
 */
package app.message;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import callback.ResponseCallback;

import app.download.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import com.draleren.expressnews.kotlin.repository.net.ApiServiceFactory;
import com.draleren.expressnews.officialmessage.model.MessageInfo;
import com.draleren.expressnews.officialmessage.model.MessageList;
import com.renvatec.api.BaseBeanV2;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class MessageApi extends ApiRequester {
    public MessageApi(Context context) {
        super(context);
    }

    /**
     * Sends group, subGroup and pageNum as one JSON object to message/list and names
     * MessageListResponse as the reply type, whose ResponseData holds the messages and group
     * previews. With Android's org.json, putting a null group or subGroup removes that key instead
     * of sending null.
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
        send(callback, new ApiRequest(context, "message/list", json, tag), MessageListResponse.class);
    }

    /**
     * Same pattern with only the group key; the reply type is the base ApiResponse, so there is no
     * data section to read.
     */
    public void markAsRead(String group, ResponseCallback callback, Object tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("group", group);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(context, "message/markAsRead", json, tag), ApiResponse.class);
    }

    /** The conversation with an official account (the site messages), on the app's Retrofit. */
    interface SiteMessageService {
        @GET("/api/message/v1/site/list")
        Call<BaseBeanV2<MessageList>> list(@QueryMap Map<String, Object> query);

        @POST("/api/message/v1/site/send")
        Call<BaseBeanV2<MessageInfo>> send(@Body Map<String, Object> body);
    }

    /** A page of the conversation (officialUserId, page, size): both sides and the messages, newest first. Blocks. */
    public BaseBeanV2<MessageList> getMessages(Map<String, Object> params) throws IOException {
        // A new service proxy is created on every call, and execute runs the request on the
        // calling thread. Retrofit rejects null keys or values in the query map with
        // IllegalArgumentException before anything is sent.
        return body(ApiServiceFactory.retrofit().create(SiteMessageService.class).list(params).execute());
    }

    /** getMessages under the paging source's name for it. */
    public BaseBeanV2<MessageList> fetchMessages(Map<String, Object> queries) throws IOException {
        return getMessages(queries);
    }

    /** Sends a message (officialUserId, clientGeneratedId, message, images) and answers it as stored. Blocks. */
    public BaseBeanV2<MessageInfo> sendMessage(Map<String, Object> params) throws IOException {
        return body(ApiServiceFactory.retrofit().create(SiteMessageService.class).send(params).execute());
    }

    /**
     * Unwraps a finished call. A non-2xx status becomes IOException("HTTP " + code), and so does a
     * 2xx with no body, since Retrofit gives none for 204 and 205. For example, 404 gives "HTTP
     * 404" and 204 gives "HTTP 204", so callers handle both like network failures from execute.
     */
    private static <T> BaseBeanV2<T> body(Response<BaseBeanV2<T>> response) throws IOException {
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }
        return response.body();
    }
}
