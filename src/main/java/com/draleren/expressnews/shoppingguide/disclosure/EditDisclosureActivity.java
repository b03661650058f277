/*
 * Runs the screen where a user composes a deal or activity report, collects a product link, name,
 * price or discount, category, reason and up to a few images, and posts it to the server. Product
 * data comes back from the link screens as a GoodsItem draft in the file cache, and
 * MSG_LOAD_GOODS_CACHE reloads it. The reload fills mArticle, then requests the store name and
 * related categories, and the store reply triggers MSG_SHOW_ARTICLE to fill the form. On done,
 * validateAll gates submission, local images are uploaded first, buildReport swaps their paths for
 * the returned URLs, and the AddResponse either finishes with the new id or shows a repeat dialog.
 * Network replies arrive in onSuccess and onError, keyed by the extra tag, and many of them
 * continue through mHandler messages handled in parserMessage.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import model.UploadResponse;
import app.ad.model.ImageList;
import app.download.FormFile;
import app.glide.VariantDetector;
import app.router.DeepLinkRouter;
import app.storage.FileCache;
import app.util2.ScreenUtil;
import app.util2.SoftKeyBoardHelper;
import app.category.ChannelCategory;

import app.disclosure.DisclosureInfo;
import disclosure.DisclosureRepository;
import disclosure2.CategoryResponse;
import disclosure2.DisclosureApi;
import disclosure.PlaceholderDesc;
import disclosure2.AddResponse;
import store.StoreInfoApi;
import store.StoreInfoResponse;
import media.MediaUriUtil;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.draleren.expressnews.album.PhotoWallScanBigPreViewActivity;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditPostImgAdapter;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.StoreWebViewActivity;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.ExtraApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.zhihu.matisse.internal.entity.Item;

import app.dialog.ActionCallback;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import display.DensityUtil;
import mainthread.MainSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import broadcast.ActionNames;
import schedulers.IoSchedulers;
import executor.AppExecutors;

/**
 * Also serves as the click listener for the whole layout and for the exit dialog. It receives
 * drag-end events through ClearListener and image removal through OnImageRemoveListener, so
 * imagePathList can follow the adapter's list.
 */
public class EditDisclosureActivity extends BaseListAppCompatAct implements MyItemTouchCallback.ClearListener, EditPostImgAdapter.OnImageRemoveListener {
    /**
     * Request code for AddGoodsActivity; a RESULT_OK with it reloads the draft the link screen
     * wrote to the cache.
     */
    private final int REQUEST_GOODS_IFRAME = 31281;
    /**
     * Reloads the GoodsItem draft from the file cache off the main thread and applies it to the
     * report.
     */
    private final int MSG_LOAD_GOODS_CACHE = 3;
    /**
     * Sent once the store info for the draft's link has arrived; fills the form fields from
     * mArticle.
     */
    private final int MSG_SHOW_ARTICLE = 4;
    private final int MSG_RESTORE_SCROLL = 5;
    /**
     * Starts the actual report post; sent directly when no local image needs uploading, or after
     * the upload reply.
     */
    private final int MSG_UPLOAD_PIC = 7;
    /**
     * Only dismisses the progress dialog; used as the common end path for failed or empty network
     * replies.
     */
    private final int MSG_REFRESH_CATEGORY = 8;


    /**
     * Listens on the local broadcast manager for goods updates, makes the form visible and queues
     * a draft reload, so edits made in the link screens reach this form. Registered in onCreate
     * and unregistered in onDestroy.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ActionNames.ACTION_GOODS_UPDATED.equals(action)) {
                // detailScro is bound in setupView, so this skips the visibility change if a
                // broadcast arrives before the views exist; the reload is queued either way.
                if (detailScro != null) {
                    detailScro.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                }
                mHandler.sendEmptyMessage(MSG_LOAD_GOODS_CACHE);
            }
        }
    }

    private static String TAG = EditDisclosureActivity.class.getSimpleName();

    /**
     * MediaStore files table, queried by file path in collectMediaItems to turn image paths into
     * media entries for the preview screen.
     */
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * Columns read back through the cursor by Item.valueOf in collectMediaItems; the query's
     * selection is on the _data column.
     */
    private static final String[] FILE_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Video.Media.DURATION
    };

    private Activity activity;

    private TextView titleText, rulesText, linkLabel, linkTip, linkText, linkText1, linkText2, nameText, priceText, disclountText1;
    private EditText reasonsEdit, nameEdit, discountEdit;
    private TextView imageText, imageCity, imageHint, categoryText, reasonsText, disclountEdit;
    private TextView storeTip, discountTip;
    private RecyclerView imageRecyclerview;
    private TextView dealButton, activityButton, categoryTitle;
    private ScrollView detailScro;
    private View line2;
    private CheckBox bugPriceCheck;
    private ScaleAnimation scaleAnimation;

    private EditPostImgAdapter imageAdapter;

    /**
     * Ordered image sources for the report: a local file path, or a URL recognised by its "http"
     * prefix. mPlayImages mirrors it for the adapter and is rebuilt from it by syncImageList.
     */
    private ArrayList<String> imagePathList = new ArrayList<String>();
    /**
     * Adapter-facing copy of imagePathList. Dragging reorders this list, and onClear and
     * uploadImages copy its order back into imagePathList.
     */
    private ArrayList<PribeNexImage> mPlayImages = new ArrayList<>();
    /**
     * Full category list from the server; it is replaced on each successful category reply and
     * backs the category dialog's adapter.
     */
    private ArrayList<ChannelCategory> mArticleCategorys = new ArrayList<>();
    /**
     * Category ids related to the product link, from loadStoreInfo; refreshCategoryText picks its
     * first id as the default category.
     */
    private ArrayList<String> categoryList;
    /**
     * Discount text kept separately for deal mode and activity mode by the discount watcher, and
     * restored into the field when the mode is switched.
     */
    private String savedDealDiscount;
    private String savedActivityDiscount;

    private View mDoneTipsLayout;

    private BottomSheetDialog categoryDialog;
    private BottomSheetBehavior sheetBehavior;

    private ItemTouchHelper itemTouchHelper;
    private ActionCallback mActionCallback;
    private RefreshReceiver refreshReceiver;
    /**
     * Anchor views for scrolling to the first invalid field; entries 0 to 4 belong to link, name,
     * price, category and images, and validateAll orders them by its own index.
     */
    private View[] mTagViews = new View[5];
    private LinearLayout titleLayout;
    private View line;

    /**
     * Report being built and finally posted; its title, type, images and category are filled step
     * by step from the draft and the form.
     */
    private DisclosureInfo mArticle = new DisclosureInfo();
    private ChannelCategory mArticleCategory;
    /**
     * Image URLs returned by the upload, in the order of the local images sent; buildReport slots
     * them into imagePathList.
     */
    private String[] contentImgs;
    AddResponse finishApi;
    /**
     * Draft product shared with the link screens: written to the file cache in onPause and after
     * an image pick, and replaced by loadDraft on reload.
     */
    private GoodsItem mArticleProduct = new GoodsItem();
    /**
     * File name of the draft under FileCache.editArticleGoodsDir; the file is deleted in onCreate
     * so each session starts without a draft, and again after a successful submit.
     */
    public final String GOODS_FILE_KEY = "dl_edie_article_goods_file";
    String storeName = "";
    /**
     * Name-field text kept per mode: savedNameText for deal mode and savedActivityText for
     * activity mode, swapped when the mode buttons are clicked.
     */
    private String savedNameText = "";
    private String savedActivityText = "";
    String imagePath = "";

    /**
     * Collects the Rx subscriptions so onDestroy can dispose them and no result reaches the
     * activity after it is destroyed.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();


    /**
     * Runs on the io scheduler. It emits the draft only when one was read and always completes, so
     * the completion handler in parserMessage can close the progress dialog when there was nothing
     * to load.
     */
    private void loadGoodsFromCache(ObservableEmitter<GoodsItem> e) throws Throwable {
        GoodsItem goodsItem = loadDraft();
        if (goodsItem != null) {
            e.onNext(goodsItem);
        }

        e.onComplete();
    }



    /**
     * Copies title, discount text, link, original image and chosen images from the draft into
     * mArticle. With a link present, it asks for the store name (answered in onSuccess under
     * "addgoods", which leads to MSG_SHOW_ARTICLE) and for related categories; those replies close
     * the progress dialog.
     */
    private void onGoodsLoaded(GoodsItem item) throws Throwable {
        mArticleProduct = item;
        if (item != null && mArticle != null) {
            mArticle.setTitle(item.getTitle());
            mArticle.setTitleEx(item.getTitleEx());
            mArticle.setOriginalUrl(item.getUrl());
            mArticle.setOriginalimages(item.getImgUrl());
            mArticle.setImages(item.getChoseImgUrls());
        }

        if (mArticle != null && !TextUtils.isEmpty(mArticle.getOriginalUrl())) {
            //addgoods为了获取店名，然后显示到文章上
            fetchStoreInfo(mArticle.getOriginalUrl(), "addgoods");

            loadStoreInfo(mArticle.getOriginalUrl());
        }

    }

    /**
     * Result of the big preview screen started by openPreview. On RESULT_OK with a "datas" extra,
     * the whole image list is replaced by the returned paths, skipping empty ones. Any other
     * result leaves the list untouched.
     */
    private void onPickResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            if (result.getData() != null && result.getData().hasExtra("datas")) {
                ArrayList<String> choiceList = result.getData().getStringArrayListExtra("datas");

                imagePathList.clear();
                if (choiceList != null) {
                    for (String choicePath : choiceList) {
                        if (!TextUtils.isEmpty(choicePath)) {
                            imagePathList.add(choicePath);
                        }
                    }
                }
                // mPlayImages must be rebuilt before the adapter is given it, or the adapter would
                // show the old list.
                syncImageList();
                imageAdapter.setDisplayMode(1, mPlayImages);
                mArticle.setImages(imagePathList);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the chosen category, highlights it in the dialog list, shows its Chinese name in the
     * form and closes the dialog.
     */
    private void onCategorySelected(DisclosureCategoryAdapter categoryAdapter, AdapterView parent, View view, int position, long id) {
        mArticleCategory = mArticleCategorys.get(position);
        categoryAdapter.setSelectedPosition(position);
        categoryAdapter.notifyDataSetChanged();
        categoryText.setText(mArticleCategory.getName_ch());
        categoryDialog.dismiss();
        isFormReady();
    }

    /**
     * The placeholder reply carries a PlaceholderDesc; an empty value keeps the hint set in
     * setupView.
     */
    private void onHintLoaded(ApiResponse2 s) throws Throwable {
        if (s.getData() != null && !TextUtils.isEmpty(((PlaceholderDesc) s.getData()).value)) {
            reasonsEdit.setHint(((PlaceholderDesc) s.getData()).value);
        }
    }

    /**
     * Shows a tip above the checkbox only when it is visible (deal mode) and has just been
     * checked. The popup is 70% of the screen width. The x offset lines the popup's right edge up
     * with the checkbox's right edge plus 7dp. The y offset lifts it by its own height, twice the
     * view height and 8dp: a 200px popup over a 40px view at density 3 gives r = -200 - 80 - 24 =
     * -304.
     */
    private void showBugPriceTips(View v) {
        if (bugPriceCheck.getVisibility() == View.VISIBLE && bugPriceCheck.isChecked()) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_bug_price_tips_layout, null);
            PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            double width = getResources().getDisplayMetrics().widthPixels * 0.7;
            pop.setWidth((int) width);
            pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            Drawable drawable = getResources().getDrawable(R.color.transparent);
            pop.setBackgroundDrawable(drawable);
            pop.setOutsideTouchable(true);
            pop.setFocusable(false);
            // The popup is not shown yet, so its content is measured with unspecified specs to
            // learn its height for the offset.
            pop.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popupHeight = pop.getContentView().getMeasuredHeight();
            int popupWidth = pop.getWidth();
            int viewWidth = v.getWidth();
            int viewHeight = v.getHeight();
            int r = -popupHeight - viewHeight * 2 - DensityUtil.dp2px(8.0F);
            PopupWindowCompat.showAsDropDown(pop, v, viewWidth - popupWidth + DensityUtil.dp2px(7.0F), r, Gravity.START);
        }
    }

    /**
     * Hides the keyboard first so it does not cover the sheet. Without loaded categories it
     * requests them under the CLICK tag, and onSuccess then opens the dialog once the list
     * arrives.
     */
    private void onCategoryClick(View view) {
        app.util2.KeyboardUtils.hideKeyboardForActivity(EditDisclosureActivity.this);
        if (mArticleCategorys.size() > 0) {
            showCategoryDialog();
        } else {
            requestCategoriesOnClick();
        }
    }

    private void onCloseKeyboardClick(View v) {
        mDoneTipsLayout.setVisibility(View.GONE);
        app.util2.KeyboardUtils.hideKeyboardForActivity(EditDisclosureActivity.this);
    }

    /**
     * Builds a new bottom sheet each time it is opened. The content takes two thirds of the screen
     * height, the peek height comes from getPeekHeight, and dragging is turned off, so the sheet
     * is closed with the close icon or an item tap.
     */
    private void showCategoryDialog() {
        View localView = LayoutInflater.from(this).inflate(R.layout.pop_sheet_layout_disclosure_category, null);
        categoryDialog = new BottomSheetDialog(this);
        categoryDialog.setContentView(localView);
        ViewGroup.LayoutParams params = localView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height = ScreenUtil.getScreenHeight(this) * 2 / 3;
        localView.setLayoutParams(params);
        ListView listView = (ListView) localView.findViewById(R.id.list_view);
        // Makes the sheet container transparent so only the inflated layout's own background
        // shows.
        FrameLayout bottomSheet = categoryDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        sheetBehavior = BottomSheetBehavior.from((View) localView.getParent());
        sheetBehavior.setPeekHeight(getPeekHeight());
        sheetBehavior.setDraggable(false);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // While dragging with the list not at its top, the sheet is held expanded so the
                // gesture scrolls the list. A hidden sheet is dismissed and reset to collapsed for
                // its next use.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (listView.canScrollVertically(-1)) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    categoryDialog.dismiss();
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        localView.findViewById(R.id.image_close).setOnClickListener((v) -> {
            dismissCategoryDialog(v);
        });
        final DisclosureCategoryAdapter categoryAdapter = new DisclosureCategoryAdapter(this, 0, this.mArticleCategorys);
        listView.setAdapter(categoryAdapter);
        // Preselects the current category by matching ids, since mArticleCategorys may have been
        // replaced by a newer reply holding different objects.
        if (mArticleCategory != null) {
            int size = mArticleCategorys.size();
            boolean mark = false;
            for (int i = 0; i < size && !mark; i++) {
                if (mArticleCategory.getCategory_id().equals(mArticleCategorys.get(i).getCategory_id())) {
                    categoryAdapter.setSelectedPosition(i);
                    mark = true;
                }
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onCategorySelected(categoryAdapter, parent, view, position, id);
        });
        categoryDialog.show();
    }

    /**
     * buildReport fills mArticle from the form before posting. The call passes no extra, so the
     * reply reaches onSuccess's AddResponse branch.
     */
    private void submitArticle() {
        new DisclosureApi(activity).addDisclosure(buildReport(), this, null);
    }

    /**
     * The two tags let onSuccess tell a background load (only refreshes the text) from a click
     * load (also opens the dialog).
     */
    private void requestCategories() {
        new DisclosureApi(activity).listCategories(this, "extra_disclosure_category");
    }

    private void requestCategoriesOnClick() {
        new DisclosureApi(activity).listCategories(this, "extra_disclosure_category_CLICK");
    }

    /**
     * Runs on the executor thread from submitInBackground. It first rebuilds imagePathList from
     * mPlayImages so the uploaded order matches what the user dragged. Only local paths, without
     * the "http" prefix and with a FormFile created, are sent. The reply comes to onSuccess as an
     * UploadResponse.
     */
    private void uploadImages() {
        imagePathList.clear();
        for (PribeNexImage showImage : mPlayImages) {
            String url = showImage.getUrl();
            if (!TextUtils.isEmpty(url)) {
                imagePathList.add(url);
            }
        }
        ImageList imageList = new ImageList();
        for (String path : imagePathList) {
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                FormFile formFile = FormFile.create(path, true);
                if (formFile != null) {
                    imageList.addImage(path, formFile);
                }
            }
        }
        new ExtraApi(activity).uploadImages(imageList, this, null);
    }

    /**
     * Clears storeName first so a reply without store data does not leave the previous store's
     * name on the report.
     */
    private void fetchStoreInfo(String link, String tag) {
        storeName = "";
        new StoreInfoApi(activity).requestStoreInfo(link, this, tag);
    }


    /**
     * Sets every field label back to the normal text color, so red error marks from the previous
     * mode do not remain after a mode switch.
     */
    private void resetTitleColors() {
        linkLabel.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        linkTip.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        priceText.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        discountTip.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        nameText.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        storeTip.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        imageText.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        imageCity.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        categoryTitle.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        disclountText1.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
    }

    /**
     * Rebuilds the adapter list from imagePathList, one PribeNexImage per path with only its URL
     * set.
     */
    private void syncImageList() {
        mPlayImages.clear();
        for (String path : imagePathList) {
            PribeNexImage image = new PribeNexImage();
            image.setUrl(path);
            mPlayImages.add(image);
        }
    }

    /**
     * Only when no category has been chosen, it takes the first related id and looks it up in the
     * full list. It is called from both the category reply and the related-category reply, so the
     * match succeeds once both have arrived, in either order. For example, categoryList ["12","7"]
     * selects the entry with id "12" if present; otherwise the text is cleared.
     */
    private void refreshCategoryText() {
        if (mArticleCategory == null) {
            if (categoryList != null && categoryList.size() > 0) {
                String id = categoryList.get(0);
                int size = mArticleCategorys.size();
                boolean mark = false;
                for (int i = 0; i < size && !mark; i++) {
                    if (id.equals(mArticleCategorys.get(i).getCategory_id())) {
                        mArticleCategory = mArticleCategorys.get(i);
                        mark = true;
                    }
                }
            }
        }

        if (mArticleCategory != null) {
            categoryText.setText(mArticleCategory.getName_ch());
        } else {
            categoryText.setText(null);
        }
    }



    /**
     * false means deal mode, where the price row (line2) is visible and takes part in validation.
     */
    boolean activityMode = false;

    /**
     * Checks every required field, colors failing labels dm_main and passing ones the normal
     * color, and returns false if any fails. Failing fields add their anchor with an order index:
     * link 1, name 2, price 3, category 4, images 5. After sorting, the view scrolls to the lowest
     * index: with name and images both missing, it goes to mTagViews[1].
     */
    private boolean validateAll() {
        boolean satisfy = true;
        ArrayList<IndexedView> errorViews = new ArrayList<>();

        if (mArticle != null && !TextUtils.isEmpty(mArticle.getOriginalUrl())) {
            linkLabel.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            linkTip.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        } else {
            linkLabel.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
            linkTip.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
            errorViews.add(new IndexedView(1, mTagViews[0]));
            satisfy = false;
        }

        // validateLinkAndTitle adds no anchor; it repeats the combined check and sets the report's
        // titleEx for the current mode.
        if (!validateLinkAndTitle()) {
            satisfy = false;
        }

        if (!validateImages()) {
            errorViews.add(new IndexedView(5, mTagViews[4]));
            satisfy = false;
        }

        //根据类型判断是否需要验证价格
        if (line2.getVisibility() == View.VISIBLE) {
            // In deal mode the price tip is forced visible before its color is judged.
            discountTip.setVisibility(View.VISIBLE);

            String discount = discountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(discount)) {
                priceText.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
                discountTip.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
                errorViews.add(new IndexedView(3, mTagViews[2]));
                satisfy = false;
            } else {
                priceText.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
                discountTip.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            }
        }

        if (!validateName()) {
            errorViews.add(new IndexedView(2, mTagViews[1]));
            satisfy = false;
        }

        if (mArticleCategory != null) {
            categoryTitle.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            disclountText1.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        } else {
            categoryTitle.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
            disclountText1.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
            errorViews.add(new IndexedView(4, mTagViews[3]));
            satisfy = false;
        }

        // The current name and discount are also copied into the draft, so a later onPause saves
        // what was validated.
        mArticleProduct.setTitle("" + nameEdit.getText().toString());
        mArticleProduct.setTitleEx(discountEdit.getText().toString());


        // Sorting is only needed with two or more entries; with one, it is already the first.
        if (errorViews.size() > 1) {
            Collections.sort(errorViews, (o1, o2) -> o1.getIndex() - o2.getIndex());
        }
        if (errorViews.size() > 0) {
            //没有通过验证，滚动至第一个错误标记的地方
            View firstErrorView = errorViews.get(0).getView();
            detailScro.scrollTo(0, firstErrorView.getTop());
        }
        return satisfy;
    }

    /**
     * Price part of validateAll without the scroll. The discount watcher calls it so the price
     * labels recolor while typing; in activity mode it always passes.
     */
    private boolean validatePrice() {
        boolean satisfy = true;

        //根据类型判断是否需要验证价格
        if (line2.getVisibility() == View.VISIBLE) {
            discountTip.setVisibility(View.VISIBLE);

            String discount = discountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(discount)) {
                priceText.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
                discountTip.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
                satisfy = false;
            } else {
                priceText.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
                discountTip.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            }
        }

        return satisfy;
    }


    /**
     * Same rules as validateLinkAndTitle, but without recoloring and without touching mArticle:
     * link, name, at least one image and a category, plus a discount in deal mode.
     */
    private boolean isFormReady() {
        if (line2.getVisibility() == View.VISIBLE) {
            if(mArticle == null || TextUtils.isEmpty(mArticle.getOriginalUrl()) || TextUtils.isEmpty(nameEdit.getText().toString().trim()) || TextUtils.isEmpty(discountEdit.getText().toString().trim()) || imagePathList.size() <= 0 || mArticleCategory == null){
                return false;
            }
        }else {
            if(mArticle == null || TextUtils.isEmpty(mArticle.getOriginalUrl()) || TextUtils.isEmpty(nameEdit.getText().toString().trim()) || imagePathList.size() <= 0 || mArticleCategory == null){
                return false;
            }
        }
        return true;
    }

    /**
     * Passes with at least one image in the list and recolors the two image labels to match.
     */
    private boolean validateImages() {
        if (imagePathList.size() > 0) {
            imageText.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            imageCity.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            return true;
        } else {
            imageText.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
            imageCity.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
            return false;
        }
    }


    /**
     * Leaves at once only when the report has no link, title or discount text, and there are
     * neither images nor reason text. Otherwise it shows the exit dialog in the channel's
     * language. For example, an empty link and title with one picked image shows the dialog. The
     * dialog's buttons come back through onClick: cancel_btn finishes, ok_btn only dismisses.
     */
    private void confirmExit() {
        boolean exec = true;
        try {
            if (mArticle != null) {
                if (TextUtils.isEmpty(mArticle.getOriginalUrl()) && TextUtils.isEmpty(mArticle.getTitle()) && TextUtils.isEmpty(mArticle.getTitleEx())) {
                    if ((imagePathList != null && imagePathList.size() > 0) || !TextUtils.isEmpty(reasonsEdit.getText().toString().trim())) {
                        exec = false;
                    }
                } else {
                    exec = false;
                }
            }
            if (exec) {
                finish();
            } else if (mActionCallback != null) {
                if (SharedSettings.isChannelCh(activity)) {
                    mActionCallback.setTitle("关闭编辑器");
                    mActionCallback.setMessage("返回后您的爆料将不会被保存，确定要离开吗？");
                    mActionCallback.setCancelText("离开");
                    mActionCallback.setOkText("继续编辑");
                } else {
                    mActionCallback.setTitle("Close Editor");
                    mActionCallback.setMessage("Return your report will not be saved, sure you want to leave?");
                    mActionCallback.setCancelText("Save and Leave");
                    mActionCallback.setOkText("Continue Editing");
                }
                mActionCallback.applyTexts();
                mActionCallback.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Has a side effect on mArticle: in deal mode titleEx takes the trimmed discount text, in
     * activity mode it is set to null. It returns false if the link, name, images or category (and
     * the discount in deal mode) are missing.
     */
    private boolean validateLinkAndTitle() {
        boolean satisfy = true;

        if (line2.getVisibility() == View.VISIBLE) {
            mArticle.setTitleEx(discountEdit.getText().toString().trim());
            if (TextUtils.isEmpty(mArticle.getOriginalUrl()) || TextUtils.isEmpty(nameEdit.getText().toString().trim()) || TextUtils.isEmpty(discountEdit.getText().toString().trim()) || imagePathList.size() <= 0 || mArticleCategory == null) {
                satisfy = false;
            }
        } else {
            mArticle.setTitleEx(null);
            if (TextUtils.isEmpty(mArticle.getOriginalUrl()) || TextUtils.isEmpty(nameEdit.getText().toString().trim()) || imagePathList.size() <= 0 || mArticleCategory == null) {
                satisfy = false;
            }
        }

        return satisfy;
    }

    /**
     * The name is required in both modes; its label and tip turn dm_main when the trimmed text is
     * empty.
     */
    private boolean validateName() {

        String title = nameEdit.getText().toString().trim();
        boolean satisfy = true;
        if (TextUtils.isEmpty(title)) {
            nameText.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
            storeTip.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
            satisfy = false;
        } else {
            nameText.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            storeTip.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        }
        return satisfy;
    }

    /**
     * Returns null when the cache file is missing, empty or not parseable as a GoodsItem JSON;
     * parse errors are printed, not thrown.
     */
    private GoodsItem loadDraft() {
        byte[] bytes = FileCache.readBytes(FileCache.editArticleGoodsDir + GOODS_FILE_KEY);
        try {
            GoodsItem article = null;
            String json = null;
            if (bytes != null) {
                json = new String(bytes, StandardCharsets.UTF_8);
            }
            if (!TextUtils.isEmpty(json)) {
                article = JSON.parseObject(json, GoodsItem.class);
            }
            return article;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps each image path to a media entry for the preview screen. The path is first looked up in
     * the MediaStore files table by its _data column. If no row matches, MediaUriUtil is asked for
     * a content Uri and an Item is built from its id as a jpeg with zero size and duration. Paths
     * that resolve neither way are skipped, so the result can be shorter than imagePathList and
     * its positions can differ.
     */
    private ArrayList<Item> collectMediaItems() {
        ArrayList<String> photoList = imagePathList;
        ArrayList<Item> selectedItems = new ArrayList<>(photoList.size());

        ContentResolver resolver = getContentResolver();
        for (int i = 0; i < photoList.size(); i++) {
            String photoPath = photoList.get(i);
            // Each cursor is closed after use, on both the match and the fallback path.
            Cursor cursor = resolver.query(FILES_URI, FILE_PROJECTION, "_data = ?", new String[]{photoPath}, null);
            if (cursor == null || cursor.getCount() == 0) {
                Uri photoUri = MediaUriUtil.getContentUri(photoPath, this);
                if (photoUri != null) {
                    long id = ContentUris.parseId(photoUri);
                    Item item = new Item(id, "image/jpeg", 0, 0);
                    selectedItems.add(item);
                }
            } else {
                while (cursor.moveToNext()) {
                    selectedItems.add(Item.valueOf(cursor));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return selectedItems;
    }

    /**
     * Requests the categories related to the product link on the io scheduler and handles the
     * reply on the main thread; either outcome closes the progress dialog.
     */
    private void loadStoreInfo(String productUrl) {
        if (productUrl == null) {
            return;
        }
        Disposable disposable = DisclosureRepository.getInstance().getRelatedCategories(productUrl).subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(data -> {
            onCategoriesLoaded(data);
        }, throwable -> {
            onStoreError(throwable);
        });

        mDisposable.add(disposable);
    }

    /**
     * The reply's data is a list of category ids. An empty or missing list clears categoryList so
     * no default category is picked.
     */
    private void onCategoriesLoaded(ApiResponse2 response) throws Throwable {
        ArrayList<String> list = (ArrayList<String>) response.getData();
        if (list != null && list.size() > 0) {
            this.categoryList = list;
            refreshCategoryText();
        } else {
            this.categoryList = null;
        }
        dismissProgressDialog();
    }

    private void onStoreError(Throwable e) throws Throwable {
        dismissProgressDialog();
    }

    private DisclosureInfo buildReport() {
        if (TextUtils.isEmpty(mArticle.getType())) {
            mArticle.setType("sp");
        }

        if (mArticleCategory != null) {
            mArticle.setCategoryId(mArticleCategory.getCategory_id());
        }

        if (bugPriceCheck.getVisibility() == View.VISIBLE) {
            mArticle.setIsBugPrice(bugPriceCheck.isChecked());
        }
        mArticle.setTitle(nameEdit.getText().toString().trim());
        if (line2.getVisibility() == View.VISIBLE) {
            mArticle.setTitleEx(discountEdit.getText().toString().trim());
        } else {
            mArticle.setTitleEx(null);
        }

        mArticle.setDesc(reasonsEdit.getText().toString().trim());

        if (contentImgs != null && contentImgs.length > 0) {
            // Records the positions of local paths, each followed by "|"; the example above gives
            // "1|2|".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < imagePathList.size(); i++) {
                String image = imagePathList.get(i);
                if (!image.startsWith("http")) {
                    builder.append(i);
                    builder.append("|");
                }
            }
            String splitKey = "|";//替换图片url字段
            // split takes a regex, and "|" matches the empty string, so "1|2|" splits into "1",
            // "|", "2", "|". That is why separators and empty pieces are skipped below.
            String[] keys = builder.toString().trim().split(splitKey);
            int imgIndex = 0;
            // Stops once every returned URL has been used, even if more local positions remain.
            for (int j = 0; j < keys.length && contentImgs.length > imgIndex; j++) {
                String seg = keys[j];
                if ("".equals(seg) || splitKey.equals(seg)) {
                    continue;
                }
                try {
                    int key = Integer.parseInt(seg);
                    imagePathList.remove(key);
                    if (!TextUtils.isEmpty(contentImgs[imgIndex])) {
                        imagePathList.add(key, contentImgs[imgIndex]);
                    }
                    imgIndex++;
                } catch (Exception ignored) {
                }
            }

            if (imagePathList.size() > 0 && TextUtils.equals("add", imagePathList.get(imagePathList.size() - 1))) {
                imagePathList.remove(imagePathList.size() - 1);
            }
            mArticle.setImages(imagePathList);
        }

        return mArticle;
    }

    /**
     * Horizontal strip of picked images. The adapter gets the same mPlayImages list that
     * syncImageList refills, so a rebuild only needs a notify afterwards. Clicks on its views go
     * to this activity's onClick, whose image case opens the photo picker.
     */
    private void setupImageList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        imageRecyclerview.setLayoutManager(layoutManager);
        imageAdapter = new EditPostImgAdapter(this, mPlayImages);
        imageAdapter.setOnImageRemoveListener(this);
        imageAdapter.setClickLis(this);
        imageAdapter.setOnImageClickListener(position -> openPreview(position));

        syncImageList();
        imageAdapter.setDisplayMode(1, mPlayImages);
        imageRecyclerview.setAdapter(imageAdapter);
    }

    /**
     * Ignores positions past the end and the "add" placeholder. Otherwise it opens the big preview
     * with the current images as media items, starting at the tapped position; the result returns
     * through pickLauncher to onPickResult.
     */
    private void openPreview(int position) {
        if (position <= mPlayImages.size() - 1 && !"add".equals(mPlayImages.get(position).getUrl())) {
            Intent intent = new Intent(this, PhotoWallScanBigPreViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("state_selection", collectMediaItems());
            bundle.putInt("state_collection_type", 1);
            intent.putExtra("extra_default_bundle", bundle);

            intent.putExtra("action_from", "replyComment");
            intent.putExtra("extra_result_original_enable", true);

            intent.putExtra("position", position);
            pickLauncher.launch(intent);
        }
    }

    /**
     * Registered while the field is initialised, because activity result launchers must be
     * registered before the activity is started.
     */
    public ActivityResultLauncher<Intent> pickLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPickResult);

    /**
     * Runs on the executor thread. Without any local image it posts MSG_UPLOAD_PIC so the post
     * starts from the main thread; otherwise it uploads first and the upload reply continues the
     * chain. The done button is made clickable again after 3 seconds whatever the outcome.
     */
    private void submitInBackground(View v) {
        boolean hasLocalImage = false;
        for (String path : imagePathList) {
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                hasLocalImage = true;
            }
        }

        if (!hasLocalImage) {
            mHandler.sendEmptyMessage(MSG_UPLOAD_PIC);
        } else {
            uploadImages();
        }

        mHandler.postDelayed(() -> restoreClickable(v), 3000L);
    }

    private static void restoreClickable(View v) {
        v.setClickable(true);
    }

    /**
     * Called from the repeat dialog's confirm button: it marks the report as a resubmission and
     * posts it again.
     */
    private void resubmit() {
        mArticle.setReSubmit(true);
        submitArticle();
    }

    /**
     * Registers the goods-updated receiver with the local broadcast manager; it needs
     * refreshReceiver to be created first, as onCreate does.
     */
    public void registerRefreshReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionNames.ACTION_GOODS_UPDATED);
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    /**
     * Serialises the draft to JSON and writes it to the cache asynchronously; an empty JSON string
     * writes nothing.
     */
    public void saveDraft(GoodsItem article) {
        String json = JSON.toJSONString(article);
        if (!TextUtils.isEmpty(json)) {
            FileCache.writeBytesAsync(FileCache.editArticleGoodsDir, GOODS_FILE_KEY, (json.getBytes()));
        }
    }


    /**
     * Removes the image at the given position. The draft's original image is cleared when it is
     * the removed one, so the link screens are not handed a picture the user deleted. An
     * out-of-range position is caught and printed.
     */
    @Override
    public void onImageRemoved(int position) {

        try {

            if (TextUtils.equals(mArticle.getOriginalimages(), imagePathList.get(position))) {
                mArticle.setOriginalimages("");
            }
            imagePathList.remove(position);
            syncImageList();
            imageAdapter.notifyDataSetChanged();
            validateLinkAndTitle();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called when a drag ends. It turns slide-back on again (it was turned off at the long-press)
     * and copies the reordered mPlayImages back into imagePathList so the new order is kept.
     */
    @Override
    public void onClear() {
        try {
            setSlideBackEnabled(true);

            imageAdapter.setDisplayMode(1, mPlayImages);
            imagePathList.clear();
            for (PribeNexImage img : mPlayImages) {
                String url = img.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    imagePathList.add(url);
                }
            }
            imageAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler messages, handled on the main thread; this is how work started on other threads or
     * in network callbacks continues.
     */
    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            // Fills the form from mArticle once the store info is known. In deal mode the name
            // field shows the article title; in activity mode it is cleared, because there the
            // field holds the activity description. The image list is then taken from the report
            // and redrawn.
            case MSG_SHOW_ARTICLE:

                if (mArticle != null) {
                    detailScro.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    mArticle.setStoreName(storeName);
                    linkText.setText(mArticle.getOriginalUrl());
                    imagePathList = mArticle.getImages();
                    savedNameText = "";
                    savedActivityText = "";

                    if (!activityMode) {
                        savedNameText = mArticle.getTitle();
                        nameEdit.setText(savedNameText);
                    } else {
                        nameEdit.setText("");
                    }
                    nameEdit.requestFocus();
                    nameEdit.setFocusableInTouchMode(true);
                    nameEdit.setFocusable(true);
                    Editable nameText = nameEdit.getText();
                    // Puts the cursor at the end of the restored name.
                    Selection.setSelection(nameText, nameText.length());

                    discountEdit.setText(mArticle.getTitleEx());
                    syncImageList();
                    imageAdapter.setDisplayMode(1, mPlayImages);
                    imageAdapter.notifyDataSetChanged();


                    validateName();
                }

                // Runs even without mArticle, so the report's titleEx always follows the current
                // mode after this message.
                validateLinkAndTitle();
                break;
            // Shows the progress dialog, reads the draft on the io scheduler and applies it on the
            // main thread. The completion handler closes the dialog only when no link was loaded;
            // otherwise the store and category replies started by onGoodsLoaded close it.
            case MSG_LOAD_GOODS_CACHE:
                try {
                    showProgressDialog();
                    Disposable disposable = Observable.<GoodsItem>create(e -> loadGoodsFromCache(e)).subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(item -> {
                        onGoodsLoaded(item);
                    }, throwable -> {
                        onSubmitError(throwable);
                    }, () -> {
                        if (mArticle == null || TextUtils.isEmpty(mArticle.getOriginalUrl())) {
                            dismissProgressDialog();
                        }
                    });

                    mDisposable.add(disposable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case MSG_UPLOAD_PIC:
                submitArticle();
                break;
            case MSG_REFRESH_CATEGORY:
                dismissProgressDialog();
                break;
        }
    }

    /**
     * Draft load failures only close the progress dialog; the form keeps its current state.
     */
    private void onSubmitError(Throwable e) throws Throwable {
        dismissProgressDialog();
    }

    /**
     * Error hook of the base activity; it routes to MSG_REFRESH_CATEGORY so the progress dialog is
     * closed.
     */
    @Override
    protected void showError(Message msg) {
        mHandler.sendEmptyMessage(MSG_REFRESH_CATEGORY);
    }

    /**
     * Loads the server-side hint for the reason field; failures are only printed, keeping the
     * default hint.
     */
    @Override
    protected void requestData(int mCurrentLanguage) {
        Disposable disposable = DisclosureRepository.getInstance().getPlaceholderDesc().subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(s -> {
            onHintLoaded(s);
        }, throwable -> {
            throwable.printStackTrace();
        });

        mDisposable.add(disposable);
    }

    @Override
    protected void setCh() {
        titleText.setText("发布爆料");
        rulesText.setText("查看爆料规则");
        linkLabel.setText("爆料链接");
        linkText.setText("必填，可自动获取点店名等信息");
        linkText1.setText("输入爆料链接");
        linkText2.setText("必填，可自动获取店名等信息");
        nameText.setText("产品名");
        nameEdit.setHint("如：KitchenAid 厨房机");
        priceText.setText("价格");
        discountEdit.setHint("仅数字");
        reasonsText.setText("推荐理由（选填）");
        imageText.setText("爆料配图");
        imageHint.setText("请上传清晰产品图，购物车截图还可以增加入选几率");

    }

    @Override
    protected void setEn() {
        titleText.setText("Disclosure");
        rulesText.setText("View the disclosure rules");
        linkLabel.setText("Disclosure Link");
        linkText.setText("Must fill, can auto get the name of the store and other information");
        linkText1.setText("Enter discount links");
        linkText2.setText("Must fill, can auto get the name of the store and other information");
        nameText.setText("Product name");
        nameEdit.setHint("For example: KitchenAid kitchen machine");
        priceText.setText("Price");
        discountEdit.setHint("Please enter the price of a single item");
        reasonsText.setText("Recommended reasons");
        imageText.setText("Fact illustrated");
        imageHint.setText("Please upload the clear product picture, and the shopping cart screenshot can also increase the chance to be selected");

    }

    /**
     * All replies first stop the loading state and close the progress dialog, then dispatch on the
     * extra tag. The category tags refresh the list (and the CLICK tag also opens the dialog), and
     * "addgoods" carries store info. The submit and upload calls pass no extra, so they reach the
     * instanceof branches. Any other non-null tag does nothing more.
     */
    @Override
    public void onSuccess(Object t, Object extra) {
        stopLoading();
        dismissProgressDialog();
        if ("extra_disclosure_category".equals(extra)) {
            CategoryResponse categoryResp =(CategoryResponse) t;
            if (categoryResp != null && categoryResp.getResponseData() != null && categoryResp.getResponseData().getData() != null) {
                mArticleCategorys.clear();
                mArticleCategorys.addAll(categoryResp.getResponseData().getData());
                refreshCategoryText();
            }
        } else if ("extra_disclosure_category_CLICK".equals(extra)) {
            CategoryResponse categoryResp = (CategoryResponse) t;
            if (categoryResp != null && categoryResp.getResponseData() != null && categoryResp.getResponseData().getData() != null) {
                mArticleCategorys.clear();
                mArticleCategorys.addAll(categoryResp.getResponseData().getData());
                refreshCategoryText();
                showCategoryDialog();
            }
        } else if (extra != null) {

            if ("addgoods".equals(extra)) {
                StoreInfoResponse addGoodsResult = (StoreInfoResponse) t;
                if (addGoodsResult != null && addGoodsResult.getResponseData() != null && addGoodsResult.getResponseData().getStore() != null) {
                    // The store name is applied to mArticle in MSG_SHOW_ARTICLE; without store
                    // data the form is not refilled and only the dialog is closed.
                    storeName = addGoodsResult.getResponseData().getStore().getName();

                    mHandler.sendEmptyMessage(MSG_SHOW_ARTICLE);
                } else {
                    mHandler.sendEmptyMessage(MSG_REFRESH_CATEGORY);
                }
            }
        } else if (t instanceof AddResponse) {
            //提交文章

            dismissProgressDialog();
            // Set when the reply was handled as a repeat or as a success, so the failure toast
            // below is skipped.
            boolean hasRepeat = false;
            finishApi = (AddResponse) t;
            if (finishApi.getResult() != null) {
                if (finishApi.isSuccess() && finishApi.getResponseData() != null) {
                    if (finishApi.getResponseData().isRepeat()) {
                        hasRepeat = true;
                        RepeatDisclosureDialog dialog = new RepeatDisclosureDialog(activity);
                        dialog.setConfirmListener(() -> resubmit());
                        dialog.showDisclosure(finishApi.getResponseData().getRepeatData());
                    } else if (!TextUtils.isEmpty(finishApi.getResponseData().getId())) {
                        // A returned id means the post succeeded: the draft file is deleted and
                        // the id goes back to the caller as the result.
                        FileCache.deleteFile(FileCache.editArticleGoodsDir + GOODS_FILE_KEY);
                        Intent intent = new Intent();
                        intent.putExtra("id", finishApi.getResponseData().getId());
                        setResult(RESULT_OK, intent);
                        finish();
                        hasRepeat = true;
                    }
                }
                if (!hasRepeat) {
                    if (!TextUtils.isEmpty(finishApi.getResult().getTips())) {
                        ToastUtils.showBottomCustomToast(finishApi.getResult().getTips());
                    } else {
                        ToastUtils.showBottomCustomToast("发布失败");
                    }
                }
            } else {
                ToastUtils.showBottomCustomToast("发布失败");
            }
        } else if (t instanceof UploadResponse) {
            // Upload reply: keeps the returned URLs for buildReport and then starts the post;
            // without URLs it only closes the progress dialog.
            UploadResponse res = (UploadResponse) t;
            if (res.getResponseData() != null && res.getResponseData().getImageurls() != null) {
                contentImgs = res.getResponseData().getImageurls();
                mHandler.sendEmptyMessage(MSG_UPLOAD_PIC);
            } else {
                mHandler.sendEmptyMessage(MSG_REFRESH_CATEGORY);
            }
        }
    }

    /**
     * Category request failures are left alone; any other failure closes the progress dialog
     * through MSG_REFRESH_CATEGORY.
     */
    @Override
    public void onError(Object msg, Object extra) {
        if (!("extra_disclosure_category".equals(extra)) && !("extra_disclosure_category_CLICK".equals(extra))) {
            mHandler.sendEmptyMessage(MSG_REFRESH_CATEGORY);
        }
    }

    /**
     * Binds the views and their listeners. It must run before anything that touches the form: the
     * validators, the mode switches and the message handlers all use the fields set here.
     */
    @Override
    protected void setupView() {
        dealButton = (TextView) findViewById(R.id.edit_disclosure_deal);
        dealButton.setOnClickListener(this);
        activityButton = (TextView) findViewById(R.id.edit_disclosure_activity);
        activityButton.setOnClickListener(this);
        (findViewById(R.id.tv_cancel)).setOnClickListener(this);
        (findViewById(R.id.tv_canncel1)).setOnClickListener(this);
        titleText = (TextView) (findViewById(R.id.tv_title));
        TextView done = (TextView) (findViewById(R.id.tv_done));
        titleLayout = (LinearLayout) findViewById(R.id.title_main_layout);
        done.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(R.id.tv_do);
        done.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.GONE);

        findViewById(R.id.disclosure_rules).setOnClickListener(this);//规则
        findViewById(R.id.disclosure_rules1).setOnClickListener(this);//规则
        rulesText = (TextView) findViewById(R.id.disclosure_rules_text);
        linkLabel = (TextView) findViewById(R.id.disclosure_link);
        linkTip = (TextView) findViewById(R.id.disclosure_link_tip);
        linkText = (TextView) findViewById(R.id.disclosure_link_text);
        linkText.setOnClickListener(this);
        linkText1 = (TextView) findViewById(R.id.disclosure_link_text1);
        linkText2 = (TextView) findViewById(R.id.disclosure_link_text2);
        findViewById(R.id.disclosure_link_layout).setOnClickListener(this);
        detailScro = (ScrollView) findViewById(R.id.disclosure_detail);

        nameText = (TextView) findViewById(R.id.store_name);
        storeTip = (TextView) findViewById(R.id.store_tip);
        nameEdit = (EditText) findViewById(R.id.store_name_text);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit of the name goes into both the draft and the report, and the name labels
            // recolor at once.
            @Override
            public void afterTextChanged(Editable s) {
                if(mArticleProduct != null){
                    mArticleProduct.setTitle(s.toString());
                }
                mArticle.setTitle(s.toString());
                validateName();
            }
        });

        mTagViews[0] = findViewById(R.id.target_0);
        mTagViews[1] = findViewById(R.id.target_1);
        mTagViews[2] = findViewById(R.id.target_2);
        mTagViews[3] = findViewById(R.id.target_3);
        mTagViews[4] = findViewById(R.id.target_4);
        line2 = findViewById(R.id.layout_price_or_store);
        line = findViewById(R.id.line_price_or_store);
        priceText = (TextView) findViewById(R.id.store_discount);
        discountTip = (TextView) findViewById(R.id.disclount_tip);
        discountEdit = (EditText) findViewById(R.id.store_discount_text);
        discountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Saves the text into the slot for the current mode, which the mode switch restores
            // when the user comes back to that mode.
            @Override
            public void afterTextChanged(Editable s) {
                if (activityMode) {
                    savedActivityDiscount = s.toString();
                } else {
                    savedDealDiscount = s.toString();
                }
                validatePrice();
            }
        });
        disclountEdit = (TextView) findViewById(R.id.store_disclosunt_dollar);
        reasonsText = (TextView) findViewById(R.id.reasons);
        reasonsEdit = (EditText) findViewById(R.id.reasons_text);
        // Default hint; onHintLoaded replaces it when the server supplies a non-empty one.
        reasonsEdit.setHint("选填，描述折扣和推荐理由。例如：需要使用折扣码\"XXX\"，还额外送小样。面霜不油腻又很滋润。");
        bugPriceCheck = (CheckBox) findViewById(R.id.chk_bug_price);
        // Converts 5dp and 4dp to pixels with rounding; at density 3, 5 * 3 + 0.5 = 15.5 gives
        // 15px of drawable padding.
        float density = getResources().getDisplayMetrics().density;
        bugPriceCheck.setCompoundDrawablePadding((int)(5.0f * density + 0.5f));
        bugPriceCheck.setPadding(bugPriceCheck.getPaddingLeft() + (int)(4.0f * density + 0.5f), bugPriceCheck.getPaddingTop(), bugPriceCheck.getPaddingRight(), bugPriceCheck.getPaddingBottom());
        bugPriceCheck.setOnClickListener(v -> showBugPriceTips(v));
        categoryTitle = (TextView) findViewById(R.id.tv_title_category);
        disclountText1 = (TextView) findViewById(R.id.disclount_category_tip);
        categoryText = (TextView) findViewById(R.id.category_text);
        categoryText.setOnClickListener((v) -> {
            onCategoryClick(v);
        });
        imageText = (TextView) findViewById(R.id.disclosure_img);
        imageCity = (TextView) findViewById(R.id.disclosure_img_tip);
        imageHint = (TextView) findViewById(R.id.disclosure_img_tips);

        imageRecyclerview = (RecyclerView) findViewById(R.id.img_recyclerview);
        setupImageList();

        // Drag-to-reorder for the image strip; MyItemTouchCallback gets this activity as its
        // ClearListener so onClear runs when a drag ends.
        itemTouchHelper = new androidx.recyclerview.widget.ItemTouchHelper(new MyItemTouchCallback(imageAdapter).setClearListener(this));
        itemTouchHelper.attachToRecyclerView(imageRecyclerview);

        imageRecyclerview
                .addOnItemTouchListener(new OnRecyclerItemClickListener(imageRecyclerview) {
                    @Override
                    public void onItemLongPress(RecyclerView.ViewHolder vh) {
                        setSlideBackEnabled(false);
                        //add图标，不能拖动
                        if ((mPlayImages.size() <= 0) || (!"add".equals(mPlayImages.get(mPlayImages.size() - 1).getUrl())) || vh.getLayoutPosition() != mPlayImages.size() - 1) {

                            itemTouchHelper.startDrag(vh);
                            VibrateUtil.vibrate2(EditDisclosureActivity.this, 70L);
                        }
                    }
                });



        ViewGroup contentView = (ViewGroup) this.findViewById(R.id.edit_disclosure_content);
        mDoneTipsLayout = findViewById(R.id.layout_done_tips);
        TextView closeTv = (TextView) findViewById(R.id.tv_close_keyboard);
        closeTv.setOnClickListener((v) -> {
            onCloseKeyboardClick(v);
        });
        // Shows the done-tips bar while the keyboard is up, lifted by a bottom margin equal to the
        // reported height so it sits above the keyboard.
        new SoftKeyBoardHelper(contentView).setOnSoftKeyBoardChangeListener(new SoftKeyBoardHelper.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardHidden(int keyBoardHeight) {
                System.out.println("keyBoardHide " + keyBoardHeight);
                mDoneTipsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardShown(int actionHeight) {
                System.out.println("keyBoardShow " + actionHeight);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mDoneTipsLayout.getLayoutParams();
                if (lp != null) {
                    int margin = actionHeight;
                    lp.bottomMargin = margin;
                    mDoneTipsLayout.setLayoutParams(lp);
                }
                mDoneTipsLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * REQUEST_GOODS_IFRAME reloads the draft the link screen saved. Request 31282 is the photo
     * picker started from onClick: the "imagepath" extra holds one path as a string or several as
     * a string list. Bundle returns null when a key holds the other type, which is what lets the
     * list branch run. The picked images are saved into the draft so a later reload keeps them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GOODS_IFRAME) {
                mHandler.sendEmptyMessage(MSG_LOAD_GOODS_CACHE);
            } else if (requestCode == 31282) {
                if (data == null) {
                    return;
                }
                imagePath = data.getStringExtra("imagepath");
                if (!TextUtils.isEmpty(imagePath)) {
                    imagePathList.add(imagePathList.size(), imagePath);
                } else {
                    ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("imagepath");
                    if (stringArrayListExtra != null) {
                        for (String path : stringArrayListExtra) {
                            if (!TextUtils.isEmpty(path)) {
                                imagePathList.add(path);
                            }
                        }
                    }
                }
                mArticleProduct.setChoseImgUrls(imagePathList);
                mArticleProduct.setTitleEx(discountEdit.getText().toString().trim());
                saveDraft(mArticleProduct);

                syncImageList();
                imageAdapter.setDisplayMode(1, mPlayImages);
                imageAdapter.notifyDataSetChanged();
                validateLinkAndTitle();
            }
        }
    }

    private void dismissCategoryDialog(View v) {
        categoryDialog.dismiss();
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Central click handler for the form, the link area, the mode buttons, the image picker and
     * the exit dialog's buttons.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel_btn:
                mActionCallback.dismiss();
                finish();
                break;
            // With a link already set, the store web view opens without a result, and this form
            // relies on the goods-updated broadcast to refresh. Without a link, AddGoodsActivity
            // opens for a result under REQUEST_GOODS_IFRAME. Both receive the current images, the
            // original image and the draft product.
            case R.id.disclosure_link_layout:
                if (mArticle != null && !TextUtils.isEmpty(mArticle.getOriginalUrl())) {
                    Intent intent2 = new Intent(activity, StoreWebViewActivity.class);
                    intent2.putExtra("url", mArticle.getOriginalUrl());
                    intent2.putExtra("imageloaderHostnames", mArticle.getStoreName());
                    intent2.putExtra("actionFrom", 1);
                    intent2.putExtra("mChoseImgUrls", imagePathList);//修改文章跳到添加iframe页面传文章图片
                    if (mArticle.getOriginalimages() != null) {
                        intent2.putExtra("originalimages", mArticle.getOriginalimages());
                    }
                    intent2.putExtra("mArticleProduct", mArticleProduct);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(activity, AddGoodsActivity.class);
                    intent2.putExtra("actionFrom", 1);
                    if (mArticle != null&&!TextUtils.isEmpty(mArticle.getOriginalimages())) {
                        intent2.putExtra("originalimages", mArticle.getOriginalimages());
                    }
                    intent2.putExtra("mArticleProduct", mArticleProduct);
                    intent2.putExtra("mChoseImgUrls", imagePathList);
                    startActivityForResult(intent2, REQUEST_GOODS_IFRAME);
                }
                break;
            case R.id.disclosure_link_text:
                if (mArticle != null && !TextUtils.isEmpty(mArticle.getOriginalUrl())) {
                    Intent intent2 = new Intent(this, StoreWebViewActivity.class);
                    intent2.putExtra("url", mArticle.getOriginalUrl());
                    intent2.putExtra("imageloaderHostnames", mArticle.getStoreName());
                    intent2.putExtra("actionFrom", 1);
                    intent2.putExtra("mChoseImgUrls", imagePathList);
                    if (!TextUtils.isEmpty(mArticle.getOriginalimages())) {
                        intent2.putExtra("originalimages", mArticle.getOriginalimages());
                    }
                    if (mArticleProduct != null) {
                        intent2.putExtra("mArticleProduct", mArticleProduct);
                    }
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(activity, AddGoodsActivity.class);
                    intent2.putExtra("actionFrom", 1);
                    if (mArticle != null&&!TextUtils.isEmpty(mArticle.getOriginalimages())) {
                        intent2.putExtra("originalimages", mArticle.getOriginalimages());
                    }
                    intent2.putExtra("mArticleProduct", mArticleProduct);
                    intent2.putExtra("mChoseImgUrls", imagePathList);
                    startActivityForResult(intent2, REQUEST_GOODS_IFRAME);
                }
                break;
            // Submission: validateAll must pass, then a "sp" report without a category is refused
            // with a toast. A non-cancelable progress dialog is shown and the button is disabled
            // until submitInBackground re-enables it, so the report is not sent twice.
            case R.id.tv_done:
                if (!validateAll()) {
                    return;
                }
                final DisclosureInfo outputPost = buildReport();
                if ("sp".equals(outputPost.getType()) && TextUtils.isEmpty(outputPost.getCategoryId())) {
                    ToastUtils.showBottomCustomToast("请选择单品分类");
                    return;
                }
                showProgressDialog();
                sProgressDialog.setMessage(SharedSettings.isChannelCh(activity) ? "提交中，请稍等" : "Loading..");
                sProgressDialog.setCancelable(false);
                v.setClickable(false);
                AppExecutors.getExecutor().execute(() -> submitInBackground(v));
                break;
            case R.id.tv_cancel:
            case R.id.tv_canncel1:
            case R.id.iv_back:
                confirmExit();
                break;
            //规则
            case R.id.disclosure_rules:
            case R.id.disclosure_rules1:
                DeepLinkRouter.routeLinkWithSource(activity, SharedSettings.getDisclosureRuleUrl(this), "爆料规则");
                break;
            case R.id.ok_btn:
                mActionCallback.dismiss();
                break;
            case com.yalantis.ucrop.R.id.image:
                imagePath = "";
                // Asks the picker for the remaining slots: with one image already picked it
                // requests 3.
                int imgRequest = 4 - imagePathList.size();
                DeepLinkRouter.launchPhotoPickerFromAction(this, imgRequest, "disclosure_edit", 31282);
                break;
            // Switches to activity mode. The price anchor, price row and checkbox are hidden, so
            // validation and buildReport skip the price. Name and discount texts are swapped with
            // the saved activity values, and the discount field becomes free text.
            case R.id.edit_disclosure_activity:
                app.util2.KeyboardUtils.hideKeyboardForActivity(EditDisclosureActivity.this);
                if (!activityMode) {
                    activityMode = true;
                    bugPriceCheck.setVisibility(View.GONE);
                    mTagViews[2].setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    savedNameText = nameEdit.getText().toString();
                    nameEdit.setText(savedActivityText);
                    nameText.setText(SharedSettings.isChannelCh(activity) ? "活动描述" : "Activity Description");
                    nameEdit.setHint(SharedSettings.isChannelCh(activity) ? "必填，XX商家 全场商品/厨房类商品" : "Must fill, XX merchants all goods/kitchen products");
                    priceText.setText(SharedSettings.isChannelCh(activity) ? "活动力度" : "Activity intensity");
                    discountEdit.setHint(SharedSettings.isChannelCh(activity) ? "如：低至6折 + 额外8折" : "Must fill, for example: low to 6 fold + 8 fold");
                    activityButton.setBackgroundResource(R.color.dm_main);
                    activityButton.setTextColor(getResources().getColor(R.color.white));
                    dealButton.setBackgroundResource(R.color.translucence_white);
                    dealButton.setTextColor(getResources().getColor(R.color.dm_main));
                    discountEdit.setText(savedActivityDiscount);
                    if (discountEdit.getText().length() > 0) {
                        discountEdit.setSelection(discountEdit.getText().length());
                    }
                    //设置类型
                    if (mArticle != null) {
                        mArticle.setType("activity");
                    }
                    discountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    disclountEdit.setVisibility(View.GONE);

                    nameText.startAnimation(scaleAnimation);
                    priceText.startAnimation(scaleAnimation);
                    resetTitleColors();
                    validateName();

                }
                break;
            // Switches back to deal mode: the price row and checkbox return, the deal texts are
            // restored, the type is set to "sp" and the discount field takes decimal numbers
            // again.
            case R.id.edit_disclosure_deal:
                app.util2.KeyboardUtils.hideKeyboardForActivity(EditDisclosureActivity.this);
                if (activityMode) {
                    activityMode = false;
                    bugPriceCheck.setVisibility(View.VISIBLE);
                    mTagViews[2].setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    savedActivityText = nameEdit.getText().toString();
                    nameEdit.setText(savedNameText);
                    nameText.setText(SharedSettings.isChannelCh(activity) ? "产品名" : "Product name");
                    nameEdit.setHint(SharedSettings.isChannelCh(activity) ? "如：KitchenAid 厨房机" : "For example: KitchenAid kitchen machine");
                    priceText.setText(SharedSettings.isChannelCh(activity) ? "价格" : "Price");
                    discountEdit.setHint(SharedSettings.isChannelCh(activity) ? "仅数字" : "Please enter the price of a single item");
                    dealButton.setBackgroundResource(R.color.dm_main);
                    dealButton.setTextColor(getResources().getColor(R.color.white));
                    activityButton.setBackgroundResource(R.color.translucence_white);
                    activityButton.setTextColor(getResources().getColor(R.color.dm_main));
                    if (mArticle != null) {
                        mArticle.setType("sp");
                    }
                    discountEdit.setText(savedDealDiscount);
                    if (discountEdit.getText().length() > 0) {
                        discountEdit.setSelection(discountEdit.getText().length());
                    }
                    discountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    disclountEdit.setVisibility(View.VISIBLE);

                    nameText.startAnimation(scaleAnimation);
                    priceText.startAnimation(scaleAnimation);
                    resetTitleColors();
                    validateName();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. The layout is set before the receiver and animation are created. The old
     * draft file is deleted so the session starts empty. The dialog callback is created before the
     * category request and init(0), because its listeners are this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_diaclosure);
        if (ScreenUtil.supportsImmersiveStatusBar(EditDisclosureActivity.this)) {
            View view = findViewById(R.id.title_layout);
            // On immersive status bars the title bar grows by the status bar height and is padded
            // down by the same amount so its content stays below the bar.
            view.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            view.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        activity = this;
        refreshReceiver = new RefreshReceiver();
        registerRefreshReceiver();//广播
        scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(activity, R.anim.disclosure_type_scale);
        FileCache.deleteFile(FileCache.editArticleGoodsDir + GOODS_FILE_KEY);
        try {
            mActionCallback = new ActionCallback(activity);
            mActionCallback.setOkListener(this);
            mActionCallback.setCancelListener(this);
            mActionCallback.setContinueListener(this);
            requestCategories();
            init(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        disableLoadMore();
    }

    /**
     * Unregisters the receiver and disposes the pending Rx work so no callback touches views after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = null;

        mDisposable.clear();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The confirm dialog is shown, and the back event is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two thirds of the screen height: on a 2400px tall screen this gives 2400 - 800 = 1600.
     */
    protected int getPeekHeight() {
        int height = getResources().getDisplayMetrics().heightPixels;
        return height - height / 3;
    }

    /**
     * Saves the draft on every pause, including when a link screen is opened, so that screen and a
     * later reload see the current discount text.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mArticleProduct != null) {
            mArticleProduct.setTitleEx(discountEdit.getText().toString());
            saveDraft(mArticleProduct);
        }
    }

    /**
     * Reports the screen view to analytics only when VariantDetector says it is configured.
     * Slide-back is turned on again in case a drag left it off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (VariantDetector.isConfigured()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.pageType = "baoliao";
            AnalyticsTracker.instance.trackScreenWithDimensions("dm-baoliao-compose", event);
        }
        setSlideBackEnabled(true);
    }

}
