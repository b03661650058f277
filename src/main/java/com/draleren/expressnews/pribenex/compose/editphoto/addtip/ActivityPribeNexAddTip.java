/*
 * Runs the photo editing step of a post. Incoming images become working copies with a fixed aspect
 * ratio and are shown in a ViewPager, where the user can add product or search tags, crop, filter
 * and toggle a signature watermark. onCreate reads the intent extras, setupView wires the bottom
 * bar and posts the measuring of the tip container, and loadImages then builds ImageEditInfo
 * records before initViewPager attaches the pages. Tip views in tipContainer mirror the current
 * image's mPribeNexTipList, and drag callbacks delete tips through deleteIndicator. On "next",
 * FilterSaveTask writes filtered or watermarked files, then goToNextStep passes both lists on as
 * JSON and broadcasts a finish signal.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CheckableImageButton;
import com.draleren.expressnews.album.PhotoWallActivityV2;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.AdapterPribeNexImageFilter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.PribeNexAddTipImageAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.view.AddTipImageView;
import com.draleren.expressnews.pribenex.tipview.CachedImageInfo;
import com.draleren.expressnews.pribenex.tipview.TipLayoutHelper;
import com.draleren.expressnews.pribenex.tipview.TipView;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditGoodActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import app.tip.TipDragTouchListener;
import app.tip.TipEventListener;

import app.router.DeepLinkRouter;
import app.storage.FileCache;
import app.toast.ToastUtils;
import app.model4.ProductDetail2;
import app.util2.PribeNexUtils;
import app.util2.RecyclerUtils;
import app.util2.ScreenUtil;
import model.TagInfo;

import executor.AppExecutors;
import crop.CropLauncher;
import crash.ErrorReporter;
import image.ImageSizeUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class ActivityPribeNexAddTip extends PribeNexBaseActivity implements TipView.TipClickListener, TipEventListener {
    private final String TAG = ActivityPribeNexAddTip.class.getSimpleName();

    /**
     * Backed by the "addTips" preferences file opened in onCreate; it holds the one-time hint
     * flags "deleteTips", "cropTips" and "addTips", each set to false once its hint has been shown
     * or dismissed.
     */
    private SharedPreferences prefs;
    private boolean showDeleteHint;
    private boolean showCropHint;
    private boolean addTipsHintVisible;
    /**
     * True when the start intent carries "tip_image_click_pos". It hides the title's back arrow,
     * skips reopening the photo wall on back, and picks the slide-out exit animation.
     */
    private boolean editingExisting;
    private Vibrator vibrator;
    /**
     * Converted from the system int array "config_virtualKeyVibePattern". onTipDragged plays it
     * once, with repeat index -1, when a dragged tip enters the delete area.
     */
    private long[] vibratePattern;


    private Activity activity;

    /**
     * Anchor for the next new tip, in the same coordinates the adapter's position callback
     * reports. onTipPositionSelected sets it from a tap; openProductPicker sets it to one third of
     * the container width and half its height. placeTip reads it only for tips whose X is not yet
     * set.
     */
    private float tipX = 0, tipY = 0;
    private FrameLayout tipContainer;
    private ViewPager viewPager;
    private PribeNexAddTipImageAdapter imageAdapter;
    private GPUImageView gpuImageView;
    private ImageView filteredPreview;
    private boolean showWatermark;
    private boolean deleteHintShowing;


    private final ArrayList<String> imagePaths = new ArrayList<>();

    private AppCompatTextView tagLabel;
    private AppCompatTextView filterLabel;
    private AppCompatTextView watermarkLabel;
    private AppCompatTextView watermarkNickName;
    private CheckableImageButton tagButton;
    private CheckableImageButton filterButton;
    private CheckableImageButton watermarkButton;

    /**
     * Starts at -1, so the first updateTab(0) in setupView counts as a change and applies the tag
     * tab state. setTabChecked ignores -1.
     */
    private int selectedTab = -1;

    private ViewGroup watermarkLayout;
    private View tagHint;
    private RecyclerView filterList;
    private AdapterPribeNexImageFilter filterAdapter;
    private View deleteHint;
    private LinearLayout deleteIndicator;
    private boolean initialized;
    private View addTipsHint;

    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator fadeInAnimator;
    private TipLongClickListener longClickListener;
    private TipView selectedTip;

    /**
     * Window coordinates where the current tip drag started and where it is now. onTipDragEnd
     * resets all four to 0, and hideDeleteHintRunnable treats curX and curY both at 0 as "no drag
     * running".
     */
    private int startX;
    private int startY;
    private int curX;
    private int curY;
    /**
     * Stays true until a drag moves more than 30 pixels on either axis; TipLongClickListener only
     * opens its popup while it is true.
     */
    private boolean tapCandidate = false;
    /**
     * Filled in window coordinates by measureViewRect after layout. Drag positions are hit-tested
     * against deleteIndicatorRect, and containerRect is the reference frame for display rects and
     * tip margins.
     */
    private final Rect deleteIndicatorRect = new Rect();
    private final Rect containerRect = new Rect();

    /**
     * The ImageEditInfo of the page shown in the ViewPager. Tip placement, crop, filter selection
     * and tip removal all act on this record, so it must be set by onImageSelected before any of
     * them runs.
     */
    private ImageEditInfo currentImage;

    private final ArrayList<ImageEditInfo> editInfos = new ArrayList<>();

    /**
     * Image records decoded from the "tip_image_list" extra. When their count matches imagePaths,
     * buildEditInfos copies their tip lists onto the new edit records by index.
     */
    private final ArrayList<CachedImageInfo> cachedImages = new ArrayList<>();

    private int startIndex = 0;

    /**
     * replacedPaths collects working copies that a crop superseded; deleteReplacedFiles removes
     * them on "next". tempPaths collects every file this screen creates, which deleteTempFiles
     * removes when the user backs out.
     */
    private final List<String> replacedPaths = new ArrayList<>();
    private final List<String> tempPaths = new ArrayList<>();

    private FinishReceiver finishReceiver;

    /**
     * Runs 5000 ms after showDeleteHintTemporarily. It hides the hint text, but leaves the delete
     * indicator visible when a drag is running (curX or curY non-zero), so the drop target does
     * not vanish under the user's finger.
     */
    private final Runnable hideDeleteHintRunnable = new Runnable() {
        @Override
        public void run() {
            if (deleteHintShowing) {
                deleteHintShowing = false;
                deleteHint.setVisibility(View.GONE);
                if (curX == 0 && curY == 0) {
                    deleteIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Runs on ImageLoadTask's background thread. Each path in imagePaths becomes one
     * ImageEditInfo; paths that fail createImageEditInfo are dropped, so editInfos can end up
     * shorter than imagePaths. Cached tips are copied only when cachedImages has exactly as many
     * entries as imagePaths; otherwise the indexes would not match. For example, 3 paths with 3
     * cached entries copy tips, but 3 paths with 2 cached entries copy none.
     */
    private void buildEditInfos() {
        int totalCount = imagePaths.size();
        if (totalCount > 0) {
            boolean copyTips = (cachedImages.size() == totalCount);
            for (int i = 0; i < totalCount; i++) {
                String path = imagePaths.get(i);
                ImageEditInfo editInfo = createImageEditInfo(path);
                if (editInfo != null) {
                    if (copyTips && cachedImages.get(i).getTipInfoList() != null) {
                        editInfo.mPribeNexTipList.addAll(cachedImages.get(i).getTipInfoList());
                    }
                    editInfos.add(editInfo);
                }
            }
        }
    }

    /**
     * Handles request code 2. The cropper's output URI, aspect ratio and pixel size (1440 by 1440
     * when the extras are absent) replace the current image's working copy and display geometry.
     * The old working path goes to replacedPaths for deletion on "next", and the new one goes to
     * tempPaths so backing out removes it.
     */
    private void onCropResult(Intent data) {
        Uri uri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        float ratio = data.getFloatExtra("com.yalantis.ucrop.CropAspectRatio", 1.0f);
        ImageEditInfo imageEditInfo = currentImage;
        // The display rect is recomputed from the cropped ratio against the current containerRect,
        // so tips on this page are laid out against the new image bounds.
        imageEditInfo.mDisplayRect.set(computeDisplayRect(ratio, containerRect));
        imageEditInfo.mParentContainerRect.set(containerRect);
        imageEditInfo.mNewSize[0] = data.getIntExtra("com.yalantis.ucrop.ImageWidth", 1440);
        imageEditInfo.mNewSize[1] = data.getIntExtra("com.yalantis.ucrop.ImageHeight", 1440);
        replacedPaths.add(imageEditInfo.mNewPath);
        imageEditInfo.mNewPath = uri.getPath();
        tempPaths.add(imageEditInfo.mNewPath);
        imageEditInfo.mImageChanged = true;
        // mNewRatio is the width over height of the cropped pixels, for example 1440 / 1080 =
        // 1.333. The next crop of this image starts with that ratio.
        imageEditInfo.mNewRatio = ((float) imageEditInfo.mNewSize[0]) / imageEditInfo.mNewSize[1];
        // mImageChanged plus the data-set change lets the adapter reload the page that shows this
        // record.
        imageAdapter.setShowWatermark(showWatermark);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Cancels both animators before starting a new one, so a tip never has a fade-in and a
     * fade-out running at once. A drag that leaves and re-enters the delete area reverses the fade
     * from the current alpha. Each fade lasts 300 ms.
     */
    private void animateTipAlpha(final TipView tipView, int fromX, int fromY, boolean out) {
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
        if (out) {
            fadeOutAnimator = ObjectAnimator.ofFloat(tipView, "alpha", 1, 0).setDuration(300);
            fadeOutAnimator.start();
        } else {
            fadeInAnimator = ObjectAnimator.ofFloat(tipView, "alpha", 0, 1).setDuration(300);
            fadeInAnimator.start();
        }
    }

    /**
     * Tab 0 is tags and shows tagHint; any other value (1 is filters) shows the filter list. While
     * the delete hint is up, it is shown only on the tag tab and hidden on the filter tab.
     */
    private void updateTab(int tab) {
        if (tab != selectedTab) {
            setTabChecked(selectedTab, false);
            setTabChecked(tab, true);
            selectedTab = tab;
            showFilterPanel(tab != 0);
            if (deleteHintShowing) {
                int visibility = (tab == 0) ? View.VISIBLE : View.GONE;
                deleteHint.setVisibility(visibility);
                deleteIndicator.setVisibility(visibility);
            }
        }
    }

    /**
     * Called when a page becomes current. Before switching, it stores the first visible filter
     * position of the outgoing image, so each image restores its own filter strip scroll position.
     * All TipView children are then rebuilt from the new image's tip list with restoreTip true, so
     * stored directions are kept and nothing is added to the list twice.
     */
    private void onImageSelected(int position) {
        watermarkLayout.setVisibility(View.GONE);

        if (editInfos == null || editInfos.size() == 0) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) filterList.getLayoutManager();
        if (currentImage != null && layoutManager != null) {
            currentImage.mFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        }

        currentImage = editInfos.get(position);
        removeTipViews();

        for (PribeNexTipPoint mt : currentImage.mPribeNexTipList) {
            placeTip(mt, true, false, false);
        }

        filterAdapter.setSelectedPosition(currentImage.mFilterIndex);
        filterAdapter.notifyDataSetChanged();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(currentImage.mFirstVisiblePosition, 0);
        }
        updateTitle(position + 1);
    }

    private void removeTipViews() {
        // Walks the children backwards so removals do not shift the indexes still to be visited.
        // Children that are not TipView, such as the hint overlays, stay in place.
        for (int i = tipContainer.getChildCount() - 1; i > -1; i--) {
            if (tipContainer.getChildAt(i) instanceof TipView) {
                tipContainer.removeViewAt(i);
            }
        }
    }

    /**
     * Only label links of type "sp" are propagated. Every image's tip list is updated through
     * PribeNexUtils, then the current page's tip views are rebuilt so the edited label shows at
     * once.
     */
    private void onLabelLinkChanged(LabelLink labelLinkView) {
        if ("sp".equals(labelLinkView.getType())) {
            for (ImageEditInfo info : editInfos) {
                PribeNexUtils.updateLabelLinks(info.mPribeNexTipList, labelLinkView, true);
            }
            onImageSelected(viewPager.getCurrentItem());
        }
    }

    /**
     * Shows the delete drop target and starts tracking from the touch point. The tip counts as a
     * tap candidate until it moves far enough in onTipDragged.
     */
    @Override
    public void onTipDragStart(TipView tipView, int x, int y) {
        deleteIndicator.setVisibility(View.VISIBLE);
        deleteIndicator.setPressed(false);
        startX = curX = x;
        startY = curY = y;
        tapCandidate = true;
    }

    /**
     * A click flips the tip: its view and list entry are removed, then placeTip re-adds it with
     * switchDirection true. The arrow direction toggles between "0" and "1" and the tip returns at
     * the end of mPribeNexTipList.
     */
    @Override
    public void onTagClick(View view, PribeNexTipPoint tip) {
        tipContainer.removeView(view);
        currentImage.mPribeNexTipList.remove(tip);
        placeTip(tip, true, true, true);
    }

    /**
     * The delete indicator's pressed state records whether the tip is over it. Fading and
     * vibration happen only when that state changes, so the device vibrates once on entry rather
     * than on every move event.
     */
    @Override
    public void onTipDragged(TipView tipView, int x, int y) {
        if (deleteIndicatorRect.contains(x, y)) {
            if (!deleteIndicator.isPressed()) {
                deleteIndicator.setPressed(true);
                animateTipAlpha(tipView, x, y, true);
                vibrator.vibrate(vibratePattern, -1);
            }
        } else {
            if (deleteIndicator.isPressed()) {
                deleteIndicator.setPressed(false);
                animateTipAlpha(tipView, x, y, false);
            }
        }
        curX = x;
        curY = y;
        // Movement over 30 pixels on either axis ends the tap, for example a start at (100,100)
        // and a current point at (100,135). Any edit/delete popup that a long press opened is then
        // dismissed.
        if (Math.abs(startX - curX) > 30 || Math.abs(startY - curY) > 30) {
            tapCandidate = false;
            if (longClickListener != null && longClickListener.isShowing()) {
                longClickListener.dismiss();
            }
        }
    }

    /**
     * Dropping on the pressed indicator removes the tip. The indicator is hidden unless the timed
     * delete hint is still up. The reset to 0 marks "no drag" for hideDeleteHintRunnable.
     */
    @Override
    public void onTipDragEnd(TipView tipView) {
        if (deleteIndicator.isPressed()) {
            removeTip(tipView);
            deleteHint.setVisibility(View.GONE);
        }
        if (deleteHint.getVisibility() != View.VISIBLE) {
            deleteIndicator.setVisibility(View.INVISIBLE);
            deleteHintShowing = false;
        }
        deleteIndicator.setPressed(false);
        startX = startY = curX = curY = 0;
        tapCandidate = true;
    }

    /**
     * Detaches the view only while it still has a parent, then removes its PribeNexTipPoint from
     * the current image's list so the tip is not serialized.
     */
    private void removeTip(TipView tipView) {
        if (tipView.getParent() != null) {
            tipContainer.removeView(tipView);
        }
        currentImage.mPribeNexTipList.remove(tipView.getPribenexTip());
    }

    private boolean hasTag(PribeNexTipPoint tip) {
        return tip != null && tip.getPribeNexTag() != null;
    }

    /**
     * Builds and attaches a TipView for one tip on the current image. A tip whose X is not
     * positive is new: its position becomes a fraction of the display rect computed from tipX and
     * tipY. For example, with left 0, width 1080, offsetY 315, height 810, tipX 360 and tipY 720,
     * X is 360/1080 = 0.333 and Y is (720-315)/810 = 0.5. Restored tips keep their direction
     * unless switchDirection flips it; new tips get one from computeArrowDirection.
     */
    private void placeTip(PribeNexTipPoint tip, boolean restoreTip, boolean addToList, boolean switchDirection) {
        int widthPixels = currentImage.mDisplayRect.width();
        int heightPixels = currentImage.mDisplayRect.height();
        int offsetY = currentImage.mDisplayRect.top - containerRect.top;
        if (tip.getX() <= 0) {
            double realX = (tipX - currentImage.mDisplayRect.left) / widthPixels;
            double realY = (tipY - offsetY) / heightPixels;
            tip.setX(realX);
            tip.setY(realY);
            tip.adjustXY();
        }

        if (restoreTip) {
            if (switchDirection) {
                tip.setArrowDirection("0".equals(tip.getArrowDirection()) ? "1" : "0");
            }
        } else {
            String direction = computeArrowDirection(tip);
            tip.setArrowDirection(direction);
        }
        // TipLayoutHelper lays the tip out against the display rect alone. The margins below shift
        // it by the gap between the display rect and the container.
        final TipView tipView = TipLayoutHelper.layoutTipView(this, tip,
                currentImage.mDisplayRect.width(),
                currentImage.mDisplayRect.height(), true);
        int leftMargin = tipView.getLeftMargin();
        int topMargin = tipView.getTopMargin();
        int rightMargin = tipView.getRightMargin();
        int bottomMargin = 0;
        // Direction "0" is laid out from the left edge, so the display rect's left inset is added
        // to the left margin. Direction "1" is laid out from the right edge, so the right inset is
        // added instead. The top always gains the vertical inset offsetY.
        if ("0".equals(tip.getArrowDirection())) {
            leftMargin += (currentImage.mDisplayRect.left - containerRect.left);
        } else {
            rightMargin += (containerRect.right - currentImage.mDisplayRect.right);
        }
        topMargin += offsetY;
        addTipView(tipView, leftMargin, topMargin, rightMargin, bottomMargin, addToList);
    }

    /**
     * Measures the tip at the display rect size and returns "1" when a tip starting at tipX would
     * run past the display rect's right edge, otherwise "0". For example, tipX 900 plus width 250
     * is past a right edge of 1080, so the result is "1".
     */
    private String computeArrowDirection(PribeNexTipPoint tip) {
        int[] tipDimension = TipLayoutHelper.measureTipView(this, tip, currentImage.mDisplayRect.width(), currentImage.mDisplayRect.height());
        if (tipX + tipDimension[0] > currentImage.mDisplayRect.right) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Runs after layout so the tip has a real width. It turns the right-gravity placement into an
     * explicit left margin: with a container width of 1080, a right margin of 100 and a tip width
     * of 300, the left margin becomes 680. Negative results clamp to 0. The old left margin moves
     * to the right margin and the gravity is cleared, so later drags work from plain margins.
     */
    private void adjustTipLayout(TipView tipView) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tipView.getLayoutParams();
        int oldRightMargin = lp.rightMargin;
        int oldLeftMargin = lp.leftMargin;
        int measuredWidth = tipView.getWidth();
        if (measuredWidth == 0) {
            measuredWidth = tipView.getMeasuredWidth();
        }
        lp.leftMargin = containerRect.width() - oldRightMargin - measuredWidth;
        if (lp.leftMargin < 0) {
            lp.leftMargin = 0;
        }
        lp.rightMargin = oldLeftMargin;
        lp.gravity = Gravity.NO_GRAVITY;
        tipView.setLayoutParams(lp);
    }

    /**
     * Every tip view shares the one TipLongClickListener and gets its own TipDragTouchListener.
     * Both the drag listener and the click listener report back to this activity.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addTipView(TipView tipView, int l, int t, int r, int b, boolean addToList) {
        tipView.setTagViewListener(this);
        if (longClickListener == null) {
            longClickListener = new TipLongClickListener();
        }
        tipView.setOnLongClickListener(longClickListener);
        tipView.setOnTouchListener(new TipDragTouchListener(this, containerRect, currentImage.mDisplayRect, this));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(l, t, r, b);
        // Right-anchored tips are first placed with RIGHT gravity, then rewritten by
        // adjustTipLayout in a post that runs after the view has been measured.
        if ("1".equals(tipView.getDirection())) {
            lp.gravity = Gravity.RIGHT;
            tipContainer.post(() -> adjustTipLayout(tipView));
        }
        tipContainer.addView(tipView, lp);
        // addToList is false when tips are rebuilt from the list itself, which keeps the list free
        // of duplicates.
        if (addToList) {
            currentImage.mPribeNexTipList.add(tipView.getPribenexTip());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from any request but 3 (the product re-edit) switches back to the tag tab,
        // even when the result was cancelled.
        if (requestCode != 3) {
            updateTab(0);
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 3:
                case 1:
                    // Request 1 (new tip from search or product picker) and request 3 (re-edit)
                    // share parsing. A tip extra is used directly; otherwise the "product" extra
                    // is converted by TagConverter. Results without a tag are ignored.
                    PribeNexTipPoint tip = (PribeNexTipPoint) data.getSerializableExtra("extra_moon_show_tip");
                    if (tip == null) {
                        tip = TagConverter.toLabelLinkView(data.getSerializableExtra("product"));
                    }
                    if (hasTag(tip)) {
                        // A re-edit keeps the old tip's position and arrow direction, swaps the
                        // point held by the selected view, and replaces the list entry.
                        // onLabelLinkChanged then propagates the new label to matching tips on
                        // every image and rebuilds the page.
                        if (requestCode == 3) {
                            PribeNexTipPoint mt = selectedTip.getPribenexTip();
                            tip.setX(mt.getX());
                            tip.setY(mt.getY());
                            tip.setArrowDirection(mt.getArrowDirection());
                            selectedTip.setPribenexTip(tip);
                            currentImage.mPribeNexTipList.remove(mt);
                            currentImage.mPribeNexTipList.add(tip);
                            onLabelLinkChanged(tip.getLabelLinkView());
                        } else {
                            // New tips are placed with a fresh direction and appended to the list.
                            // The first one may trigger the one-time delete hint.
                            placeTip(tip, false, true, false);
                            showDeleteHintTemporarily();
                        }
                    }
                    break;
                case 2://裁剪
                    onCropResult(data);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the delete hint once: the flag is cleared in memory and in preferences straight away,
     * and hideDeleteHintRunnable hides it after 5000 ms.
     */
    private void showDeleteHintTemporarily() {
        if (showDeleteHint) {
            deleteHint.setVisibility(View.VISIBLE);
            deleteIndicator.setVisibility(View.VISIBLE);
            deleteHintShowing = true;
            showDeleteHint = false;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("deleteTips", false);
            editor.apply();
            mHandler.postDelayed(hideDeleteHintRunnable, 5000);
        }
    }

    /**
     * Vibrator patterns need long values, but array resources load as int, so each element is
     * widened. An empty array yields an empty long array.
     */
    static long[] toLongArray(Resources resources, int arrId) {
        int[] intArray = resources.getIntArray(arrId);
        long[] longArray = new long[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            longArray[i] = intArray[i];
        }
        return longArray;
    }

    /**
     * Only a watermark or a filter index above 0 requires rendering new files. Index 0 counts as
     * no filter, so its working copy is used as is.
     */
    private boolean hasEdits() {
        if (showWatermark) {
            return true;
        }
        for (ImageEditInfo info : editInfos) {
            if (info.mFilterIndex > 0) {
                return true;
            }
        }
        return false;

    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initTopView() {
        super.initTopView();
        // The back arrow is hidden when re-editing existing images, so the only way out there is
        // the system back action.
        mTopTitleView.setLeftVisibility(!editingExisting);
        mTopTitleView.setLeftIcon(R.drawable.title_icon_back_pink, R.color.transparent);
        updateTitle(1);
        mTopTitleView.setBackGround(R.color.white);
        mTopTitleView.setCenterTextColor(R.color.black);
        TextView cText = mTopTitleView.getCentTextView();
        cText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        cText.getPaint().setFakeBoldText(true);
        mTopTitleView.showRightText();
        mTopTitleView.rightTextView.setBackgroundResource(0);
        TextView rightTextView = mTopTitleView.rightTextView;
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightTextView.setText("下一步");
        rightTextView.setTextColor(getResources().getColor(R.color.dm_main));
        rightTextView.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onLeftTitleClick(View v) {
        onBackPressed();
    }

    /**
     * After the usual back handling, a new post reopens the photo wall. Every file this screen
     * created is then deleted, because the working copies are not handed on.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!editingExisting) {
            Intent intent = new Intent(this, PhotoWallActivityV2.class);
            startActivity(intent);
        }
        overridePendingTransition(0, editingExisting ? R.anim.slide_out_to_bottom : R.anim.close_exit);
        deleteTempFiles();
    }

    private void deleteTempFiles() {
        for (String s : tempPaths) {
            FileCache.deleteAndScan(this, s);
        }
    }

    /**
     * Ignored until initViewPager has finished. With edits, FilterSaveTask renders files first and
     * then continues; otherwise goToNextStep runs at once.
     */
    @Override
    public void onRightTitleClick(View v) {
        if (!initialized) {
            return;
        }
        AnalyticsTracker.instance.trackAction("dm-ugc-click", "click-dm-ugc-compose-editphoto-next");
        if (hasEdits()) {
            new FilterSaveTask().executeOnExecutor(AppExecutors.getExecutor());
        } else {
            goToNextStep();
        }

    }

    /**
     * Renders filtered and/or watermarked images off the main thread. onPreExecute freezes the
     * current frame into filteredPreview under a loading dialog, doInBackground saves each image
     * that needs it, and onPostExecute continues to the next step.
     */
    private class FilterSaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            for (ImageEditInfo editInfo : editInfos) {
                if (editInfo.mFilterIndex > 0 || showWatermark) {
                    saveFilteredImage(editInfo);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            loadingDialog.dismissLoading();
            goToNextStep();
        }

        @Override
        protected void onPreExecute() {
            gpuImageView.setVisibility(View.VISIBLE);
            // The frozen preview covers the pager while files are written. When the watermark is
            // on, the overlay layout is pinned to the bottom-right corner of the current image's
            // display rect, matching where the saved files draw it.
            View v = viewPager.findViewWithTag(currentImage);
            if (v instanceof AddTipImageView) {
                AddTipImageView av = (AddTipImageView) v;
                GPUImageView iv = av.getGpuImageView();
                if (showWatermark) {
                    ImageEditInfo imageEditInfo = av.getImageEditInfo();
                    int marginBottom = imageEditInfo.mParentContainerRect.bottom - imageEditInfo.mDisplayRect.bottom;
                    int marginRight = imageEditInfo.mParentContainerRect.right - imageEditInfo.mDisplayRect.right;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.bottomMargin = marginBottom;
                    layoutParams.rightMargin = marginRight;
                    layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    watermarkLayout.setLayoutParams(layoutParams);
                    watermarkLayout.setVisibility(View.VISIBLE);
                }
                try {
                    filteredPreview.setImageBitmap(iv.capture());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            filteredPreview.setVisibility(View.VISIBLE);
            loadingDialog.showLoading();
        }

        @Override
        protected void onCancelled() {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * Decodes the working copy, applies the chosen filter through the shared GPUImage, and
     * optionally merges the watermark view as a bitmap. The result is saved as a new draft file;
     * its path becomes mFilteredPath and is also listed in tempPaths. A decode failure returns
     * without saving. A missing page view for a watermark, or a failed merge, is reported instead.
     */
    private void saveFilteredImage(ImageEditInfo editInfo) {
        GPUImage gpuImage = gpuImageView.getGPUImage();
        GPUImageFilter filter = AdapterPribeNexImageFilter.createFilterAt(editInfo.mFilterIndex, this);
        AddTipImageView.applyFilter(gpuImageView, filter);
        Bitmap original = BitmapFactory.decodeFile(editInfo.mNewPath);
        if (original == null) {
            return;
        }
        Bitmap bitmap;
        if (editInfo.mFilterIndex > 0) {
            bitmap = gpuImage.getBitmapWithFilterApplied(original);
        } else {
            bitmap = original;
        }
        if (showWatermark) {
            View v = viewPager.findViewWithTag(editInfo);
            if (v instanceof AddTipImageView) {
                AddTipImageView av = (AddTipImageView) v;
                int displayWidth = editInfo.mDisplayRect.width();
                // The watermark view is scaled from screen size to image pixels and anchored at
                // the bottom-right corner. For example, 1920 pixels over a 1080 display width
                // gives a scale of 1.778, so a 300 by 80 view becomes 533 by 142 and sits at
                // (1920-533, 1440-142) = (1387, 1298).
                float scale = editInfo.mNewSize[0] * 1f / displayWidth;
                View wv = av.getWatermarkView();
                int width = wv.getMeasuredWidth();
                int height = wv.getMeasuredHeight();
                Bitmap wb = ImageSizeUtil.scaleViewToBitmap(wv, scale);
                Point point = new Point();
                point.x = editInfo.mNewSize[0] - (int) (width * scale);
                point.y = editInfo.mNewSize[1] - (int) (height * scale);
                Bitmap tmp = mergeWatermark(bitmap, wb, point);
                if (wb != null && !wb.isRecycled()) {
                    wb.recycle();
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = tmp;
            } else {
                bitmap = null;
            }
        }
        if (bitmap != null) {
            String newFilterPath = FileCache.uniqueFilePath(FileCache.postDraftDir, "_photo.jpg", false);
            String path = ImageSizeUtil.saveBitmapToFile(FileCache.postDraftDir, newFilterPath, bitmap);
            if (!TextUtils.isEmpty(path)) {
                if (editInfo.mFilterIndex > 0 || showWatermark) {
                    editInfo.mFilteredPath = path;
                }
                tempPaths.add(path);
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle(); // if <<original>> and <<filtered>> are same bitmap, you only need to recycle one of them
            }
        } else {
            ErrorReporter.CrashLogger.report(new Throwable("get filtered image failed"));
        }
        if (!original.isRecycled()) {
            original.recycle();
        }
    }

    /**
     * Draws the source image and then the watermark at the given point onto a new ARGB_8888 bitmap
     * of the source's size. The caller recycles both inputs. A null source returns null.
     */
    private Bitmap mergeWatermark(Bitmap source, Bitmap watermark, Point point) {
        if (source == null) {
            return null;
        }
        Bitmap mBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawBitmap(watermark, point.x, point.y, null);
        canvas.save();
        canvas.restore();
        return mBitmap;
    }

    /**
     * Copies the start intent's extras, removes superseded files, and passes the surviving images
     * plus the full edit records as JSON together with the watermark flag. After finishing, "next"
     * is made unclickable and "finish_photo" is broadcast. That closes other screens listening for
     * it, and this one too through its own FinishReceiver.
     */
    private void goToNextStep() {
        Intent intent = DeepLinkRouter.newPribeNexPostIntent(activity);
        Intent i = getIntent();
        if (i != null) {
            intent.putExtras(i.getExtras());
        }
        deleteReplacedFiles();
        intent.putExtra("tip_image_list", JSON.toJSONString(buildCachedImages()));
        intent.putExtra("tip_image_edit_info_list", JSON.toJSONString(editInfos));
        intent.putExtra("show_watermark", showWatermark);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        finish();
        mTopTitleView.rightTextView.setClickable(false);
        Intent finishPhotoIntent = new Intent("finish_photo");
        LocalBroadcastManager.getInstance(this).sendBroadcast(finishPhotoIntent);
    }

    /**
     * A filtered file left behind by an earlier pass is discarded when the image now has no filter
     * and no watermark, so the unfiltered working copy is used. Working copies replaced by crops
     * are deleted and the list is emptied.
     */
    private void deleteReplacedFiles() {
        for (ImageEditInfo info : editInfos) {
            if (info.mFilterIndex == 0 && !showWatermark && !TextUtils.isEmpty(info.mFilteredPath)) {
                FileCache.deleteAndScan(this, info.mFilteredPath);
                info.mFilteredPath = null;
            }
        }
        for (String path : replacedPaths) {
            FileCache.deleteAndScan(this, path);
        }
        replacedPaths.clear();
    }

    /**
     * Each image uses its filtered file when one exists, otherwise its working copy. Entries whose
     * path is empty or whose file is missing or empty are reported and skipped, so the result can
     * hold fewer items than editInfos. Width and height come from mNewSize, and GPS is copied only
     * when present.
     */
    private ArrayList<CachedImageInfo> buildCachedImages() {
        ArrayList<CachedImageInfo> tipImageList = new ArrayList<>(editInfos.size());
        for (ImageEditInfo imageEditInfo : editInfos) {
            CachedImageInfo tipImageInfo = new CachedImageInfo();
            String path = TextUtils.isEmpty(imageEditInfo.mFilteredPath) ? imageEditInfo.mNewPath : imageEditInfo.mFilteredPath;
            if (TextUtils.isEmpty(path)) {
                ErrorReporter.CrashLogger.report(new Throwable(TAG + "convertInfoList2TipImageList get invalid file info:" + JSON.toJSONString(imageEditInfo)));
                continue;
            }
            File file = new File(path);
            if (!file.exists() || file.length() <= 0) {
                ErrorReporter.CrashLogger.report(new Throwable(TAG + "convertInfoList2TipImageList get invalid file:," +
                        "path:" + path + ",exist:" + file.exists() + ",size:" + file.length() + ",info:" + JSON.toJSONString(imageEditInfo)));
                continue;
            }
            tipImageInfo.setImagePath(path);
            tipImageInfo.setTipInfoList(imageEditInfo.mPribeNexTipList);
            tipImageInfo.setHeight(imageEditInfo.mNewSize[1]);
            tipImageInfo.setWidth(imageEditInfo.mNewSize[0]);
            if (imageEditInfo.mGpsLocation != null) {
                tipImageInfo.setLon(imageEditInfo.mGpsLocation.getLon());
                tipImageInfo.setLat(imageEditInfo.mGpsLocation.getLat());
            }
            tipImageList.add(tipImageInfo);
        }
        return tipImageList;
    }

    /**
     * All bottom-bar actions are ignored until initialization completes, so currentImage and the
     * pager exist before any action uses them.
     */
    @Override
    public void onClick(View v) {
        if (!initialized) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.layout_add_tag:
                updateTab(0);
                AnalyticsEvent event = new AnalyticsEvent();
                event.site = "dm";
                event.channel = "ugc";
                AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click", "click-dm-ugccompose-tag",
                        AnalyticsKeyBuilder.pageKeyFor("ugccompose"), event);
                break;
            case R.id.layout_crop:
                if (currentImage != null) {
                    AnalyticsTracker.instance.trackAction("dm-ugc-click", "click-dm-ugccompose-cut");
                    float currentRatio = currentImage.mOriginalRatio;
                    // Images more than ten times wider than tall, or the reverse, are refused. For
                    // example, a 5000 by 400 image has a ratio of 12.5 and only gets a toast.
                    if (currentRatio > 10f || currentRatio < .1f) {
                        String ratioTitle = currentRatio > 10 ? "宽高比" : "高宽比";
                        String msg = "当前图片的" + ratioTitle + "超过10：1，不支持裁剪哦~";
                        ToastUtils.showBottomCustomToast(msg);
                        return;
                    }

                    // Cropping works from mOriginalPath, not from the working copy, so the source
                    // file must still exist.
                    String path = currentImage.mOriginalPath;
                    if (!new File(path).exists()) {
                        ToastUtils.showBottomCustomToast("该图片已不存在，不能够进行裁剪");
                        return;
                    }
                    // When the image already has tips, the crop warning toast shows once, 500 ms
                    // later. The flag is then persisted as false.
                    if (currentImage.mPribeNexTipList.size() > 0 && showCropHint) {
                        mHandler.postDelayed(ActivityPribeNexAddTip::showCropWarning, 500);
                        showCropHint = false;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("cropTips", false);
                        editor.apply();
                    }
                    // Request code 2 returns to onCropResult. The current mNewRatio is passed as
                    // the starting ratio.
                    CropLauncher.launch(this, "", path, currentImage.mNewRatio, 0, 0, 2);
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }
                break;
            case R.id.layout_add_filter:
                AnalyticsTracker.instance.trackAction("dm-ugc-click", "click-dm-ugccompose-cut-filter");
                updateTab(1);
                break;
            case R.id.layout_add_sp:
                AnalyticsEvent event2 = new AnalyticsEvent();
                event2.site = "dm";
                event2.channel = "ugc";
                AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click", "click-dm-ugccompose-product",
                        AnalyticsKeyBuilder.pageKeyFor("ugccompose"), event2);
                openProductPicker();
                break;
            case R.id.layout_add_watermark:
                setWatermarkState(!showWatermark);
                break;
        }
    }

    private void openProductPicker() {
        if (currentImage == null) {
            return;
        }
        hideAddTipsHint();
        // Product tags have no tap position, so new tips default to one third of the container
        // width and half its height. For example, a 1080 by 1440 container gives (360, 720).
        tipX = containerRect.width() / 3f;
        tipY = containerRect.height() >> 1;
        Intent intent = new Intent(this, AddGoodsActivity.class);
        intent.putExtra("actionFrom", 2);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Dismissing the add-tips hint is permanent, because the "addTips" preference is set to false.
     */
    private void hideAddTipsHint() {
        if (addTipsHint.getVisibility() == View.VISIBLE) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("addTips", false);
            editor.apply();
            addTipsHint.setVisibility(View.GONE);
        }
    }

    private static void showCropWarning() {
        ToastUtils.showBottomCustomToast("裁剪会导致标签错位，记得去调整哦~");
    }

    private void showFilterPanel(boolean show) {
        if (show) {
            tagHint.setVisibility(View.GONE);
            filterList.setVisibility(View.VISIBLE);
        } else {
            filterList.setVisibility(View.GONE);
            tagHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the edit records on a background executor because it decodes, crops and copies image
     * files. The pager is attached on the main thread afterwards, and the loading dialog closes
     * 500 ms later.
     */
    private class ImageLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            buildEditInfos();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            initViewPager();
            handler.postDelayed(this::hideLoading, 500);
        }

        private void hideLoading() {
            loadingDialog.dismissLoading();
        }

        @Override
        protected void onPreExecute() {
            initLoadingDialog();
            loadingDialog.messageView.setText(null);
            loadingDialog.showLoading();
        }

        @Override
        protected void onCancelled() {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * The offscreen page limit of 10 keeps up to ten pages on each side alive, so findViewWithTag
     * can reach each image's AddTipImageView by its ImageEditInfo tag when toggling the watermark,
     * filtering or saving. ViewPager sends no onPageSelected when the requested page is already
     * the current one, so start index 0 calls onImageSelected directly. initialized is set last,
     * which unlocks the bottom bar and the "next" button.
     */
    private void initViewPager() {
        viewPager = findViewById(R.id.materialup_viewpager);
        imageAdapter = new PribeNexAddTipImageAdapter(this, editInfos);
        imageAdapter.setShowWatermark(showWatermark);
        viewPager.setAdapter(imageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onImageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOffscreenPageLimit(10);
        if (addTipsHint.getVisibility() == View.VISIBLE) {
            setHintTouchListener(addTipsHint);
        }
        imageAdapter.setListener(this::onTipPositionSelected);
        viewPager.setCurrentItem(startIndex);

        setWatermarkState(showWatermark);
        if (startIndex == 0) {
            onImageSelected(startIndex);
        }
        initialized = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setHintTouchListener(View view) {
        view.setOnTouchListener(this::onHintTouch);
    }

    /**
     * The first touch on the hint hides it and persists the dismissal. Returning false lets the
     * same touch carry on to the views below.
     */
    private boolean onHintTouch(View v, MotionEvent event) {
        if (addTipsHintVisible) {
            prefs.edit().putBoolean("addTips", false).apply();
            addTipsHint.setVisibility(View.GONE);
            addTipsHintVisible = false;
        }
        return false;
    }

    /**
     * Re-enables "next", which goToNextStep disabled, and resumes the current page's GPU view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mTopTitleView.rightTextView.setClickable(true);

        if (currentImage != null) {
            View v = viewPager.findViewWithTag(currentImage);
            if (v instanceof AddTipImageView) {
                AddTipImageView av = (AddTipImageView) v;
                av.getGpuImageView().onResume();
            }
        }
        AnalyticsTracker.instance.trackScreen("dm-ugc-compose-editphoto");
        refreshAdapter();

    }

    /**
     * Marks every record other than the current one as changed, so the adapter reloads those pages
     * on the data-set change while the visible page is not rebuilt.
     */
    private void refreshAdapter() {
        if (imageAdapter != null) {
            for (ImageEditInfo info : editInfos) {
                if (info != currentImage) {
                    info.mImageChanged = true;
                }
            }
            imageAdapter.setShowWatermark(showWatermark);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the image adapter with the tapped position. It stores the position as the anchor
     * for the tip returned by the search screen under request 1.
     */
    private void onTipPositionSelected(float x, float y) {
        hideAddTipsHint();
        this.tipX = x;
        this.tipY = y;
        openSearchTip();
    }

    private void openSearchTip() {
        Intent intent = new Intent(ActivityPribeNexAddTip.this, PribeNexSearchTipActivity.class);
        intent.putExtra("extra_nearby_location", (Parcelable) currentImage.mGpsLocation);
        intent.putExtra("from_page", "page_type_img");
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Records restored from the intent are used directly. Otherwise they are built from imagePaths
     * on ImageLoadTask first.
     */
    private void loadImages() {
        if (editInfos.size() == 0) {
            ImageLoadTask loadTask = new ImageLoadTask();
            loadTask.executeOnExecutor(AppExecutors.getExecutor());
        } else {
            initViewPager();
        }
    }

    /**
     * Stores the index on the current image and shows the filter on its page. A null filter still
     * records the index, but the page's filter is left as it is.
     */
    private void onFilterSelected(int position, Object option) {
        filterAdapter.setSelectedPosition(position);
        filterAdapter.notifyDataSetChanged();
        currentImage.mFilterIndex = position;
        GPUImageFilter filter =
                AdapterPribeNexImageFilter.createFilterAt(position, this);
        if (filter != null) {
            View view = viewPager.findViewWithTag(currentImage);
            if (view instanceof AddTipImageView) {
                AddTipImageView imageView = (AddTipImageView) view;
                imageView.setFilter(filter);
            }
        }
    }

    /**
     * Updates the button's label and icon, stores the state used by hasEdits and FilterSaveTask,
     * and toggles the overlay on every live page.
     */
    private void setWatermarkState(boolean enable) {
        if (enable) {
            watermarkLabel.setText("隐藏签名");
            watermarkButton.setImageResource(R.drawable.svg_ic_bottom_watermark_image_hide);
        } else {
            watermarkLabel.setText("添加签名");
            watermarkButton.setImageResource(R.drawable.svg_ic_bottom_watermark_image_show);
        }
        showWatermark = enable;
        refreshWatermarkVisibility();
    }

    private void refreshWatermarkVisibility() {
        for (int i = 0; i < editInfos.size(); i++) {
            ImageEditInfo imageEditInfo = editInfos.get(i);
            View tag = viewPager.findViewWithTag(imageEditInfo);
            if (tag instanceof AddTipImageView) {
                AddTipImageView imageView = (AddTipImageView) tag;
                imageView.setWatermarkVisible(showWatermark);
            }
        }
    }

    /**
     * Restores state when no "imagepath" list was given. Unparseable JSON is ignored. Edit records
     * take priority as the image source; otherwise paths come from the cached images, using the
     * cache URL for network images. startIndex is clamped into range: 7 with 5 items becomes 4,
     * and with no items it becomes -1 and then 0.
     */
    private void readIntentExtras(Intent intent) {
        String tipImageListJson = intent.getStringExtra("tip_image_list");
        if (!TextUtils.isEmpty(tipImageListJson)) {
            try {
                List<CachedImageInfo> tmpCached = JSON.parseArray(tipImageListJson, CachedImageInfo.class);
                if (tmpCached != null && tmpCached.size() > 0) {
                    cachedImages.addAll(tmpCached);
                }
            } catch (Exception e) {
                //skip
            }
        }
        String editInfoListJson = intent.getStringExtra("tip_image_edit_info_list");
        showWatermark = intent.getBooleanExtra("show_watermark", false);
        if (!TextUtils.isEmpty(editInfoListJson)) {
            try {
                List<ImageEditInfo> tmpInfo = JSON.parseArray(editInfoListJson, ImageEditInfo.class);
                if (tmpInfo != null && tmpInfo.size() > 0) {
                    editInfos.addAll(tmpInfo);
                }
            } catch (Exception e) {
                //skip
            }
        }
        startIndex = intent.getIntExtra("tip_image_click_pos", 0);

        if (!editInfos.isEmpty()) {
            if (startIndex >= editInfos.size()) {
                startIndex = editInfos.size() - 1;
            }
            for (ImageEditInfo info : editInfos) {
                imagePaths.add(info.mOriginalPath);
            }
        } else {
            if (startIndex >= cachedImages.size()) {
                startIndex = cachedImages.size() - 1;
            }
            for (CachedImageInfo info : cachedImages) {
                String path;
                if (info.isNeturl()) {
                    path = info.getCacheUrl();
                } else {
                    path = info.getImagePath();
                }
                imagePaths.add(path);
            }
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
    }

    /**
     * Finishes this screen on either local broadcast; registerFinishReceiver subscribes it to both
     * actions.
     */
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish_edit_article".equals(intent.getAction()) || "finish_photo".equals(intent.getAction())) {
                finish();
            }
        }
    }

    private void setTabChecked(int tab, boolean checked) {
        switch (tab) {
            case 0:
                tagButton.setChecked(checked);
                tagLabel.setSelected(checked);
                break;
            case 1:
                filterButton.setChecked(checked);
                filterLabel.setSelected(checked);
                break;

        }
    }

    /**
     * prefs must already be assigned, because the hint flags are read here. The bottom bar is
     * inflated from its stub before its click targets are looked up.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setupView() {
        gpuImageView = findViewById(R.id.at_image);
        gpuImageView.setVisibility(View.GONE);
        filteredPreview = findViewById(R.id.at_image2);
        filteredPreview.setVisibility(View.GONE);
        showDeleteHint = prefs.getBoolean("deleteTips", true);
        showCropHint = prefs.getBoolean("cropTips", true);
        tipContainer = findViewById(R.id.at_layout);
        tagHint = findViewById(R.id.tag_hint);
        filterList = findViewById(R.id.filter_panel);
        filterList.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        // Spacing in pixels from density: the first filter gets a 15dp left gap, the others 6dp,
        // and the last also a 15dp right gap. At density 3 that is 45, 18 and 45 pixels, with the
        // +.5 rounding the result.
        filterList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    outRect.left = (int) (6 * App.density + .5);
                    if (position == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = (int) (15 * App.density + .5);
                    }
                } else {
                    outRect.left = (int) (15 * App.density + .5);
                }
            }
        });
        filterList.setLayoutManager(layoutManager);
        filterAdapter = new AdapterPribeNexImageFilter(this);
        filterAdapter.setClickListener(this::onFilterSelected);
        filterList.setAdapter(filterAdapter);
        ViewStub bottomLayoutStub = findViewById(R.id.bottom_layout_stub);
        bottomLayoutStub.setLayoutResource(R.layout.add_tip_bottom_bar_v2);
        bottomLayoutStub.inflate();

        View addTipLayout = findViewById(R.id.layout_add_sp);
        if (addTipLayout != null) {
            addTipLayout.setOnClickListener(this);
        }
        findViewById(R.id.layout_add_tag).setOnClickListener(this);
        findViewById(R.id.layout_crop).setOnClickListener(this);
        findViewById(R.id.layout_add_filter).setOnClickListener(this);
        findViewById(R.id.layout_add_watermark).setOnClickListener(this);
        tagButton = findViewById(R.id.add_tag_image);
        filterButton = findViewById(R.id.add_filter_image);
        watermarkButton = findViewById(R.id.add_watermark_image);
        tagLabel = findViewById(R.id.txt_tag_image);
        filterLabel = findViewById(R.id.txt_filter_image);
        watermarkLabel = findViewById(R.id.txt_watermark_image);
        watermarkLayout = findViewById(R.id.ll_watermark);
        watermarkNickName = findViewById(R.id.tv_watermark_nick_name);
        String nickName = UserSessionHelper.getCachedNickname();
        watermarkNickName.setText(nickName);
        deleteIndicator = findViewById(R.id.delete_indicator);
        deleteHint = findViewById(R.id.delete_hint);

        // Both rects are measured in posts after layout. loadImages is posted afterwards so
        // containerRect is already filled when display rects are computed.
        captureRectOnLayout(deleteIndicator, deleteIndicatorRect);
        captureRectOnLayout(tipContainer, containerRect);

        updateTab(0);

        tipContainer.post(this::loadImages);
        addTipsHint = findViewById(R.id.at_image_tip_main);
        addTipsHintVisible = prefs.getBoolean("addTips", true);
        addTipsHint.setVisibility(addTipsHintVisible ? View.VISIBLE : View.GONE);
    }

    private void captureRectOnLayout(View view, final Rect rect) {
        view.post(() -> measureViewRect(view, rect));
    }

    /**
     * Records the view's bounds in window coordinates: left and top from getLocationInWindow,
     * right and bottom from adding the current width and height.
     */
    private static void measureViewRect(View view, Rect rect) {
        int[] ints = new int[2];
        view.getLocationInWindow(ints);
        rect.left = ints[0];
        rect.right = rect.left + view.getWidth();
        rect.top = ints[1];
        rect.bottom = rect.top + view.getHeight();
    }

    /**
     * Unregisters the finish receiver, clears the GPU pages and adapters, and drops the pending
     * delete-hint callback so it cannot touch views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideAddTipsHint();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        if (viewPager != null) {
            for (ImageEditInfo info : editInfos) {
                View tag = viewPager.findViewWithTag(info);
                if (tag instanceof AddTipImageView) {
                    ((AddTipImageView) tag).clear();
                }
            }
            viewPager.setAdapter(null);
            viewPager.removeAllViews();
        }
        if (filterAdapter != null) {
            filterAdapter.setClickListener(null);
        }
        finishReceiver = null;
        if (filterList != null) {
            RecyclerUtils.removeAllItemDecorations(filterList);
            filterList.setAdapter(null);
        }
        if (gpuImageView != null) {
            AddTipImageView.resetGpuImage(gpuImageView);
        }
        if (filteredPreview != null) {
            filteredPreview.setImageBitmap(null);
        }
        editInfos.clear();

        mHandler.removeCallbacks(hideDeleteHintRunnable);
        System.gc();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // A translucent window format is requested, and when the status bar can be translucent the
        // placeholder view is sized to the status bar height.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.pribenex_activity_add_tip);
        if (ScreenUtil.isTranslucentStatusSupported(this)) {
            findViewById(R.id.status_bar_place_holder).getLayoutParams().height = getStatusBarHeight();
            setStatusBarTranslucent(true);
        }
        prefs = getSharedPreferences("addTips", Context.MODE_PRIVATE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        int id = Resources.getSystem().getIdentifier("config_virtualKeyVibePattern", "array", "android");
        vibratePattern = toLongArray(getResources(), id);

        Intent startIntent = this.getIntent();
        // A fresh session passes "imagepath" with the chosen files and the watermark flag. Without
        // it, readIntentExtras restores from the JSON extras.
        if (startIntent.hasExtra("imagepath")) {
            ArrayList<String> pathList = startIntent.getStringArrayListExtra("imagepath");
            if (pathList != null) {
                imagePaths.addAll(pathList);
                showWatermark = startIntent.getBooleanExtra("show_watermark", false);
            }
        }
        editingExisting = startIntent.hasExtra("tip_image_click_pos");
        if (imagePaths.isEmpty()) {
            readIntentExtras(startIntent);
        }
        init(0);
        finishReceiver = new FinishReceiver();
        registerFinishReceiver();
        // Shows the start index as a 1-based page number, for example index 2 of 5 shows page 3.
        updateTitle(1 + startIndex);
    }

    /**
     * Uses the formatted title with the page number and the count of imagePaths, or the default
     * title when there are no paths.
     */
    private void updateTitle(int selected) {
        if (mTopTitleView != null) {
            if (imagePaths.size() > 0) {
                mTopTitleView.setCenterText(getString(R.string.edit_photo_title, selected, imagePaths.size()));
            } else {
                mTopTitleView.setCenterText(getString(R.string.edit_photo_title_default));
            }
        }
    }

    public void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_photo");
        filter.addAction("finish_edit_article");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
    }

    /**
     * Shows an edit/delete popup above a tip that was long-pressed without moving more than 10
     * pixels from the drag start. The popup is created once and reused. The tip it was opened for
     * is kept in selectedTip for the two buttons.
     */
    class TipLongClickListener implements View.OnLongClickListener {
        private PopupWindow popup;
        private TextView editButton;
        private TextView deleteButton;

        public TipLongClickListener() {

        }

        @Override
        public boolean onLongClick(View v) {
            if (tapCandidate) {
                if (Math.abs(startX - curX) <= 10 && Math.abs(startY - curY) <= 10) {
                    if (popup == null) {
                        createPopup();
                    }
                    selectedTip = (TipView) v;
                    updateEditVisibility();
                    if (!popup.isShowing()) {
                        editButton.measure(View.MeasureSpec.makeMeasureSpec(containerRect.width(), View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(containerRect.height(), View.MeasureSpec.AT_MOST));
                        // Horizontal offset is half the tip width minus the button width, clamped
                        // at 0; vertical offset is minus (tip height + button height + 8dp). For
                        // example, a 200 by 60 tip, a 120 by 50 button and density 3 give dx 0 and
                        // dy 134, so the popup sits above the tip.
                        int dx = (v.getWidth() >> 1) - editButton.getMeasuredWidth();
                        if (dx < 0) {
                            dx = 0;
                        }
                        int dy = v.getHeight() + editButton.getMeasuredHeight() +
                                Math.round(8 * App.density);
                        popup.showAsDropDown(v, dx, -dy);
                    }
                    editButton.setOnClickListener(this::onEditClick);
                    deleteButton.setOnClickListener(this::onDeleteClick);
                    return true;

                }
            }
            return false;
        }

        /**
         * Opens the goods editor for the tip's product source data under request code 3. The
         * content id comes from the start intent's "id" extra. onActivityResult swaps the tip in
         * place.
         */
        private void onEditClick(View v) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            PribeNexTipPoint pribenexTip = selectedTip.getPribenexTip();
            Intent i = getIntent();
            Bundle bundle = new Bundle();
            if (i != null) {
                String contentId = i.getStringExtra("id");
                if (contentId != null) {
                    bundle.putString("extra_content_id", contentId);
                }
            }
            Intent intent = EditGoodActivity.createReeditIntent(ActivityPribeNexAddTip.this,
                    GoodsItem.fromSp((ProductDetail2) pribenexTip.getLabelLinkView().getSourceData()), true, null, true, bundle);
            startActivityForResult(intent, 3);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }


        private void onDeleteClick(View v) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            removeTip(selectedTip);
            deleteHint.setVisibility(View.GONE);
        }

        /**
         * Editing is offered only for tags of type "sp", whose label link holds the product data
         * that onEditClick needs.
         */
        private void updateEditVisibility() {
            PribeNexTipPoint pribeNexTip = selectedTip.getPribenexTip();
            TagInfo tagInfo = pribeNexTip.getPribeNexTag();
            editButton.setVisibility("sp".equals(tagInfo.getType()) ? View.VISIBLE : View.GONE);
        }

        /**
         * The popup is focusable and closes on outside touches; the transparent background
         * drawable is what makes those outside touches dismiss it.
         */
        private void createPopup() {
            Context context = getApplicationContext();
            View contentView = LinearLayout.inflate(context, R.layout.pribenex_delete_pop_window, null);
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            editButton = contentView.findViewById(R.id.pop_edit);
            deleteButton = contentView.findViewById(R.id.pop_delete);
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);
            popup.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0);
            popup.setBackgroundDrawable(dw);
        }

        public void dismiss() {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }

        public boolean isShowing() {
            return popup != null && popup.isShowing();
        }
    }

    /**
     * Per-image edit state, serialized with fastjson for the next screen and restored from
     * "tip_image_edit_info_list". mDisplayRect and mParentContainerRect are in window coordinates.
     * mNewSize is the working copy's pixel size, mFilterIndex 0 means no filter, and mFilteredPath
     * is set only after a render. mImageChanged is transient and is excluded from Java
     * serialization.
     */
    public static class ImageEditInfo implements Serializable {
        public transient boolean mImageChanged;
        public Coordinates mGpsLocation;
        public boolean mInfoFilled;
        public String mOriginalPath;
        public String mNewPath;
        public float mOriginalRatio;
        public float mNewRatio;
        public int mFirstVisiblePosition;
        public Rect mDisplayRect = new Rect();
        public Rect mParentContainerRect = new Rect();
        public int[] mNewSize = new int[2];
        public String mFilteredPath;
        public int mFilterIndex;
        public ArrayList<PribeNexTipPoint> mPribeNexTipList = new ArrayList<>();
    }

    /**
     * Fits an image of the given width-to-height ratio inside the container and centers it.
     * Starting from the containerRect field, only the constrained axis is narrowed. For example, a
     * 1080 by 1440 container at top 200 (ratio 0.75) with image ratio 4/3 gives a height of 810
     * and a top margin of 315, so the rect spans 515 to 1325. Equal ratios return the container
     * unchanged.
     */
    private Rect computeDisplayRect(float ratio, Rect container) {
        Rect r = new Rect();
        int containerWidth = container.width();
        int containerHeight = container.height();
        float containerRatio = ((float) containerWidth) / containerHeight;
        r.set(containerRect);
        if (ratio < containerRatio) {//容器较宽
            int newWidth = Math.round(containerHeight * ratio);
            int leftMargin = (container.width() - newWidth) >> 1;
            r.left = container.left + leftMargin;
            r.right = r.left + newWidth;
        } else if (ratio > containerRatio) {//容器较窄
            int newHeight = Math.round(containerWidth / ratio);
            int topMargin = (container.height() - newHeight) >> 1;
            r.top = container.top + topMargin;
            r.bottom = r.top + newHeight;
        }
        return r;
    }

    /**
     * Returns null for an empty path, unreadable bounds or a failed copy. Sizes are swapped for
     * EXIF rotations of 90 or 270 degrees, so ratios are upright. Landscape images target 4/3,
     * portrait 3/4 and square 1. An image already at its target size that is not WebP is copied;
     * otherwise centerCropImage writes a resized, rotated copy. The new file is listed in
     * tempPaths.
     */
    private ImageEditInfo createImageEditInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        ImageEditInfo info = new ImageEditInfo();
        info.mOriginalPath = path;
        int[] mOriginalSize = ImageSizeUtil.getImageBounds(info.mOriginalPath);
        if (mOriginalSize.length != 2 || mOriginalSize[0] <= 0 || mOriginalSize[1] <= 0) {
            ErrorReporter.CrashLogger.report(new Throwable(TAG + "getAndFillImageEditInfo failed to get image:" + info.mOriginalPath));
            return null;
        }

        int angle = ImageSizeUtil.getExifRotation(info.mOriginalPath);
        if (angle == 90 || angle == 270) {
            int tmp = mOriginalSize[0];
            mOriginalSize[0] = mOriginalSize[1];
            mOriginalSize[1] = tmp;
        }
        info.mOriginalRatio = ((float) mOriginalSize[0]) / mOriginalSize[1];
        float maxRatio = 1;
        if (info.mOriginalRatio > 1) {
            maxRatio = 4f / 3;
        } else if (info.mOriginalRatio < 1) {
            maxRatio = 3f / 4;
        }
        info.mNewRatio = maxRatio;

        int[] imageSize = computeTargetSize(mOriginalSize, info.mOriginalRatio, maxRatio);
        info.mDisplayRect.set(computeDisplayRect(info.mNewRatio, containerRect));
        info.mParentContainerRect.set(containerRect);
        String newPath = FileCache.uniqueFilePath(FileCache.postDraftDir, "_photo.jpg", true);
        info.mNewSize[0] = imageSize[0];
        info.mNewSize[1] = imageSize[1];
        File outputFile = new File(newPath);
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        boolean isWebpImage = info.mOriginalPath.toLowerCase().endsWith(".webp");
        if (imageSize[0] == mOriginalSize[0] && imageSize[1] == mOriginalSize[1] && !isWebpImage) {
            boolean success = FileCache.copyFile(info.mOriginalPath, newPath);
            if (!success) {
                ErrorReporter.CrashLogger.report(new Throwable(TAG + "getAndFillImageEditInfo failed to copy image:" + info.mOriginalPath));
                return null;
            }
            info.mNewPath = newPath;
        } else {
            info.mNewPath = ImageSizeUtil.centerCropImage(this, info.mOriginalPath, newPath, imageSize[0], imageSize[1], 90, angle);
        }
        tempPaths.add(info.mNewPath);
        info.mGpsLocation = ImageSizeUtil.getGpsCoordinates(path);
        info.mInfoFilled = true;
        return info;
    }

    /**
     * Crops the original to maxRatio, then caps it. Widths over 1920 (landscape) or 1440
     * (portrait) are replaced by the fixed cap size. For example, 4000 by 2000 becomes 2667 by
     * 2000 and then 1920 by 1440. 1000 by 2000 in portrait becomes 1000 by 1333, which is under
     * the width cap and is returned as is. Only the width is compared against the cap.
     */
    private int[] computeTargetSize(int[] mOriginalSize, float originalRatio, float maxRatio) {
        int[] size = new int[2];
        size[0] = mOriginalSize[0];
        size[1] = mOriginalSize[1];
        if (originalRatio > maxRatio) {
            size[0] = Math.round(size[1] * maxRatio);
        } else if (originalRatio < maxRatio) {
            size[1] = Math.round(size[0] / maxRatio);
        }

        int maxWidth = 1920;
        int maxHeight = 1920;
        if (maxRatio > 1) {
            maxHeight = 1440;
        } else if (maxRatio < 1) {
            maxWidth = 1440;
        }
        if (size[0] > maxWidth) {
            int[] scaledSize = new int[2];
            scaledSize[0] = maxWidth;
            scaledSize[1] = maxHeight;
            return scaledSize;
        }
        return size;
    }


}
