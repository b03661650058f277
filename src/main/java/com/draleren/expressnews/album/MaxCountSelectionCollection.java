/*
 * Extends the Matisse selected-item collection so that once the selection limit is reached,
 * eligibility checks return a cause carrying a formatted over-count message with the limit filled
 * in; below the limit the superclass decides. The limit is read from the global SelectionSpec:
 * maxSelectable when positive, otherwise the image or video limit chosen by collectionType, which
 * restoreState reads from the saved bundle. setOverCountMessage supplies a fallback string
 * resource for that message.
 */
package com.draleren.expressnews.album;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import au.com.belvonor.android.R;

import com.zhihu.matisse.internal.entity.Item;

public class MaxCountSelectionCollection extends SelectedItemCollection {

    private Context context;
    /**
     * Stays 0 until restoreState reads "state_collection_type"; 1 selects the image limit, 2 the
     * video limit, and any other value leaves maxSelectable as the limit.
     */
    private int collectionType = 0;

    // 过量信息
    private int overCountMessageRes = R.string.error_over_count;

    public MaxCountSelectionCollection(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public IncapableCause checkEligibility(Item item) {
        if (!maxSelectableReached()) {
            return super.checkEligibility(item);
        } else {
            int maxSelectable = getMaxCount();
            String strFormat = null;
            try {
                // The fixed error_over_count resource is tried first, so a resource set through
                // setOverCountMessage is only used when that lookup throws NotFoundException.
                strFormat = context.getString(R.string.error_over_count, maxSelectable);
            } catch (Resources.NotFoundException e) {
                strFormat = context.getString(overCountMessageRes, maxSelectable);
            }
            return new IncapableCause(0, strFormat);
        }
    }

    public void setOverCountMessage(int overCountMessageRes) {
        // Zero or negative ids are ignored and the previous resource is kept.
        if (overCountMessageRes > 0) {
            this.overCountMessageRes = overCountMessageRes;
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // With no bundle, collectionType keeps its current value.
        if (bundle == null) {
            return;
        }
        collectionType = bundle.getInt("state_collection_type", 0);
    }

    private int getMaxCount() {
        SelectionSpec config = SelectionSpec.getInstance();
        int maxCountConfig = config.maxSelectable;
        // A positive global limit wins regardless of type, e.g. maxSelectable 9 returns 9; with
        // maxSelectable 0 and type 2 the result is maxVideoSelectable, and with type 0 it is 0.
        if (maxCountConfig > 0) {
            return maxCountConfig;
        }
        if (collectionType == 1) {
            return config.maxImageSelectable;
        } else if (collectionType == 2) {
            return config.maxVideoSelectable;
        }
        return maxCountConfig;
    }

}
