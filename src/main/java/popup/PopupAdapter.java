/*
 * Each column is a ListView driven by its own CategoryAdapter, which is backed by the categories
 * or subCategories list. The highlighted rows come from mainIndex and subIndex, which the adapters
 * read on every redraw. setSelection fills both columns and marks rows before the menu is shown.
 * show must be called with the popup, or a pick reports to the listeners but leaves the popup
 * open.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.category.Category3;

/**
 * Two-column category menu of a filter bar: the top categories at the left, the chosen one's
 * sub-categories at the right. A top category without sub-categories is picked at once (main
 * listener); otherwise a tap on a sub-category picks it (item listener, with its top category).
 * Either pick closes the popup.
 */
public class PopupAdapter {

    public interface OnPopMainItemClickListener {
        void onMainItemClick(int position, Object item);
    }

    public interface OnPopItemClickListener {
        void onItemClick(int position, Object parent, Object item);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#FF4A6D");

    private final Context context;
    private final LinearLayout root;
    private final ListView mainList;
    private final ListView subList;
    /**
     * The adapters hold these very lists, so the lists are only cleared and refilled, and each
     * change is followed by notifyDataSetChanged.
     */
    private final List<Category3> categories = new ArrayList<>();
    private final List<Category3> subCategories = new ArrayList<>();
    private final CategoryAdapter mainAdapter;
    private final CategoryAdapter subAdapter;
    /**
     * -1 means that no row of that column is marked. CategoryAdapter compares each row position
     * with these values to colour the selected row.
     */
    private int mainIndex = -1;
    private int subIndex = -1;
    private OnPopMainItemClickListener mainListener;
    private OnPopItemClickListener itemListener;
    private PopupWindow popup;

    public PopupAdapter(Context context) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        // Each column is half the screen height tall, and the two share the width equally through
        // width 0 with weight 1.
        int height = context.getResources().getDisplayMetrics().heightPixels / 2;
        mainList = new ListView(context);
        mainList.setBackgroundColor(Color.parseColor("#F5F5F5"));
        subList = new ListView(context);
        subList.setBackgroundColor(Color.WHITE);
        root.addView(mainList, new LinearLayout.LayoutParams(0, height, 1));
        root.addView(subList, new LinearLayout.LayoutParams(0, height, 1));
        mainAdapter = new CategoryAdapter(categories, true);
        subAdapter = new CategoryAdapter(subCategories, false);
        mainList.setAdapter(mainAdapter);
        subList.setAdapter(subAdapter);
        mainList.setOnItemClickListener((parent, view, position, id) -> onMainClick(position));
        subList.setOnItemClickListener((parent, view, position, id) -> onSubClick(position));
    }

    public void setOnPopMainItemClickListener(OnPopMainItemClickListener listener) {
        mainListener = listener;
    }

    public void setOnPopItemClickListener(OnPopItemClickListener listener) {
        itemListener = listener;
    }

    /** Fills the columns and marks the given top category and its sub-category. */
    public void setSelection(List<Category3> list, int titleIndex, int itemIndex) {
        categories.clear();
        if (list != null) {
            categories.addAll(list);
        }
        // An out-of-range title index becomes -1, so fillSubList leaves the right column empty.
        // For example, index 5 of a 3-item list marks nothing.
        mainIndex = titleIndex >= 0 && titleIndex < categories.size() ? titleIndex : -1;
        // Must run before subIndex is set, because itemIndex is checked against the newly filled
        // sub-category list.
        fillSubList();
        subIndex = itemIndex >= 0 && itemIndex < subCategories.size() ? itemIndex : -1;
        mainAdapter.notifyDataSetChanged();
        subAdapter.notifyDataSetChanged();
        if (mainIndex >= 0) {
            // Scrolls the left column so that the marked top category is in view.
            mainList.setSelection(mainIndex);
        }
    }

    /** The two columns, to put into the popup. */
    public View getView() {
        return root;
    }

    /** Remembers the popup (closed after a pick) and runs onDismiss whenever it closes. */
    public void show(PopupWindow popupWindow, Runnable onDismiss) {
        popup = popupWindow;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismiss == null ? null : onDismiss::run);
        }
    }

    private void fillSubList() {
        subCategories.clear();
        // A top category whose subCate is null gives an empty right column, which onMainClick
        // treats as a direct pick.
        if (mainIndex >= 0 && categories.get(mainIndex).subCate != null) {
            subCategories.addAll(categories.get(mainIndex).subCate);
        }
    }

    private void onMainClick(int position) {
        mainIndex = position;
        // A new top category drops the old sub-category mark, because that position referred to a
        // different list.
        subIndex = -1;
        fillSubList();
        mainAdapter.notifyDataSetChanged();
        subAdapter.notifyDataSetChanged();
        // Only a top category without sub-categories is reported and closes the popup here.
        // Otherwise the popup stays open so that a sub-category can be tapped.
        if (subCategories.isEmpty()) {
            if (mainListener != null) {
                mainListener.onMainItemClick(position, categories.get(position));
            }
            dismiss();
        }
    }

    private void onSubClick(int position) {
        subIndex = position;
        subAdapter.notifyDataSetChanged();
        if (itemListener != null) {
            // A sub-category row exists only after fillSubList ran with mainIndex of 0 or more, so
            // categories.get(mainIndex) is in range here.
            itemListener.onItemClick(position, categories.get(mainIndex), subCategories.get(position));
        }
        dismiss();
    }

    /**
     * Does nothing until show has handed over a popup.
     */
    private void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    private class CategoryAdapter extends ArrayAdapter<Category3> {
        private final boolean main;

        CategoryAdapter(List<Category3> items, boolean main) {
            // Resource id 0 is never used, because getView builds its own TextView instead of
            // inflating a layout.
            super(context, 0, items);
            this.main = main;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are always TextViews built below, so the cast holds.
            TextView text = (TextView) convertView;
            if (text == null) {
                text = new TextView(context);
                // 16dp of horizontal padding and three quarters of that, 12dp, vertically.
                int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
                text.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            Category3 category = getItem(position);
            text.setText(category == null ? "" : category.getName());
            boolean selected = position == (main ? mainIndex : subIndex);
            text.setTextColor(selected ? SELECTED_COLOR : Color.DKGRAY);
            if (main) {
                // Only the left column marks its selected row with a white background, which
                // stands out against that column's grey list background.
                text.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
            }
            return text;
        }
    }
}
