// Stand-in for Matisse 0.5.x (com.zhihu.matisse), which the registry does not serve.
// The items picked so far, in order: kept in a Bundle ("state_selection", "state_collection_type"),
// checked against the spec's limits and filters before one is added.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SelectedItemCollection {
    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    public static final int COLLECTION_UNDEFINED = 0x00;
    public static final int COLLECTION_IMAGE = 0x01;
    public static final int COLLECTION_VIDEO = 0x01 << 1;
    public static final int COLLECTION_MIXED = COLLECTION_IMAGE | COLLECTION_VIDEO;

    private final Context mContext;
    private Set<Item> mItems = new LinkedHashSet<>();
    private int mCollectionType = COLLECTION_UNDEFINED;

    public SelectedItemCollection(Context context) {
        mContext = context;
    }

    /** Reads the selection back from a bundle written by saveState or getDataWithBundle; null keeps it empty. */
    public void restoreState(Bundle bundle) {
        if (bundle == null) {
            mItems = new LinkedHashSet<>();
            return;
        }
        List<Item> saved = bundle.getParcelableArrayList(STATE_SELECTION);
        mItems = saved == null ? new LinkedHashSet<>() : new LinkedHashSet<>(saved);
        mCollectionType = bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED);
    }

    public void saveState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(mItems));
        outState.putInt(STATE_COLLECTION_TYPE, mCollectionType);
    }

    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        saveState(bundle);
        return bundle;
    }

    public void setDefaultSelection(List<Item> uris) {
        mItems.addAll(uris);
        refineCollectionType();
    }

    public boolean add(Item item) {
        if (typeConflict(item)) throw new IllegalArgumentException("Can't select images and videos at the same time.");
        boolean added = mItems.add(item);
        if (added) refineCollectionType();
        return added;
    }

    public boolean remove(Item item) {
        boolean removed = mItems.remove(item);
        if (removed) {
            if (mItems.isEmpty()) {
                mCollectionType = COLLECTION_UNDEFINED;
            } else if (mCollectionType == COLLECTION_MIXED) {
                mCollectionType = COLLECTION_UNDEFINED;
                refineCollectionType();
            }
        }
        return removed;
    }

    /** Replaces the selection (as the preview hands it back) and its collection type. */
    public void overwrite(ArrayList<Item> items, int collectionType) {
        mCollectionType = items == null || items.isEmpty() ? COLLECTION_UNDEFINED : collectionType;
        mItems.clear();
        if (items != null) mItems.addAll(items);
    }

    /** The selected items' file paths, in selection order (null where a file can't be found). */
    public List<String> asListOfString() {
        List<String> paths = new ArrayList<>();
        for (Item item : mItems) {
            paths.add(com.zhihu.matisse.internal.utils.PathUtils.getPath(mContext, item.getContentUri()));
        }
        return paths;
    }

    public List<Item> asList() {
        return new ArrayList<>(mItems);
    }

    public List<Uri> asListOfUri() {
        List<Uri> uris = new ArrayList<>();
        for (Item item : mItems) uris.add(item.getContentUri());
        return uris;
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public boolean isSelected(Item item) {
        return mItems.contains(item);
    }

    public int count() {
        return mItems.size();
    }

    public int getCollectionType() {
        return mCollectionType;
    }

    /** Null when the item may be added; otherwise why not (the limit is reached, mixed types, a filter). */
    public IncapableCause checkEligibility(Item item) {
        // The refusal messages are fixed English text here, where Matisse takes them from its
        // string resources.
        if (maxSelectableReached()) {
            return new IncapableCause("You can only select up to " + currentMaxSelectable() + " media files");
        }
        if (typeConflict(item)) {
            return new IncapableCause("Can't select images and videos at the same time");
        }
        // The item's type is not checked against the spec's mimeTypeSet here, where Matisse
        // refuses a type outside that set before it runs any filter.
        List<Filter> filters = SelectionSpec.getInstance().filters;
        if (filters != null) {
            for (Filter filter : filters) {
                IncapableCause cause = filter.filter(mContext, item);
                if (cause != null) return cause;
            }
        }
        return null;
    }

    public boolean maxSelectableReached() {
        return mItems.size() == currentMaxSelectable();
    }

    private int currentMaxSelectable() {
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.maxSelectable > 0) return spec.maxSelectable;
        if (mCollectionType == COLLECTION_IMAGE) return spec.maxImageSelectable;
        if (mCollectionType == COLLECTION_VIDEO) return spec.maxVideoSelectable;
        return spec.maxSelectable;
    }

    private void refineCollectionType() {
        boolean hasImage = false, hasVideo = false;
        for (Item item : mItems) {
            if (item.isImage()) hasImage = true;
            if (item.isVideo()) hasVideo = true;
        }
        if (hasImage && hasVideo) mCollectionType = COLLECTION_MIXED;
        else if (hasImage) mCollectionType = COLLECTION_IMAGE;
        else if (hasVideo) mCollectionType = COLLECTION_VIDEO;
    }

    private boolean typeConflict(Item item) {
        return SelectionSpec.getInstance().mediaTypeExclusive
                && ((item.isImage() && (mCollectionType == COLLECTION_VIDEO || mCollectionType == COLLECTION_MIXED))
                || (item.isVideo() && (mCollectionType == COLLECTION_IMAGE || mCollectionType == COLLECTION_MIXED)));
    }
}
