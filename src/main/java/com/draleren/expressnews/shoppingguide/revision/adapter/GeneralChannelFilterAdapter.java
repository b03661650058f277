/*
 * Shows the full filter list: one row per category, with a check box for the whole group. When the
 * category has child tags, the row also shows a tag cloud whose check boxes mirror each child's
 * checked flag. A tap on a tag or on the group box changes the CategoryChild models directly,
 * tells both the FilterListener and the inherited item-click listener, and recomputes the group
 * box. When a header is set, it takes position 0 as view type 303 and items, type 304, shift down
 * by one. Rows with a null category or an empty name stay in the list but are hidden.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.model.MenuItem;
import app.image2.GlideImageUtils;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;

import filter.FilterListener;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

public class GeneralChannelFilterAdapter extends BaseSubAdapter<CategoryNode.CategoryChild> {

    public GeneralChannelFilterAdapter(Context context, List<CategoryNode.CategoryChild> data) {
        // Has no layout helper; the three-argument constructor stores the list through setData.
        this(context, null, data);
    }

    private MenuItem header;

    public GeneralChannelFilterAdapter(Context mContext, com.alibaba.android.vlayout.LayoutHelper layoutHelper, List<CategoryNode.CategoryChild> data) {
        super(mContext, layoutHelper);
        setData(data);
    }

    private FilterListener filterListener;

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The header exists only at position 0 and only when one is set; every other position is
        // an item.
        if (position == 0 && header != null) {
            return 303;
        }
        return 304;
    }

    private void bindHeader(@NonNull HotTagSubAdapter.TitleViewHolder customHolder) {
        if (header != null) {
            // When present, header.extra is cast to a String and loaded as the icon URL.
            if (header.extra != null) {
                customHolder.icon.setVisibility(View.VISIBLE);
                GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, customHolder.icon, (String) header.extra);
            } else {
                customHolder.icon.setVisibility(View.GONE);
            }
            customHolder.title.setText(header.text);
        } else {
            // With no header, the title is blanked and its compound drawables are cleared.
            customHolder.title.setCompoundDrawables(null, null, null, null);
            customHolder.title.setText("");
        }
    }

    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        final CategoryNode.CategoryChild category = data.get(position);
        // A null or nameless category hides its row instead of removing it, so adapter positions
        // stay aligned with the data list.
        if (category != null && !TextUtils.isEmpty(category.getName())) {
            holder.itemView.setVisibility(View.VISIBLE);
            FilterViewHolder customHolder = (FilterViewHolder) holder;
            customHolder.checkBox.setText(category.getName());
            final List<CategoryNode.CategoryChild> children = category.getChildren();
            if (children != null && !children.isEmpty()) {
                List<String> childTags = new ArrayList<>();
                for (CategoryNode.CategoryChild child : children) {
                    childTags.add(child.getName());
                }
                customHolder.tagCloud.setVisibility(View.VISIBLE);
                customHolder.tagCloud.setTags(childTags);
                // Tag views are matched to children by index after setTags, so the loop relies on
                // the cloud holding its views in the same order as the children; views that are
                // not AppCompatCheckBox are skipped.
                int realCount = customHolder.tagCloud.getChildCount();
                for (int i = 0; i < realCount; i++) {
                    View v = customHolder.tagCloud.getChildAt(i);
                    if (v instanceof AppCompatCheckBox) {
                        AppCompatCheckBox tagBox = (AppCompatCheckBox) v;
                        tagBox.setChecked(children.get(i).isChecked());
                    }
                }
                // The tag listener captures this bind's children, category and position.
                customHolder.tagCloud.setOnTagClickListener(i -> onTagClick(children, position, category, customHolder, i));
            } else {
                customHolder.tagCloud.setVisibility(View.GONE);
            }
            // The listener is set on every bind, including leaf rows, where the box toggles the
            // category's own flag.
            customHolder.checkBox.setOnClickListener(v -> onSelectAllClicked(customHolder, children, category, position, v));
            // Runs last so the group box reflects the children after rebinding, overriding
            // whatever state the recycled box held.
            updateCheckState(category, customHolder.checkBox);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    private void onTagClick(List<CategoryNode.CategoryChild> children, int position, CategoryNode.CategoryChild category, FilterViewHolder filterViewHolder, int i) {
        CategoryNode.CategoryChild child = children.get(i);
        // The child toggles before either listener is called, so listeners see the new state. The
        // group box is then recomputed: checking the last unchecked of four tags turns it on.
        child.setChecked(!child.isChecked());
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, child);
        }
        if (filterListener != null) {
            filterListener.onChildClick(category, child, position);
        }
        updateCheckState(category, filterViewHolder.checkBox);
    }

    private void onSelectAllClicked(@NonNull FilterViewHolder customHolder, List<CategoryNode.CategoryChild> children, @NonNull CategoryNode.CategoryChild category, int position, View v) {
        // The click has already toggled the box, so its state is the value to apply. For a group,
        // every child and every tag view is set to it; the group's own flag is written only for
        // leaf rows.
        boolean checked = customHolder.checkBox.isChecked();
        if (children == null || children.isEmpty()) {
            // A leaf row has no tags: its own flag is what the box shows.
            category.setChecked(checked);
        }
        if (children != null && !children.isEmpty()) {
            for (CategoryNode.CategoryChild child : children) {
                child.setChecked(checked);
            }
            int realCount = customHolder.tagCloud.getChildCount();
            for (int i = 0; i < realCount; i++) {
                View tag = customHolder.tagCloud.getChildAt(i);
                if (tag instanceof AppCompatCheckBox) {
                    AppCompatCheckBox tagBox = (AppCompatCheckBox) tag;
                    tagBox.setChecked(checked);
                }
            }
        }
        if (filterListener != null) {
            // Select-all and deselect-all are one call; the children's checks tell which it was.
            filterListener.onGroupCheck(category);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, category);
        }
    }

    private void updateCheckState(@NonNull CategoryNode.CategoryChild category, @NonNull CheckBox checkBox) {
        // The group box is checked only when every child is checked: 3 of 4 leaves it unchecked,
        // and 4 of 4 checks it. Leaf rows show their own flag.
        List<CategoryNode.CategoryChild> children = category.getChildren();
        if (children != null && !children.isEmpty()) {
            int all = children.size();
            int saved = 0;
            for (CategoryNode.CategoryChild child : children) {
                if (child.isChecked()) {
                    saved += 1;
                }
            }
            checkBox.setChecked(saved == all);
        } else {
            checkBox.setChecked(category.isChecked());
        }
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }
        // Hidden gives 0; otherwise the count is the data size plus one when a header is set.
        int total = data != null ? data.size() : 0;
        if (header != null) {
            total += 1;
        }
        return total;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 304) {
            // Subtracts one past the header so that item positions map back to data indices.
            int adapterPosition = header != null ? position - 1 : position;
            bindItem(holder, adapterPosition);
        } else if (viewType == 303) {
            bindHeader((HotTagSubAdapter.TitleViewHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 304) {
            return new FilterViewHolder(context, parent);
        } else if (viewType == 303) {
            View titleView = LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_title, parent, false);
            return new HotTagSubAdapter.TitleViewHolder(titleView);
        }else {
//            如果viewType不在上面两个范围内，暂且返回一个高度为0的View
            View hideView = new View(context);
            hideView.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(hideView) {
            };
        }
    }

    protected static class FilterViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TagCloudView tagCloud;

        public FilterViewHolder(Context context, ViewGroup parent) {
            // The view is inflated with attachToRoot false, as the RecyclerView attaches it
            // itself.
            this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_filter_item, parent, false));
        }

        public FilterViewHolder(View view) {
            super(view);
            this.checkBox = (CheckBox) view.findViewById(R.id.category_name);
            this.tagCloud = (TagCloudView) view.findViewById(R.id.child_category);
        }
    }
}
