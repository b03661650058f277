/*
 * A Firebase Cloud Messaging service that reports new tokens to the backend and turns notification
 * messages into system notifications. A received message is copied into a PushBean and may be
 * dropped for editor pushes. It is then given a fresh id and built into a NotificationCompat
 * builder whose click opens MainActivity. If the message has an image, the bitmap is fetched off
 * the main thread before posting. postNotification picks a channel on Android O and later, and
 * allows sound or vibration at most once per 60 seconds, using a timestamp kept in SharedSettings.
 */
package com.draleren.expressnews.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import apilog.EventTracker
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.PushApi
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.main.MainActivity
import com.draleren.expressnews.more.set.SharedSettings
import app.image2.GlideImageUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import schedulers.IoSchedulers
import app.util2.Logger2
import mainthread.MainSchedulers
import com.draleren.expressnews.push.getui.PushBean
import com.draleren.expressnews.push.getui.PushUtils
import io.reactivex.rxjava3.core.Observable
import app.net.UrlParamUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val disposables = CompositeDisposable()

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger2.log("fcm token 2 -- $token")
        // The device label "FCM" is sent along with the token.
        registerPushToken("FCM", token)
    }

    /**
     * Registers only a non-empty id that differs from the stored one. The stored id is written
     * before registerPush runs, so a later call with the same token is skipped however that
     * request ends.
     */
    private fun registerPushToken(device: String, registrationId: String) {
        val pushToken = SharedSettings.getJpushId()
        if (!TextUtils.isEmpty(registrationId) && pushToken != registrationId) {
            SharedSettings.setJpushId(registrationId)
            val pushApi = PushApi(this)
            pushApi.registerPush(device, registrationId, null, null)
        }
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // A data-only message has no notification part, so it is not shown.
        val notification = message.getNotification() ?: return
        val data = message.getData()

        showPushNotification(notification, data);
    }

    private fun showPushNotification(notification: RemoteMessage.Notification, map: Map<String, String>) {

        // A missing or empty impressionResource becomes "", so the comparison below and the
        // click-intent parameter never see null.
        val impressionResource = if (map["impressionResource"].isNullOrEmpty()) {
            ""
        } else {
            map["impressionResource"]
        }

        // Editor pushes are dropped completely when the isHotPush setting is off; pushes from any
        // other source continue.
        if (impressionResource == "editor_push") {
            if (!SharedSettings.isHotPush(this)) {
                return
            }
        }


        val pushBean = PushBean()
        pushBean.title = notification.title
        pushBean.content = notification.body
        pushBean.scheme = if (map["scheme"].isNullOrEmpty()) "" else map["scheme"]
        val ring = map["ring"]
        // Only the exact string "true" enables ring or vibrate; "TRUE", "1" or a missing key all
        // give false.
        pushBean.isSoundEnabled = "true" == ring
        val vibrate = map["vibrate"]
        pushBean.isVibrateEnabled = "true" == vibrate
        pushBean.image = if (map["image"].isNullOrEmpty()) "" else map["image"]
        pushBean.impressionResource = impressionResource
        // The id is taken before the notification is built because the PendingIntent request code
        // and the later notify() call both use it. A new id per message keeps one
        // message's click intent from overwriting another's under FLAG_UPDATE_CURRENT.
        val id = PushUtils.nextSequence()
        // Tracking happens before anything is shown, so a push that fails to post is still
        // recorded.
        EventTracker(this).trackPushScheme(pushBean.scheme)

        val mBuilder = buildNotification(this, pushBean, id)
        // The image is fetched at 300×300 on the IO scheduler and handled on the main thread. Both
        // the success and the error handler post the notification, so a failed image only costs
        // the large icon. The disposable is kept in disposables while the fetch runs.
        if (pushBean.image.isNotEmpty()) {
            this?.let {
                disposables.add(Observable.just(pushBean.image!!)
                    .map { url -> GlideImageUtils.fetchBitmapByUrl(this, 300, 300, 1, url) }
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe({
                        if (null != it) {
                            mBuilder?.setLargeIcon(it)
                        }
                        postNotification(this, pushBean, mBuilder, id)

                    }, {
                        postNotification(this, pushBean, mBuilder, id)
                    }))
            }

        } else {
            postNotification(this, pushBean, mBuilder, id)
        }
    }

    /**
     * Builds the notification without posting it. The click intent names MainActivity, a custom
     * action and this package explicitly. When a scheme is present, the scheme with an
     * impressionResource query parameter added is stored as the "dmNotifyScheme" extra for
     * MainActivity to read.
     */
    private fun buildNotification(context: Context, pushBean: PushBean, notificationId: Int): NotificationCompat.Builder {
        val mBuilder = NotificationCompat.Builder(context)
        val clickIntent = Intent()

        clickIntent.setClass(context.applicationContext, MainActivity::class.java)
        clickIntent.action = "com.belvonor.action.push.main"
        clickIntent.setPackage(context.applicationContext.packageName)
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (pushBean.scheme.isNotEmpty()) {
            val params: HashMap<String, String?> = HashMap()
            params["impressionResource"] = if (pushBean.impressionResource == null) "" else pushBean.impressionResource
            clickIntent.putExtra(
                "dmNotifyScheme",
                UrlParamUtils.addQueryParams(pushBean.scheme, params)
            )
        }
        var pendingIntent: PendingIntent? = null
        // FLAG_IMMUTABLE exists only from API 23, hence the version check. FLAG_UPDATE_CURRENT
        // replaces the extras of a PendingIntent that has the same request code.
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                context, notificationId, clickIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(context, notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        var title = pushBean.title
        // An empty or missing title falls back to one of two app-name strings, chosen by
        // SharedSettings.isChannelCh.
        if (title == null || title.isEmpty()) {
            title = context.resources.getString(
                if (SharedSettings.isChannelCh(context)) R.string.app_name_CN else R.string.app_name_EN
            )
        }
        val spannableTitle = SpannableString(title)
        // The bold span covers the whole title, from 0 to title.length.
        spannableTitle.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBuilder.setContentTitle(spannableTitle)
        mBuilder.setContentText(pushBean.content)
        mBuilder.setContentIntent(pendingIntent)
        mBuilder.setTicker(pushBean.content)
        mBuilder.setWhen(System.currentTimeMillis())
        mBuilder.setAutoCancel(true)
        // Defaults start at 0 here; postNotification decides sound and vibration.
        mBuilder.setDefaults(0)
        mBuilder.setSmallIcon(R.drawable.belvonor_notify_push_icon)
        // getColor(int, Theme) exists only from API 23; older devices use the single-argument
        // overload.
        mBuilder.color =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.colorAccent,
                theme) else resources.getColor(R.color.colorAccent)
        // PRIORITY_MAX only affects devices before Android O; from O on, the channel importance
        // takes its place.
        mBuilder.priority = Notification.PRIORITY_MAX
        return mBuilder
    }

    /**
     * Chooses one of three channels in the "dm" group. dm_01 is used when the message and the
     * settings both allow sound and vibration, and it carries the pattern. dm_02 is used for sound
     * without vibration. dm_03 is the low-importance, silent one with no badge. Example: ring
     * "true", sound setting on, vibrate false gives dm_02. After a channel is first created,
     * Android ignores later changes to its vibration or importance.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(
        context: Context,
        pushBean: PushBean,
        mNotificationManager: NotificationManager,
        pattern: LongArray
    ): String {
        val mChannelId: String
        var mChannel: NotificationChannel? = null

        val group = NotificationChannelGroup("dm", "BelvoNor")
        mNotificationManager.createNotificationChannelGroup(group)

        if (pushBean.isSoundEnabled && SharedSettings.isPushSound(context)) {
            if (pushBean.isVibrateEnabled && SharedSettings.isPushVib()) {
                mChannelId = "dm_01"
                mChannel = NotificationChannel(mChannelId, "BelvoNor", NotificationManager.IMPORTANCE_DEFAULT)
                mChannel.group = "dm"
                mChannel.setShowBadge(true)
                mChannel.enableVibration(true)
                mChannel.vibrationPattern = pattern
            } else {
                mChannelId = "dm_02"
                mChannel = NotificationChannel(mChannelId, "BelvoNorR", NotificationManager.IMPORTANCE_DEFAULT)
                mChannel.group = "dm"
                mChannel.setShowBadge(true)
                mChannel.enableVibration(false)
            }
        } else {
            mChannelId = "dm_03"
            mChannel = NotificationChannel(mChannelId, "BelvoNorS", NotificationManager.IMPORTANCE_LOW)
            mChannel.group = "dm"
            mChannel.setShowBadge(false)
            mChannel.enableVibration(false)
        }
        mNotificationManager.createNotificationChannel(mChannel)
        return mChannelId
    }


    fun postNotification(context: Context, pushBean: PushBean, mBuilder: NotificationCompat.Builder, notificationId: Int) {
        try {
            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The pattern means no initial delay, then 1000 ms of vibration.
            val pattern = longArrayOf(0, 1000)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder.setChannelId(createNotificationChannel(context, pushBean, mNotificationManager, pattern))
            }

            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(pushBean.content)
            mBuilder.setStyle(bigTextStyle)
            val currentTimeMillis = System.currentTimeMillis()
            // Measures the time since the last alert that was allowed. Example: an alert stored 30
            // s ago gives an interval of 30000 ms, which is within the 60000 ms window, so the
            // quiet branch is taken.
            val interval = currentTimeMillis - SharedSettings.getPushSoundInterval(context)
            if (interval > 60 * 1000) {
                if (pushBean.isSoundEnabled && pushBean.isVibrateEnabled) {
                    mBuilder.setDefaults(Notification.DEFAULT_ALL)
                } else if (pushBean.isSoundEnabled) {
                    mBuilder.setDefaults(Notification.DEFAULT_SOUND)
                } else if (pushBean.isVibrateEnabled) {
                    mBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
                } else {
                    mBuilder.setDefaults(0)
                }
            } else {
                // Inside the window the builder gets a fixed defaults value with no sound or
                // vibration.
                mBuilder.setDefaults(0x4)
            }
            // After build, notification.defaults is set again from both the message flags and the
            // user settings. These fields matter only before Android O, where no channel applies.
            val notification = mBuilder.build()
            if (interval > 60 * 1000) {
                // The timestamp advances whenever the window has passed, even if the settings end
                // up allowing neither sound nor vibration.
                SharedSettings.setPushSoundInterval(context, currentTimeMillis)
                if (pushBean.isSoundEnabled && pushBean.isVibrateEnabled) {
                    if (SharedSettings.isPushSound(context) && SharedSettings.isPushVibEnabled(context)) {
                        notification.defaults = Notification.DEFAULT_ALL
                        notification.vibrate = pattern
                    } else if (SharedSettings.isPushSound(context)) {
                        notification.defaults = Notification.DEFAULT_SOUND
                    } else if (SharedSettings.isPushVibEnabled(context)) {
                        notification.defaults = Notification.DEFAULT_VIBRATE
                        notification.vibrate = pattern
                    } else {
                        notification.defaults = 0
                    }
                } else if (pushBean.isSoundEnabled) {
                    if (SharedSettings.isPushSound(context)) {
                        notification.defaults = Notification.DEFAULT_SOUND
                    } else {
                        notification.defaults = 0
                    }
                } else if (pushBean.isVibrateEnabled) {
                    // With vibrate-only and the setting off, the defaults chosen on the builder
                    // are kept.
                    if (SharedSettings.isPushVibEnabled(context)) {
                        notification.defaults = Notification.DEFAULT_VIBRATE
                        notification.vibrate = pattern
                    }
                } else {
                    notification.defaults = 0
                }
            } else {
                // Inside the window, the sound setting switches defaults to lights only; otherwise
                // the builder's value stays.
                if (SharedSettings.isPushSound(context)) {
                    notification.defaults = Notification.DEFAULT_LIGHTS
                }
            }
            // Posting again with an existing id replaces that notification; the fresh id from
            // nextSequence keeps messages apart.
            mNotificationManager.notify(notificationId, notification)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
