/*
 * Sends post requests: each method builds an org.json body, wraps it in an ApiRequest with a path
 * and the caller's object, and passes it to the inherited send with the class the reply is parsed
 * into. createPost goes through createPostWithBundle, which serializes a PostDraft with fastjson,
 * lets Bundle entries override its fields, keeps cached coordinates as separate default values and
 * uploads the draft's files as form data. getPostsByTags asks for one page of posts by tag.
 * sharePost reports a share only when at least one target is given.
 */
package app.norvalix;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.draleren.expressnews.more.set.SharedSettings;

import config.ApiConfig;
import callback.ResponseCallback;

import app.download.ApiRequest;
import app.download.FormFile;
import model.TagInfo;
import disclosure.Disclosure;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostApi extends ApiRequester {
    public PostApi(Context context) {
        super(context);
    }

    /**
     * Same as createPostWithBundle with no extra fields.
     */
    public void createPost(PostDraft draft, ResponseCallback callback, Object object) {
        createPostWithBundle(draft, null, callback, object);
    }

    public void createPostWithBundle(PostDraft draft, Bundle bundle, ResponseCallback callback, Object object) {
        // A null draft sends nothing and never invokes the callback.
        if (draft != null) {
            JSONObject json = new JSONObject();
            try {
                // fastjson writes the draft to a string that org.json then parses. The files list
                // is left out by its serialize=false and is attached below instead. If this
                // throws, the empty object is kept and the request still goes out.
                json = new JSONObject(JSON.toJSONString(draft));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Holds the coordinates apart from the main body and is passed to ApiRequest as its
            // own argument.
            JSONObject defaultJson = new JSONObject();
            try {
                if (bundle != null) {
                    // Bundle entries are put after serialization, so a key the draft already has,
                    // such as title, takes the bundle value. Empty or null keys are skipped, and
                    // each failing put is caught on its own.
                    for (String key : bundle.keySet()) {
                        if (!TextUtils.isEmpty(key)) {
                            try {
                                json.put(key, bundle.get(key));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // lat and lon are added only when cached coordinates exist. A failure here is
                // caught by the outer handler, and the request is still sent.
                Coordinates coordinates = SharedSettings.getCachedCoordinates(context);
                if (coordinates != null) {
                    defaultJson.put("lat", coordinates.getLat());
                    defaultJson.put("lon", coordinates.getLon());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only this request names the domain from ApiConfig, and its reply is parsed as
            // RewardResponse.
            ApiRequest request = new ApiRequest(context, ApiConfig.getDomain(), "post/create", json, defaultJson, object);
            // Files come from the draft's own list, which addImage fills only for images given a
            // file.
            request.addFiles(draft.getFiles());
            request.setContentType(ApiRequest.ContentType.FormData);
            send(callback, request, RewardResponse.class);
        }
    }

    /**
     * tags must not be null, or the for-each throws. An empty list sends an empty array.
     */
    public void getPostsByTags(@NonNull List<String> tags, int pageNum, int pageSize, ResponseCallback callback, Object object) {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String tag : tags) {
            jsonArray.put(tag);
        }
        try {
            // For example, tags a and b with page 1 and size 20 give
            // {"tags":["a","b"],"pageNum":1,"pageSize":20}.
            json.put("tags", jsonArray);
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "post/fromtag", json, object);
        send(callback, request, PostsResponse.class);
    }

    /**
     * Reports a share of one target. Each non-empty id goes in under its own key, and every one of
     * them except tagName counts as a valid target, as do the types sp_tag and sp_hot and a
     * non-empty key and value pair. With no valid target or an empty platform it returns before
     * any request is built, so the callback is never called.
     */
    public void sharePost(String type, String postId, String tagName, String subId, String spId,
                          String guideId, String businessId, String businessDishId,
                          String businessDishImageId, String businessCommentId, String businessPostId, String id,
                          String platform, boolean increased, String key, String value, ResponseCallback callback, Object requestId) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            boolean validParam = false;
            if (!TextUtils.isEmpty(postId)) {
                json.put("postId", postId);
                validParam = true;
            }
            if (!TextUtils.isEmpty(tagName)) {
                json.put("tagName", tagName);
            }
            if (!TextUtils.isEmpty(subId)) {
                json.put("subjectId", subId);
                validParam = true;
            }
            if (!TextUtils.isEmpty(spId)) {
                // The same spId argument is sent as spId when type is sp and as dealId for any
                // other type.
                String name;
                if (TextUtils.equals("sp", type)) {
                    name = "spId";
                } else {
                    name = "dealId";
                }
                json.put(name, spId);
                validParam = true;
            }
            if (!TextUtils.isEmpty(guideId)) {
                json.put("guideId", guideId);
                validParam = true;
            }
            if (!TextUtils.isEmpty(businessId)) {
                json.put("businessId", businessId);
                validParam = true;
            }
            if (!TextUtils.isEmpty(businessDishId)) {
                json.put("businessDishId", businessDishId);
                validParam = true;
            }
            if (!TextUtils.isEmpty(businessDishImageId)) {
                json.put("businessDishImageId", businessDishImageId);
                validParam = true;
            }
            if (!TextUtils.isEmpty(businessCommentId)) {
                json.put("localBusinessCommentId", businessCommentId);
                validParam = true;
            }
            if (!TextUtils.isEmpty(businessPostId)) {
                json.put("localBusinessPostId", businessPostId);
                validParam = true;
            }
            if (!TextUtils.isEmpty(id)) {
                json.put("id", id);
                validParam = true;
            }
            if (TextUtils.equals("sp_tag", type)) {
                validParam = true;
            }
            if (TextUtils.equals("sp_hot", type)) {
                validParam = true;
            }
            // The caller's key may name a field set above, such as type, and then replaces it.
            // platform and increased are put later, so they win over it.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                json.put(key, value);
                validParam = true;
            }

            if (TextUtils.isEmpty(platform) || !validParam) {
                return;
            }
            // For example, type sp, spId 42, platform p and increased false give
            // {"type":"sp","spId":"42","platform":"p","increased":false}.
            json.put("platform", platform);
            json.put("increased", increased);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "post/share", json, requestId);
        send(callback, request, AppSettings.class);
    }

    /**
     * Fields of a post being created. createPostWithBundle writes them to the request body with
     * fastjson and sends the files separately as form data.
     */
    public static class PostDraft implements Serializable {
        private static final long serialVersionUID = 1L;
        public static final String TAG_IMAGES = "images[]";
        private String id;

        private String categoryId;
        private String storeId;
        private String title;
        @Deprecated
        private String description;
        private String newDescription;

        private String publicTestId;
        private String uuid;
        private List<Integer> dealIds;
        @Deprecated
        private List<UserItem> atUsers;
        /**
         * images, files, tags and topicTags start as empty lists so addImage and addTag can append
         * at once. The other lists start null.
         */
        private List<PribeNexImage> images = new ArrayList<>();
        private List<Integer> deletePhotoIds;
        @JSONField(serialize=false)
        private List<FormFile> files = new ArrayList<>();
        private LocationRelation geoAddressInfo;
        private List<TagInfo> tags = new ArrayList<>();
        private List<TagInfo> topicTags = new ArrayList<>();
        private List<LabelLink> links;
        private Disclosure disclosure;

        public List<LabelLink> getLinks() {
            return links;
        }

        public void setLinks(List<LabelLink> links) {
            this.links = links;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public String getPublicTestId() {
            return publicTestId;
        }

        public void setPublicTestId(String publicTestId) {
            this.publicTestId = publicTestId;
        }

        public LocationRelation getGeoAddressInfo() {
            return geoAddressInfo;
        }

        public void setGeoAddressInfo(LocationRelation geoAddressInfo) {
            this.geoAddressInfo = geoAddressInfo;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public List<UserItem> getAtUsers() {
            return atUsers;
        }

        public void setAtUsers(List<UserItem> atUsers) {
            this.atUsers = atUsers;
        }


        public List<Integer> getDealIds() {
            return dealIds;
        }

        public void setDealIds(List<Integer> dealIds) {
            this.dealIds = dealIds;
        }

        public List<Integer> getDeletePhotoIds() {
            return deletePhotoIds;
        }

        public void setDeletePhotoIds(List<Integer> deletePhotoIds) {
            this.deletePhotoIds = deletePhotoIds;
        }

        public List<PribeNexImage> getImages() {
            return images;
        }

        public void setImages(List<PribeNexImage> images) {
            this.images = images;
        }

        /**
         * Every image is added but a file only when one is given, so files can be shorter than
         * images and their positions need not line up.
         */
        public void addImage(@NonNull PribeNexImage image, @Nullable FormFile imageFile) {
            images.add(image);
            if (imageFile != null) {
                files.add(imageFile);
            }

        }

        public void addTag(TagInfo tag) {
            tags.add(tag);
        }

        /**
         * Returns the field itself, so changes made through it reach the request built from this
         * draft.
         */
        public List<FormFile> getFiles() {
            return files;
        }

        public void setFiles(List<FormFile> files) {
            this.files = files;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getNewDescription() {
            return newDescription;
        }

        public void setNewDescription(String newDescription) {
            this.newDescription = newDescription;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public List<TagInfo> getTopicTags() {
            return topicTags;
        }

        public void setTopicTags(List<TagInfo> topicTags) {
            this.topicTags = topicTags;
        }

        public List<TagInfo> getTags() {
            return tags;
        }

        public void setTags(List<TagInfo> tags) {
            this.tags = tags;
        }

        public Disclosure getDisclosure() {
            return disclosure;
        }

        public void setDisclosure(Disclosure disclosure) {
            this.disclosure = disclosure;
        }
    }
}
