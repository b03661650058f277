package com.draleren.expressnews.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResult;

import app.auth.UserProfile;
import app.toast.ToastUtils;
import app.user.UserApi;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

/**
 * Changes the signed-in user's nickname: the field starts with the cached one; save sends the
 * new one (/api/ucenter/v3/user/profile/userName), stores the profile the server returns, tells
 * the screens that show the user ("loginstatechange") and closes. An empty name is refused; a
 * refused change shows the server's tip and stays open.
 */
public class EditNicknameActivity extends AppCompatActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private EditText nicknameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nickname);
        nicknameEdit = findViewById(R.id.nickname_edit);
        nicknameEdit.setText(UserSessionHelper.getCachedNickname());
        findViewById(R.id.nickname_back).setOnClickListener(v -> finish());
        findViewById(R.id.nickname_save).setOnClickListener(v -> save());
    }

    private void save() {
        String name = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showBottomCustomToast(getString(R.string.edit_nickname_empty));
            return;
        }
        disposables.add(UserApi.getInstance().findUserByName(name)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(this::onSaved, error -> ToastUtils.showBottomCustomToast(error.getMessage())));
    }

    private void onSaved(UserInfoResult result) {
        if (result != null && result.isSuccess()) {
            UserProfile user = result.getData() != null ? result.getData().getUserInfo() : null;
            // The same call finds a user by name: a name another user holds answers that user, and is refused here.
            if (user != null && !TextUtils.isEmpty(user.getId()) && !TextUtils.equals(user.getId(), UserSessionHelper.getCachedId())) {
                ToastUtils.showBottomCustomToast(getString(R.string.edit_nickname_taken));
                return;
            }
            if (user != null) {
                UserSessionHelper.saveUser(user);
            }
            // As the account page does after a user-info change: the 我 tab reloads the user.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("loginstatechange"));
            setResult(RESULT_OK);
            finish();
        } else if (result != null) {
            ToastUtils.showBottomCustomToast(result.getError());
        }
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
