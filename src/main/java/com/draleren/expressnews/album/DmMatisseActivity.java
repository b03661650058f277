/*
 * Sets up a Matisse image picker screen. Before the base onCreate runs, it configures the shared
 * SelectionSpec from launch extras and swaps in a MaxCountSelectionCollection. After that it wires
 * its own back, scan, camera and finish buttons. Selection changes arrive through onSelected and
 * drive updateFinishButton, which sets the finish label and whether the finish and scan buttons
 * are enabled. Finishing returns the chosen URIs and paths under "extra_result_selection" and
 * "extra_result_selection_path". A camera capture returned with request code 24 goes through
 * deliverCapturedResult and the overridable setCaptureResult when allowsCamera returns false.
 * Private base fields are read by reflection, so base field names and the order of base onCreate
 * matter.
 */
package com.draleren.expressnews.album;

import app.toast.ToastUtils;

import com.zhihu.matisse.internal.utils.MediaStoreCompat;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;

import au.com.belvonor.android.R;

import com.zhihu.matisse.listener.OnSelectedListener;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.widget.AlbumsSpinner;

import app.util2.PermissionUtil;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.ui.MatisseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Matisse picker screen that listens to its own selection through onSelected, drives its own finish and
 * scan buttons, and reaches into private base-class fields by reflection. Each field name must
 * match the base class, or that step quietly does nothing.
 */
public class DmMatisseActivity extends MatisseActivity implements OnSelectedListener {
    /**
     * Sent to the scan preview as "action_from"; subclasses overwrite it from launch extras.
     */
    protected String actionFrom = "";
    private AppCompatTextView scanButton;
    private TextView finishButton;
    /**
     * Assigned only after the storage check in onCreate passes; updateFinishButton reads it to
     * detect single-selection mode.
     */
    private SelectionSpec selectionSpec;

    /**
     * Reads the base capture helper by reflection; if that read fails, nothing happens and no
     * result is set.
     */
    protected void deliverCapturedResult() {
        MediaStoreCompat captureHelper = getCaptureHelper();
        if (captureHelper != null) {
            Uri captureUri = captureHelper.getCurrentPhotoUri();
            String capturePath = captureHelper.getCurrentPhotoPath();
            setCaptureResult(capturePath, captureUri);
            // Below Lollipop, the read and write grants given for the capture URI are taken back
            // once the result is recorded.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                revokeUriPermission(captureUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful request 24 is handled here only when allowsCamera returns false; with this
        // class's true, every result goes to the base unless a subclass overrides allowsCamera.
        boolean handled = (requestCode == 24 && resultCode == RESULT_OK) && (!allowsCamera());
        if (handled) {
            deliverCapturedResult();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wraps the single capture path and URI in one-element lists under the same keys
     * onFinishClicked uses, so callers read both results the same way; it sets the result but does
     * not finish.
     */
    protected void setCaptureResult(String path, Uri uri) {
        ArrayList<Uri> selectedList = new ArrayList<>();
        selectedList.add(uri);

        ArrayList<String> pathList = new ArrayList<>();
        pathList.add(path);

        Intent result = new Intent();
        result.putParcelableArrayListExtra("extra_result_selection", selectedList);
        result.putStringArrayListExtra("extra_result_selection_path", pathList);
        setResult(RESULT_OK, result);
    }

    /**
     * Returning true leaves request 24 to the base activity's own capture handling.
     */
    protected boolean allowsCamera() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // SelectionSpec is a shared singleton, so changes made here also affect later picker
        // screens.
        SelectionSpec currentSpec = SelectionSpec.getInstance();
        Intent launchIntent = getIntent();
        // Reconfigures when the spec was never initialised or the caller did not pass
        // "need_init_config" as false. "support" decides GIF support, pickNum defaults to 1, and
        // this activity becomes the selection listener.
        if (!currentSpec.hasInited || launchIntent.getBooleanExtra("need_init_config", true)) {
            boolean supportsAll = launchIntent.getBooleanExtra("support", true);
            int maxSelectable = launchIntent.getIntExtra("pickNum", 1);
            configureMatisse(this, maxSelectable, this, null, supportsAll);
        }
        // orientation -1 replaces the restrictOrientation(1) set in configureMatisse. capture
        // stays on only through the base onCreate and is turned off once storage is confirmed
        // mounted.
        currentSpec.orientation = -1;
        currentSpec.capture = true;
        // Runs before super.onCreate so the base setup works with the swapped collection.
        initSelectionCollection(
            launchIntent.getIntExtra("default_error_over_count_res", R.string.error_over_count),
            savedInstanceState
        );
        super.onCreate(savedInstanceState);
        // When external storage is not mounted, the screen closes before selectionSpec and any
        // button is set up.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            ToastUtils.showBottomCustomToast("SD卡不可用。");
            finish();
            return;
        } else {
            currentSpec.capture = false;
            selectionSpec = currentSpec;
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        Toolbar toolView = findViewById(R.id.toolbar);
        toolView.setContentInsetsAbsolute(0, 0);
        // Reads the spinner field after super.onCreate has run.
        setupAlbumPopup();
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        scanButton = findViewById(R.id.btn_scan);
        finishButton = findViewById(R.id.right_btn);
        scanButton.setOnClickListener(this::onScanClicked);
        finishButton.setOnClickListener(this::onFinishClicked);
        findViewById(R.id.btn_camera).setOnClickListener(this::onCameraClicked);
        // Both buttons start disabled until onSelected reports a non-empty selection.
        finishButton.setEnabled(false);
        scanButton.setEnabled(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 22000) {
            // Only a first result of 0 (granted) counts; a null or empty array is treated as
            // denied. On grant, checkCameraPermission checks again and then captures.
            boolean granted = (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) ? false : true;
            if (granted) {
                checkCameraPermission();
            } else {
                ToastUtils.showBottomCustomToast(getString(R.string.select_camera_permission_deny));
            }
        }
    }

    /**
     * Captures at once if the camera is already allowed. Otherwise, on M and later it asks for the
     * permission with code 22000, whose answer returns to onRequestPermissionsResult; before M it
     * captures directly.
     */
    private void checkCameraPermission() {
        if (PermissionUtil.hasPermission(android.Manifest.permission.CAMERA)) {
            capture();
            return;
        }
        Set<String> needed = new LinkedHashSet<>();
        needed.add(android.Manifest.permission.CAMERA);
        boolean shouldExecute = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !needed.isEmpty();
        if (shouldExecute) {
            requestPermissions(needed.toArray(new String[0]), 22000);
        } else {
            capture();
        }
    }

    /**
     * Passes the current selection bundle so the preview opens with it; the result returns under
     * request code 23.
     */
    private void openScanPreview() {
        Intent scanner = new Intent(this, PhotoWallScanBigPreViewActivity.class);
        scanner.putExtra("action_from", actionFrom);
        scanner.putExtra("extra_result_original_enable", true);
        SelectedItemCollection selection = getSelectedCollection();
        if (selection != null) {
            scanner.putExtra("extra_default_bundle", selection.getDataWithBundle());
        }
        startActivityForResult(scanner, 23);
    }

    private void onBackClicked(View target) {
        onBackPressed();
    }

    private void onScanClicked(View target) {
        openScanPreview();
    }

    private void onCameraClicked(View target) {
        checkCameraPermission();
    }

    /**
     * A null collection means the reflective read failed; the screen then stays open with no
     * result.
     */
    private void onFinishClicked(View target) {
        SelectedItemCollection selection = getSelectedCollection();
        if (selection == null) {
            return;
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra("extra_result_selection", new ArrayList<>(selection.asListOfUri()));
        result.putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(selection.asListOfString()));
        setResult(RESULT_OK, result);
        finish();
    }

    // The base activity keeps its capture helper in a private field.
    private MediaStoreCompat getCaptureHelper() {
        try {
            Field field = MatisseActivity.class.getDeclaredField("mMediaStoreCompat");
            field.setAccessible(true);
            return (MediaStoreCompat) field.get(this);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Same reflective read as getCaptureHelper; protected so subclasses can reuse it and must
     * handle null.
     */
    protected SelectedItemCollection getSelectedCollection() {
        try {
            Field field = MatisseActivity.class.getDeclaredField("mSelectedCollection");
            field.setAccessible(true);
            return (SelectedItemCollection) field.get(this);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Used as the popup dismiss listener to clear the album title's selected state.
     */
    private static void deselectView(TextView target) {
        target.setSelected(false);
    }

    // Adjusts the base activity's album popup, which is only reachable via reflection.
    private void setupAlbumPopup() {
        try {
            TextView albumView = findViewById(R.id.selected_album);
            albumView.setSelected(false);
            Field popupField = MatisseActivity.class.getDeclaredField("mAlbumsSpinner");
            popupField.setAccessible(true);
            AlbumsSpinner popupHelper = (AlbumsSpinner) popupField.get(this);
            if (popupHelper != null) {
                popupHelper.setPopupAnchorView(findViewById(R.id.title_view_line));
                popupHelper.setSelectedTextView(albumView);
            }
            Field listField = AlbumsSpinner.class.getDeclaredField("mListPopupWindow");
            listField.setAccessible(true);
            ListPopupWindow popupWindow = (ListPopupWindow) listField.get(popupHelper);
            if (popupWindow != null) {
                popupWindow.setContentWidth(1080);
                popupWindow.setVerticalOffset(0);
                popupWindow.setOnDismissListener(() -> deselectView(albumView));
            }
        } catch (Exception ignored) {
        }
    }

    // Swaps the base selection collection for one that shows the given over-count message.
    private void initSelectionCollection(int overCountMsgRes, Bundle savedInstanceState) {
        try {
            if (overCountMsgRes > 0) {
                Field collectionField = MatisseActivity.class.getDeclaredField("mSelectedCollection");
                collectionField.setAccessible(true);
                SelectedItemCollection collection = (SelectedItemCollection) collectionField.get(this);
                boolean needsUpgrade = !(collection instanceof MaxCountSelectionCollection);
                if (needsUpgrade) {
                    MaxCountSelectionCollection upgraded = new MaxCountSelectionCollection(this);
                    upgraded.setOverCountMessage(overCountMsgRes);
                    collectionField.set(this, upgraded);
                    // Adds an empty list under "state_selection" when the saved bundle lacks it,
                    // so a restore from this bundle finds a list rather than no entry.
                    if (savedInstanceState != null && !savedInstanceState.containsKey("state_selection")) {
                        Set<Item> emptySet = new LinkedHashSet<>();
                        List<Item> items = new ArrayList<>(emptySet);
                        savedInstanceState.putParcelableArrayList("state_selection", (ArrayList<Item>) items);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Count 0 shows the plain label and disables both buttons. Count 1 in single-selection mode
     * shows the plain label and enables them. Any other count, e.g. 3, shows txt_finish_num
     * formatted with 3. onCreate must have set the buttons and selectionSpec first.
     */
    protected void updateFinishButton(int count) {
        boolean enableAll = count == 0;
        if (enableAll) {
            finishButton.setText(R.string.txt_finish);
            finishButton.setEnabled(false);
            scanButton.setEnabled(false);
        } else {
            boolean singleOnly = count == 1 && selectionSpec.singleSelectionModeEnabled();
            if (singleOnly) {
                finishButton.setText(R.string.txt_finish);
                finishButton.setEnabled(true);
                scanButton.setEnabled(true);
            } else {
                scanButton.setEnabled(true);
                finishButton.setEnabled(true);
                String label = getString(R.string.txt_finish_num, count);
                finishButton.setText(label);
            }
        }
    }

    /**
     * onCreate ignores the returned creator; its options take effect through the shared
     * SelectionSpec. The provider authority is the package name plus ".fileProvider", and 10485760
     * bytes is 10 × 1024 × 1024.
     */
    public static SelectionCreator configureMatisse(Activity activity, int maxSelectable, OnSelectedListener selectionListener, OnCheckedListener checkedListener, boolean includeGif) {
        String authority = activity.getPackageName() + ".fileProvider";
        Set<MimeType> supportedTypes = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP);
        if (includeGif) supportedTypes.add(MimeType.GIF);

        return Matisse.from(activity)
                .choose(supportedTypes)
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, authority))
                .maxSelectable(maxSelectable)
                .addFilter(new GifSizeFilter(0, 0, 10485760))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageLoader())
                .theme(R.style.Matisse_Belvonor)
                .originalEnable(true)
                .setOnSelectedListener(selectionListener)
                .setOnCheckedListener(checkedListener)
                .spanCount(4);
    }

    @Override
    public void onSelected(@NonNull List<Uri> selectedItems, @NonNull List<String> paths) {
        // Only the number of selected URIs matters here.
        updateFinishButton(selectedItems.size());
    }

    /**
     * Rejects a GIF narrower than minWidth, shorter than minHeight, or larger than maxSize bytes.
     * With the 0, 0 bounds used by configureMatisse, only the byte size can fail.
     */
    static class GifSizeFilter extends Filter {
        private final int minWidth;
        private final int minHeight;
        private final int maxSize;

        GifSizeFilter(int width, int height, int size) {
            minWidth = width;
            minHeight = height;
            maxSize = size;
        }

        @Override
        public IncapableCause filter(Context context, Item item) {
            // needFiltering matches the item's type against constraintTypes, so non-GIF items pass
            // with null.
            if (!needFiltering(context, item)) {
                return null;
            }
            Point imageSize = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
            if (imageSize.x < minWidth || imageSize.y < minHeight || item.size > maxSize) {
                String sizeLabel = String.valueOf(PhotoMetadataUtils.getSizeInMB(maxSize));
                return new IncapableCause(
                        0,
                        minWidth == 0
                                ? context.getString(R.string.error_gif_2, sizeLabel)
                                : context.getString(R.string.error_gif, minWidth, sizeLabel)
                );
            }
            return null;
        }

        @Override
        public Set<MimeType> constraintTypes() {
            // Anonymous HashSet subclass holding only GIF, which limits this filter to GIF items.
            return new HashSet<MimeType>() {
                {
                    add(MimeType.GIF);
                }
            };
        }
    }
}
