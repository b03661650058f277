package com.draleren.expressnews.user.collection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import au.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import bus.EventBus;
import event.KeywordChangedEvent;
import event.SearchStateEvent;
import events.DisclosureEvent;
import io.reactivex.rxjava3.disposables.Disposable;
import mainthread.MainSchedulers;

/**
 * The signed-in user's collections: hosts UserCollectionFragment. The "page_type" extra picks the
 * page (0 the list, 1 the list in edit mode, 2 adding to a collection, 3 editing one) and
 * "collection_id" the collection it is about. The fragment's 编辑 and a long press on a row put
 * it in edit mode, where the bar under it cancels the chosen favourites and the title's 完成
 * leaves edit mode; favourites cancelled (DisclosureEvent of no folder) leave its lists. Its search
 * box enters or leaves search (SearchStateEvent) and searches its keyword (KeywordChangedEvent).
 */
public class UserCollectionActivity extends PribeNexBaseActivity {
    private static final String TAG = UserCollectionActivity.class.getSimpleName();

    private UserCollectionFragment fragment;
    private Disposable cancelled;
    private Disposable searches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_share).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.my_collections);
        ((TextView) findViewById(R.id.txt_right)).setText(R.string.txt_finish);
        findViewById(R.id.txt_right).setOnClickListener(v -> setEditing(false));
        findViewById(R.id.btn_collection_cancel).setOnClickListener(v -> onCancelClick());

        Intent intent = getIntent();
        FragmentManager fm = getSupportFragmentManager();
        Fragment current = fm.findFragmentByTag(TAG);
        if (current == null) {
            current = UserCollectionFragment.newInstance(UserSessionHelper.getCachedId(), 1,
                    intent.getIntExtra("page_type", 0), intent.getStringExtra("collection_id"), null);
            fm.beginTransaction()
                    .replace(R.id.fragment_layout, current, TAG)
                    .commitAllowingStateLoss();
        }
        fragment = (UserCollectionFragment) current;
        fragment.setOnDataLongClickListener(key -> setEditing(true));
        setEditing(intent.getIntExtra("page_type", 0) == 1);
        cancelled = EventBus.getDefault().toObservable(DisclosureEvent.class)
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onCancelled, Throwable::printStackTrace);
        searches = EventBus.getDefault().toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onSearch, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        cancelled.dispose();
        searches.dispose();
        super.onDestroy();
    }

    private void setEditing(boolean editing) {
        if (editing) {
            fragment.setSearchMode(false); // the fragment keeps search results out of edit mode: 编辑 leaves search first
        }
        fragment.setEditMode(editing);
        findViewById(R.id.txt_right).setVisibility(editing ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_edit).setVisibility(editing ? View.VISIBLE : View.GONE);
    }

    private void onCancelClick() {
        if (fragment.getSelectedMap() != null && !fragment.getSelectedMap().isEmpty()) {
            fragment.cancelCollection();
        }
    }

    private void onSearch(Object event) {
        if (event instanceof SearchStateEvent) {
            fragment.setSearchMode(((SearchStateEvent) event).isSearching());
        } else if (event instanceof KeywordChangedEvent) {
            fragment.onKeywordChanged(((KeywordChangedEvent) event).getKeyword());
        }
    }

    private void onCancelled(DisclosureEvent event) {
        if (event.getCollectionId() == null) {
            fragment.updateItems(event.getItems());
        }
    }
}
