/*
 * Receives JPush callbacks, passing tag, alias and mobile-number results to PushEventHandler and
 * turning custom messages into system notifications, while the other callbacks only log. A custom
 * message is parsed from its JSON extras into a PushBean and dropped early if it is an editor push
 * the user has switched off. It then gets a builder whose tap opens MainActivity with the message
 * scheme. If it names an image, the bitmap loads on an io thread and the notification is shown
 * from the main thread whether or not loading succeeds. showNotification chooses a channel on
 * Android O and later and lets sound and vibration through at most once per minute, using a
 * timestamp kept in SharedSettings.
 */
package com.draleren.expressnews.push.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import au.com.belvonor.android.R;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.api.JPushMessage;

import cn.jpush.android.service.JPushMessageReceiver;

import com.mb.library.app.App;
import com.draleren.expressnews.main.MainActivity;

import com.draleren.expressnews.kotlin.utils.AppLogger;

import io.reactivex.rxjava3.schedulers.Schedulers;

import image.ImageLoader;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.net.UrlParamUtils;

import com.draleren.expressnews.more.set.SharedSettings;

import org.json.JSONException;
import org.json.JSONObject;

import com.draleren.expressnews.push.getui.PushUtils;
import com.draleren.expressnews.push.getui.PushBean;


import apilog.EventTracker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.PushApi;

import java.util.HashMap;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * Set per message in parseAndShowMessage and read both as the PendingIntent request code and
     * as the id passed to notify, so it must be set before buildNotificationBuilder runs.
     */
    private int notificationId = 0;
    /**
     * Collects the image-loading subscriptions started in parseAndShowMessage.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The result goes to PushEventHandler before the superclass call and the log line; the
        // three callbacks below keep the same order.
        PushEventHandler.getInstance().onTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
        AppLogger.log("[onTagOperatorResult] " + jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushEventHandler.getInstance().onCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
        AppLogger.log("[onCheckTagOperatorResult] " + jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        PushEventHandler.getInstance().onAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
        AppLogger.log("[onAliasOperatorResult] " + jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        PushEventHandler.getInstance().onMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
        AppLogger.log("[onMobileNumberOperatorResult] " + jPushMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage x) {
        // 收到自定义消息
        handleRawMessage(context, x);
    }

    /**
     * A JSONException from malformed extras is printed and swallowed, so that message shows no
     * notification.
     */
    private void handleRawMessage(Context context, CustomMessage x) {
        AppLogger.log(x.toString());
        try {
            parseAndShowMessage(context, x);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void parseAndShowMessage(Context context, CustomMessage customMessage) throws JSONException {
        // Throws JSONException when extras is not a JSON object, which handleRawMessage catches.
        JSONObject jsonObject = new JSONObject(customMessage.extras);
        // 透传推时自定义数据
        String channel = jsonObject.has("impressionResource") ? jsonObject.getString("impressionResource") : "";
        // Only the editor_push channel is gated by a setting; any other or missing
        // impressionResource goes on.
        if (TextUtils.equals(channel, "editor_push")) {
            if (!SharedSettings.isHotPush(context)) {
                // 无小编推权限，不发通知
                return;
            }
        }
        notificationId = PushUtils.nextSequence();
        PushBean message = new PushBean();
        message.title = customMessage.title;
        message.content = customMessage.content;
        // 徽章
        String badgeStr = jsonObject.has("badge") ? jsonObject.getString("badge") : null;
        message.scheme = jsonObject.has("scheme") ? jsonObject.getString("scheme") : "";
        // 铃声
        message.ring = jsonObject.has("ring") && "true".equalsIgnoreCase(jsonObject.getString("ring"));
        // 震动
        message.vibrate = jsonObject.has("vibrate") && "true".equalsIgnoreCase(jsonObject.getString("vibrate"));
        // 图片
        message.image = jsonObject.has("image") ? jsonObject.getString("image") : "";

        // Kept so buildNotificationBuilder can add it to the scheme as a query parameter.
        message.impressionResource = channel;

        // Tracked before display, also when the scheme is empty or the image later fails.
        new EventTracker(context).trackPushScheme(message.scheme);

        NotificationCompat.Builder builder = buildNotificationBuilder(context, message);

        // With an image, display waits for the load so the large icon can go on the shared builder
        // before it is built.
        if (!TextUtils.isEmpty(message.image)) {
            disposables.add(Observable.just(message.image)
                    .map(url -> loadLargeIconBitmap(context, url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> onIconLoaded(builder, context, message, bitmap), throwable -> onIconLoadFailed(context, message, builder, throwable))
            );
        } else {
            showNotification(context, message, builder);
        }

    }

    private NotificationCompat.Builder buildNotificationBuilder(@NonNull Context context, PushBean message) {
        // Action, package and activity class point the intent at this app's MainActivity only;
        // NEW_TASK lets it start from outside an activity.
        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
        intent.setAction("com.belvonor.action.push.main");
        intent.setPackage(context.getApplicationContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a scheme, impressionResource is appended through UrlParamUtils and the result
        // travels in the dmNotifyScheme extra; with no scheme the extra is absent.
        if (!TextUtils.isEmpty(message.scheme)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("impressionResource", message.impressionResource);
            String scheme = UrlParamUtils.addQueryParams(message.scheme, params);
            intent.putExtra("dmNotifyScheme", scheme);
        }
        PendingIntent pendingIntent;
        // A distinct request code per notification keeps their PendingIntents apart, and
        // FLAG_UPDATE_CURRENT refreshes the extras when a code is reused. FLAG_IMMUTABLE exists
        // only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        String appName = message.title;
        // An empty title falls back to the Chinese or English app name, chosen by isChannelCh.
        if (TextUtils.isEmpty(appName)) {
            if (SharedSettings.isChannelCh(context)) {
                appName = context.getResources().getString(R.string.app_name_CN);
            } else {
                appName = context.getResources().getString(R.string.app_name_EN);
            }
        }
        SpannableString titleSpanStr = new SpannableString(appName);
        // The bold span covers the whole title, from 0 to its length.
        titleSpanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Resources mRes = context.getResources();
        // setDefaults(0) is only a starting value; showNotification sets the final defaults.
        // PRIORITY_MAX matters before Android O, where channels do not exist; from O the channel
        // importance decides.
        builder.setContentTitle(titleSpanStr).setContentText(message.content).setContentIntent(pendingIntent).setTicker(message.content).setWhen(System.currentTimeMillis()).setAutoCancel(true).setDefaults(0).setSmallIcon(2131231419).setColor(mRes.getColor(R.color.colorAccent)).setPriority(NotificationCompat.PRIORITY_MAX);
        return builder;
    }

    /**
     * Runs inside map on the io scheduler, so ImageLoader.load blocks that thread and not the main
     * one; anything it throws goes to onIconLoadFailed.
     */
    private static Bitmap loadLargeIconBitmap(Context context, String url) throws Throwable {
        return ImageLoader.load(context, 300, 300, 1, url);
    }

    private void onIconLoaded(NotificationCompat.Builder builder, Context context, PushBean message, Bitmap iconBitmap) throws Throwable {
        // A null bitmap just leaves the large icon unset.
        if (iconBitmap != null) {
            builder.setLargeIcon(iconBitmap);
        }
        showNotification(context, message, builder);
    }

    private void onIconLoadFailed(Context context, PushBean message, NotificationCompat.Builder builder, Throwable throwable) throws Throwable {
        // A failed image still shows the notification, only without the large icon; the throwable
        // is not logged.
        showNotification(context, message, builder);
    }

    /**
     * 在前台发推送消息的通知
     */
    public void showNotification(Context context, PushBean pushMessage, NotificationCompat.Builder builder) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a NotificationManager the message is dropped silently.
            if (mNotificationManager == null) return;

            // Android vibration pattern of alternating off and on times in milliseconds: start at
            // once, then three 1000 ms buzzes each followed by a 600 ms pause.
            long[] vPattern = {0, 1000, 600, 1000, 600, 1000, 600};

            // Default id, kept below Android O where no channel is created.
            String channelId = "dm_01";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannelGroup group1 = new NotificationChannelGroup("dm", "ShopPulse");
                mNotificationManager.createNotificationChannelGroup(group1);

                NotificationChannel channel;
                // Ring plus the sound setting, with vibrate plus isPushVib, gives dm_01 with the
                // pattern; ring and sound without that vibrate condition give dm_02 without
                // vibration; anything else gives dm_03 at low importance with no badge. Creating a
                // channel again under an existing id does not change its vibration setting.
                if (pushMessage.ring && SharedSettings.isPushSound(context)) {
                    if (pushMessage.vibrate && SharedSettings.isPushVib()) {
                        channelId = "dm_01";
                        channel = new NotificationChannel(channelId, "ShopPulse", NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setGroup("dm");
                        channel.setShowBadge(true);
                        channel.enableVibration(true);
                        channel.setVibrationPattern(vPattern);
                    } else {
                        channelId = "dm_02";
                        channel = new NotificationChannel(channelId, "ShopPulseR", NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setGroup("dm");
                        channel.setShowBadge(true);
                        channel.enableVibration(false);
                    }
                } else {
                    channelId = "dm_03";
                    channel = new NotificationChannel(channelId, "ShopPulseS", NotificationManager.IMPORTANCE_LOW);
                    channel.setGroup("dm");
                    channel.setShowBadge(false);
                    channel.enableVibration(false);
                }
                mNotificationManager.createNotificationChannel(channel);
                builder.setChannelId(channelId);
            }

            // The expanded view shows the whole content instead of a single cut-off line.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(pushMessage.content);    // 设置展开的长文字
            builder.setStyle(bigTextStyle);

            long now = System.currentTimeMillis();
            // The stored time is when a notification was last allowed to ring or vibrate. Stored 0
            // and a message at 30000 ms: 30000 > 60000 fails, so lights only; at 70000 ms the
            // check passes and 70000 is stored.
            if (now - SharedSettings.getPushSoundInterval(context) > 1000 * 60) {
                if (pushMessage.ring && pushMessage.vibrate) {
                    builder.setDefaults(Notification.DEFAULT_ALL);
                } else if (pushMessage.ring) {
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                } else if (pushMessage.vibrate) {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                } else {
                    builder.setDefaults(0);
                }
            } else {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }

            // Built before the timestamp update so both window checks read the same stored value;
            // later changes go straight to the built Notification's fields.
            Notification notification = builder.build();

            if (now - SharedSettings.getPushSoundInterval(context) > 1000 * 60) {
                SharedSettings.setPushSoundInterval(context, now);

                // After build, the builder's defaults are replaced according to the user's sound
                // and vibration settings, and only this branch puts vPattern on the notification
                // itself.
                if (pushMessage.ring && pushMessage.vibrate) {
                    if (SharedSettings.isPushSound(context) && SharedSettings.isPushVibEnabled(context)) {
                        //如果铃声和震动用户都设置能用
                        notification.defaults = Notification.DEFAULT_ALL;
                        notification.vibrate = vPattern;
                    } else if (SharedSettings.isPushSound(context)) {
                        //如果铃声用户设置能用
                        if (pushMessage.ring) notification.defaults = Notification.DEFAULT_SOUND;
                    } else if (SharedSettings.isPushVibEnabled(context)) {
                        //如果震动用户设置能用
                        if (pushMessage.vibrate) {
                            notification.defaults = Notification.DEFAULT_VIBRATE;
                            notification.vibrate = vPattern;
                        }
                    } else {
                        notification.defaults = 0;
                    }
                } else if (pushMessage.ring) {
                    if (SharedSettings.isPushSound(context) && pushMessage.ring) {
                        notification.defaults = Notification.DEFAULT_SOUND;
                    } else {
                        notification.defaults = 0;
                    }
                } else if (pushMessage.vibrate) {
                    if (SharedSettings.isPushVibEnabled(context) && pushMessage.vibrate) {
                        notification.defaults = Notification.DEFAULT_VIBRATE;
                        notification.vibrate = vPattern;
                    }
                } else {
                    notification.defaults = 0;
                }
            } else {
                // Inside the one-minute window the notification gets at most lights.
                if (SharedSettings.isPushSound(context))
                    notification.defaults = Notification.DEFAULT_LIGHTS;
            }

            // Posting with an id already shown replaces that notification; any exception above is
            // printed and swallowed.
            mNotificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        AppLogger.log("[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage jPushMessage) {
        AppLogger.log("[onCommandResult] " + jPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        AppLogger.log("[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        AppLogger.log("[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        AppLogger.log("[onRegister] " + registrationId);
        // The stored value is read before the overwrite so the check compares against the old id;
        // the HMS and Xiaomi receivers write the same stored key. A repeated id is saved again but
        // not uploaded.
        String storedToken = SharedSettings.getJpushId();
        SharedSettings.setJpushId(registrationId);
        if (!TextUtils.isEmpty(registrationId) && !TextUtils.equals(storedToken, registrationId)) {
            // Uses the application context, not the callback's context.
            new PushApi(App.getAppContext()).registerPush("jpush", registrationId, null, null);
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        AppLogger.log("[onNotifyMessageOpened] " + message);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        AppLogger.log("[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // The extra tells which notification button was pressed; a null value is logged and
        // ignored, and each known value only logs.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //根据不同 Action 携带的 extra 字段来区分不同的按钮。
        if (nActionExtra == null) {
            AppLogger.log("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            AppLogger.log("[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            AppLogger.log("[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            AppLogger.log("[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            AppLogger.log("[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }
}
