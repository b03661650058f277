// Stand-in for Matisse 0.5.x (com.zhihu.matisse), which the registry does not serve.
// The picker screen: a grid of the device's images (MediaStore) of the spec's types; a tap selects
// or deselects one (within the spec's limit and filters), "Apply" returns the picked Uris and
// paths in the result intent.
package com.zhihu.matisse.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatisseActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";
    public static final String CHECK_STATE = "checkState";

    protected SelectionSpec mSpec;
    protected SelectedItemCollection mSelectedCollection = new SelectedItemCollection(this);
    protected final List<Item> mItems = new ArrayList<>();
    protected final Map<Uri, String> mPaths = new HashMap<>();
    protected RecyclerView mRecyclerView;
    protected TextView mButtonApply;
    protected boolean mOriginalEnable;
    /** Takes photos for the picker when its spec allows capture (request code 24). */
    protected MediaStoreCompat mMediaStoreCompat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSpec = SelectionSpec.getInstance();
        if (mSpec.themeId != 0) setTheme(mSpec.themeId);
        super.onCreate(savedInstanceState);
        mSelectedCollection.restoreState(savedInstanceState);
        mMediaStoreCompat = new MediaStoreCompat(this);
        mMediaStoreCompat.setCaptureStrategy(mSpec.captureStrategy);
        if (savedInstanceState != null) mOriginalEnable = savedInstanceState.getBoolean(CHECK_STATE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mButtonApply = new TextView(this);
        mButtonApply.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mButtonApply.setPadding(24, 24, 24, 24);
        mButtonApply.setOnClickListener(this);
        root.addView(mButtonApply, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, Math.max(1, mSpec.spanCount)));
        mRecyclerView.setAdapter(new MediaAdapter());
        root.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // Like the library, the screen is the "activity_matisse" layout (which apps override): its
        // toolbar is the action bar and the grid goes into its "container". Its own buttons stand in
        // for Apply (the app's 完成), so the stand-in's Apply is not shown there.
        int layout = getResources().getIdentifier("activity_matisse", "layout", getPackageName());
        if (layout != 0) {
            setContentView(layout);
            mButtonApply.setVisibility(View.GONE);
            View toolbar = findViewById(getResources().getIdentifier("toolbar", "id", getPackageName()));
            if (toolbar instanceof androidx.appcompat.widget.Toolbar && getSupportActionBar() == null) {
                setSupportActionBar((androidx.appcompat.widget.Toolbar) toolbar);
            }
            ((ViewGroup) findViewById(getResources().getIdentifier("container", "id", getPackageName()))).addView(root);
        } else {
            setContentView(root);
        }

        loadMedia();
        updateApplyButton();
    }

    /** Reads the images of the spec's MIME types from MediaStore, newest first. */
    protected void loadMedia() {
        mItems.clear();
        mPaths.clear();
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA};
        // Only the images table is read here, in one pass on the main thread and with no album
        // choice, so video types in the spec find nothing, unlike Matisse, which loads albums and
        // media from the files table in the background.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Item item = Item.valueOf(cursor);
                if (!accepts(item.mimeType)) continue;
                mItems.add(item);
                mPaths.put(item.getContentUri(), cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (mRecyclerView.getAdapter() != null) mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private boolean accepts(String mimeType) {
        if (mSpec.mimeTypeSet == null) return true;
        for (MimeType type : mSpec.mimeTypeSet) {
            if (type.toString().equals(mimeType)) return true;
        }
        return false;
    }

    /** Selects or deselects the item at a position; a refused selection shows its cause. */
    protected void toggle(int position) {
        Item item = mItems.get(position);
        if (mSelectedCollection.isSelected(item)) {
            mSelectedCollection.remove(item);
        } else {
            IncapableCause cause = mSelectedCollection.checkEligibility(item);
            if (cause != null) {
                IncapableCause.handleCause(this, cause);
                return;
            }
            mSelectedCollection.add(item);
        }
        mRecyclerView.getAdapter().notifyItemChanged(position);
        updateApplyButton();
        if (mSpec.onSelectedListener != null) {
            mSpec.onSelectedListener.onSelected(mSelectedCollection.asListOfUri(), selectedPaths());
        }
    }

    protected ArrayList<String> selectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : mSelectedCollection.asList()) paths.add(mPaths.get(item.getContentUri()));
        return paths;
    }

    protected void updateApplyButton() {
        int count = mSelectedCollection.count();
        mButtonApply.setEnabled(count > 0);
        // Matisse takes this label from its string resources; this stub builds it in code from the
        // app's language setting instead.
        boolean chinese = com.draleren.expressnews.more.set.SetUtils.isSetChLanguage(this); // the app's language setting
        mButtonApply.setText(chinese ? (count > 0 ? "使用(" + count + ")" : "使用") : count > 0 ? "Apply (" + count + ")" : "Apply");
    }

    /** The picker's buttons: "Apply" returns the selection. */
    @Override
    public void onClick(View v) {
        if (v == mButtonApply) {
            applySelection();
        }
    }

    /** Takes a photo with the camera app; its result comes back under request code 24. */
    protected void capture() {
        // Nothing in this stub's grid calls this, and no camera result is taken in, unlike
        // Matisse, which shows a camera cell when the spec allows capture and returns the new
        // photo as the result.
        mMediaStoreCompat.dispatchCaptureIntent(this, 24);
    }

    /** Returns the selection to the caller and closes. */
    protected void applySelection() {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, new ArrayList<>(mSelectedCollection.asListOfUri()));
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, selectedPaths());
        // No control in this stub changes the original-size flag, so it only carries what was
        // restored, unlike Matisse, which shows an original toggle when the spec enables it.
        result.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, mOriginalEnable);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mSelectedCollection.saveState(outState);
        outState.putBoolean(CHECK_STATE, mOriginalEnable);
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            int size = parent.getResources().getDisplayMetrics().widthPixels / Math.max(1, mSpec.spanCount);
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            Item item = mItems.get(position);
            int size = image.getLayoutParams().width;
            if (mSpec.imageEngine != null) {
                mSpec.imageEngine.displayImage(image.getContext(), size, size, image, item.getContentUri());
            } else {
                image.setImageURI(item.getContentUri());
            }
            boolean selected = mSelectedCollection.isSelected(item);
            image.setSelected(selected);
            image.setColorFilter(selected ? Color.argb(96, 0, 0, 0) : Color.TRANSPARENT);
            image.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
