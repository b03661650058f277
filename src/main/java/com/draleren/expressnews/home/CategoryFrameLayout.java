/*
 * Frame layout in which a hide request covers the layout instead of hiding it. Setting INVISIBLE
 * adds or re-shows a full-size placeholder child with id 1 and keeps the layout VISIBLE. Setting
 * VISIBLE removes that placeholder. GONE is passed through unchanged and leaves any placeholder
 * where it is.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

public class CategoryFrameLayout extends FrameLayout {
    public CategoryFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CategoryFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // INVISIBLE keeps the layout visible but covers it with a placeholder view
    @Override
    public void setVisibility(int visibility) {

        if (visibility == View.INVISIBLE) {
            // The placeholder is found only by the fixed id 1, so any child already using id 1
            // would be treated as the placeholder.
            View collageView = findViewById(1);
            if (collageView == null) {
                View view = new View(getContext());
                view.setId(1);
                view.setBackgroundResource(R.drawable.bg_category_placeholder_drag);
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addView(view, layoutParams);
            } else {
                collageView.setVisibility(View.VISIBLE);
            }
            // The requested INVISIBLE is replaced with VISIBLE before it reaches the superclass.
            visibility = View.VISIBLE;
        } else if (visibility == View.VISIBLE) {
            final View collageView = findViewById(1);
            if (collageView != null) {
                removeView(collageView);
            }
        }
        super.setVisibility(visibility);
    }
}
