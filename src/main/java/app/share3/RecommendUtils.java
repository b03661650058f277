/*
 * Helpers for the recommendation screens. submitRecommendation submits a recommendation and
 * reports the outcome to an optional LifecycleCallback. Other helpers turn local image paths into
 * upload lists, show and hide the soft keyboard, and build rounded backgrounds that change with
 * view state. submitRecommendation calls onStart before the request, and each reply or error then
 * ends in either onSuccess or onFailure, both run on the activity's UI thread. The other methods
 * keep no state between calls.
 */
package app.share3;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.model.ImageList;
import app.api.LocalServiceApi;
import app.download.FormFile;
import app.toast.ToastUtils;
import app.util2.KeyboardUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse3;

import callback.ResponseCallback;

import app.download.NetworkUtils2;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RecommendUtils {

    /**
     * With no network it shows a toast and calls onFailure, without calling onStart or sending the
     * request.
     */
    public static void submitRecommendation(@NonNull final Activity activity, @Nullable final LifecycleCallback callback) {
        boolean isAvailable = NetworkUtils2.isNetworkAvailable(activity);
        if (!isAvailable) {
            ToastUtils.showSimpleToastAt("网络不可用，请检查网络连接", Gravity.CENTER);
            if (null != callback) {
                callback.onFailure();
            }
            return;
        }

        if (null != callback) {
            callback.onStart();
        }

        LocalServiceApi api = new LocalServiceApi(null);
        api.authCommitDish(new ResponseCallback() {

            private void dispatch(Object result, Object tag) {
                handleResponse(result, tag);
            }

            public void onRequestStart(Object result) {

            }

            @Override
            public void onResponse(final Object result, final Object tag) {
                // Replies are moved to the activity's UI thread before any toast or callback runs.
                activity.runOnUiThread(() -> dispatch(result, tag));
            }

            // Success needs an ApiResponse3 that reports success and whose response data also
            // reports success. The toast text comes from the data's error when only the inner flag
            // fails, and from the tips otherwise. An empty text shows no toast, but onFailure is
            // still called. Any other result type fails with no toast.
            public void handleResponse(Object result, Object tag) {
                boolean isCommited = false;
                String message = "";
                if (result instanceof ApiResponse3) {
                    final ApiResponse3 response = (ApiResponse3) result;
                    if (response.isSuccess()) {
                        if (null != response.getResponseData()) {
                            if (response.getResponseData().isSuccess()) {
                                isCommited = true;
                                if (null != callback) {
                                    callback.onSuccess();
                                }
                            } else {
                                message = response.getResponseData().getError();
                            }
                        } else {
                            message = response.getTips();
                        }
                    } else {
                        message = response.getTips();
                    }
                }
                if (!isCommited) {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showSimpleToastAt(message, Gravity.CENTER);
                    }
                    if (null != callback) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(final Object result, final Object tag) {
                // Errors show the tips text only when the result is an ApiResponse, and then
                // always call onFailure.
                activity.runOnUiThread(() -> {
                    String message = "";
                    if (result instanceof ApiResponse) {
                        message = ((ApiResponse) result).getTips();
                    }
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showSimpleToastAt(message, Gravity.CENTER);
                    }
                    if (null != callback) {
                        callback.onFailure();
                    }
                });
            }
        }, null);
    }

    /**
     * Returns an empty list for null or empty input. Entries that are empty or start with http are
     * skipped, and paths FormFile.create cannot build are dropped, so the result can be smaller
     * than the input.
     */
    public static ImageList loadImages(ArrayList<String> paths, boolean isResize) {
        ImageList imageList = new ImageList();
        if (null == paths || !(paths.size() > 0)) {
            return imageList;
        }
        for (int i = 0; i < paths.size(); i++) {
            String uri = paths.get(i);
            if (!TextUtils.isEmpty(uri) && !uri.startsWith("http")) {
                FormFile formFile = FormFile.create(uri, isResize);
                if (null != formFile) {
                    imageList.addImage(uri, formFile);
                }
            }
        }
        return imageList;
    }

    /**
     * Always builds files with resize on.
     */
    public static ImageList buildImageList(ArrayList<String> uris) {
        return loadImages(uris, true);
    }

    /**
     * Focuses the field now and asks for the keyboard 200 ms later on a Timer thread. A field with
     * no parent by then is left alone. If showSoftInput reports failure, toggleSoftInput is tried
     * instead.
     */
    public static void showKeyboardDelayed(final Context context, final EditText editText) {
        editText.requestFocus();
        // This Timer is cancelled by its single task when it runs, so its thread does not linger.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if(editText.getParent() == null){
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputMethodManager != null){
                    if (!inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED)) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                }
            }
        }, 200);

    }

    public static void resetInput(Context context, EditText editText) {
        KeyboardUtils.hideKeyboardForView(editText);
    }

    /**
     * Builds a StateListDrawable from two GradientDrawables that differ only in fill and stroke
     * colour. A stroke is drawn only for a positive width.
     */
    public static void setRoundedBackground(View view, int strokeWidth,
                                            int normalStrokeColor, int selectedStrokeColor,
                                            int normalColor, int selectedColor,
                                            float radius1, float radius2,
                                            float radius3, float radius4) {
        // setCornerRadii takes an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left, so each argument appears twice. For example, radius1 of 8
        // with the rest 0 rounds only the top-left corner.
        float[] radius = { radius1, radius1, radius2, radius2, radius3, radius3, radius4, radius4};
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(normalColor);
        gd.setCornerRadii(radius);
        if (strokeWidth > 0) {
            gd.setStroke(strokeWidth, normalStrokeColor);
        }
        //构建drawable
        GradientDrawable gdSelected = new GradientDrawable();//创建drawable
        gdSelected.setColor(selectedColor);
        gdSelected.setCornerRadii(radius);
        if (strokeWidth > 0) {
            gdSelected.setStroke(strokeWidth, selectedStrokeColor);
        }
        //构建drawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Entries are matched in the order added. Checking every combination of focused, selected
        // and pressed, each one hits one of these four entries, and only the case with none of the
        // three uses the normal drawable.
        stateListDrawable.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed}, gd);
        stateListDrawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed}, gdSelected);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused,-android.R.attr.state_pressed}, gdSelected);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gdSelected);
        view.setBackground(stateListDrawable);
    }

    /**
     * Uses the same radius on all four corners, widening the int to float.
     */
    public static void setUniformRoundedBackground(View view, int strokeWidth, int normalStrokeColor,
                                                   int selectedStrokeColor, int normalColor, int selectedColor, int radius) {
        setRoundedBackground(view, strokeWidth, normalStrokeColor, selectedStrokeColor,
                normalColor, selectedColor, radius, radius, radius, radius);
    }

    /**
     * Shown through app.util2.ToastUtils, a different class from the app.toast.ToastUtils used
     * above.
     */
    public static void showSubmitSuccess() {
        String message = "推荐菜已成功提交\n\n我们将会在 1 个工作日内审核";
        app.util2.ToastUtils.showSuccessToast(message);
    }
}
