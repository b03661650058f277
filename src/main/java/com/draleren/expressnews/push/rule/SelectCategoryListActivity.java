/*
 * Lets the user tick categories from the app's displayed category list and hands the chosen ids
 * and Chinese names back to the caller as an activity result. onCreate reads the preselected ids
 * from the "category_ids" extra and presets a cancelled result. It then calls startLoad, whose
 * loadData rebuilds the category list and posts message 1 to handler. onUiMessage builds the
 * adapter from that list with the preselected ids ticked. Confirm reads the adapter's selection,
 * looks up matching names and returns both lists with RESULT_OK; cancel and the left title button
 * finish with the cancelled result.
 */
package com.draleren.expressnews.push.rule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import au.com.belvonor.android.R;

import com.belvonor.android.databinding.ActivitySelectCategoryBinding;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import util.DisplayCutoutUtil;

import java.util.ArrayList;
import java.util.List;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import category.CategoryItem;

import adapter.CategoryAdapter;

public class SelectCategoryListActivity extends SlideBackAppCompatActivity {

    /**
     * Assigned in onCreate before setContentView; initView reads it, so it must be inflated by
     * then.
     */
    private ActivitySelectCategoryBinding binding;

    /**
     * Replaced wholesale by loadData; onConfirmClick looks up names in whatever list is current.
     */
    private List<CategoryItem> categories = new ArrayList<>();
	private CategoryAdapter adapter;
    private ListView listView;

    /**
     * May become null if the launching intent has no "category_ids" extra, so every reader checks
     * for null.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Rebuilt from scratch on each confirm; never read from the intent.
     */
    private ArrayList<String> selectedNames = new ArrayList<>();

	@Override
	protected void initView() {
        binding.btnCancel.setOnClickListener(this :: onCancelClick);
        listView = binding.listView;
        listView.setOnItemClickListener(this);
        binding.btnConfirm.setOnClickListener(this :: onConfirmClick);
	}

    /**
     * Keeps only categories whose shouldShowSubcribe returns true, in source order. The one with
     * id "New" becomes an "All" entry with an empty id. For example, a visible "New" followed by a
     * visible id "7" gives two items: id "" and id "7".
     */
    private ArrayList<CategoryItem> buildCategoryList() {
        ArrayList<CategoryItem> data = new ArrayList<>();
		App app = (App) getApplication();
		List<DealCategory> categoryDatas = app.getCategoryListShow().getCategoryList();

		for (DealCategory categoryData : categoryDatas) {
            if (categoryData.shouldShowSubcribe(this)) {
                CategoryItem item = new CategoryItem();
                // the "New" entry stands for all categories
                if (TextUtils.equals(categoryData.getCategory_id(), "New")) {
                    item.setCn("全部");
                    item.setEn("All");
                    item.setCategory_id("");
                } else {
                    item.setCn(categoryData.getName_ch());
                    item.setEn(categoryData.getName_en());
                    item.setCategory_id(categoryData.getCategory_id());
                }
                data.add(item);
            }
		}
        return data;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        binding = ActivitySelectCategoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (DisplayCutoutUtil.hasDisplayCutout(this)) {
            View titleBar = binding.titleBar;
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setTranslucentStatus(true);
        }

        // getStringArrayListExtra returns null when the extra is absent.
        selectedIds = getIntent().getStringArrayListExtra("category_ids");
        // Makes the default outcome a cancel, so finishing by any path other than confirm reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED, null);
        startLoad(0);
	}

    private void onCancelClick(View v) {
        finish();
    }

    private void onConfirmClick(View v) {
        // Keeps the ids passed in if confirm is pressed before onUiMessage has created the adapter.
        selectedIds = adapter != null ? adapter.getSelectedIds() : selectedIds;
        selectedNames.clear();

        // Names are collected in category-list order, not selection order. Selected ids with no
        // matching item add no name. For example, ids ["9","3"] against items 3 then 9 give the
        // names of 3 then 9.
        if (selectedIds != null && selectedIds.size() > 0) {
            for (CategoryItem item : categories) {
                if (selectedIds.contains(item.getCategory_id())) {
                    selectedNames.add(item.getCn());
                }
            }
        }

        Intent intent = new Intent();
        intent.putExtra("category_ids", selectedIds);
        intent.putExtra("category_names", selectedNames);
        setResult(RESULT_OK, intent);
        finish();
    }

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	protected void onUiMessage(Message msg) {
		// Ignores the message contents and wraps the list that loadData just stored, passing 0 as
		// the resource argument.
		adapter = new CategoryAdapter(this, 0, categories);
        adapter.setSelectedIds(selectedIds);
		listView.setAdapter(adapter);
	}

	@Override
    protected void loadData(int what) {
        // The what argument is unused; the list is rebuilt the same way every time.
        categories = buildCategoryList();
        handler.sendEmptyMessage(1);
    }

}
