/*
 * Shows a channel's sub-categories as toggle chips and turns the checked ones into a category
 * filter. It supplies RecommendChannelItemLayout with its layout and a
 * GeneralChannelCategoryAdapter, whose click callback goes to onItemClick. There, leaf chips
 * toggle their checked state, chips with children open a ChannelCategoryPopup anchored at the
 * tapped view, and position -1 means a done action. The checks live on the CategoryChild objects
 * held by the adapter, and the two getSelected methods read them back into request models. Caller
 * listeners hear about item changes, done clicks and state changes, and resetState and
 * syncSelection redraw from those same objects.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ShoppingGuideCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.RequestCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideFilter;
import com.draleren.expressnews.shoppingguide.revision.adapter.GeneralChannelCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class GeneralChannelCategoryLayout extends RecommendChannelItemLayout {

    private View.OnClickListener itemClickListener;
    private View.OnClickListener doneClickListener;
    private StateChangeListener stateChangeListener;
    private ChannelCategoryPopup filterPop;
    /** The base's adapter under its own type; set from the base's constructor, through initAdapter. */
    private GeneralChannelCategoryAdapter channelAdapter;

    public GeneralChannelCategoryLayout(Context context) {
        super(context);
    }

    public GeneralChannelCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralChannelCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context, @Nullable AttributeSet attrs) {
        super.initViews(context, attrs);
        // The title is hidden after the base has set up its views.
        setTitleVisible(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_guide_general_channel_category_layout;
    }

    @Override
    protected void initAdapter(Context context) {
        GeneralChannelCategoryAdapter adapter = new GeneralChannelCategoryAdapter(context);
        channelAdapter  = adapter;
        // The one instance is stored in both fields, so base code and this class work on the same
        // adapter.
        this.adapter = adapter;
        adapter.setOnItemClick2Listener((position, data, filterView) -> {
            onItemClick(context, position, data, filterView);
        });
    }

    /** Shows a channel's children; null hides the grid as for the tree itself. */
    public void setCategory(ShoppingGuideCategory channel) { setCategory(channel == null ? null : channel.toCategoryNode()); }

    public View getFilterView() {
        // Returns the view of the last chip, or null when that position is not currently laid out.
        int lastPosition = channelAdapter.getItemCount() - 1;
        return recyclerView.getLayoutManager().findViewByPosition(lastPosition);
    }

    private void onItemClick(Context context, int position, Object data, View filterView) {
        // Position -1 is the done action: it closes the popup if there is one and forwards the
        // tapped view to doneClickListener, without changing any checks.
        if(position == -1){
            if(filterPop!=null){
                filterPop.dismiss();
            }
            if(doneClickListener!=null){
                doneClickListener.onClick(filterView);
            }
            return;
        }
        if (data instanceof CategoryNode.CategoryChild) {
            CategoryNode.CategoryChild child = (CategoryNode.CategoryChild) data;
            // The base's childItemClickListener is told about the tap before any state changes.
            if (childItemClickListener != null) {
                childItemClickListener.onItemClick6(position, data);
            }
            List<CategoryNode.CategoryChild> children = child.getChildren();
            // Leaf chip: its checked flag is flipped, the chip is redrawn and the item callback
            // fires.
            if (children == null || children.isEmpty()) {
                child.setChecked(!child.isChecked());
                updateItem(position, true);
            } else {
                // Parent chip: it is marked pressed and the popup shows its sub-tags. The state
                // listener gets false because no checks have changed yet. The popup is created
                // once and reused, while its listeners are set again on every open so they capture
                // this chip and position.
                channelAdapter.setAnchorView(filterView);
                if(filterPop == null){
                    filterPop = new ChannelCategoryPopup(context);
                }
                child.setPressed(true);
                filterPop.showAt(child, filterView, position);
                notifyStateChanged(false);
                filterPop.setOnDoneClickListener((v) -> onDoneClick(child, position, v));
                filterPop.setOnTagClickListener((tagView) -> onTagClick(position, tagView));
            }
        }
    }

    private void onTagClick(int position, View tagView) {
        // Toggling a tag in the popup redraws the parent chip and fires the item callback.
        updateItem(position, true);
    }

    private void onDoneClick(CategoryNode.CategoryChild child, int position, View filterView) {
        // Done clears the pressed mark and redraws without calling itemClickListener, though
        // updateItem still reports a state change.
        child.setPressed(false);
        updateItem(position, false);
    }

    private void updateItem(int position, boolean doCallback) {
        channelAdapter.notifyItemChanged(position);
        // The item callback is optional, but a state change with checkChange true is always
        // reported.
        if (itemClickListener != null &&doCallback) {
            itemClickListener.onClick(this);
        }
        notifyStateChanged(true);
    }

    private void notifyStateChanged(boolean checkChange) {
        if(stateChangeListener !=null){
            stateChangeListener.onStateChanged(checkChange);
        }
    }

    /**获取所有选中的频道
     * */
    public List<RequestCategory>  getSelectedCategoryList(){
        // Returns null when there is no data; otherwise the list may be empty. A chip with
        // children adds one entry per checked sub-child, and its own checked flag is ignored. A
        // checked leaf adds an entry with 0L as the third id. For example, chip A with subs 11 and
        // 12 (12 checked) plus a checked leaf B gives (category, A, 12) and (category, B, 0).
        List<CategoryNode.CategoryChild> categoryChildren = channelAdapter.getData();
        if(categoryChildren !=null && !categoryChildren.isEmpty()){
            List<RequestCategory> requestCategories = new ArrayList<>();
            for(CategoryNode.CategoryChild child: categoryChildren){
                List<CategoryNode.CategoryChild> children = child.getChildren();
                if(children !=null && !children.isEmpty()){
                    for(CategoryNode.CategoryChild subChild: children){
                        if(subChild.isChecked()){
                            RequestCategory requestCategory = new RequestCategory(currentCategory.getId(),child.getId(), subChild.getId());
                            requestCategories.add(requestCategory);
                        }
                    }
                }else{
                    if(child.isChecked()){
                        RequestCategory requestCategory = new RequestCategory(currentCategory.getId(),child.getId(), 0L);
                        requestCategories.add(requestCategory);
                    }
                }
            }
            return requestCategories;
        }
        return null;
    }

    public ShoppingGuideFilter getSelectedMedicalCategory(){
        // A filter is always returned; subCategories stays unset when there is no data.
        ShoppingGuideFilter filterData = new ShoppingGuideFilter();
        List<CategoryNode.CategoryChild> categoryChildren = channelAdapter.getData();
        if(categoryChildren !=null && !categoryChildren.isEmpty()){
            filterData.subCategories = new ArrayList<>();
            for(CategoryNode.CategoryChild child: categoryChildren){
                ShoppingGuideFilter.ShoppingGuideSubCategory sub = new ShoppingGuideFilter.ShoppingGuideSubCategory();
                sub.id = child.getId();
                List<CategoryNode.CategoryChild> children = child.getChildren();
                if(children !=null && !children.isEmpty()){
                    ArrayList<Long> checkedChildren = new ArrayList<>();
                    for(CategoryNode.CategoryChild subChild: children){
                        if(subChild.isChecked()){
                            checkedChildren.add(subChild.getId());
                        }
                    }
                    // A parent is included only when at least one sub is checked, and tags are
                    // listed only for a partial selection. For example, 2 of 3 checked sets tags
                    // to those two ids, while 3 of 3 adds the entry with no tags.
                    if(checkedChildren.size() > 0){
                        if(checkedChildren.size() < children.size()){
                            sub.tags = checkedChildren;
                        }
                        filterData.subCategories.add(sub);
                    }
                }else{
                    // A leaf is included when checked, without tags.
                    if(child.isChecked()){
                        filterData.subCategories.add(sub);
                    }
                }
            }
        }
        return filterData;
    }

    public void setClickListeners(OnClickListener clickListener,OnClickListener doneClickListener) {
        this.itemClickListener = clickListener;
        this.doneClickListener = doneClickListener;
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public interface StateChangeListener{
        void onStateChanged(boolean checkChange);
    }

    public void refreshLastItem(){
        if(channelAdapter != null){
            // Nothing happens when the list is empty; otherwise only the last chip is redrawn, the
            // same item getFilterView returns.
            int itemCount = channelAdapter.getItemCount();
            if(itemCount > 0){
                channelAdapter.notifyItemChanged(itemCount - 1);
            }
        }
    }

    /** Redraws the chips from the category's checks, after the other layout over the same channel changed them. */
    public void syncSelection() {
        // Checks are read from the shared CategoryChild objects, so a redraw is all that is needed
        // here.
        refresh();
    }

    /** After a selection is applied: the popup closes and no chip stays pressed. */
    public void resetState() {
        // The popup is closed and every chip's pressed mark is cleared before the redraw; checked
        // flags are left as they are.
        if (filterPop != null) {
            filterPop.dismiss();
        }
        List<CategoryNode.CategoryChild> children = channelAdapter.getData();
        if (children != null) {
            for (CategoryNode.CategoryChild child : children) {
                child.setPressed(false);
            }
        }
        refresh();
    }

    public void setFilterPop(ChannelCategoryPopup filterPop) {
        // Lets a caller supply the popup, and onItemClick creates its own only when none has been
        // set.
        this.filterPop = filterPop;
    }
}
