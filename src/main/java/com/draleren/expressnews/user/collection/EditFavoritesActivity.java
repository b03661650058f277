package com.draleren.expressnews.user.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvonor.android.databinding.ActivityEditFavoritesBinding;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import app.toast.ToastUtils;
import app.user.UserApi;
import au.com.belvonor.android.R;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

/**
 * Edits a favorites folder ("detail", an Album2): its title, its description and whether others
 * see it; or deletes it. A saved folder comes back as RESULT_OK with the folder under "detail",
 * a deleted one with "deleted" set.
 */
public class EditFavoritesActivity extends SlideBackAppCompatActivity {

    private ActivityEditFavoritesBinding binding;
    private Album2 album;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditFavoritesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        album = (Album2) getIntent().getSerializableExtra("detail");
        if (album == null) {
            album = new Album2();
        }
        binding.btnBack.setOnClickListener(v -> finish());
        binding.titleEdit.setText(album.getTitle());
        binding.descEdit.setText(album.getSummary());
        binding.showSwitch.setChecked(!Boolean.TRUE.equals(album.getPrivate()));
        binding.rightText.setOnClickListener(v -> save());
        binding.deleteBtn.setOnClickListener(v -> delete());
    }

    private void save() {
        String title = binding.titleEdit.getText() == null ? "" : binding.titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showBottomCustomToast(getString(R.string.favorites_title_empty));
            return;
        }
        album.setTitle(title);
        album.setSummary(binding.descEdit.getText() == null ? "" : binding.descEdit.getText().toString().trim());
        album.setPrivate(!binding.showSwitch.isChecked());
        disposables.add(UserApi.getInstance().updateUserInfo(album)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        setResult(RESULT_OK, new Intent().putExtra("detail", response.getResponseData() != null ? response.getResponseData() : album));
                        finish();
                    } else {
                        ToastUtils.showBottomCustomToast(getString(R.string.favorites_save_failed));
                    }
                }, e -> ToastUtils.showBottomCustomToast(getString(R.string.favorites_save_failed))));
    }

    private void delete() {
        if (TextUtils.isEmpty(album.getId())) {
            finish();
            return;
        }
        disposables.add(UserApi.getInstance().deleteItem(album.getId())
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        setResult(RESULT_OK, new Intent().putExtra("deleted", true).putExtra("id", album.getId()));
                        finish();
                    } else {
                        ToastUtils.showBottomCustomToast(getString(R.string.favorites_save_failed));
                    }
                }, e -> ToastUtils.showBottomCustomToast(getString(R.string.favorites_save_failed))));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
