/*
 * Presents a list of category groups and their children with Reset and Done buttons. It tracks how
 * many children are checked so that Reset is enabled only when there is something to clear.
 * Adapter events come back through the FilterListener methods. Each one recounts the checked
 * children, notifies tagListener, and forwards the event to trackListener. setFilterCategoryList
 * replaces the contents of the list passed to the adapter, and Done reports to doneListener and
 * then trackListener.onDone.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.util2.ListUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.draleren.expressnews.shoppingguide.revision.adapter.GeneralChannelFilterAdapter;

import java.util.ArrayList;
import java.util.List;

import filter.FilterListener;
import filter.FilterTrackListener;

public class GeneralChannelFilterLayout extends LinearLayout implements FilterListener {
    /**
     * Never reassigned; setFilterCategoryList clears and refills this same instance, which was
     * passed to createAdapter.
     */
    private List<CategoryNode.CategoryChild> filterCategoryList = new ArrayList<>();
    private GeneralChannelFilterAdapter adapter;
    private TextView resetButton;
    private TextView doneButton;
    private View.OnClickListener doneListener;
    private View.OnClickListener tagListener;
    private FilterTrackListener trackListener;

    public GeneralChannelFilterLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public GeneralChannelFilterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public GeneralChannelFilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * An overridable hook; because initViews runs from the constructor, an override runs before
     * the subclass's own fields are initialised.
     */
    protected int getLayoutResId() {
        return R.layout.shopping_guide_general_channel_filter_layout;
    }

    protected void initViews(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);
        inflate(context, getLayoutResId(), this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.all_category_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter(context, filterCategoryList);
        recyclerView.setAdapter(adapter);
        adapter.setFilterListener(this);
        adapter.setOnItemClickListener(this::onItemClick);

        resetButton = (TextView) findViewById(R.id.btn_reset_filter);
        resetButton.setOnClickListener(this::onResetClick);
        doneButton = (TextView) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this::onDoneClick);

        // Reset starts disabled unless the adapter already holds checked children.
        updateResetState(getSelectedCount());
    }

    protected GeneralChannelFilterAdapter createAdapter(Context context, List<CategoryNode.CategoryChild> list) {
        return new GeneralChannelFilterAdapter(context, list);
    }

    /**
     * An item click only recounts the selection and notifies tagListener; trackListener is not
     * called here.
     */
    private void onItemClick(int position, Object data) {
        notifySelectionChanged();
    }

    private void onResetClick(View view) {
        resetFilters();
    }

    private void onDoneClick(View view) {
        invokeDoneListener();
    }

    private void updateResetState(int selectionCount) {
        resetButton.setEnabled(selectionCount > 0);
    }

    /**
     * Counts checked children only; a checked group adds nothing by itself. Example: groups with
     * children [checked, unchecked, checked] and [checked] give 3. Null data or a null child list
     * count as 0.
     */
    private int getSelectedCount() {
        int count = 0;
        List<CategoryNode.CategoryChild> groups = adapter.getData();
        if (null == groups) {
            return count;
        }
        for (CategoryNode.CategoryChild group : groups) {
            List<CategoryNode.CategoryChild> children = group.getChildren();
            if (null == children) {
                continue;
            }
            for (CategoryNode.CategoryChild child : children) {
                if (child.isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * doneListener receives this layout as its view, then trackListener.onDone runs.
     */
    private void invokeDoneListener() {
        if (null != doneListener) {
            doneListener.onClick(this);
        }
        if (null != trackListener) {
            trackListener.onDone();
        }
    }

    /**
     * Clears the checked flag on every group and child, refreshes the list, then recounts (now 0),
     * notifies tagListener and finally trackListener.onReset.
     */
    private void resetFilters() {
        // Disables Reset right away; notifySelectionChanged below confirms it with a recount.
        updateResetState(0);

        List<CategoryNode.CategoryChild> sections = adapter.getData();
        if (null != sections) {
            for (CategoryNode.CategoryChild node : sections) {
                node.setChecked(false);
                List<CategoryNode.CategoryChild> children = node.getChildren();
                if (null == children) {
                    continue;
                }
                for (CategoryNode.CategoryChild child : children) {
                    child.setChecked(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
        notifySelectionChanged();

        if (null != trackListener) {
            trackListener.onReset();
        }
    }

    private void notifySelectionChanged() {
        updateResetState(getSelectedCount());
        if (null != tagListener) {
            tagListener.onClick(this);
        }
    }

    public List<CategoryNode.CategoryChild> getFilterCategoryList() {
        return filterCategoryList;
    }

    @Override
    public void onGroupClick(CategoryNode.CategoryChild category) {
        notifySelectionChanged();
        if (null != trackListener) {
            trackListener.onGroupClick(category);
        }
    }

    @Override
    public void onGroupCheck(CategoryNode.CategoryChild category) {
        notifySelectionChanged();
        if (null != trackListener) {
            trackListener.onGroupCheck(category);
        }
    }

    @Override
    public void onChildClick(CategoryNode.CategoryChild parent, CategoryNode.CategoryChild child, int position) {
        notifySelectionChanged();
        if (null != trackListener) {
            trackListener.onChildClick(parent, child, position);
        }
    }

    /**
     * A null list leaves the panel empty. The list is refreshed and the Reset state is recomputed
     * from the new data.
     */
    public void setFilterCategoryList(List<CategoryNode.CategoryChild> list) {
        filterCategoryList.clear();
        if (list != null) {
            filterCategoryList.addAll(ListUtils.deepCopyList(list));
        }

        adapter.notifyDataSetChanged();
        updateResetState(getSelectedCount());
    }

    @Deprecated
    public void setOnDoneClickListener(View.OnClickListener listener) {
        doneListener = listener;
    }

    @Deprecated
    public void setOnTagClickListener(View.OnClickListener listener) {
        tagListener = listener;
    }

    public void setTrackListener(FilterTrackListener listener) {
        trackListener = listener;
    }
}
