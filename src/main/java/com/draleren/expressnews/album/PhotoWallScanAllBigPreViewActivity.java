/*
 * Pages full-screen through every device picture plus any selected ones, starting at the tapped
 * item. Selection lives in the picker's SelectedItemCollection. That collection is restored from
 * the saved state or the launching bundle, changed by the tick, and read by refreshSelection for
 * the strip, the tick state and the commit label. It is saved again in onSaveInstanceState. Both
 * commit and back finish through finishWithResult, so the caller always receives the selection and
 * an apply flag.
 */
package com.draleren.expressnews.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.belvonor.android.databinding.ActivityPhotoWallSecbigPreviewBinding;
import com.draleren.expressnews.album.adapter.PhotoWallScanAllBigPreViewAdapter;
import com.draleren.expressnews.album.adapter.PhotoWallScanAllBigPreViewViewPagerAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.model.SelectedItemCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's full preview: pages through every picture of the device (the album the picker
 * shows), opened at the tapped one ("extra_item", or "position"). The tick on each page selects
 * or deselects it within the picker's limits, the strip shows what is selected, and the result
 * hands the selection back as PhotoWallScanBigPreViewActivity does ("extra_result_bundle" with
 * "state_selection", "extra_result_apply" true from the commit button, false on back).
 */
public class PhotoWallScanAllBigPreViewActivity extends SlideBackAppCompatActivity implements ViewPager.OnPageChangeListener {

    private ActivityPhotoWallSecbigPreviewBinding binding;
    /**
     * Created with the activity, and the single source for the thumbnail strip, the tick state and
     * the returned result.
     */
    private final SelectedItemCollection selectionCollection = new SelectedItemCollection(this);
    /**
     * Page order: store pictures newest first, then any selected pictures the query did not
     * return.
     */
    private final List<Item> allItems = new ArrayList<>();
    private PhotoWallScanAllBigPreViewViewPagerAdapter pagerAdapter;
    private PhotoWallScanAllBigPreViewAdapter thumbAdapter;
    /**
     * Kept inside allItems' bounds when the list is not empty, and 0 when it is empty; the methods
     * that index allItems check for emptiness first.
     */
    private int currentIndex = 0;
    private boolean originalEnabled;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPhotoWallSecbigPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Slide-back is turned off for this screen.
        setSlideBackEnabled(false);

        Intent intent = getIntent();
        // Saved state takes precedence over the launching bundle, so selections made here survive
        // recreation.
        selectionCollection.restoreState(savedInstanceState != null ? savedInstanceState : intent.getBundleExtra("extra_default_bundle"));
        // Defaults to true and is passed back unchanged in the result.
        originalEnabled = intent.getBooleanExtra("extra_result_original_enable", true);
        // INVISIBLE hides the mark text but keeps its space in the layout.
        binding.txtMark.setVisibility(View.INVISIBLE);
        binding.btnBack.setOnClickListener(this);
        binding.txtCommit.setOnClickListener(this);
        binding.imgSelect.setOnClickListener(this);

        loadItems();
        Item start = intent.getParcelableExtra("extra_item");
        // A given item is located by equality in allItems; failing that, the "position" extra is
        // used, defaulting to 0.
        currentIndex = start != null && allItems.contains(start) ? allItems.indexOf(start) : intent.getIntExtra("position", 0);
        // Clamping example: position 50 with 10 items becomes 9. With no items, the min gives -1
        // and the max lifts it to 0.
        currentIndex = Math.max(0, Math.min(currentIndex, allItems.size() - 1));
        initAdapters();
    }

    /** Every picture on the device, newest first: what the picker's grid shows. */
    private void loadItems() {
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        // The projection supplies the id, mime type and size columns that Item.valueOf reads; the
        // cursor may be null, which the loop checks.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                allItems.add(Item.valueOf(cursor));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Pictures picked before and not found in the store still show.
        for (Item item : selectionCollection.asList()) {
            // contains relies on Item's equality, so a picture already returned by the store is
            // not added twice.
            if (!allItems.contains(item)) allItems.add(item);
        }
    }

    @Override
    protected void initAdapters() {
        pagerAdapter = new PhotoWallScanAllBigPreViewViewPagerAdapter(this);
        // Tapping a page shows or hides the title bar, bottom bar and strip.
        pagerAdapter.setOnClickImageListener(position -> toggleChrome());
        pagerAdapter.setItems(allItems);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(this);
        binding.viewPager.setCurrentItem(currentIndex);

        thumbAdapter = new PhotoWallScanAllBigPreViewAdapter(this);
        thumbAdapter.setOnClickImageListener(index -> {
            // The strip index is a position in the selection list, mapped here to that picture's
            // page in allItems; the page only changes if the picture is found.
            Item item = selectionCollection.asList().get(index);
            int page = allItems.indexOf(item);
            if (page >= 0) binding.viewPager.setCurrentItem(page);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.ryImages.setLayoutManager(layoutManager);
        binding.ryImages.setAdapter(thumbAdapter);
        refreshSelection();
    }

    private void refreshSelection() {
        List<Item> selected = selectionCollection.asList();
        // Thumbnails follow selection order, not page order.
        thumbAdapter.setUris(selectionCollection.asListOfUri());
        Item current = allItems.isEmpty() ? null : allItems.get(currentIndex);
        // indexOf gives -1 when the current page isn't selected, so no thumbnail is highlighted.
        thumbAdapter.setSelectedPosition(current == null ? -1 : selected.indexOf(current));
        binding.imgSelect.setSelected(current != null && selectionCollection.isSelected(current));
        int count = selectionCollection.count();
        binding.txtCommit.setEnabled(count > 0);
        // Commit is enabled only when something is selected, and then shows the count through
        // txt_finish_num.
        binding.txtCommit.setText(count > 0 ? getString(R.string.txt_finish_num, count) : getString(R.string.txt_finish));
        // The strip is hidden whenever the selection is empty.
        binding.llImages.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void toggleChrome() {
        boolean visible = binding.rlBottom.getVisibility() == View.VISIBLE;
        int state = visible ? View.GONE : View.VISIBLE;
        binding.rlBottom.setVisibility(state);
        binding.rlTitle.setVisibility(state);
        // The strip hides with the chrome, and when the chrome comes back it reappears only if
        // something is selected.
        binding.llImages.setVisibility(visible || selectionCollection.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void toggleCurrent() {
        if (allItems.isEmpty()) return;
        Item item = allItems.get(currentIndex);
        if (selectionCollection.isSelected(item)) {
            selectionCollection.remove(item);
        } else {
            // A non-null cause means the picker's rules refuse this item; handleCause shows the
            // reason and the selection stays unchanged.
            IncapableCause cause = selectionCollection.checkEligibility(item);
            if (cause != null) {
                IncapableCause.handleCause(this, cause);
                return;
            }
            selectionCollection.add(item);
        }
        // The strip, tick and commit label are refreshed only after an actual change.
        refreshSelection();
    }

    private void finishWithResult(boolean apply) {
        Intent intent = new Intent();
        // The selection goes back as the collection's own bundle, which the caller can restore.
        intent.putExtra("extra_result_bundle", selectionCollection.getDataWithBundle());
        intent.putExtra("extra_result_apply", apply);
        intent.putExtra("extra_result_original_enable", originalEnabled);
        // RESULT_OK is sent on back as well as on commit; only extra_result_apply tells the caller
        // whether to finish picking.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // The title-bar back button takes the same path as the system back key.
            onBackPressed();
        } else if (id == R.id.txt_commit) {
            finishWithResult(true);
        } else if (id == R.id.img_select) {
            toggleCurrent();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; finishWithResult sets the result and finishes the activity itself.
        finishWithResult(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each page change moves currentIndex and re-syncs the tick and the strip highlight.
        currentIndex = position;
        refreshSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The selection is written before super, so its bundle goes into the saved state along
        // with the views'.
        selectionCollection.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    /** The page shown: the pager adapter rebuilds that one page when the data change. */
    public int getCurrentIndex() {
        return currentIndex;
    }
}
