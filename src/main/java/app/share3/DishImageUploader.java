/*
 * Uploads a batch of local images for one recommended dish in two server steps and reports
 * progress through a toast, a notification and bus events. uploadImagesWithSource sends the files
 * tagged "api_upload_img". When the reply carries image URLs, commitImages posts them with the
 * dish and business ids tagged "api_commit_img". handleResponse then ends with a success event or
 * handler message 3, which onMessage turns into the failure toast and event. The ids must be set
 * through setBusinessAndDishIds or setRecommendation before a batch starts, because both setters
 * are ignored while the uploading flag is set. That flag, the image count and the source name are
 * shared by the whole batch, so a call made while a batch runs is dropped.
 */
package app.share3;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationPair;
import com.mb.library.app.App;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import app.ad.model.ImageList;
import model.UploadResponse;

import app.api.CommitResponse;
import app.api.LocalServiceApi;
import app.toast.ToastUtils;
import app.util2.MessageCallback;
import app.util2.WeakHandler;

import callback.ResponseCallback;

import app.download.NetworkUtils2;

import bus.AppEventBus;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.ExtraApi;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishImageUploader implements ResponseCallback, MessageCallback {

    /**
     * Created on the first getInstance call and kept in a static field, so the flag and ids below
     * persist between callers.
     */
    private static DishImageUploader instance;
    /**
     * Set when a batch starts. It is cleared when the upload or commit step fails and when the
     * commit reply is handled. While it is set, new batches and id changes are ignored.
     */
    private boolean uploading = false;

    private WeakHandler handler;
    /**
     * -1 marks an unset id; commitImages refuses to commit while either id is -1.
     */
    private int dishId = -1;
    private int businessId = -1;
    /**
     * Number of files that were actually built into the image list, which can be fewer than the
     * paths passed in. It is used in the in-progress, success and failure texts.
     */
    private int imageCount = 0;
   /**
    * Name reported in the success event. It is filled at batch start from the given source or the
    * calling context's class name, and cleared after success.
    */
   private String sourceName;

    public static DishImageUploader getInstance() {
        if (null == instance) {
            instance = new DishImageUploader();
        }
        return instance;
    }

    public DishImageUploader() {
        // Response callbacks are re-posted through this handler, and failure is signalled to it
        // with message 3, which reaches onMessage.
        handler = new WeakHandler(this);
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same notification id that showNotification posts with, so this removes the
        // in-progress notification.
        notificationManager.cancel(-100000);
    }

    /**
     * Second step: sends the server's image URLs with both ids. Its reply comes back through
     * onSuccess or onResult with tag "api_commit_img". The images key is left out for a null or
     * empty array. If building the JSON throws, the request is still sent with whatever keys were
     * already put.
     */
    private void commitImages(final String[] images) {
        if (dishId == -1 || businessId == -1) {
            // Clearing the flag here lets a later batch start; this one ends as a failure.
            uploading = false;
            handler.sendEmptyMessage(3);
            return;
        }

        LocalServiceApi localServiceApi = new LocalServiceApi(null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("businessDishId", dishId);
            jsonObject.put("businessId", businessId);
            if (null != images && images.length > 0) {
                JSONArray array = new JSONArray();
                for (String temp : images) {
                    array.put(temp);
                }
                jsonObject.put("images", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        localServiceApi.commitDish(jsonObject, this, "api_commit_img");
    }

    /**
     * Posts the in-progress notification; tapping it opens MainActivity above its parent back
     * stack. The title is the Chinese or English app name, chosen by SharedSettings.isChannelCh,
     * and the text prefixes the given message.
     */
    private void showNotification(@NonNull final Context context, final String message) {
        NotificationCompat.Builder nBuilder = null;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager == null) return;
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        //增加子activity,点击消息跳转
        Intent mainIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        mainIntent.setPackage(context.getApplicationContext().getPackageName());
        mainIntent.setAction("com.belvonor.action.push.main");
        stackBuilder.addNextIntent(mainIntent);
        PendingIntent pendingIntent = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // A random request code gives each PendingIntent its own code. FLAG_IMMUTABLE is added
            // only from API 23, where the flag exists.
            pendingIntent = stackBuilder.getPendingIntent(UUID.randomUUID().hashCode(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = stackBuilder.getPendingIntent(UUID.randomUUID().hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        nBuilder = new NotificationCompat.Builder(context);
        String title = "";
        if (SharedSettings.isChannelCh(context)) {
            title = context.getResources().getString(R.string.app_name_CN);
        } else {
            title = context.getResources().getString(R.string.app_name_EN);
        }
        SpannableString contentTitle = new SpannableString(title);
        contentTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String contentText = "推荐菜:" + message;
        nBuilder.setContentTitle(contentTitle).setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(0)
                .setSmallIcon(R.drawable.belvonor_notify_push_icon)
                .setOngoing(false)
                .setColor(context.getResources().getColor(R.color.colorAccent))
                .setPriority(NotificationCompat.PRIORITY_MAX);
        // Notification channels are required from API 26. Creating the same group and channel ids
        // again on each call is allowed by the platform.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannelGroup group1 = new NotificationChannelGroup("dm", "Bargainly");
            notificationManager.createNotificationChannelGroup(group1);
            String id = "dm_02";
            String name = "BargainlyR";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setGroup("dm");
            mChannel.setShowBadge(true);
            mChannel.enableVibration(false);
            notificationManager.createNotificationChannel(mChannel);
            nBuilder.setChannelId(id);
        }
        notificationManager.notify(-100000, nBuilder.build());
    }

    /**
     * Runs on the handler's thread after onSuccess posts it.
     */
    private void dispatchResult(Object result, Object tag) {
        handleResponse(result, tag);
    }

    public void onRequestStart(Object result) {

    }

    public boolean isUploading() {
        return uploading;
    }

    @Override
    public void onSuccess(final Object result, final Object tag) {
        // Replies are handed to the handler, so handleResponse and its state changes run on the
        // handler's thread rather than the caller's.
        handler.post(() -> dispatchResult(result,tag));
    }

    /**
     * For the upload tag, a reply with image URLs moves on to the commit step and returns early;
     * anything else ends the batch as a failure. For the commit tag the flag is cleared first, and
     * success needs both the outer response and its response data to report success. Other tags
     * are ignored.
     */
    public void handleResponse(Object result, Object tag) {
        if ("api_upload_img".equals(tag)) {
            if (result instanceof UploadResponse) {
                UploadResponse responseApi = (UploadResponse) result;
                if (null != responseApi.getResponseData()) {
                    if (null != responseApi.getResponseData().getImageurls()) {
                        commitImages(responseApi.getResponseData().getImageurls());
                        return;
                    }
                }
            }
            uploading = false;
            handler.sendEmptyMessage(3);
        } else if ("api_commit_img".equals(tag)) {
            uploading = false;
            if (result instanceof CommitResponse && ((CommitResponse) result).isSuccess() &&
                    null != ((CommitResponse) result).getResponseData() &&
                    ((CommitResponse) result).getResponseData().isSuccess()) {
                final String message = String.format("%s张图片上传成功", String.valueOf(imageCount));
                UploadMessage uploadMessage = new UploadMessage();
                uploadMessage.setState(1);
                uploadMessage.setTag(message);
                uploadMessage.setMessage(sourceName);
                // State 1 marks success. The tag holds the count text and the message holds the
                // source name, so listeners can tell which screen started the batch.
                AppEventBus.getDefault().post(uploadMessage);
                cancelNotification();
                // Cleared so the next batch records its own source.
                sourceName = null;
                return;
            }
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onResult(Object result, Object tag) {
        // Any reply delivered here for either request tag ends the batch as a failure.
        if ("api_commit_img".equals(tag) || "api_upload_img".equals(tag)) {
            uploading = false;
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Only message 3 is acted on. It shows the failure toast, removes the notification and
        // posts state 2, which carries no source name.
        switch (msg.what) {
            // 3: upload or commit failed
            case 3: {
                final String message = String.format("%s张图片上传失败", String.valueOf(imageCount));
                ToastUtils.showCustomToastAt(message, Gravity.CENTER);
                cancelNotification();
                UploadMessage uploadMessage = new UploadMessage();
                uploadMessage.setState(2);
                uploadMessage.setTag(message);
                AppEventBus.getDefault().post(uploadMessage);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Same as uploadImagesWithSource with no source, so the caller's class name is reported.
     */
    public void uploadImages(Context context, ArrayList<String> paths) {
        uploadImagesWithSource(context,paths,null);
    }

    /**
     * Does nothing in these cases: a null or empty list, no network (after a toast), no path
     * yielding an image entry, or a batch already running. Paths starting with http are skipped
     * when the list is built. Otherwise it records the batch state, posts state 0 and starts the
     * upload, whose reply arrives in onSuccess or onResult.
     */
    public void uploadImagesWithSource(Context context, ArrayList<String> paths,String source) {
        if (null != paths && paths.size() > 0) {
            boolean isAvailable = NetworkUtils2.isNetworkAvailable(context);
            if (!isAvailable) {
                ToastUtils.showBottomCustomToast("网络不可用，请检查网络连接");
                return;
            }
            ImageList imageList = RecommendUtils.buildImageList(paths);
            if (null != imageList.getFilenames() && imageList.getFilenames().size() > 0) {
                // Checked after the network test and the image build, so a dropped call still does
                // that work but changes no state.
                if (uploading) {
                    return;
                }
                uploading = true;
                imageCount = imageList.getFilenames().size();
                final String message = String.format("%s张图片上传中...", String.valueOf(imageCount));
                // The toast is skipped when the caller's simple class name matches
                // RecommendationDetailActivity; the notification and event are still posted.
                if(!RecommendationDetailActivity.class.getSimpleName().equals(context.getClass().getSimpleName())) {
                    ToastUtils.showCustomToastAt(message, Gravity.CENTER);
                }
                showNotification(context, message);
                UploadMessage uploadMessage = new UploadMessage();
                uploadMessage.setState(0);
                uploadMessage.setTag(message);
                sourceName = TextUtils.isEmpty(source) ? context.getClass().getSimpleName() : source;
                AppEventBus.getDefault().post(uploadMessage);
                final ExtraApi extraApi = new ExtraApi(context);
                extraApi.uploadImages(imageList, this, "api_upload_img");
            }
        }
    }

    /**
     * Ignored during a batch, so the ids read by commitImages cannot change between the two steps.
     */
    public void setBusinessAndDishIds(int bid, int did) {
        if (uploading) {
            return;
        }
        businessId = bid;
        dishId = did;
    }

    /**
     * A null pair, or one missing its business or dish info, resets both ids to -1, which makes
     * the next commit fail. Like the other setter, it is ignored during a batch.
     */
    public void setRecommendation(RecommendationPair recommendationPair) {
        if (uploading) {
            return;
        }
        if (null == recommendationPair || null == recommendationPair.getBusinessInfo() || null == recommendationPair.getDishInfo()) {
            dishId = -1;
            businessId = -1;
            return;
        }
        dishId = recommendationPair.getDishInfo().getId();
        businessId = recommendationPair.getBusinessInfo().getId();
    }
}
