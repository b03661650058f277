/*
 * Shows a list of strings as one tag-cloud row in a sub-adapter, in one of two layouts picked by
 * viewType: 22 gives a collapsible cloud with expand, clear and confirm-clear buttons, and 23
 * gives a fully open cloud with no buttons. Callers set the view type, line limit, title item,
 * search mode and divider flag through setters, and binding reads them. In layout 22 the buttons
 * move through a cycle: expand, then clear, then confirm-clear, then back to expand. Tag taps are
 * turned into data indexes for onItemClickListener, while button actions reach titleButtonListener
 * with -1 after expanding and -3 after clearing.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.search.SearchKeywordSaver;
import com.draleren.expressnews.viewholder.search.TagCloudViewViewHolder;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import app.ad.model.MenuItem;
import tag.TagModel;

import java.util.ArrayList;
import java.util.List;

public class TagCloudViewSubAdapter extends BaseSubAdapter<String> {

    private BaseSubAdapter.OnSubItemClickListener titleButtonListener;
    /**
     * Line limit for layout 22: 1 while collapsed, -1 once setMaxLines(false) is called.
     */
    private int maxLines = 1;
    private MenuItem tagItem;
    /**
     * Returned for every position, so the whole adapter uses one view type, 22 unless changed.
     */
    private int viewType = 22;
    /**
     * Chooses which saved keyword set onSearchModeClick clears; only 0, 1, 2, 3, 4, 8, 9 and 12
     * lead to a clear.
     */
    private int searchMode = 0;
    private boolean showMore = false;

    public TagCloudViewSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemCount() {
        if (hidden)
            return 0;

        // The list becomes a single row: 5 strings give a count of 1, while an empty or null list
        // gives 0.
        int count = data != null ? data.size() : 0;
        return count > 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);
        if (type == 22) {
            TagCloudViewViewHolder viewHolder = (TagCloudViewViewHolder) holder;
            if (tagItem != null) {
                viewHolder.itemText.setText(tagItem.text);
            } else {
                viewHolder.itemText.setText("");
            }
            // Listeners are set again on every bind because holders are reused, and each lambda
            // captures the holder it was bound with.
            viewHolder.expansionButton.setOnClickListener(view -> onTopButtonClick(viewHolder, view));
            viewHolder.clearButton.setOnClickListener(view -> showPlaceholder(viewHolder, view));
            viewHolder.clearSubmitButton.setOnClickListener(view -> onSearchModeClick(viewHolder, view));
            viewHolder.tagCloudView.setInitMaxLines(maxLines);
            viewHolder.tagCloudView.setShowFirstPadding(false);
            viewHolder.tagCloudView.setOnTagSelectListener((TagCloudLinkView group, TagModel tag, int id) -> onTagSelected(group, tag, id));
            // Each tag gets its list index as a string id, for example "0" for the first string.
            List<TagModel> tagList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                TagModel tag = new TagModel(String.valueOf(i), data.get(i));
                tagList.add(tag);
            }

            viewHolder.tagCloudView.setTags(tagList);
            viewHolder.tagCloudView.drawBlackTags();
            // The button check is delayed by 150 ms because it reads the cloud's child count,
            // which it compares with the tags just set.
            viewHolder.itemView.postDelayed(() -> updateButtonVisibility(viewHolder), 150);

            // The divider shows only when showMore is set.
            viewHolder.divider.setVisibility(showMore ? View.VISIBLE : View.GONE);

        } else if (type == 23) {
            TagCloudViewViewHolder viewHolder = (TagCloudViewViewHolder) holder;
            if (tagItem != null) {
                viewHolder.itemText.setText(tagItem.text);
            } else {
                // Only layout 23 clears the title's drawables when there is no title item.
                viewHolder.itemText.setCompoundDrawables(null, null, null, null);
                viewHolder.itemText.setText("");
            }
            // Layout 23 hides all three buttons and sets no click handlers on them.
            viewHolder.expansionButton.setVisibility(View.GONE);
            viewHolder.clearButton.setVisibility(View.GONE);
            viewHolder.clearSubmitButton.setVisibility(View.GONE);

            viewHolder.tagCloudView.setOnTagSelectListener((TagCloudLinkView group, TagModel tag, int id) -> onItemTagSelected(group, tag, id));
            // Always -1 here, whatever maxLines holds.
            viewHolder.tagCloudView.setInitMaxLines(-1);
            viewHolder.tagCloudView.setShowFirstPadding(false);
            List<TagModel> tagList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                TagModel tag = new TagModel(String.valueOf(i), data.get(i));
                tagList.add(tag);
            }

            viewHolder.tagCloudView.setTags(tagList);
            viewHolder.tagCloudView.drawBlackTags();
            viewHolder.divider.setVisibility(showMore ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both layouts share one holder class, and any other type goes to the base adapter.
        if (viewType == 22 || viewType == 23)
            viewHolder = new TagCloudViewViewHolder(context, parent);
        else
            viewHolder = super.onCreateViewHolder(parent, viewType);

        return viewHolder;
    }

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    public void setShowMore(boolean show) {
        this.showMore = show;
    }

    public void setMaxLines(boolean isCollapsed) {
        // true gives 1 (one line) and false gives -1.
        this.maxLines = isCollapsed ? 1 : -1;
    }

    public void setTagItem(MenuItem tagItem) {
        this.tagItem = tagItem;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setTitleButtonListener(BaseSubAdapter.OnSubItemClickListener listener) {
        this.titleButtonListener = listener;
    }

    /**
     * The expand tap swaps to the clear button and passes -1 with the tapped view to the title
     * listener.
     */
    private void onTopButtonClick(TagCloudViewViewHolder viewHolder, View view) {
        viewHolder.expansionButton.setVisibility(View.GONE);
        viewHolder.clearButton.setVisibility(View.VISIBLE);
        viewHolder.clearSubmitButton.setVisibility(View.GONE);

        if (titleButtonListener != null) {
            titleButtonListener.onItemClick6(-1, view);
        }
    }

    /**
     * The first clear tap changes no data; it only shows the confirm button, so clearing takes two
     * taps.
     */
    private static void showPlaceholder(TagCloudViewViewHolder viewHolder, View view) {
        viewHolder.expansionButton.setVisibility(View.GONE);
        viewHolder.clearButton.setVisibility(View.GONE);
        viewHolder.clearSubmitButton.setVisibility(View.VISIBLE);
    }

    private void onSearchModeClick(TagCloudViewViewHolder viewHolder, View view) {
        // Each branch passes its own mode value. For any other mode nothing is cleared, but the
        // buttons still reset and -3 is still sent.
        if (searchMode == 1) {
            SearchKeywordSaver.clearKeywords(context, 1);
        } else if (searchMode == 2) {
            SearchKeywordSaver.clearKeywords(context, 2);
        } else if (searchMode == 3) {
            SearchKeywordSaver.clearKeywords(context, 3);
        } else if (searchMode == 4) {
            SearchKeywordSaver.clearKeywords(context, 4);
        } else if (searchMode == 8) {
            SearchKeywordSaver.clearKeywords(context, 8);
        } else if (searchMode == 9) {
            SearchKeywordSaver.clearKeywords(context, 9);
        } else if (searchMode == 0) {
            SearchKeywordSaver.clearKeywords(context, 0);
        } else if (searchMode == 12) {
            SearchKeywordSaver.clearKeywords(context, 12);
        }

        // The adapter's own data is not changed here; only the buttons go back to the expand
        // state.
        viewHolder.expansionButton.setVisibility(View.VISIBLE);
        viewHolder.clearButton.setVisibility(View.GONE);
        viewHolder.clearSubmitButton.setVisibility(View.GONE);

        if (titleButtonListener != null) {
            titleButtonListener.onItemClick6(-3, view);
        }
    }

    private void onTagSelected(TagCloudLinkView group, TagModel tag, int id) {
        // Taps whose id is not below the data size are dropped: with 3 strings, id 3 is ignored.
        if (onItemClickListener != null && data != null && id < data.size()) {
            onItemClickListener.onItemClick6(id, data.get(id));

        }
    }

    // Shows the expand button only when not every tag could be laid out
    private void updateButtonVisibility(TagCloudViewViewHolder viewHolder) {
        // Worked case: 10 strings but only 4 child views in the cloud means 4 < 10, so the expand
        // button shows; with all 10 present, the clear button shows.
        int lineCount = viewHolder.tagCloudView.getChildCount();

        if (data != null && lineCount < data.size()) {
            viewHolder.expansionButton.setVisibility(View.VISIBLE);
            viewHolder.clearButton.setVisibility(View.GONE);
        } else {
            viewHolder.expansionButton.setVisibility(View.GONE);
            viewHolder.clearButton.setVisibility(View.VISIBLE);
        }

        // The confirm button is hidden after each recheck, so a rebind ends any pending
        // confirmation.
        viewHolder.clearSubmitButton.setVisibility(View.GONE);
    }

    /**
     * Layout 23's tap handler checks the same bounds and forwards the same index and string as
     * onTagSelected.
     */
    private void onItemTagSelected(TagCloudLinkView group, TagModel tag, int id) {
        if (onItemClickListener != null && data != null && id < data.size()) {
            onItemClickListener.onItemClick6(id, data.get(id));

        }
    }
}
