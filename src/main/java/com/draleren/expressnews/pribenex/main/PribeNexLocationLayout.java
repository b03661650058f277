/*
 * Shows a location's display name followed by one inflated highlight view per highlight. The
 * bundled layout provides the first two children, the detail text among them. setRelation first
 * grows or shrinks the children to 2 plus the highlight count, reusing existing highlight views.
 * It then fills the detail text and each highlight TextView with that highlight's prefix.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.mb.library.ui.widget.layout.WrapParentLayout;

import java.util.List;

public class PribeNexLocationLayout extends WrapParentLayout {

    private TextView detailText;

    private void initView(Context context, @Nullable AttributeSet attrs) {
        // Inflating with this view as root adds the layout's children directly; setRelation
        // expects them to be the first two children.
        LinearLayout.inflate(context, R.layout.pribenex_location_layout, this);
        detailText = findViewById(R.id.location_detail);
    }

    public PribeNexLocationLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public PribeNexLocationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PribeNexLocationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setRelation(LocationRelation relation) {
        int currentCount = getChildCount();
        // The first two children are fixed; one highlight view follows per highlight
        int newCount = 2;
        int highlightCount = 0;
        if (relation != null && relation.getHighlights() != null) {
            highlightCount = relation.getHighlights().size();
        }
        newCount += highlightCount;
        // E.g. 2 children and 3 highlights give newCount 5, so 3 views are inflated; a later
        // relation with 1 highlight gives newCount 3 and removes 2 views starting at index 2.
        if (currentCount < newCount) {
            for (int i = 0; i < newCount - currentCount; i++) {
                LayoutInflater.from(getContext()).inflate(R.layout.pribenex_location_highlight, this);
            }
        } else if (currentCount > newCount) {
            removeViews(2, currentCount - newCount);
        }
        // A null relation clears the name; its highlight count is 0, so all highlight views were
        // already removed above.
        if (relation == null) {
            detailText.setText(null);
        } else {
            detailText.setText(relation.getDisplayName());
            List<LocationRelation.Highlight> list = relation.getHighlights();
            if (list != null) {
                currentCount = getChildCount();
                // Texts are filled only when the child count matches exactly, and children that
                // are not TextViews are skipped.
                if (currentCount == newCount) {
                    for (int i = 0; i < list.size() && i < currentCount - 2; i++) {
                        View child = getChildAt(i + 2);
                        if (child instanceof TextView) {
                            ((TextView) child).setText(list.get(i).getPrefix());
                        }
                    }
                }
            }
        }
    }
}
