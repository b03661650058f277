/*
 * Shows a horizontal strip of activity entry cards inside a NestedScrollableHost. The layout owns
 * the list that its ExploreEntranceAdapter binds from. setData refills that same list in place and
 * then notifies the adapter, so the adapter never needs to be given a new list.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.slideback.NestedScrollableHost;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.ActivityInfo2;

import app.callback.ValueSelectListener;

import java.util.ArrayList;
import java.util.List;

import display.DensityUtil;

public class ExploreEntranceLayout extends NestedScrollableHost {

    private ExploreEntranceAdapter adapter;
    /**
     * Shared with the adapter from construction on; because the field is final, the adapter's
     * reference to it stays valid.
     */
    private final ArrayList<ActivityInfo2> data = new ArrayList<>();

    public ExploreEntranceLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        final int margin = DensityUtil.dpToPx(14f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Every card gets 14dp on the right, top and bottom. The first card also gets 14dp
                // on the left, so the outer gap matches the gaps between cards.
                outRect.right = outRect.top = outRect.bottom = margin;
                if(pos == 0){
                    outRect.left = margin;
                }
            }
        });
        adapter = new ExploreEntranceAdapter(context, data);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<ActivityInfo2> data) {
        // The entries are copied, so later changes to the caller's list do not reach the adapter
        // until setData is called again; a null list leaves the strip empty.
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        this.adapter.notifyDataSetChanged();
    }

    public ExploreEntranceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ExploreEntranceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setTrackListener(ValueSelectListener listener) {
        // Forwards to the adapter, which every constructor has created by this point.
        adapter.setTrackListener(listener);
    }
}
