/*
 * Lets the user reorder guide channels and save the new order. onCreate wraps
 * ChannelSettingAdapter in a drag-and-drop manager, then loads the sorted channels on the IO
 * scheduler and fills the channels list on the main thread. The adapter is built on that same
 * list, and save sends the ids in the order the list holds when Done is tapped. A successful save
 * returns a copy of the list as the result, and a failed one shows the error and keeps the screen
 * open.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.draleren.expressnews.dataengine.ugc.UgcApiClient;
import com.draleren.expressnews.shoppingguide.revision.adapter.ChannelSettingAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import java.util.ArrayList;
import java.util.List;

import app.toast.ToastUtils;
import category.ChannelsResult;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

/**
 * 频道设置: the user's guide channels in their order; a long press drags one to another place.
 * Done saves the order (/sorted channels) and returns it to the guide tab as
 * "extra_new_category_list" with RESULT_OK; back returns nothing, so the tab keeps its channels.
 */
public class ChannelSettingActivity extends AppCompatActivity {

    /**
     * Key under which onSaved puts the saved channel list, an ArrayList of CategoryNode, into the
     * result intent.
     */
    public static final String EXTRA_NEW_CATEGORY_LIST = "extra_new_category_list";

    /**
     * Holds the load and save subscriptions so that onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The one list the adapter shows and save sends; it is cleared and refilled in place rather
     * than replaced, so the adapter keeps the same reference.
     */
    private final ArrayList<CategoryNode> channels = new ArrayList<>();
    private UgcApiClient api;
    private ChannelSettingAdapter adapter;
    private RecyclerViewDragDropManager dragDropManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_setting);
        api = new UgcApiClient(this);
        findViewById(R.id.channel_setting_back).setOnClickListener(v -> finish());
        findViewById(R.id.channel_setting_done).setOnClickListener(v -> save());

        RecyclerView list = findViewById(R.id.channel_setting_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the channels list itself, not a copy, which is why onChannelsLoaded
        // refills it in place.
        adapter = new ChannelSettingAdapter(this, channels, (from, to) -> { }, false);
        dragDropManager = new RecyclerViewDragDropManager();
        // Only a long press starts a drag, so an ordinary scroll never picks up a row.
        dragDropManager.setInitiateOnLongPress(true);
        dragDropManager.setInitiateOnMove(false);
        // The list is given the manager's wrapped adapter rather than ChannelSettingAdapter
        // itself, and it is attached only after setAdapter.
        list.setAdapter(dragDropManager.createWrappedAdapter(adapter));
        dragDropManager.attachRecyclerView(list);

        // The request runs on the IO scheduler and its answer is handled on the main thread, where
        // the adapter may be touched; errors are only printed, so the list stays empty.
        disposables.add(api.getSortedChannels()
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(this::onChannelsLoaded, Throwable::printStackTrace));
    }

    @SuppressWarnings("unchecked")
    private void onChannelsLoaded(ChannelsResult result) {
        // A null, failed or data-less answer leaves the list as it was, which is empty on the
        // first load.
        if (result == null || !result.isSuccess() || result.getData() == null) {
            return;
        }
        channels.clear();
        channels.addAll(result.getData());
        adapter.notifyDataSetChanged();
    }

    /** Ids in the order shown. */
    static List<Long> orderedIds(List<CategoryNode> channels) {
        // Example: channels with ids 7, 3 and 12 in that order give [7, 3, 12], and an empty list
        // gives an empty list.
        List<Long> ids = new ArrayList<>();
        for (CategoryNode channel : channels) {
            ids.add(channel.getId());
        }
        return ids;
    }

    private void save() {
        // With nothing loaded there is nothing to save, so Done closes the screen without a
        // result, just as back does.
        if (channels.isEmpty()) {
            finish();
            return;
        }
        // An error from the call itself is shown in a toast with its message, and the screen stays
        // open.
        disposables.add(api.saveSortedChannels(orderedIds(channels))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(this::onSaved, error -> ToastUtils.showBottomCustomToast(error.getMessage())));
    }

    private void onSaved(ApiResponse2 response) {
        if (response != null && response.isSuccess()) {
            Intent data = new Intent();
            // A copy goes into the result, so the caller gets the order as it stood at save time.
            data.putExtra(EXTRA_NEW_CATEGORY_LIST, new ArrayList<>(channels));
            setResult(RESULT_OK, data);
            finish();
        } else if (response != null) {
            // A failed response shows its error and keeps the screen open; a null response does
            // nothing.
            ToastUtils.showBottomCustomToast(response.getError());
        }
    }

    @Override
    protected void onPause() {
        // Any drag in progress is cancelled when the screen leaves the foreground.
        dragDropManager.cancelDrag();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The drag manager is released and the pending subscriptions are disposed before the
        // activity is destroyed.
        dragDropManager.release();
        disposables.dispose();
        super.onDestroy();
    }
}
