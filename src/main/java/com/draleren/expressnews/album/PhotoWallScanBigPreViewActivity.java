/*
 * Full-screen preview of the images already chosen in the album picker, paged by a ViewPager with
 * a horizontal thumbnail strip. onCreate restores a SelectedItemCollection from the launching
 * intent or saved state, then initAdapters wires both adapters and bindData turns each selected
 * Item whose content URI resolves to a file path into a SelectableImage, dropping the rest.
 * photoItems and selectedItems are addressed by the same currentPosition, so the select button,
 * the thumbnail strip and the mark editor all rely on the two lists staying index-aligned. Leaving
 * by back or commit returns the deduplicated selection as the result, plus the resolved file paths
 * on commit.
 */
package com.draleren.expressnews.album;

import com.zhihu.matisse.internal.model.SelectedItemCollection;

import app.image.SelectableImage;

import app.toast.ToastUtils;

import uripath.UriPathUtils;

import app.util2.ScreenUtil;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.belvonor.android.databinding.ActivityPhotoWallSecbigPreviewBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.draleren.expressnews.album.adapter.PhotoWallScanBigPreViewAdapter;
import com.draleren.expressnews.album.adapter.PhotoWallScanBigPreViewViewPagerAdapter;
import com.draleren.expressnews.dealdetail.HackyViewPager;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoWallScanBigPreViewActivity extends SlideBackAppCompatActivity implements ViewPager.OnPageChangeListener {

    HackyViewPager viewPager;

    RelativeLayout topBar;

    ImageView backButton;

    TextView commitButton;

    RecyclerView thumbnailList;

    LinearLayout thumbnailContainer;

    TextView markButton;

    ImageView selectButton;

    RelativeLayout bottomBar;

    private ActivityPhotoWallSecbigPreviewBinding binding;

    /**
     * Taken from the intent or saved state and passed back unchanged under
     * "extra_result_original_enable".
     */
    private boolean originalEnabled;

    /**
     * Index shared by photoItems, selectedItems and both adapters; seeded from the "position"
     * extra and clamped in bindData.
     */
    private int currentPosition = 0;

    private Context context;

    /**
     * Built with this activity at construction and only filled when restoreState runs in onCreate.
     */
    private final SelectedItemCollection selectionCollection = new SelectedItemCollection(this);

    private PhotoWallScanBigPreViewAdapter thumbAdapter;
    private PhotoWallScanBigPreViewViewPagerAdapter pagerAdapter;

    /**
     * One entry per surviving Item in selectedItems; deselecting clears an entry's flag instead of
     * removing it, so indices never shift.
     */
    private final List<SelectableImage> photoItems = new ArrayList<>();

    /**
     * Replaced in bindData by the collection's list, from which items with unresolvable paths are
     * removed through the iterator.
     */
    private List<Item> selectedItems = new ArrayList<>();

    /**
     * Only "replyComment" shows and enables the mark button; equals on the literal also handles a
     * missing extra.
     */
    private String actionFrom = "";

    /**
     * The bottom bar's visibility stands for all four views, and setImmersiveMode receives true
     * when the bars become visible and false when they are hidden.
     */
    private void toggleChrome() {
        boolean visible = bottomBar.getVisibility() == View.VISIBLE;
        if (visible) {
            thumbnailContainer.setVisibility(View.GONE);
            thumbnailList.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
        } else {
            thumbnailContainer.setVisibility(View.VISIBLE);
            thumbnailList.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
        }
        setImmersiveMode(!visible);
    }

    /**
     * Keeps the first item for each content URI and removes later items with the same URI from the
     * collection.
     */
    private void removeDuplicateSelections() {
        List<Item> items = selectionCollection.asList();
        if (items != null) {
            List<Uri> uriList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                Uri uri = item.getContentUri();
                if (uriList.contains(uri)) {
                    selectionCollection.remove(item);
                } else {
                    uriList.add(uri);
                }
            }
            uriList.clear();
        }
    }

    private void bindData() {
        photoItems.clear();
        selectedItems = selectionCollection.asList();
        boolean removed = false;
        if (selectedItems != null) {
            Iterator<Item> selectedItemIterator = selectedItems.iterator();
            while (selectedItemIterator.hasNext()) {
                Item selectedItem = selectedItemIterator.next();
                // An item whose URI no longer resolves to a path is dropped from selectedItems
                // itself, which keeps it aligned index-for-index with photoItems.
                String imagePath = UriPathUtils.getPath(context, selectedItem.getContentUri());
                if (TextUtils.isEmpty(imagePath)) {
                    selectedItemIterator.remove();
                    removed = true;
                    continue;
                }

                SelectableImage photoItem = new SelectableImage();
                photoItem.setSelect(true);
                photoItem.setImagePath(imagePath);
                photoItems.add(photoItem);
            }

            // If nothing survives, the activity finishes with a toast saying the selected images
            // no longer exist; if only some were dropped, the toast says some images are missing.
            if (selectedItems.isEmpty()) {
                ToastUtils.showBottomCustomToast("选择的图片已不存在，请重新选择");
                finish();
            } else if (removed){
                ToastUtils.showBottomCustomToast("部分图片缺失");
            }
        }

        pagerAdapter.setItems(photoItems);
        // Clamps the requested page into range, e.g. 3 items and position 5 gives 2; an empty list
        // gives min(-1, position) and then max yields 0.
        currentPosition = Math.max(0, Math.min(photoItems.size() - 1, currentPosition));
        thumbAdapter.setSelectedPosition(currentPosition);
        thumbAdapter.setItems(photoItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        // Fades the pager in from the zero alpha set in initAdapters.
        ObjectAnimator.ofFloat(viewPager, "alpha", 0f, 1f).setDuration(500).start();
        // The guard keeps get from failing on an empty list; every item was created selected, so
        // the button starts selected.
        if (photoItems.size() > 0) {
            currentPosition = Math.min(photoItems.size() - 1, currentPosition);
            boolean selected = photoItems.get(currentPosition).isSelect();
            selectButton.setSelected(selected);
        }
        updateSelectedCount();
    }

    /**
     * Caches the binding's views and routes the four buttons' clicks to onClick.
     */
    private void bindViews() {
        viewPager = binding.viewPager;
        topBar = binding.rlTitle;
        backButton = binding.btnBack;
        backButton.setOnClickListener(this);
        commitButton = binding.txtCommit;
        commitButton.setOnClickListener(this);
        thumbnailList = binding.ryImages;
        thumbnailContainer = binding.llImages;
        markButton = binding.txtMark;
        markButton.setOnClickListener(this);
        selectButton = binding.imgSelect;
        selectButton.setOnClickListener(this);
        bottomBar = binding.rlBottom;
    }

    /**
     * A thumbnail tap only moves the pager when it targets a different page; onPageSelected then
     * updates currentPosition.
     */
    private void selectPage(int index) {
        if (currentPosition != index) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Always returns RESULT_OK; isResult is stored under "extra_result_apply" and decides whether
     * "datas" carries file paths.
     */
    private void finishWithResult(boolean isResult) {
        removeDuplicateSelections();
        Bundle bundle = new Bundle();
        ArrayList<Item> selectedItems = (ArrayList<Item>) selectionCollection.asList();
        bundle.putParcelableArrayList("state_selection", selectedItems);
        bundle.putInt("state_collection_type", selectionCollection.getCollectionType());

        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", bundle);
        intent.putExtra("extra_result_apply", isResult);
        intent.putExtra("extra_result_original_enable", originalEnabled);
        if (isResult) {
            ArrayList<String> result = new ArrayList<>();
            if (selectedItems != null) {
                for (Item selectedItem : selectedItems) {
                    // Paths are resolved again at exit so an image swapped in by the editor
                    // returns its new path; a lookup result is added as returned.
                    String imagePath = UriPathUtils.getPath(PhotoWallScanBigPreViewActivity.this, selectedItem.getContentUri());
                    result.add(imagePath);
                }
            }
            intent.putExtra("datas", result);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Counts the select flags in photoItems rather than the collection: with 0 selected the plain
     * finish text is shown and commit is disabled, otherwise txt_finish_num is formatted with the
     * count, e.g. 3.
     */
    private void updateSelectedCount() {
        int count = 0;
        for (SelectableImage imageItem : photoItems) {
            if (imageItem.isSelect()) {
                count++;
            }
        }
        String selectedCount = getString(R.string.txt_finish);
        commitButton.setEnabled(false);
        if (count > 0) {
            selectedCount = String.format(getString(R.string.txt_finish_num), count);
            commitButton.setEnabled(true);
        }
        commitButton.setText(selectedCount);
    }

    /**
     * Checks that the current page's file exists before launching the editor with request code
     * 100, which onActivityResult matches; otherwise a toast says the image to edit does not
     * exist.
     */
    private void openMarkEditor() {
        String imagePath = photoItems.get(currentPosition).getImagePath();
        File file = imagePath != null ? new File(imagePath) : null;
        if (file == null || !file.exists()) {
            ToastUtils.showBottomCustomToast("编辑图片不存在，请重新选择");
            return;
        }

        Intent intent = new Intent(context, PhotoWallBigMarkActivity.class);
        intent.putExtra("pic_path", photoItems.get(currentPosition).getImagePath());
        startActivityForResult(intent, 100);
    }

    /**
     * INVISIBLE keeps the mark button's layout space while hiding it, and it is also disabled so
     * it cannot be clicked.
     */
    @Override
    protected void initAdapters() {

        if("replyComment".equals(actionFrom)) {
            markButton.setVisibility(View.VISIBLE);
        } else {
            markButton.setVisibility(View.INVISIBLE);
            markButton.setEnabled(false);
        }

        pagerAdapter = new PhotoWallScanBigPreViewViewPagerAdapter(context);
        pagerAdapter.setOnClickImageListener((position) -> onImageClick(position));
        // The pager starts transparent so bindData can fade it in once items are set.
        viewPager.setAlpha(0);
        viewPager.addOnPageChangeListener(this);
        setImmersiveMode(true);

        thumbAdapter = new PhotoWallScanBigPreViewAdapter(context);
        thumbAdapter.setOnClickImageListener((position) -> selectPage(position));
        thumbnailList.setAdapter(thumbAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailList.setLayoutManager(layoutManager);
        CustomItemDecoration decoration = new CustomItemDecoration(getResources().getDimensionPixelOffset(R.dimen.pad10));
        thumbnailList.addItemDecoration(decoration);

        // Runs last because it fills both adapters created above.
        bindData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from openMarkEditor; the edited image is expected as a Uri under
        // "imagePath", and a Uri that resolves to no path ends with a toast that the image was
        // lost.
        if (100 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Uri uri = data != null ? data.getParcelableExtra("imagePath") : null;
                String srcPath = uri != null ? UriPathUtils.getPath(this, uri) : null;
                if (TextUtils.isEmpty(srcPath)) {
                    ToastUtils.showBottomCustomToast("图片丢失");
                    return;
                }

                // Swaps in the edited image at the current page. The matching selection entry is
                // removed, then re-added after its uri and id fields are replaced if the page is
                // still selected, so the collection holds the updated entry.
                photoItems.get(currentPosition).setImagePath(srcPath);
                Item item = selectedItems.get(currentPosition);
                selectionCollection.remove(item);

                // ContentUris.parseId takes the URI's last path segment as the numeric id.
                long id = ContentUris.parseId(uri);
                item.uri = uri;
                item.id = id;
                if (photoItems.get(currentPosition).isSelect()) {
                    selectionCollection.add(item);
                }
                // Both adapters receive the list again so they redraw the edited path.
                pagerAdapter.setItems(photoItems);
                thumbAdapter.setItems(photoItems);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the current selection with apply set to false before the default back handling
        // runs.
        finishWithResult(false);
        super.onBackPressed();
    }

    /** {@inheritDoc} */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.txt_commit:
                finishWithResult(true);
                break;
            case R.id.img_select:
                // Flips the page's flag and adds or removes the Item at the same index in the
                // collection; the Item stays in selectedItems, so a later re-select can add it
                // back.
                boolean select = photoItems.get(currentPosition).isSelect();
                photoItems.get(currentPosition).setSelect(!select);
                if (select) {
                    selectionCollection.remove(selectedItems.get(currentPosition));
                } else {
                    selectionCollection.add(selectedItems.get(currentPosition));
                }
                selectButton.setSelected(!select);
                thumbAdapter.setItems(photoItems);
                updateSelectedCount();
                break;
            case R.id.txt_mark:
                openMarkEditor();
                break;
            default:
                break;
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPhotoWallSecbigPreviewBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        context = this;

        setSlideBackEnabled(false);

        bindViews();

        // Where the status bar can be made immersive, the top bar grows by the status-bar height
        // and is padded so its content sits below it.
        if (ScreenUtil.supportsImmersiveStatusBar(this)) {
            topBar.getLayoutParams().height = getStatusBarHeight() +
                    getResources().getDimensionPixelSize(R.dimen.pad44);
            topBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setTransparentStatusBar(true);
        }

        Intent intent = getIntent();
        // The first launch reads the selection from "extra_default_bundle" with original
        // defaulting to true, while recreation uses what onSaveInstanceState stored under
        // "checkState".
        if (savedInstanceState == null) {
            selectionCollection.restoreState(intent.getBundleExtra("extra_default_bundle"));
            originalEnabled = getIntent().getBooleanExtra("extra_result_original_enable", true);
        } else {
            selectionCollection.restoreState(savedInstanceState);
            originalEnabled = savedInstanceState.getBoolean("checkState");
        }

        actionFrom = intent.getStringExtra("action_from");
        // The start page is read from the intent on every creation, including recreation.
        currentPosition = intent.getIntExtra("position", 0);

        initAdapters();
    }

    /** {@inheritDoc} */
    @Override
    public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {

    }

    /** {@inheritDoc} */
    @Override
    public void onPageSelected(final int position) {
        currentPosition = position;
        thumbAdapter.setSelectedPosition(currentPosition);
        thumbAdapter.notifyDataSetChanged();
        boolean selected = photoItems.get(currentPosition).isSelect();
        selectButton.setSelected(selected);

        // The pager adapter is refreshed 350 ms later rather than during the page change itself.
        handler.postDelayed(this::refreshPager, 350);
    }

    /** {@inheritDoc} */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /** {@inheritDoc} */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the selection and original flag that onCreate restores when savedInstanceState is
        // present.
        selectionCollection.saveState(outState);
        outState.putBoolean("checkState", originalEnabled);
        super.onSaveInstanceState(outState);
    }

    private void refreshPager() {
        pagerAdapter.notifyDataSetChanged();
    }

    private void onImageClick(int index) {
        // The index is ignored, so tapping any page toggles the bars.
        toggleChrome();
    }

    private void setImmersiveMode(boolean fullscreen) {
        int flags = fullscreen ? 0x00002500 : 0x00002501;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public int getCurrentIndex() {
        // Reflects the last page reported by onPageSelected or the clamped start position.
        return currentPosition;
    }
}
