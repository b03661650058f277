/*
 * Static helpers for reaching a contact from the app: dialing a phone number, picking one of
 * several numbers, copying a WeChat id and launching WeChat, and starting an email. The
 * confirmation dialogs and the phone popup end in dialNumber or copyAndOpenWeChat, and
 * copyAndOpenWeChat then calls openWeChat. Whenever an activity is started from a Context that is
 * not an Activity, the launchers add FLAG_ACTIVITY_NEW_TASK, because Android requires a new task
 * in that case.
 */
package app.util2;

import app.toast.ToastUtils;
import app.callback.ValueSelectListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import deal.detail.PhoneListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import share.SharePermissionUtils;

public class ContactActions {

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. setFlags
     * replaces any earlier flags, so the two addFlags calls that follow must come after it.
     */
    public static void dialNumber(Context cxt, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(cxt instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cxt.startActivity(intent);
    }

    /**
     * Asks for confirmation before dialing. OK dismisses the dialog first and then opens the
     * dialer with the same number.
     */
    public static void showCallDialog(Activity activity, String number) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_ask,
                null);
        // The minimum width is 72% of the screen's short side, for example (int)(0.72 × 1080) =
        // 777 px.
        int dw= (int) (0.72F * App.screenShortSide);
        view.setMinimumWidth(dw);
        final Dialog alertDialog = new Dialog(activity);
        // The window background is transparent so that only the layout's own background is drawn.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setContentView(view);
        // A touch outside the dialog does not close it. Only the cancel button or the back key
        // does.
        alertDialog.setCanceledOnTouchOutside(false);
        TextView tvContent = (TextView) view.findViewById(R.id.item_content);
        TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancle);
        // Concatenating with an empty string turns a null number into the text "null".
        tvContent.setText(number + "");
        btnOk.setText("呼叫");
        btnCancel.setText("取消");
        btnOk.setTextColor(activity.getResources().getColor(
                R.color.dialog_text_color_blue));
        btnCancel.setTextColor(activity.getResources().getColor(
                R.color.dialog_text_color_blue));
        btnCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        btnOk.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        btnCancel.setOnClickListener(v -> alertDialog.dismiss());

        btnOk.setOnClickListener(v -> {
            alertDialog.dismiss();
            ContactActions.dialNumber(activity, number);
        });
        alertDialog.show();
    }


    /**
     * Shows a full-screen popup that lists the numbers. If a listener is given, it receives the
     * chosen position and number; otherwise the number is dialed. A null phones array gives an
     * empty list.
     */
    public static void showPhonePopup(@NonNull final Activity context, @NonNull View anchor, @NonNull String[] phones, final ValueSelectListener listener) {
        LayoutInflater inflaterContacts = LayoutInflater.from(context);
        View viewContacts = inflaterContacts.inflate(R.layout.popupwindow_contact_phone, null);
        // The popup fills the screen and takes focus, so its root view works as a backdrop: a tap
        // on it outside the list closes the popup.
        PopupWindow popupWindow = new PopupWindow(viewContacts, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        viewContacts.setOnClickListener(v -> popupWindow.dismiss());

        View cancelBtn = popupWindow.getContentView().findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(v -> popupWindow.dismiss());

        ListView listView = popupWindow.getContentView().findViewById(R.id.pop_list);
        ArrayList<String> phoneLst = new ArrayList<>();
        if (phones != null) {
            phoneLst.addAll(Arrays.asList(phones));
        }
        PhoneListAdapter adapter = new PhoneListAdapter(context, phoneLst);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            if (listener != null) {
                listener.onValueSelected(position, phoneLst.get(position));
            } else {
                ContactActions.dialNumber(context, phoneLst.get(position));
            }
        });

        // Anchored to the window's root view at offset 0,0 with no gravity, so the full-screen
        // popup covers the whole window.
        popupWindow.showAtLocation(anchor.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * A null or empty id does nothing. Otherwise the id is copied to the clipboard before WeChat
     * opens, so the user can paste it there.
     */
    public static void copyAndOpenWeChat(Context context, String wechat, int requestCode) {
        if (!TextUtils.isEmpty(wechat)) {
            ClipboardUtil.copyText(context, wechat, "");
            ContactActions.openWeChat(context, requestCode);
        }
    }

    /**
     * Passes requestCode 0 to copyAndOpenWeChat, so openWeChat always uses startActivity with
     * NEW_TASK here. The analytics call runs only after OK is tapped, with the label argument and
     * an event whose label is seller.
     */
    public static void showWechatConsultDialog(final Activity activity, final String wechat, final String seller, final String label) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_ask,
                null);
        int dw= (int) (0.72F * App.screenShortSide);
        view.setMinimumWidth(dw);
        final Dialog alertDialog = new Dialog(activity);
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setContentView(view);
        alertDialog.setCanceledOnTouchOutside(false);
        TextView tvContent = (TextView) view.findViewById(R.id.item_content);
        TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancle);
        tvContent.setText("咨询微信：" + wechat);
        btnOk.setText("复制并打开微信");
        btnCancel.setText("取消");
        btnOk.setTextColor(activity.getResources().getColor(
                R.color.dialog_text_color_blue));
        btnCancel.setTextColor(activity.getResources().getColor(
                R.color.dialog_text_color_blue));
        btnCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        btnOk.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        btnCancel.setOnClickListener(v -> alertDialog.dismiss());

        btnOk.setOnClickListener(v -> {
            alertDialog.dismiss();
            copyAndOpenWeChat(activity, wechat, 0);
            AnalyticsEvent ae = new AnalyticsEvent();
            ae.label = seller;
            AnalyticsTracker.INSTANCE.trackActionWithDimensions("local-event", label, null, ae);
        });
        alertDialog.show();
    }

    /**
     * When the WeChat package is not installed, shows a toast and launches nothing. Otherwise it
     * starts WeChat's launcher activity by explicit component, asking for a result only when the
     * context is an Activity and requestCode is positive. If the activity is not found, a toast
     * reports the failure.
     */
    public static void openWeChat(Context context, int requestCode) {
        final boolean wechatInstalled = SharePermissionUtils.isInstalled(context.getApplicationContext(), SharePermissionUtils.wechatPackage);
        if (!wechatInstalled) {
            ToastUtils.showBottomCustomToast("微信客户端未安装");
        } else {
            try {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory("android.intent.category.LAUNCHER");
                // NEW_TASK is added unless a result is requested, because an activity started in a
                // new task cannot return a result.
                if (!(context instanceof Activity && requestCode > 0)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setComponent(componentName);
                if (context instanceof Activity && requestCode > 0) {
                    ((Activity)context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                ToastUtils.showBottomCustomToast("启动微信失败");
            }
        }
    }

    /**
     * Starts a plain-text ACTION_SEND with the single address. From an Activity it is started for
     * a result with requestCode. Any other context needs NEW_TASK and gets no result back.
     */
    public static void sendEmail(Context context, String email, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // EXTRA_EMAIL is read by mail clients as a String array
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
