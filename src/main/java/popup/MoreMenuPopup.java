/*
 * Runs a bottom menu that either acts on one PribeNex post or, given no post, offers map apps.
 * show records the post, sets row labels and visibility, and opens a new focusable window at the
 * bottom of the anchor's window. By default onClick handles the rows and checks login before
 * favouriting or reporting. A favourite toggle goes through PribeNexDataManager behind a loading
 * dialog and the favoriteRequestPending flag, then updates the post's flag and count and closes
 * the menu. dismiss and isShowing act on the window from the latest show.
 */
package popup;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import au.com.belvonor.android.R;

import app.complaint.ComplaintDialog;
import app.toast.ToastUtils;
import share.SharePermissionUtils;
import callback.RequestCallback;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import apilog.EventTracker;

/**
 * Bottom sheet with collect, report and cancel rows, used for a PribeNex post or, with no post,
 * for opening a location in map apps.
 */
public class MoreMenuPopup implements View.OnClickListener {

    protected LayoutInflater inflater;
    protected PopupWindow popupWindow;
    protected View menuView;
    protected TextView cancelButton, collectButton, reportButton;
    private View divider;  //collectButton和reportButton之间的分割线
    protected LoadingDialog loadingDialog;
    protected Context context;
    private PribeNex pribeNex;
    private boolean favoriteRequestPending = false;  //收藏请求是否进行中
    private PribeNexDataManager dataManager;
    private View anchorView;

    /**
     * setOnclick(null) sends the collect and report rows to this class's onClick.
     */
    public MoreMenuPopup(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
        setOnclick(null);
        initLoadingDialog();
    }

    /**
     * Reads the post's favourite flag, so pribeNex must be set.
     */
    private void updateFavoriteText() {
        if (pribeNex.getIsFavorite()) {
            collectButton.setText("取消收藏");
        } else {
            collectButton.setText("收藏");
        }
    }

    /**
     * Adds the favourite when isFavorite is true and removes it otherwise. The result is observed
     * with context cast to LifecycleOwner, so context must be one, such as an activity. The data
     * manager is created on first use and reused.
     */
    private void requestFavorite(boolean isFavorite) {
        if (dataManager == null) {
            dataManager = new PribeNexDataManager();
        }
        String id = pribeNex.getId();
        (isFavorite ? dataManager.addFavorite(id) : dataManager.deleteFavorite(id))
                .observe((LifecycleOwner) context, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The pending flag is cleared on both outcomes, so the collect row can start a new
                // request.
                favoriteRequestPending = false;
                dismissLoading();
                ToastUtils.showBottomCustomToast(isFavorite ? "收藏成功" : "取消收藏成功");
                pribeNex.setIsFavorite(isFavorite);
                // The count moves by one and is floored at 0: removing at 0 gives max(-1, 0) = 0.
                pribeNex.setFavoriteNum(Math.max(pribeNex.getFavoriteNum() + (isFavorite ? 1 : -1), 0));
                dismiss();
                updateFavoriteText();
            }

            @Override
            public boolean onFailed(int errorCode, @NonNull String message) {
                favoriteRequestPending = false;
                dismissLoading();
                ToastUtils.showBottomCustomToast(message);
                return true;
            }
        }));
    }

    private void logEvent(String action, String postsType, String id) {
        // Logs a post event with detail as its source; the trailing slots are passed as null.
        new EventTracker(context).trackCustomEvent("post", action, id, "detail", postsType, null, null, null, null);
    }

    private void initViews() {
        menuView = inflater.inflate(R.layout.more_menu, null);
        collectButton = (TextView) menuView
                .findViewById(R.id.more_collect);
        reportButton = (TextView) menuView
                .findViewById(R.id.more_report);
        cancelButton = (TextView) menuView
                .findViewById(R.id.more_cancel);
        divider = menuView.findViewById(R.id.line_1);

        // A tap on main_bg closes the menu, the same as the cancel row.
        menuView.findViewById(R.id.main_bg).setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Exceptions while hiding the dialog are printed and swallowed so they stay inside the request
     * callbacks.
     */
    protected void dismissLoading() {
        try {
            if (loadingDialog == null) {
                return;
            }
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initLoadingDialog() {
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setMessage("loading...");
    }

    @Override
    public void onClick(View v) {
        // Collect and report reach these cases only while setOnclick leaves this class as their
        // listener.
        switch (v.getId()) {
            case R.id.more_report:
                if (UserSessionHelper.isLoggedIn()) {
                    // Reporting needs a login; otherwise the login screen opens and the menu stays
                    // open.
                    showReportDialog(anchorView);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.more_collect:
                // Taps while logged out or while a request is pending are ignored. The flag flips
                // from false to true before the request, so a second tap cannot start another.
                if (UserSessionHelper.isLoggedIn() && !favoriteRequestPending) {
                    showLoadingDialog();
                    favoriteRequestPending = !favoriteRequestPending;
                    if (pribeNex.getIsFavorite()) {
                        requestFavorite(false);
                    } else {
                        requestFavorite(true);
                        //如果是 取消收藏，就不用曝光了
                        logEvent("ugc_fav","",pribeNex.getId()) ;
                    }
                }
                break;
            case R.id.main_bg:
            case R.id.more_cancel:
                dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * The complaint uses the post's title, or its description when the title is null or empty, and
     * a centred toast reports either outcome.
     */
    public void showReportDialog(View view) {
        String title = pribeNex.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = pribeNex.getDescription();
        }

        new ComplaintDialog(context, 202, pribeNex.getId(), title, new ComplaintDialog.ComplaintCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showCustomToastAt("举报失败，请稍候再试", Gravity.CENTER);
            }

            @Override
            public void onSuccess() {
                ToastUtils.showCustomToastAt("已举报", Gravity.CENTER);
            }
        }).show();
    }

    /**
     * A non-null listener takes over clicks on both collect and report; cancel and main_bg stay
     * with onClick.
     */
    public void setOnclick(View.OnClickListener listener) {
        if (listener == null) {
            collectButton.setOnClickListener(this);
            reportButton.setOnClickListener(this);
        } else {
            collectButton.setOnClickListener(listener);
            reportButton.setOnClickListener(listener);
        }

    }

    /**
     * The post is stored before the anchor check, so a null anchor still replaces it but shows
     * nothing.
     */
    public void show(View view, PribeNex pribeNex) {
        this.pribeNex = pribeNex;
        if (view == null) {
            return;
        }
        this.anchorView = view;
        if (pribeNex != null) {
            updateFavoriteText();
            collectButton.setVisibility(View.VISIBLE);
            reportButton.setText("举报");
            cancelButton.setText("取消");
            // Report and its divider are hidden only when a logged-in user's cached id matches the
            // author's id.
            if (UserSessionHelper.isLoggedIn() && pribeNex.getAuthor() != null &&
                    TextUtils.equals(pribeNex.getAuthor().getId(), UserSessionHelper.getCachedId())) { //自己发布的内容不显示举报
                divider.setVisibility(View.GONE);
                reportButton.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a post, each map row appears only when its app is installed, and the divider
            // keeps its visibility from an earlier show.
            if (!SharePermissionUtils.isAppInstalled(context, SharePermissionUtils.GOOGLE_MAP)) {
                collectButton.setVisibility(View.GONE);
            } else {
                collectButton.setVisibility(View.VISIBLE);
                collectButton.setText("使用谷歌地图打开");
            }

            if (!SharePermissionUtils.isAppInstalled(context, SharePermissionUtils.WAZE_MAP)) {
                reportButton.setVisibility(View.GONE);
            } else {
                reportButton.setVisibility(View.VISIBLE);
                reportButton.setText("使用WAZA地图打开");
            }
            cancelButton.setText("取消");
        }

        // A new window is built on every show, using a transparent background and the AnimBottom
        // style.
        popupWindow = new PopupWindow(menuView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.update();
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    protected void showLoadingDialog() {
        try {
            loadingDialog.setCancelable(true);
            // Exceptions while showing are printed and swallowed, so the click handler still
            // starts the request.
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
