package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import au.com.belvonor.android.R;

import app.toast.ToastUtils;
import app.ui.BaseArrayAdapter;

import category.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The category list of a push rule (SelectCategoryListActivity): one checkable row per category, in
 * the app's language. A tap checks or unchecks a category, up to three; the "All" row (an empty
 * category id) stands for no category chosen, so a tap on it clears the others and it shows checked
 * while none is.
 */
public class CategoryAdapter extends BaseArrayAdapter<CategoryItem> {

    public static final int MAX_SELECTED = 3;

    private ArrayList<String> selectedIds = new ArrayList<>();

    public CategoryAdapter(Context context, int resource, List<CategoryItem> items) {
        super(context, resource);
        this.items = items;
    }

    /** The chosen category ids, in the order they were chosen. */
    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    /** The ids checked at start (the rule's categories); null checks none, i.e. "All". */
    public void setSelectedIds(ArrayList<String> ids) {
        selectedIds = ids != null ? ids : new ArrayList<>();
        notifyDataSetChanged();
    }

    private boolean isChecked(CategoryItem item) {
        return TextUtils.isEmpty(item.getCategory_id()) ? selectedIds.isEmpty() : selectedIds.contains(item.getCategory_id());
    }

    private void toggle(CategoryItem item) {
        String id = item.getCategory_id();
        if (TextUtils.isEmpty(id)) {
            selectedIds.clear();
        } else if (selectedIds.contains(id)) {
            selectedIds.remove(id);
        } else if (selectedIds.size() >= MAX_SELECTED) {
            ToastUtils.showBottomCustomToast("最多选择3个分类");
            return;
        } else {
            selectedIds.add(id);
        }
        notifyDataSetChanged();
    }

    @Override
    protected View createItemView(int position, View convertView) {
        if (convertView == null) {
            convertView = inflateLayout(R.layout.list_item_select_category);
        }
        CategoryItem item = items.get(position);
        CheckedTextView name = convertView.findViewById(R.id.category_name);
        name.setText(useChinese || TextUtils.isEmpty(item.getEn()) ? item.getCn() : item.getEn());
        name.setChecked(isChecked(item));
        convertView.setOnClickListener(v -> toggle(item));
        return convertView;
    }
}
