/*
 * Shows the new user's reward task in a titled screen. onCreate adds a UserTaskDetails view to the
 * container and requests the reward center once, and onLoaded binds the invitee task and the
 * activity rule page to that view. A failed request is logged and reported with a toast, leaving
 * the view empty. onDestroy disposes the request so a late reply does not touch the screen.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.draleren.expressnews.dataengine.user.model.RewardCenterInfo;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import app.toast.ToastUtils;
import app.user.UserApi;
import au.com.belvonor.android.R;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import io.reactivex.rxjava3.disposables.Disposable;
import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

/**
 * The new user's reward tasks: the invitee task of the reward center (UserTaskDetails), with the
 * activity's rules.
 */
public class NewUserRewardActivity extends SlideBackAppCompatActivity {

    private UserTaskDetails taskDetails;
    private Disposable request;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewUserRewardActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; from an
        // Activity the screen opens in the caller's task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_titled_screen);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.new_user_reward);
        taskDetails = new UserTaskDetails(this);
        ((android.view.ViewGroup) findViewById(R.id.fragment_container)).addView(taskDetails);
        // getBannerList is the reward center's request (the invited user's info).
        request = UserApi.getInstance().getBannerList()
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onLoaded, e -> {
                    // On failure nothing is bound, so the task view stays as it was created and
                    // the toast is the only feedback.
                    Log.w("NewUserRewardActivity", "Reward center request failed", e);
                    ToastUtils.showBottomCustomToast(getString(R.string.tips_load_error));
                });
    }

    private void onLoaded(ApiResponse2<RewardCenterInfo> response) {
        RewardCenterInfo info = response == null ? null : response.getResponseData();
        // Without an invitee task nothing is bound and the view stays as created; the third
        // argument of bind is passed as null here.
        if (info != null && info.getInviteeTask() != null) {
            taskDetails.bind(info.getInviteeTask(), info.getActivityRulePage(), null);
        }
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            // The request is null only if onCreate never got as far as subscribing.
            request.dispose();
        }
        super.onDestroy();
    }
}
