/*
 * Lists CategoryNode channels for a settings screen in one of two modes, fixed at construction.
 * With selectable true, each row shows a check indicator, taps toggle the node's choose flag, and
 * getChosenIds reads the result back. Otherwise rows can be dragged to reorder. The drag library
 * calls onGetItemDraggableRange, onCheckCanStartDrag and onMoveItem, and onMoveItem reorders the
 * shared data list and reports the move to the OrderListener. Stable ids are enabled, and full
 * rebinds run at drag start and end.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.GlideImageUtils;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;

public class ChannelSettingAdapter extends BaseRecyclerAdapter<CategoryNode> implements DraggableItemAdapter<ChannelSettingAdapter.MyViewHolder> {

    /**
     * Holds the row's views; extending AbstractDraggableItemViewHolder lets the drag library track
     * drag state on each holder.
     */
    public static class MyViewHolder extends AbstractDraggableItemViewHolder {

        public ImageView image;
        public TextView title;
        public TextView subtitle;
        public AppCompatCheckedTextView indicator;

        public MyViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image_show);
            this.title = (TextView) view.findViewById(androidx.media.R.id.title);
            this.subtitle = (TextView) view.findViewById(R.id.subtitle);
            this.indicator = (AppCompatCheckedTextView) view.findViewById(R.id.select_indicator);
        }
    }

    private OrderListener listener;
    private boolean selectable = false;

    public interface OrderListener {
        void onOrderChanged(int prePos, int currentPos);
    }

    public ChannelSettingAdapter(Context context, ArrayList<CategoryNode> datas, OrderListener listener, boolean selectable) {
        super(context, datas);
        // Stable ids come from getItemId, which uses the node at each position.
        setHasStableIds(true);
        this.listener = listener;
        this.selectable = selectable;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        MyViewHolder holder = new MyViewHolder(view);
        // Indicator visibility is set once per holder, since selectable cannot change after
        // construction.
        holder.indicator.setVisibility(selectable ? View.VISIBLE : View.GONE);

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            // Side margins are 6 dp converted through App.density; at density 3.0 that is 18 px on
            // each side. They are only applied when the parent supplied margin params.
            params.leftMargin = (int) (App.density * 6);
            params.rightMargin = (int) (App.density * 6);
            holder.itemView.setLayoutParams(params);
        }
        return holder;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.shopping_guide_channel_list_item;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder customHolder = (MyViewHolder) holder;
        // The first row gets the top shape, the last row gets the bottom shape, and every other
        // row gets the middle one. A single row is caught by position 0 and so gets the top shape.
        // Because the shape depends on position, rows need rebinding after a move, which the drag
        // callbacks do.
        final int bg = position == 0 ? R.drawable.bg_guide_setting_top : position == data.size() - 1 ? R.drawable.bg_guide_setting_bottom : R.drawable.bg_guide_setting_midlle;
        customHolder.itemView.setBackgroundResource(bg);
        final CategoryNode category = data.get(position);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, customHolder.image, category.getImageUrl());
        customHolder.title.setText(category.getName());
        List<CategoryNode.CategoryChild> children = category.getChildren();
        StringBuffer subCategoryBuffer = new StringBuffer();
        if (children != null && children.size() > 0) {
            int maxSubLength = Math.min(4, children.size()); // 最多只显示4个
            for (int i = 0; i < maxSubLength; i++) {
                CategoryNode.CategoryChild child = children.get(i);
                if (child != null) {
                    // Names are joined with two spaces and the trailing pair is trimmed, so
                    // children A, B, C give "A  B  C". Null children are skipped, which can leave
                    // fewer than four names.
                    subCategoryBuffer.append(child.getName() + "  ");
                }
            }
        }
        String subText = subCategoryBuffer.toString().trim();
        if (!TextUtils.isEmpty(subText)) {
            customHolder.subtitle.setText(subText);
            customHolder.subtitle.setVisibility(View.VISIBLE);
        } else {
            customHolder.subtitle.setVisibility(View.GONE);
        }
        // A click listener is attached only in selectable mode; in drag mode a tap does nothing
        // here.
        if (selectable) {
            customHolder.indicator.setChecked(category.isChoose());
            customHolder.itemView.setOnClickListener(v -> onToggleChoice(customHolder, category, v));
        }

    }

    private static void onToggleChoice(@NonNull MyViewHolder customHolder, @NonNull CategoryNode category, @NonNull View v) {
        // The indicator toggles first and the node then copies its new state, which keeps view and
        // model in step.
        customHolder.indicator.toggle();
        category.setChoose(customHolder.indicator.isChecked());
    }

    public List<Long> getChosenIds() {
        // Ids come back in the current list order; the list is empty when nothing is chosen or
        // data is null.
        ArrayList<Long> result = new ArrayList<>();
        if (data != null) {
            for (CategoryNode category : data) {
                if (category.isChoose()) {
                    result.add(category.getId());
                }
            }
        }
        return result;
    }


    ////////////////////////   draggable api     ///////////////////////

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        // Dragging may span the whole list when it has at least two rows; zero or one row returns
        // null.
        int size = getItemCount();
        if (size > 1) {
            return new ItemDraggableRange(0, size - 1);
        } else {
            return null;
        }
    }

    @Override
    public void onMoveItem(int prePos, int currentPos) {
        // Remove-then-insert: moving from 1 to 3 in [a,b,c,d,e] gives [a,c,d,b,e]. The listener is
        // called directly, so it must be non-null whenever drags can happen.
        final CategoryNode category = data.remove(prePos);
        data.add(currentPos, category);
        listener.onOrderChanged(prePos, currentPos);
    }

    @Override
    public boolean onCheckCanDrop(int toPosition, int dropPosition) {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The id is the node's hashCode, so it follows the object as it moves rather than staying
        // with its position.
        return data.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type.
        return 1;
    }

    @Override
    public boolean onCheckCanStartDrag(ChannelSettingAdapter.MyViewHolder holder, int mSwipeableViewContainerId, int offsetX, int offsetY) {
        // Dragging can start only when the adapter is not in selectable mode.
        return selectable ? false : true;
    }

    @Override
    public void onItemDragStarted(int position) {
        // A full rebind refreshes the position-dependent backgrounds and indicators when a drag
        // begins and ends.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }
}
