/*
 * A row view for editing one selected dish, with a name label, a "new" badge, a picture grid, a
 * note box with a character counter and a delete button. The row is tied to the shared
 * DishListManager by its position, an index into the manager's selected dishes. Typing in the note
 * writes back to that entry, and refreshPics reads its pictures from the same entry. Taps on the
 * name and on delete go to the ProgressListener as onUpdated and onMoved with that position. Call
 * setPosition before binding or editing, because position starts at 0.
 */
package com.draleren.expressnews.local.venue.recommendation.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.share3.ProgressListener;
import app.share3.RecommendUtils;
import app.share3.DishListManager;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.local.venue.recommendation.adapter.DishEditPicAdapter;

import java.util.LinkedList;

import display.DensityUtil;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class DishEditView extends LinearLayout implements View.OnClickListener {
    private Context                      context;
    private TextView nameText;
    private TextView editCountText;
    private EditText editText;
    private ImageView newTag;
    private ImageView                   deleteButton;
    private DishEditPicAdapter picAdapter;
    private ProgressListener editListener;
    private DishListManager             manager;
    /**
     * Inflates the layout into this view and builds a picture grid from a single
     * DishEditPicAdapter inside a DelegateAdapter. It then finds the child views and attaches
     * their listeners.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_select_recommend_edit_item, this);
        RecyclerView                  recyclerView = findViewById(R.id.recycler_view);
        // Scrolling is turned off in both directions, and nested scrolling is off below, so the
        // grid lays out all its cells inside the row and leaves scrolling to the enclosing list.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter adapter =
                new DmDelegateAdapter(layoutManager, false, this
                        .getClass()
                        .getSimpleName());
        // Three columns with 6dp gaps both ways. Auto-expand is off, so cells in a short last row
        // are not stretched; with four pictures the fourth keeps a column's width.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(3);
        layoutHelper.setAutoExpand(false);
        int padding = DensityUtil.dp2px(6f);
        layoutHelper.setVGap(padding);
        layoutHelper.setHGap(padding);
        picAdapter = new DishEditPicAdapter(context, layoutHelper);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(picAdapter);
        adapter.setAdapters(adapters);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        nameText = findViewById(R.id.text_name);
        nameText.setOnClickListener(this);
        editCountText = findViewById(R.id.text_edit_num);
        editText = findViewById(R.id.edit_info);
        editText.addTextChangedListener(new DishEditTextWatcher());
        // Focus controls the counter, and text changes are pushed to the manager through
        // DishEditTextWatcher.
        editText.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(v, hasFocus));
        newTag = findViewById(R.id.image_dish_new);
        deleteButton = findViewById(R.id.image_dish_delete);
        deleteButton.setOnClickListener(this);
    }

    /**
     * The counter shows only while the note box has focus. INVISIBLE keeps its space, so the row
     * does not shift when focus leaves.
     */
    private void onEditFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            editCountText.setVisibility(VISIBLE);
        } else {
            editCountText.setVisibility(INVISIBLE);
        }
    }

    /**
     * The name is bold only if it holds non-whitespace text. The check reads the label back, so a
     * blank or spaces-only name such as "  " is set in normal weight.
     */
    private void setNameView(String name) {
        nameText.setText(name);
        if (!TextUtils.isEmpty(nameText
                .getText()
                .toString()
                .trim())) {
            nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * context must be stored before initView, which inflates with it. The manager is fetched here
     * for later use by the watcher and by the refresh methods.
     */
    public DishEditView(Context context) {
        super(context);
        this.context = context;
        manager = DishListManager.getInstance();
        initView();
    }

    public void clearEditFocus() {
        if (editText != null) {
            editText.clearFocus();
        }
    }

    /**
     * Clears focus before resetting input through RecommendUtils, so the counter hides along with
     * the keyboard.
     */
    public void hideEditKeyboard() {
        if (editText != null) {
            editText.clearFocus();
            RecommendUtils.resetInput(context, editText);
        }
    }

    /**
     * Views are matched by reference. With no listener set, taps are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == nameText) {
            if (editListener != null) {
                editListener.onUpdated(position);
            }
        } else if (v == deleteButton) {
            if (editListener != null) {
                editListener.onMoved(position);
            }
        }
    }

    public class DishEditTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * This runs on every change, including the setText calls in setDataToView, so the current
         * position must already be set. Typing "Spicy" shows "5/100" and stores "Spicy" for that
         * dish. The 100 is only shown in the counter and is not enforced here.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String editContent = s.toString();
            if (editCountText != null) {
                editCountText.setVisibility(VISIBLE);
                editCountText.setText(String.format("%s/%s",
                        String.valueOf(editContent.length()),
                        String.valueOf(100)));
            }
            manager.setEditInfo(position, editContent);
        }
    }

    /**
     * Index of this row's dish in manager.getSelectedDishes(), shared with the pic adapter through
     * setPosition.
     */
    private int position;

    /**
     * Returns this view instead of the window's root.
     */
    @Override
    public View getRootView() {
        return this;
    }

    /**
     * Updates only the name and badge and leaves the note and pictures alone; a negative id marks
     * the dish as new.
     */
    public void updateNameAndNew(DishItem dish) {
        if (dish == null) {
            return;
        }
        setNameView(dish.name);
        if (dish.id < 0) {
            newTag.setVisibility(VISIBLE);
        } else {
            newTag.setVisibility(GONE);
        }
    }

    /**
     * Takes the pictures from the manager's list rather than from a passed item, so position must
     * be a valid index into that list.
     */
    public void refreshPics() {
        if (picAdapter != null) {
            picAdapter.setPicPaths(manager
                    .getSelectedDishes()
                    .get(position).imageUrl);
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes the box focusable, focuses it and puts the cursor after any text, then opens the
     * keyboard through the delayed helper.
     */
    public void showEditKeyboard() {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
            if (!TextUtils.isEmpty(editText
                    .getText()
                    .toString())) {
                editText.setSelection(editText
                        .getText()
                        .toString()
                        .length());
            }
            RecommendUtils.showKeyboardDelayed(context, editText);
        }
    }

    /**
     * Binds a whole dish. A null item leaves the view unchanged.
     */
    public void setDataToView(DishItem dishItem) {
        if (dishItem == null) {
            return;
        }
        setNameView(dishItem.name);
        if (!TextUtils.isEmpty(dishItem.editInfo)) {
            // The note is replaced only when it differs from the box's trimmed text, so rebinding
            // the same dish keeps the cursor and focus. If the box holds "tasty " and editInfo is
            // "tasty", nothing is replaced.
            if (!TextUtils.equals(dishItem.editInfo,
                    editText
                            .getText()
                            .toString()
                            .trim())) {
                editText.setText(dishItem.editInfo);
                editText.setSelection(editText
                        .getText()
                        .toString()
                        .length());
                // Focus is dropped after a programmatic set so the counter does not stay shown for
                // a row the user is not editing.
                clearEditFocus();
                editCountText.setText(String.format("%s/%s",
                        String.valueOf(dishItem.editInfo.length()),
                        String.valueOf(100)));
            }
        } else if (editText.getText().length() > 0) {
            editText.setText("");
            clearEditFocus();
            editCountText.setText(String.format("%s/%s",
                    String.valueOf(0),
                    String.valueOf(100)));
        }
        // Pictures are rebound on every call, even when the note is unchanged.
        picAdapter.setPicPaths(dishItem.imageUrl);
        picAdapter.notifyDataSetChanged();
        if (dishItem.id < 0) {
            newTag.setVisibility(VISIBLE);
        } else {
            newTag.setVisibility(GONE);
        }
        // Runs on every bind, because the count of selected dishes can change while this row is
        // unchanged.
        updateDeleteVisibility();
    }

    /**
     * The same listener goes to the pic adapter, so picture actions and row actions report to one
     * place.
     */
    public void setOnEditDishViewListener(ProgressListener listener) {
        this.editListener = listener;
        if (picAdapter != null) {
            picAdapter.setOnEditDishViewListener(listener);
        }
    }

    public void setPosition(int position) {
        this.position = position;
        if (picAdapter != null) {
            picAdapter.setDishIndex(position);
        }
    }

    /**
     * Delete shows only while more than one dish is selected. With a single dish the button is
     * GONE, so the last dish cannot be removed from its row.
     */
    public void updateDeleteVisibility() {
        if (manager
                .getSelectedDishes()
                .size() > 1) {
            deleteButton.setVisibility(VISIBLE);
        } else {
            deleteButton.setVisibility(GONE);
        }
    }
}
