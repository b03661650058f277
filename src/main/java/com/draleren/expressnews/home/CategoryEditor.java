/*
 * Full-screen dialog where the user picks a category or drags cells to reorder the category grid.
 * loadCategories builds two parallel lists, names and ids, from CategoryCache, with the new-type
 * entry and the personalized entry pulled to the front. initView puts the names into a
 * CategoryAdapter on a DragGridViewItemLine. A tap selects a category and dismisses the dialog; a
 * drag calls moveCategory, which moves both lists in step and marks the order as changed. On
 * dismiss, saveCategories stores any new order and reports to the ResultListener, which must be
 * set before the dialog closes.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.category.ChannelCategory;
import app.callback.ResultListener;

import com.mb.library.app.App;
import com.mb.library.ui.widget.dmdialog.FullScreenDialog;
import com.mb.library.ui.widget.draglist.DragGridViewItemLine;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import cache.CategoryCache;
import category.CategoryOrderSaver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryEditor {


    /**
     * Ids in the same order as categoryNames; every move must touch both lists so that index i in
     * each refers to the same category.
     */
    private final List<String> categoryIds = new ArrayList<String>();
    protected LayoutInflater inflater;
    protected Context context;
    protected FullScreenDialog dialog;
    //底部菜单内容的容器
    protected View contentView;
    private CategoryAdapter adapter;
    //分类是否改变
    private boolean changed = false;
    //是否处于编辑状态
    private boolean editing = false;
    private String selectedName = "";
    private DragGridViewItemLine gridView;
    private TextView chooseText, editText;
    //分类选择监听器
    protected ResultListener listener;
    private List<String> categoryNames;
    private final CategoryCache categoryCache;

    public CategoryEditor(Context context, String category) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        categoryCache = App.getInstance().getHelper();
        // Must be non-null, because loadCategories and onCategoryClick call equals on it.
        categoryId = category;
        try {
            initView();
        } catch (Exception e) {
            // 处理异常
            e.printStackTrace();
        }

    }

    private void exitEditMode() {
        adapter.setDragging(false);
        // Outside edit mode a drag needs an 800 ms press to start; in edit mode a drag starts at
        // once (0 ms).
        gridView.setDragResponseMS(800);
        editText.setText("编辑");
        chooseText.setText("点击进入分类");
        editing = false;
    }

    private void enterEditMode() {
        adapter.setDragging(true);
        gridView.setDragResponseMS(0);
        editText.setText("完成");
        chooseText.setText("拖拽可以排序");
        editing = true;
    }

    /**
     * Runs however the dialog closes (close button, top gap, back or a category tap), so selection
     * and order are reported from this one place.
     */
    private void onDismiss(DialogInterface dialog) {
        adapter.setSelectedName(selectedName);
        saveCategories(categoryId);

    }

    /**
     * 点击编辑按钮
     *
     * @param v
     */
    private void onEditClick(View v) {
        if (editing) {
            exitEditMode();
        } else {
            enterEditMode();
        }
    }



    private String categoryId;
    /**
     * Set when a tap picks an id different from the current one, and not reset anywhere in this
     * class, so later reports keep it true.
     */
    private boolean subcategoryChanged=false;


    private void onCategoryClick(AdapterView<?> adapterView, View view, final int index, long l) {
        // Taps are ignored while editing, so reorder gestures do not also select.
        if(editing){
            return;
        }
        // The index maps into both categoryIds and categoryNames; these stay aligned with the grid
        // because the adapter shares categoryNames.
        String id = categoryIds.get(index);
        if(!categoryId.equals(id)){
            subcategoryChanged=true;
        }
        categoryId = id;
        selectedName = categoryNames.get(index);

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        String action  = context.getResources().getString(R.string.trackEvent_action_Home_DealCategory_DidSelectSubcategory);
        AnalyticsTracker.instance.trackActionWithDimensions("UIAction", action, null, event);
        dialog.dismiss();
    }

    private void moveCategory(int from, int to) {
        // Moving away from position 0 is refused, as is any target past the end: with 6 names,
        // move(0,3) and move(2,6) do nothing, while move(2,4) works.
        if (from <= 0 || to >= categoryNames.size()) {
            return;
        }
        // Removing and then inserting shifts the items in between by one: ids [a,b,c,d] with
        // move(1,3) become [a,c,d,b].
        String item = categoryIds.remove(from);
        categoryIds.add(to, item);

        String name = categoryNames.remove(from);
        categoryNames.add(to, name);

        adapter.notifyDataSetChanged();
        changed = true;
    }



    /**
     * 初始化View
     */
    private void initView() {
        contentView = inflater.inflate(R.layout.edit_grid_layout, null);
        contentView.findViewById(R.id.edit_close).setOnClickListener(this::onCloseClick);
        contentView.findViewById(R.id.top_gap).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.top_gap).setOnClickListener(this::onTopGapClick);

        dialog = new FullScreenDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        // Makes the bottom-sheet container transparent so that the layout's own background shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.setOnCancelListener(CategoryEditor::onCancel);
        dialog.setOnDismissListener(this::onDismiss);
        chooseText = (TextView) contentView.findViewById(R.id.chose_category);
        editText = (TextView) contentView.findViewById(R.id.edit_category);
        gridView = (DragGridViewItemLine) contentView.findViewById(R.id.grid_images);
        gridView.setNeedItemBorder(false);
        gridView.setFocusable(true);
        gridView.requestFocus();
        gridView.setDragItemBackground(R.color.transparent);
        editText.setOnClickListener(this::onEditClick);
        loadCategories();
        // When the current id matched no entry, the selection falls back to "New", which the
        // adapter treats as the first slot.
        if (TextUtils.isEmpty(selectedName)) {
            selectedName = "New";
        }
        // The adapter is given categoryNames itself, so moveCategory's edits appear after
        // notifyDataSetChanged.
        adapter = new CategoryAdapter(context, 0, categoryNames, selectedName);

        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(this::onCategoryClick);


        int[] ignorePosition = null;
        // Pins the leading fixed slot, and the slot after it when that one is the recommended or
        // personalized entry, so the grid will not drag them: [New, personalized, …] pins 0 and 1,
        // while [New, X, …] pins only 0.
        if (categoryNames.size() > 0 && (TextUtils.equals(categoryNames.get(0), "New") || TextUtils.equals(categoryNames.get(0), "最新") || TextUtils.equals(categoryNames.get(0), "首页") || TextUtils.equals(categoryNames.get(0), "New"))) {
            if (categoryNames.size() > 1 && (TextUtils.equals(categoryNames.get(1), "推荐") || TextUtils.equals(categoryNames.get(1), "personalized"))) {
                ignorePosition = new int[]{0, 1};
            } else {
                ignorePosition = new int[]{0};
            }
        }
        if (ignorePosition != null) {
            gridView.setIgnoreDragPosition(ignorePosition);
        }

        gridView.setOnChangeListener(this::moveCategory);
        // Starting a drag in normal mode switches to edit mode, so the long press both begins the
        // drag and changes the labels.
        gridView.setDragStateChangeListener(new DragGridViewItemLine.DragStateChangeListener() {
            @Override
            public void onDragEnd() {
            }

            @Override
            public void onDragStart() {
                enterEditMode();
            }
        });

    }

    /**
     * 保存分类设置
     */
    private void saveCategories(String categoryId) {
        // When the order is unchanged, saving and the cache reload are skipped, but the chosen id
        // is still reported.
        if (!changed) {
            listener.onResult(RESULT_NO_CHANGE, categoryId, subcategoryChanged);
            return;
        }
        // The flag is cleared before saving, so a later dismiss with no moves reports no change.
        changed = false;
        CategoryOrderSaver.saveCategoryOrder(context, categoryIds);
        // The cache is reloaded after the new order is saved and before the listener hears of the
        // change.
        categoryCache.reload();
        listener.onResult(RESULT_CHANGED, categoryId, subcategoryChanged);
    }

    //结果未改变
    private final int RESULT_NO_CHANGE = 0;
    //结果改变
    private final int RESULT_CHANGED = 1;

    /**
     * 获取后台分类
     */
    public void loadCategories() {
        // Rebuilds both lists from scratch; the cache's list is copied, so entries can be removed
        // during the scan without touching the cache.
        categoryNames = new ArrayList<>();
        categoryIds.clear();
        List<ChannelCategory> categories = new ArrayList<>(categoryCache.getCategories() );
        Iterator<ChannelCategory> iterator = categories.iterator();
        String title="";
        String articleCategoryId="";
        ChannelCategory specialChannelCategory = null;
        // The first pass pulls out new-type entries and the personalized entry. New-type entries
        // are added at once and the personalized one is held and added after the loop, so the
        // order is new-type then personalized. Once both kinds have been seen, the scan stops.
        while (iterator.hasNext()){
            ChannelCategory category = iterator.next();
            if(category== null){
                continue;
            }
            if(category.isTypeNew()){
                title = category.getName_ch();
                articleCategoryId = category.getCategory_id();
                categoryNames.add(title);
                categoryIds.add(articleCategoryId);
                if(categoryId.equals(articleCategoryId)){
                    selectedName = title;
                }
                iterator.remove();
                if(specialChannelCategory != null){
                    break;
                }
            }else if (TextUtils.equals(category.getCategory_id(), "personalized")) {
                iterator.remove();
                if(categoryNames.size()>0){
                    specialChannelCategory = category;
                    break;
                }else{
                    specialChannelCategory = category;
                }
            }

        }
        if(specialChannelCategory != null){
            title = specialChannelCategory.getName_ch();
            articleCategoryId = specialChannelCategory.getCategory_id();
            categoryNames.add(title);
            categoryIds.add(articleCategoryId);
            if(categoryId.equals(articleCategoryId)){
                selectedName = title;
            }
        }


        // The remaining entries follow in cache order, minus those that shouldShow rejects;
        // entries removed above are not seen again, and they skip the shouldShow check.
        for (ChannelCategory elem : categories) {
            if (!elem.shouldShow(context)) {
                continue;
            }

            title = elem.getShowNameByLan(context);
            categoryNames.add(title);
            articleCategoryId = elem.getCategory_id();
            if(categoryId.equals(articleCategoryId)){
                selectedName = title;
            }
            categoryIds.add(articleCategoryId);
        }
    }

    /**
     * 关闭分类选择
     *
     * @param v
     */
    private void onCloseClick(View v) {
        dialog.dismiss();
    }

    private void onTopGapClick(View v) {
        dialog.dismiss();
    }

    private static void onCancel(DialogInterface dialog) {
        return;
    }

    /**
     * Each show starts outside edit mode and rebinds the cells before the dialog appears.
     */
    public void show(View anchor) {
        exitEditMode();
        adapter.notifyDataSetChanged();
        dialog.show();

    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
