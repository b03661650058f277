/*
 * Shows a category filter panel in a popup window that drops down below a tapped tab, with a
 * pointer in the panel moved to line up with the tab's centre. showAt fills the panel with the
 * tapped category and sizes and places the popup. A second tap on the same category closes it, and
 * a tap on another tab moves it. This class is the panel's FilterTrackListener. Each edit is
 * written back onto selectedCategory and then passed on to the outer trackListener. Every
 * dismissal removes the back-press callback and reports to doneListener, with fromDone telling a
 * Done-button close apart from any other close.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CompatPopupWindow;

import java.util.ArrayList;
import java.util.List;

import filter.FilterListener;
import filter.FilterTrackListener;

import display.DensityUtil;

public class ChannelCategoryPopup implements FilterTrackListener {
    private Context context;
    private CompatPopupWindow popupWindow;
    private ChannelCategoryPopLayout categoryPopLayout;
    private CategoryNode.CategoryChild selectedCategory;
    private View anchorView;
    private View.OnClickListener doneListener;
    private View.OnClickListener tagListener;
    private FilterTrackListener trackListener;
    /**
     * True only while a close started by onDone is running; showAt resets it, and doneListener
     * receives it as the tag of a throwaway View.
     */
    private boolean fromDone = false;
    /**
     * Stays -1 until the first showAt; showAt compares it with the new position to decide whether
     * an open popup must move to another tab.
     */
    private int selectedPosition = -1;
    /** The back key closes the popup while it shows; an unfocused popup does not get the key. */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            popupWindow.dismiss();
        }
    };

    public ChannelCategoryPopup(Context context) {
        this.context = context;
        popupWindow = new CompatPopupWindow(context);
        // The width is fixed to the screen's short side; the height set here is replaced in showAt
        // once the tab's position is known.
        popupWindow.setWidth(App.screenShortSide);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.trans));
        // The popup takes no focus and ignores outside touches, so a tap on another tab still
        // reaches it. Dismissal comes from back (through backCallback), the empty area, or an
        // explicit dismiss.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);

        categoryPopLayout = new ChannelCategoryPopLayout(context);
        // Default layout params are set only when the panel has none, so the panel fills the
        // popup.
        if (categoryPopLayout.getLayoutParams() == null) {
            categoryPopLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        categoryPopLayout.setOnKeyListener(this::onBackKey);
        popupWindow.setContentView(categoryPopLayout);
        // The pointer view inside the panel; showAt moves it by changing its left margin, so its
        // parent must be a RelativeLayout.
        anchorView = categoryPopLayout.getTopAnchor();
        categoryPopLayout.setTrackListener(this);
        categoryPopLayout.getEmptyView().setOnClickListener(this::dismissOnEmptyClick);
        popupWindow.setOnDismissListener(this::onDismissed);
    }

    /**
     * Runs on every close path (back, empty area, Done, dismiss()). It removes the back callback
     * so back presses reach the activity again, then reports the close to doneListener.
     */
    private void onDismissed() {
        backCallback.remove();
        invokeDoneListener();
    }

    private void invokeDoneListener() {
        if (null != doneListener) {
            // doneListener receives a new View whose tag is the Boolean fromDone, so the listener
            // can tell a Done close (true) from any other close (false).
            View temp = new View(context);
            temp.setTag(fromDone);
            doneListener.onClick(temp);
        }
    }

    private boolean onBackKey(View view, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    private void dismissOnEmptyClick(View view) {
        popupWindow.dismiss();
    }

    public void showAt(CategoryNode.CategoryChild category, View view, int position) {
        fromDone = false;
        // A tap on the category that is already showing closes the popup instead of reopening it;
        // the equals call means category must not be null.
        if (category.equals(selectedCategory) && popupWindow.isShowing()) {
            dismiss();
            return;
        }
        selectedCategory = category;
        List<CategoryNode.CategoryChild> list = new ArrayList<>();
        list.add(category);
        categoryPopLayout.setFilterCategoryList(list);

        int[] location = new int[2];
        view.getLocationInWindow(location);

        DisplayMetrics dm = new DisplayMetrics();
        DisplayMetrics dm1 = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // getRealMetrics measures the whole screen including system bars, while getMetrics
        // measures only the usable area.
        display.getRealMetrics(dm);
        display.getMetrics(dm1);
        int screenHeight = dm.heightPixels;
        int screenHeight2 = dm1.heightPixels;
        // Leave out the navigation bar when the real screen is taller than the usable area
        if (screenHeight > screenHeight2 && screenHeight > (screenHeight2 + DensityUtil.getStatusBarHeight(context))) {
            screenHeight = screenHeight - DensityUtil.getNavigationBarHeight(context);
        }

        popupWindow.setWidth(App.screenShortSide);
        // The popup reaches from the tab's bottom edge to the screen bottom, e.g. 2280 - 300 - 120
        // = 1860 px for a 120 px tab whose top is at y 300.
        popupWindow.setHeight(screenHeight - location[1] - view.getHeight());

        int measuredW = view.getWidth();
        // Example: a tab at x 200 that is 300 px wide has its centre at 350; a 42 px pointer then
        // gets left margin 350 - 21 = 329.
        int anchorCenterX = location[0] + (measuredW >> 1);
        int anchorWidth = anchorView.getWidth();
        // Before the panel has been laid out the pointer width reads 0, so 14dp is used instead.
        if (0 == anchorWidth) {
            anchorWidth = DensityUtil.dip2px(14.0F);
        }
        int anchorLeftMargin = anchorCenterX - (anchorWidth >> 1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        layoutParams.leftMargin = anchorLeftMargin;

        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
            // The back callback is registered only when the context is a ComponentActivity;
            // otherwise only the panel's key listener can catch back.
            if (context instanceof ComponentActivity) {
                ((ComponentActivity) context).getOnBackPressedDispatcher().addCallback(backCallback);
            }
        } else if (selectedPosition != position) {
            invokeDoneListener();
            popupWindow.update(view, popupWindow.getWidth(), popupWindow.getHeight());
        }
        selectedPosition = position;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setTrackListener(FilterTrackListener listener) {
        trackListener = listener;
    }

    /**
     * Writes the children of the panel's first category back onto selectedCategory, then calls
     * tagListener with a null view.
     */
    private void syncSelectedChildren() {
        List<CategoryNode.CategoryChild> list = categoryPopLayout.getFilterCategoryList();
        if (null != list && list.size() > 0) {
            selectedCategory.setChildren(list.get(0).getChildren());
        }
        if (null != tagListener) {
            tagListener.onClick(null);
        }
    }

    @Override
    public void onReset() {
        syncSelectedChildren();
        if (null != trackListener) {
            trackListener.onReset();
        }
    }

    @Override
    public void onGroupClick(CategoryNode.CategoryChild category) {
        syncSelectedChildren();
        FilterListener listener = trackListener;
        if (null != listener) {
            listener.onGroupClick(category);
        }
    }

    @Override
    public void onGroupCheck(CategoryNode.CategoryChild category) {
        syncSelectedChildren();
        FilterListener listener = trackListener;
        if (null != listener) {
            listener.onGroupCheck(category);
        }
    }

    @Override
    public void onDone() {
        // This must be set before dismiss(), because dismiss() calls onDismissed, which reads
        // fromDone for doneListener.
        fromDone = true;
        popupWindow.dismiss();
        if (null != trackListener) {
            trackListener.onDone();
        }
    }

    @Override
    public void onChildClick(CategoryNode.CategoryChild parent, CategoryNode.CategoryChild child, int position) {
        syncSelectedChildren();
        FilterListener listener = trackListener;
        if (null != listener) {
            listener.onChildClick(parent, child, position);
        }
    }

    public void setOnDoneClickListener(View.OnClickListener listener) {
        doneListener = listener;
    }

    public void setOnTagClickListener(View.OnClickListener listener) {
        tagListener = listener;
    }
}
