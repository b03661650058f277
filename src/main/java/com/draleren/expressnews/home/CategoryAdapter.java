/*
 * Grid adapter for category names with two styles: style 0 gives checkable cells that switch to a
 * drag look while editing, and style 1 gives plain text chips. createItemView picks the layout
 * from the style. createHolder sets padding or a background once for each new cell. bindHolder
 * then sets checked, enabled, colours and the drag indicator from selectedName and the dragging
 * flag. setDragPosition and setDragging each trigger a redraw, so the dragged cell hides and every
 * cell takes the current look.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.ui.BaseArrayAdapter;

import com.mb.library.ui.widget.draglist.DragGridViewItemLine;

import display.DensityUtil;

import java.util.List;

public class CategoryAdapter extends BaseArrayAdapter<String> implements DragGridViewItemLine.DragItemAdapter {

    /**
     * True while the grid is being reordered; bindHolder reads it to pick backgrounds, text
     * colours, enabled state and the indicator.
     */
    private boolean dragging;

    /**
     * Must be set before cells are first inflated, because the layout and holder setup read it and
     * recycled cells keep the style they were created with.
     */
    private int style = 0;//0 is grid item,1 is drag
    /**
     * Position hidden during a drag; -1 hides no cell.
     */
    private int dragPosition = -1;
    public CategoryAdapter(Context context, int layoutResource, List<String> origin, String selectedName) {
        super(context, layoutResource);
        this.items = origin;
        this.selectedName = selectedName;

    }

    @Override
    public void setDragPosition(int position) {
        dragPosition=position;
        notifyDataSetChanged();
    }



    @Override
    protected View createItemView(int position, View convertView) {
        CategoryViewHolder holder = null;
        if (convertView == null) {
            convertView = inflateLayout(style == 0 ?R.layout.category_item : R.layout.textview);
            holder = (CategoryViewHolder) createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        bindHolder(holder, items.get(position));

        // The cell under the dragged position is hidden so only the floating drag copy is seen; any
        // other cell, including a recycled one, is made visible again here.
        if (position==dragPosition){
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setDragging(boolean dragging){

        // Only a real change triggers a redraw, so repeated calls with the same value cost
        // nothing.
        if(dragging != this.dragging){
            this.dragging = dragging;
            notifyDataSetChanged();
        }
    }

    protected Object createHolder(View convertView) {
        CategoryViewHolder holder = new CategoryViewHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.operate_text);
        holder.indicator = convertView.findViewById(R.id.operate_indicator);
        // Style 1 cells get fixed padding of 5dp on the sides and 10dp at top and bottom,
        // converted to pixels.
        if (style == 1) {
            holder.textView.setPadding(DensityUtil.dpToPx(5.0F), DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(5.0F), DensityUtil.dpToPx(10.0F));
        } else {
            // For non-empty style 0 items, bindHolder sets this background again, so it also
            // follows later changes to dragging.
            holder.textView.setBackgroundResource(dragging?R.drawable.bg_category_selector_drag:R.drawable.bg_category_selector_click);
        }
        return holder;
    }

    /**
     * Name of the current category, matched by exact text; bindHolder calls equals on it, so it
     * must be non-null.
     */
    private String selectedName;

    protected void bindHolder(Object holder, Object item) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        String text = (String)item;

        if (!TextUtils.isEmpty(text) && style == 0){
            CheckedTextView checkedTextView = (CheckedTextView) viewHolder.textView;
            checkedTextView.setBackgroundResource(dragging?R.drawable.bg_category_selector_drag:R.drawable.bg_category_selector_click);

            // Besides an exact match, a selectedName of "New" also checks the fixed first-slot
            // names, so that slot is marked whichever language label it carries.
            boolean equal = selectedName.equals(text);
            boolean equal2 = "New".equals(selectedName) && ("最新".equals(text) || "首页".equals(text)|| "New".equals(text));
            checkedTextView.setChecked(equal || equal2);

            // The first-slot names and the personalized name may not be dragged: while dragging
            // they are disabled and show no indicator.
            boolean nonDraggable=dragging && ("最新".equals(text) || "首页".equals(text) ||"New".equals(text) || "推荐".equals(text) || "personalized".equals(text));
            checkedTextView.setEnabled(!nonDraggable);
            checkedTextView.setTextColor(context.getResources().getColorStateList(dragging?R.color.text_color_33:R.color.text_category_color_selector));

            viewHolder.indicator.setVisibility(dragging && !nonDraggable ?View.VISIBLE:View.GONE);

        } else if (!TextUtils.isEmpty(text) && style == 1) {

            // Style 1 treats a fixed set of names as special and gives them a filled background;
            // other names get a bordered one, each with a selected and a plain variant.
            if ("今日推荐".equals(text) || "最新".equals(text) || "Top榜".equals(text) ||"我看过的".equals(text)) {
                if (selectedName.equals(text)) {
                    viewHolder.textView.setBackgroundResource(R.drawable.bg_ad_tips_pink_white20);
                    viewHolder.textView.setTextColor(context.getResources().getColor(R.color.dm_main));
                } else {
                    viewHolder.textView.setBackgroundResource(R.drawable.bg_ad_tips_gary_light20);
                    viewHolder.textView.setTextColor(context.getResources().getColor(R.color.dm_black));
                }
            } else {
                if (selectedName.equals(text)) {
                    viewHolder.textView.setBackgroundResource(R.drawable.bg_category_drag_selector_pink_boder);
                    ColorStateList d = context.getResources().getColorStateList(R.color.text_category_drag_color_selector3);
                    viewHolder.textView.setTextColor(d);
                } else {
                    viewHolder.textView.setBackgroundResource(R.drawable.bg_category_drag_selector_gary_white_boder);
                    ColorStateList d = context.getResources().getColorStateList(R.color.text_category_drag_color_selector);
                    viewHolder.textView.setTextColor(d);
                }
            }
        }

        // Text is set for every item, but empty items skip both styling branches and keep whatever
        // look a recycled cell already had.
        viewHolder.textView.setText(text);
    }

    static class CategoryViewHolder {
        TextView textView;
        View indicator;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    @Override
    public int getCount() {
        // Returns 0 when no list was given, instead of failing.
        return (null == items) ? 0 : items.size();
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
