/*
 * Connects the Adjust SDK to the app's tracker interface. initialize configures and starts the
 * SDK, registers attribution and deep-link listeners, and runs a background step that caches the
 * Google advertising id and resends any stored attribution. When Adjust reports an attribution, it
 * is converted to an AttributionModel, saved as JSON in shared preferences, sent through
 * AttributionReporter, and also reported as an app install through UserApi. A success response
 * from AttributionReporter clears the saved copy, so storage holds only attributions not yet
 * confirmed. Event ids map to tokens from a string-array resource that initialize loads last.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import au.com.belvonor.android.R;

import attribution.AttributionModel;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.user.invite.InviteRewardActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import callback.ApiCallback;

import tracking.AttributionReporter;
import app.api.ReportResponse;

import bus.EventBus;

import events.InviteInfoUpdateEvent;

import executor.AppExecutors;

import schedulers.IoSchedulers;

import mainthread.MainSchedulers;

import appinfo.AppInfo;

import app.user.UserApi;

import app.util2.ChannelUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Adjust Analytics implementation.
 */
public class AdjustTracker implements TrackerProvider {

    /**
     * Event tokens indexed by event id, read from the adjust_events array resource at the end of
     * initialize; while null, getEventToken returns null and every event is skipped.
     */
    private String[] adjustEvents;

    private static void storeAdid(Context context, String adid) {
        saveAdid(context, adid);
    }

    /**
     * Writes to the same preference file and key that getAdid reads; apply() persists in the
     * background, but the in-memory value is visible to getAdid at once.
     */
    private static void saveAdid(Context context, String s) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_adid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("pref_key_adid", s);
        editor.apply();
    }

    /**
     * Sends the given attribution or, when null, the one left in storage, and does nothing if
     * neither exists. Synchronized so the startup resend and a listener-triggered call do not
     * enter at once. Only a successful ReportResponse clears storage; any other result leaves the
     * saved copy for the next startup resend.
     */
    private synchronized void sendAttribution(final Context context, AttributionModel model) {
        if (model == null) {
            model = loadStoredAttribution(context);
        }
        if (model != null) {
            new AttributionReporter(context).report(model, new ApiCallback() {
                @Override
                public void onResult(Object message, Object metaData) {
                    if (message instanceof ReportResponse) {
                        if (((ReportResponse) message).isSuccess()) {
                            // Null makes saveAttribution clear the whole attribution preference
                            // file.
                            saveAttribution(context, null);
                        }
                    }
                }
            }, null);
        }

    }

    /**
     * Returns an empty string rather than null when nothing is stored, which requestGoogleAdId
     * treats as not yet fetched.
     */
    public static String getAdid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_adid", Context.MODE_PRIVATE);
        return sharedPreferences.getString("pref_key_adid", "");
    }

    /**
     * Reads back the JSON written by saveAttribution; returns null when the key is missing or
     * empty or the JSON cannot be parsed into an AttributionModel.
     */
    private AttributionModel loadStoredAttribution(final Context context) {
        SharedPreferences sp = context.getSharedPreferences("belvonor_adjust_attr", Context.MODE_PRIVATE);
        String modelStr = sp.getString("belvonor_adjust_attr_key", "");
        if (!TextUtils.isEmpty(modelStr)) {
            try {
                return JSON.parseObject(modelStr, AttributionModel.class);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Asks Adjust for the advertising id only while none is cached, so once one is stored later
     * startups skip the request; the callback stores whatever value it receives.
     */
    private void requestGoogleAdId(final Context context) {
        if (TextUtils.isEmpty(getAdid(context))) {
            Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
                @Override
                public void onGoogleAdIdRead(String adid) {
                    storeAdid(context, adid);
                }
            });
        }
    }

    /**
     * Runs on an AppExecutors thread started by initialize: caches the advertising id, then
     * retries any attribution saved in an earlier run.
     */
    private void initTracking(final Application app) {
        requestGoogleAdId(app);
        sendAttribution(app, null);
    }

    /**
     * Called from the Adjust attribution listener. The model is saved before sending so it
     * survives a failed report. toAttributionModel never returns null, so the getters below always
     * have an object, though its fields are null when Adjust passed null.
     */
    private void onAttributionChanged(Context context, AdjustAttribution adjustAttribution) {
        AttributionModel model = toAttributionModel(adjustAttribution);

        saveAttribution(context, model);
        sendAttribution(context, model);

        reportAttributionToServer(context, model.getAdGroup(), model.getAdid(), model.getNetwork(), model.getCampaign());

    }

    /**
     * Runs on the main scheduler with the reportAppInstall result. On success it posts
     * InviteInfoUpdateEvent; then, if the data is an invite that is unread, no user is logged in,
     * and an inviter is present, it opens InviteRewardActivity with the reward card count and
     * inviter name.
     */
    private static void handleInviteResponse(Context context, ApiResponse2 response) throws Throwable {
        if (response.isSuccess()) {
            EventBus.getInstance().post(new InviteInfoUpdateEvent());

            if (response.getData() != null) {
                InviteInfo inviteInfo = (InviteInfo) response.getData();
                if (!UserSessionHelper.isLoggedIn()) {
                    if (inviteInfo.isInvited() && !inviteInfo.isRead()) {

                        if (inviteInfo.getInviteUserInfo() != null) {
                            Intent intent = new Intent(context, InviteRewardActivity.class);
                            intent.putExtra("gift_card_sum", inviteInfo.getRewardCardNum());
                            intent.putExtra("inviter_name", inviteInfo.getInviteUserInfo().getName());
                            // Needed because the context can be the Application, and starting an
                            // activity from a non-Activity context requires a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies each Adjust attribution field into a new model; null input gives an empty model
     * rather than null.
     */
    private AttributionModel toAttributionModel(AdjustAttribution adjustAttribution) {
        AttributionModel attributionModel = new AttributionModel();
        if (adjustAttribution != null) {
            attributionModel.setAdGroup(adjustAttribution.adgroup);
            attributionModel.setAdid(adjustAttribution.adid);
            attributionModel.setCampaign(adjustAttribution.campaign);
            attributionModel.setCreative(adjustAttribution.creative);
            attributionModel.setNetwork(adjustAttribution.network);
            attributionModel.setTrackerName(adjustAttribution.trackerName);
            attributionModel.setTrackerToken(adjustAttribution.trackerToken);
        }
        return attributionModel;
    }

    /**
     * Null clears every key in the attribution file; otherwise the single key is overwritten with
     * the model's JSON.
     */
    private void saveAttribution(Context context, AttributionModel model) {
        SharedPreferences sp = context.getSharedPreferences("belvonor_adjust_attr", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (model == null) {
            editor.clear();
        } else {
            editor.putString("belvonor_adjust_attr_key", JSON.toJSONString(model));
        }
        editor.apply();
    }

    /**
     * The captured context (the Application when called from initialize) is reused for every later
     * attribution callback.
     */
    private void setAttributionListener(final Context context, AdjustConfig adjustConfig) {
        adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                AdjustTracker.this.onAttributionChanged(context, attribution);
            }
        });
    }

    /**
     * Always returns true, so every deep link Adjust receives is launched; the Uri is not
     * inspected.
     */
    private static boolean shouldOpenDeeplink(Uri deeplink) {
        return true;
    }

    private void setDeeplinkListener(AdjustConfig adjustConfig) {
        adjustConfig.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                return AdjustTracker.this.shouldOpenDeeplink(deeplink);
            }
        });
    }

    /**
     * Only adgroup is URL-encoded as UTF-8, and this happens before the channel check; only Google
     * Play channel builds send the report. The request runs on the IO scheduler, its result is
     * handled on the main scheduler, and errors are only printed. The catch is required by
     * URLEncoder.encode's signature.
     */
    private void reportAttributionToServer(@NonNull Context context, String adgroup, String adid, String network, String campaign) {
        try {
            if (adgroup != null) {
                adgroup = URLEncoder.encode(adgroup, "utf-8");
            }
            if (!ChannelUtils.isGooglePlayChannel(context)) {
                return;
            }
            UserApi.getInstance().reportAppInstall(adgroup, adid, network, campaign, AppInfo.get(context))
                    .subscribeOn(IoSchedulers.get())
                    .observeOn(MainSchedulers.get())
                    .subscribe(response -> handleInviteResponse(context, response),
                            error -> error.printStackTrace()
                    );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and forwards to the SDK-wide switch, not to a single tracker instance.
     */
    public static void setTrackingEnabled(boolean enabled) {
        Adjust.setEnabled(enabled);
    }

    @Override
    public void initialize(final Application app) {
        String appToken = app.getResources().getString(R.string.adjust_app_id);
        // The production environment is fixed here, so events always go to live Adjust data.
        AdjustConfig adjustConfig = new AdjustConfig(app, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        adjustConfig.setLogLevel(LogLevel.SUPRESS);
        // The SDK's start is delayed by 5.5 seconds.
        adjustConfig.setDelayStart(5.5);

        setAttributionListener(app, adjustConfig);
        setDeeplinkListener(adjustConfig);

        // Both listeners must be on the config before this call, which hands the config to the
        // SDK.
        Adjust.onCreate(adjustConfig);
        // Domestic-channel builds disable Adjust right after starting it.
        if (ChannelUtils.isDomesticChannel(app)) {
            setTrackingEnabled(false);
        }
        AppExecutors.get().execute(() -> initTracking(app));

        adjustEvents = app.getApplicationContext().getResources().getStringArray(R.array.adjust_events);
    }

    @Override
    public String getEventToken(int eventId) {
        // The event id is used directly as the array index: with a 5-entry array, id 2 returns
        // adjustEvents[2] and id 5 returns null. An empty entry makes AnalyticsManager skip the
        // event.
        if (adjustEvents != null && eventId < adjustEvents.length) {
            return adjustEvents[eventId];
        }
        return null;
    }

    @Override
    public void trackEvent(Context context, String eventToken, double amount, SparseArrayCompat<String> params) {
        // Only the token is sent; the amount and params are not passed to Adjust.
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Forwards the activity lifecycle so Adjust can track sessions; the same holds for
        // onActivityResumed.
        Adjust.onPause();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }
}
