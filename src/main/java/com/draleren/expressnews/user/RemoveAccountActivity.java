package com.draleren.expressnews.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import bus.EventBus;
import event.UnregisterStepEvent;
import io.reactivex.rxjava3.disposables.Disposable;
import mainthread.MainSchedulers;

/**
 * Removing the account (the account page's "remove account", UserCenterActivity): step 1 shows
 * what the account holds (RemoveAccountFragment1), step 2 asks for the reason
 * (RemoveAccountFragment2). The steps post UnregisterStepEvent: going on from step 1 opens step 2,
 * going on from step 2 asks the server to cancel the account and signs the user out; backing out
 * of step 2 returns to step 1, of step 1 closes the screen. The account page passes the account's
 * status ("key_account_status") and its linked logins ("key_bound_third_account").
 */
public class RemoveAccountActivity extends SlideBackAppCompatActivity {
    private static final String TAG_CANCEL = "request_cancel_account";

    private Disposable stepEvents;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showStep(new RemoveAccountFragment1(), false);
        }
        stepEvents = EventBus.getInstance().toObservable(UnregisterStepEvent.class)
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onStep, Throwable::printStackTrace);
    }

    private void showStep(Fragment step, boolean addToBack) {
        if (addToBack) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, step)
                    .addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, step).commit();
        }
    }

    private boolean onSecondStep() {
        return getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof RemoveAccountFragment2;
    }

    private void onStep(UnregisterStepEvent event) {
        if (!event.isNext()) {
            if (onSecondStep()) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        } else if (!onSecondStep()) {
            showStep(new RemoveAccountFragment2(), true);
        } else {
            showProgressDialog();
            new UserApi(this).cancelAccount(UserSession.getUserId(), this, TAG_CANCEL);
        }
    }

    @Override
    public void onSuccess(Object data, Object tag) {
        runOnUiThread(() -> {
            if (!TAG_CANCEL.equals(tag)) {
                return;
            }
            dismissProgressDialog();
            ApiResponse response = data instanceof ApiResponse ? (ApiResponse) data : null;
            if (response != null && response.isSuccess()) {
                UserSessionHelper.logout();
                // As sign-out does (UserCenterActivity): the screens that show the user learn of it.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("loginstatechange"));
                setResult(RESULT_OK);
                finish();
            } else {
                String tips = response != null && response.getResult() != null ? response.getResult().getTips() : null;
                Toast.makeText(this, TextUtils.isEmpty(tips) ? "注销失败，请稍后再试" : tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (stepEvents != null) {
            stepEvents.dispose();
        }
        super.onDestroy();
    }
}
