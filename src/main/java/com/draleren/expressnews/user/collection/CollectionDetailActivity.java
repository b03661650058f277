package com.draleren.expressnews.user.collection;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.draleren.expressnews.dataengine.user.model.Album2;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import app.user.UserApi;
import au.com.belvonor.android.R;
import io.reactivex.rxjava3.disposables.Disposable;
import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

/**
 * A favorites folder ("id"): its title, from the folder's info, over the list of what it holds
 * (UserCollectionListFragment on its "page_detail" page).
 */
public class CollectionDetailActivity extends SlideBackAppCompatActivity {

    private Disposable infoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_titled_screen);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        String id = getIntent().getStringExtra("id");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, UserCollectionListFragment.newInstance(null, 0, true, false, id, "page_detail", null, false, 0))
                    .commit();
        }
        if (!TextUtils.isEmpty(id)) {
            // getSuggestedUsers is the album info request (album/v1/info/{id}).
            infoRequest = UserApi.getInstance().getSuggestedUsers(id)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(response -> showInfo(response.getResponseData()), e -> { });
        }
    }

    private void showInfo(Album2 album) {
        if (album != null) {
            ((TextView) findViewById(R.id.txtTitle)).setText(album.getTitle());
        }
    }

    @Override
    protected void onDestroy() {
        if (infoRequest != null) {
            infoRequest.dispose();
        }
        super.onDestroy();
    }
}
