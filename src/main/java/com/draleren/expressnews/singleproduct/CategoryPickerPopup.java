/*
 * Shows categories in a full-screen popup with a three-column draggable grid, and reports one
 * chosen category id to a ResultListener. The constructor that takes a Category list sets
 * select-only mode (mode 1). The other constructor stays in edit mode (mode 0), loads categories
 * from the app's repository and lets the user reorder them by dragging. Names and ids are kept in
 * parallel lists indexed by grid position. A click, the close button or a dismiss all end in
 * selectCategory, so setChangeListener must be called before the popup is shown.
 */
package com.draleren.expressnews.singleproduct;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.widget.draglist.DragGridViewItemLine;
import com.draleren.expressnews.home.CategoryAdapter;
import com.draleren.expressnews.more.set.SharedSettings;

import app.callback.ResultListener;

import java.util.ArrayList;
import java.util.List;

import app.model4.Category;

import app.util2.Logger2;

import category.CategoryOrderSaver;

/**
 * Category selection popup: lets the user reorder categories
 * (drag) and picks one which is returned through a listener.
 */
public class CategoryPickerPopup {
    protected View rootView;
    protected Context context;
    protected android.view.LayoutInflater inflater;
    private TextView titleView;
    private TextView editCategoryView;
    private DragGridViewItemLine gridView;
    private List<String> categoryNames;
    /**
     * Runs parallel to categoryNames: index i of each list describes grid cell i.
     */
    private List<String> categoryIds = new ArrayList<>();
    private CategoryAdapter adapter;
    protected ResultListener listener;
    /**
     * Set only by the two-argument constructor, so it is null in select-only mode.
     */
    private CategoryCache categoryRepository;
    private String selectedName = "";
    private String selectedId = "";
    /**
     * Set on a click whose id differs from the current selection and passed to the listener as the
     * third result value.
     */
    private boolean selectionChanged = false;
    private App app;
    //0 is edit,1 is select only
    private int mode = 0;
    protected PopupWindow popupWindow;
    /**
     * Set only by drags in edit mode. It makes commitSelection save the new order and resort the
     * repository.
     */
    private boolean orderChanged = false;
    /**
     * Guards against a second report for the same showing, because selectCategory dismisses the
     * popup and that fires onDismissed.
     */
    private boolean reported = false;

    public CategoryPickerPopup(Context context, String categoryId, List<Category> categories) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Must be set before initViews, which picks the title and data source by mode.
        mode = 1;
        app = (App) ((Activity) context).getApplication();
        selectedId = categoryId;
        // Runs before initViews so the adapter is built over the filled name list.
        fillCategories(categories);
        initViews();
    }

    /**
     * Leaves mode at 0 (edit). The repository must be assigned before initViews, because
     * loadCategories reads from it.
     */
    public CategoryPickerPopup(Context context, String categoryId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        app = (App) ((Activity) context).getApplication();
        categoryRepository = app.getSingleProductHelper();
        selectedId = categoryId;
        initViews();
    }

    private void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos matches categoryIds because onItemMove reorders both lists the same way.
        String clickedId = categoryIds.get(pos);
        if (!selectedId.equals(clickedId)) {
            selectionChanged = true;
        }
        selectedId = clickedId;
        selectCategory(clickedId);
    }

    private void onItemMove(int from, int to) {
        if (mode == 0) {
            // Drops beyond the last item are ignored. Moving from 0 to 2 over ids [a,b,c] removes
            // a to give [b,c], then inserts it at 2 to give [b,c,a]. The names list is changed the
            // same way.
            if (to < categoryNames.size()) {
                String item = categoryIds.remove(from);
                categoryIds.add(to, item);
                item = categoryNames.remove(from);
                categoryNames.add(to, item);

                // Restyles and refreshes so the grid redraws in the new order.
                adapter.setStyle(1);
                adapter.notifyDataSetChanged();
                orderChanged = true;
            }
        }
    }

    private void onCloseClicked(View v) {
        // Reports the current selection unchanged and closes the popup.
        selectCategory(selectedId);
    }

    /**
     * A dismiss from an outside touch or back also reports through selectCategory, unless a
     * selection was already reported for this showing.
     */
    private void onDismissed() {
        if (!reported) {
            selectCategory(selectedId);
        }
    }

    /**
     * Appends to categoryIds without clearing it, so the method depends on being called once per
     * instance through initViews. A null result leaves both lists empty.
     */
    private void loadCategories() {
        categoryNames = new ArrayList<>();
        List<Category> categories = categoryRepository.getCategories();
        if (categories == null)
            return;
        for (Category category : categories) {
            categoryNames.add(category.getName());

            String findId = category.getId();
            // Resolves the name of the preselected id so the adapter can highlight it.
            if (selectedId.equals(findId)) selectedName = category.getName();
            categoryIds.add(findId);
        }
    }

    /**
     * Same as loadCategories but takes the list from the caller, for select-only mode.
     */
    private void fillCategories(List<Category> categories) {
        categoryNames = new ArrayList<>();
        if (categories == null)
            return;
        for (Category category : categories) {
            categoryNames.add(category.getName());

            String findId = category.getId();
            if (selectedId.equals(findId)) selectedName = category.getName();
            categoryIds.add(findId);
        }
    }

    private void initViews() {
        rootView = inflater.inflate(R.layout.edit_grid_layout_old, null);
        rootView.setBackgroundResource(R.color.dm_bg);

        rootView.findViewById(R.id.edit_close).setOnClickListener(this::onCloseClicked);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.dm_bg));
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Routes outside touches and back presses into the same reporting path as explicit
        // choices.
        popupWindow.setOnDismissListener(this::onDismissed);

        titleView = (TextView) rootView.findViewById(R.id.chose_category);
        titleView.setPadding((int) (App.density * 10), 0, 0, 0);
        editCategoryView = (TextView) rootView.findViewById(R.id.edit_category);
        editCategoryView.setVisibility(View.GONE);
        gridView = (DragGridViewItemLine) rootView.findViewById(R.id.grid_images);
        gridView.setNumColumns(3);
        gridView.setNeedItemBorder(false);
        gridView.setDragItemBackground(R.drawable.bg_ad_tips_pink20);

        gridView.setDragTextColor(R.color.white);
        gridView.setBackgroundResource(R.color.dm_bg);
        gridView.setPadding((int) (20 * App.density), 0, (int) (20 * App.density), 0);
        gridView.setVerticalSpacing((int) (10 * App.density));
        gridView.setHorizontalSpacing((int) (10 * App.density));
        gridView.setFocusable(true);
        gridView.requestFocus();
        if (mode == 0) {
            if (SharedSettings.isChannelCh(context)) {
                titleView.setText("按住分类并拖动排序");
            } else {
                titleView.setText("Hold down the categories and drag the sort.");
            }
            // Loading happens here in edit mode. In select-only mode, fillCategories has already
            // run in the constructor.
            loadCategories();
        } else {
            titleView.setText("点击选择分类");
        }
        // When the preselected id matched no category, "Today" is passed to the adapter as the
        // highlighted name.
        if (TextUtils.isEmpty(selectedName)) selectedName = "Today";
        Logger2.log("mCateGoryName:" + selectedName);
        adapter = new CategoryAdapter(context, 0, categoryNames, selectedName);
        adapter.setStyle(1);
        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(0));

        gridView.setOnItemClickListener(this::onItemClick);

        // The drag handler is attached only when there is at least one name.
        if (categoryNames != null && categoryNames.size() != 0) {
            gridView.setOnChangeListener(this::onItemMove);
        }
    }

    private void commitSelection(String categoryId) {
        if (!orderChanged) {
            // Result code 0 means the order is untouched, and 1 means the order was saved and the
            // repository resorted. Each call passes the chosen id and whether the selection
            // changed.
            listener.onResult(0, categoryId, selectionChanged);
        } else {
            // The id order is saved before resortCategories is called on the repository, so the
            // resort runs after the new order has been written.
            CategoryOrderSaver.saveCategories(context, categoryIds);
            categoryRepository.resortCategories();
            listener.onResult(1, categoryId, selectionChanged);
        }
    }

    /**
     * Commits the newly selected category, closes the
     * popup and notifies the listener.
     *
     * @param categoryId Identifier of the selected category.
     */
    public void selectCategory(String categoryId) {
        // Reports before dismissing. The dismiss then fires onDismissed, which skips reporting
        // again.
        this.commitSelection(categoryId);
        // Set before dismiss, because dismiss synchronously triggers onDismissed, which checks
        // this flag.
        reported = true;
        popupWindow.dismiss();
    }

    /**
     * Shows the popup anchored at the bottom of the given view.
     */
    public void showAt(View anchor) {
        // Reset on every showing so that a later dismiss reports again.
        reported = false;
        adapter.setStyle(1);
        adapter.notifyDataSetChanged();

        // From API 24 the popup height is cut to the space below the anchor. On a 2000px-tall
        // screen with a 100px anchor at y=300, the height becomes 1600 and the popup drops directly
        // below the anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int offsetY = location[1] + anchor.getHeight();
            int heightDiff = context.getResources().getDisplayMetrics().heightPixels - offsetY;
            popupWindow.setHeight(heightDiff);
            popupWindow.showAsDropDown(anchor, 0, 0);
        } else {
            popupWindow.showAsDropDown(anchor, 0, 0);
        }
        // Applies the new height and other settings to the visible window.
        popupWindow.update();
    }

    /**
     * Must be set before the popup is shown. Every close path calls onResult on this field without
     * checking it for null.
     */
    public void setChangeListener(ResultListener listener) {
        this.listener = listener;
    }

}
