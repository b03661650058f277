/*
 * Wraps a horizontal RecyclerView of menu chips in a FrameLayout that hides itself when there is
 * nothing to show. All three constructors run init, which inflates the layout into this view, sets
 * a horizontal layout manager and attaches a LocalHomeActivityAdapter. setData then hands the list
 * to that adapter and refreshes it.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalMenuItem;

import java.util.ArrayList;

public class LocalHomeActivityView extends FrameLayout {
    private Context context;
    private RecyclerView recyclerView;
    private LocalHomeActivityAdapter adapter;

    public LocalHomeActivityView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LocalHomeActivityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocalHomeActivityView(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_local_home_activity, this);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Vertical scrolling is turned off, so the strip never consumes vertical scroll.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LocalHomeActivityAdapter(this.context);
        recyclerView.setAdapter(adapter);
    }

    public void setData(ArrayList<LocalMenuItem> items){
        // A null or empty list only hides the view, and the adapter keeps its previous items. A
        // non-empty list is passed to the adapter as the same reference, not a copy.
        if (items != null && items.size() > 0){
            setVisibility(VISIBLE);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }
}
