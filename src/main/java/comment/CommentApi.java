/*
 * Builds JSON bodies for comment actions and hands each one to the inherited send, together with
 * the response class to parse the reply into. addComment posts the fullest body to comment/add as
 * multipart form data with attached images, uses the configured base URL, and expects a
 * CommentResponse. likeComment, unlikeComment and deleteComment each post only a type and an id to
 * their own paths. A JSONException is only printed, so the request still goes out with whatever
 * keys were put before the failure.
 */
package comment;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import callback.ResponseCallback;
import config.ApiConfig;

import app.download.ApiRequest;

import app.norvalix.UserItem;

import comment.emotion.SmileyParser;

import image.ImageEncoder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentApi extends ApiRequester {
	
    public CommentApi(Context context) {
        super(context);
    }

    /**
     * org.json's put drops a key whose value is null, so a null replyId sends no replyId key. The
     * optional parts follow their own rules: issueId is sent only when non-null, orderId and email
     * only when complain is true, and atUsers only when the list has entries.
     */
    public void addComment(final String versionType, String resId, String commentContent, String dealState,
    		List<String> imagePaths, String replyId, List<UserItem> atUsers, boolean transpond, boolean bought, 
                           Integer issueId, Boolean complain, String orderId, String email,
                           ResponseCallback responseCallback, Object tag) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The type disclosure is sent as deal, and every other type is sent unchanged.
            if ("disclosure".equals(versionType)) {
                jsonObject.put("type", "deal");
            }else{
                jsonObject.put("type", versionType);
            }
            jsonObject.put("resId", resId);
            jsonObject.put("msg", commentContent);
            jsonObject.put("commentDispType", "group");
            jsonObject.put("replyId", replyId);
            jsonObject.put("transpond", transpond);
            jsonObject.put("bought", bought);

            if (issueId != null) {
                jsonObject.put("issueId", issueId);
            }
            // When complain is false, orderId and email are ignored even if they are given.
            if (complain) {
                jsonObject.put("complain", complain);
                if (orderId != null) {
                    jsonObject.put("orderId", orderId);
                }
                if (email != null) {
                    jsonObject.put("email", email);
                }
            }

            // init is called with this context before getInstance is read, and the boolean that
            // containsSmiley returns for the message is sent as expression.
            SmileyParser.init(this.context);
            jsonObject.put("expression", SmileyParser.getInstance().containsSmiley(commentContent));

            if (atUsers != null && !atUsers.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonUser;
                for (UserItem item : atUsers) {
                    jsonUser = new JSONObject();
                    jsonUser.put("id", item.getLinkId());
                    jsonUser.put("name", item.getName());
                    // isReply is left out, rather than sent as null, when the user item has no
                    // reply flag.
                    if (item.getReply() != null) {
                        jsonUser.put("isReply", item.getReply());
                    }
                    jsonArray.put(jsonUser);
                }
                jsonObject.put("atUsers", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest apiRequest = new ApiRequest(this.context, ApiConfig.getBaseUrl(), "comment/add", jsonObject, tag);
        // The image paths are turned into file handles on the request, and the content type is set
        // to FormData before send is called.
        apiRequest.setFiles(ImageEncoder.parseHandles(imagePaths));
        apiRequest.setContentType(ApiRequest.ContentType.FormData);
        send(responseCallback, apiRequest, CommentResponse.class);
    }

    public void likeComment(String type, String id, ResponseCallback responseCallback, Object tag) {
        JSONObject jsonObject = new JSONObject();
        try {
            if ("disclosure".equals(type)) {
                jsonObject.put("type", "deal");
            }else{
                jsonObject.put("type", type);
            }
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This request is built without a base URL argument, unlike the one in addComment, and its
        // reply is parsed as a plain ApiResponse.
        send(responseCallback, new ApiRequest(this.context, "comment/like", jsonObject, tag), ApiResponse.class);
    }

    public void unlikeComment(String type, String id, ResponseCallback responseCallback, Object tag) {
        JSONObject jsonObject = new JSONObject();
        try {
            if ("disclosure".equals(type)) {
                jsonObject.put("type", "deal");
            }else{
                jsonObject.put("type", type);
            }
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the same as in likeComment; only the path comment/dellike differs.
        send(responseCallback, new ApiRequest(this.context, "comment/dellike", jsonObject, tag), ApiResponse.class);
    }

    public void deleteComment(String type, String id, ResponseCallback responseCallback, Object tag) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The type goes in exactly as passed, so a disclosure type stays disclosure here,
            // unlike in the like and unlike calls.
            jsonObject.put("type", type);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(responseCallback, new ApiRequest(this.context, "comment/realDelete", jsonObject, tag), CommentDeleteResponse.class);
    }
}
