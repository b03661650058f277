package com.draleren.expressnews.shoppingguide.editarticle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonor.android.databinding.ArticleEditorStylePopLayoutBinding;

import au.com.belvonor.android.R;

/**
 * The toolbar over the keyboard of the article editor (EditArticleWebFragment). Each button
 * reports its item number to the listener: 6 tip, 7 image, 8 at a user, 9 post, 10 goods, 11 link,
 * 12 undo, 13 redo, 14 styles. The styles button opens a pop-up of text styles, whose buttons
 * report 0 bold, 1 h2, 2 h3, 3 quote, 4 ordered list, 5 unordered list and 15 red text; a style
 * button turns selected or not before it reports, so the listener reads the new state from it.
 * The editor's state comes back as bit flags: styles at the focus (bold 1, h2 2, h3 4, quote 8,
 * ordered 0x10, unordered 0x20, red 0x200), undo 0x40 and redo 0x80, and 0x100 while text styles
 * may be applied.
 */
public class ArticleEditorToolbar extends LinearLayout {
    public static final int ITEM_UNDO = 12;
    public static final int ITEM_REDO = 13;
    public static final int ITEM_STYLE = 14;

    private static final int FLAG_UNDO = 0x40;
    private static final int FLAG_REDO = 0x80;
    private static final int FLAG_TEXT_STYLE = 0x100;
    private static final int[] STYLE_ITEMS = {0, 1, 2, 3, 4, 5, 15};
    private static final int[] STYLE_FLAGS = {1, 2, 4, 8, 0x10, 0x20, 0x200};
    private static final int[] TOOL_ITEMS = {6, 7, 8, 9, 10, 11, 12, 13, 14};
    private static final int[] TOOL_LABELS = {R.string.editor_toolbar_tip, R.string.editor_toolbar_image,
            R.string.editor_toolbar_at, R.string.editor_toolbar_ugc, R.string.editor_toolbar_goods,
            R.string.editor_toolbar_link, R.string.editor_toolbar_undo, R.string.editor_toolbar_redo,
            R.string.editor_toolbar_style};
    private static final int SELECTED_COLOR = 0xFFFFE0E0;

    /** Told which toolbar or style item was clicked. */
    public interface OnItemClickListener {
        void onItemClick(View v, int item);
    }

    private final LinearLayout toolRow;
    private final TextView[] toolButtons = new TextView[TOOL_ITEMS.length];
    private ArticleEditorStylePopLayoutBinding styleBinding;
    private View[] styleButtons;
    private PopupWindow stylePopup;
    private OnItemClickListener listener;
    private int focusState;
    private boolean textStyleEnabled = true;

    public ArticleEditorToolbar(Context context) {
        this(context, null);
    }

    public ArticleEditorToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        toolRow = new LinearLayout(context);
        toolRow.setOrientation(HORIZONTAL);
        toolRow.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TOOL_ITEMS.length; i++) {
            TextView button = new TextView(context);
            button.setText(TOOL_LABELS[i]);
            button.setTextColor(Color.DKGRAY);
            button.setPadding(pad, pad, pad, pad);
            final int item = TOOL_ITEMS[i];
            button.setOnClickListener(v -> report(v, item));
            toolButtons[i] = button;
            toolRow.addView(button);
        }
        scroll.addView(toolRow);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setRedoUnDoState(0);
        setToolbarVisible(false);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void report(View v, int item) {
        if (listener != null) {
            listener.onItemClick(v, item);
        }
    }

    /** Shown while the keyboard is up; the style pop-up goes away with it. */
    public void setToolbarVisible(boolean visible) {
        toolRow.setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            dismissStylePopup();
        }
    }

    /** Enables or disables every button, as when the focus is in the title rather than the body. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (toolButtons == null || toolButtons[0] == null) {
            return;
        }
        for (TextView button : toolButtons) {
            button.setEnabled(enabled);
        }
        setRedoUnDoState(focusState);
        toolButton(ITEM_STYLE).setEnabled(enabled && textStyleEnabled);
        if (!enabled) {
            dismissStylePopup();
        }
    }

    /** Undo and redo are enabled while the editor has something to undo (0x40) or redo (0x80). */
    public void setRedoUnDoState(int state) {
        focusState = (focusState & ~(FLAG_UNDO | FLAG_REDO)) | (state & (FLAG_UNDO | FLAG_REDO));
        toolButton(ITEM_UNDO).setEnabled(isEnabled() && (state & FLAG_UNDO) != 0);
        toolButton(ITEM_REDO).setEnabled(isEnabled() && (state & FLAG_REDO) != 0);
    }

    /** Text styles may be applied while 0x100 is set (the editor is editable). */
    public void setTextStyleState(int state) {
        textStyleEnabled = (state & FLAG_TEXT_STYLE) != 0;
        toolButton(ITEM_STYLE).setEnabled(isEnabled() && textStyleEnabled);
        if (!textStyleEnabled) {
            dismissStylePopup();
        }
    }

    /** Marks the styles found at the editor's focus as selected in the style pop-up. */
    public void setFocusState(int flags) {
        if (styleButtons == null) {
            return;
        }
        for (int i = 0; i < STYLE_FLAGS.length; i++) {
            setStyleSelected(styleButtons[i], (flags & STYLE_FLAGS[i]) != 0);
        }
    }

    /** Opens the style pop-up over anchor (the styles button), showing the styles at the focus. */
    public void applyFocusState(int flags, View anchor) {
        if (!isEnabled() || !textStyleEnabled) {
            return;
        }
        ensureStylePopup();
        setFocusState(flags);
        if (stylePopup.isShowing()) {
            stylePopup.dismiss();
            return;
        }
        View content = styleBinding.getRoot();
        content.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        stylePopup.showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight());
    }

    private void ensureStylePopup() {
        if (styleBinding != null) {
            return;
        }
        styleBinding = ArticleEditorStylePopLayoutBinding.inflate(LayoutInflater.from(getContext()));
        styleButtons = new View[]{styleBinding.boldButton, styleBinding.heading1Button,
                styleBinding.heading2Button, styleBinding.quoteButton, styleBinding.numberedListButton,
                styleBinding.dotLineButton, styleBinding.redColorButton};
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < styleButtons.length; i++) {
            View button = styleButtons[i];
            button.setMinimumWidth(size);
            button.setMinimumHeight(size);
            final int item = STYLE_ITEMS[i];
            button.setOnClickListener(v -> {
                report(v, item);
                setStyleSelected(v, !v.isSelected());
            });
        }
        stylePopup = new PopupWindow(styleBinding.getRoot(), LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, false);
        stylePopup.setOutsideTouchable(true);
    }

    private static void setStyleSelected(View button, boolean selected) {
        button.setSelected(selected);
        button.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
    }

    private void dismissStylePopup() {
        if (stylePopup != null && stylePopup.isShowing()) {
            stylePopup.dismiss();
        }
    }

    private TextView toolButton(int item) {
        for (int i = 0; i < TOOL_ITEMS.length; i++) {
            if (TOOL_ITEMS[i] == item) {
                return toolButtons[i];
            }
        }
        throw new IllegalArgumentException("No toolbar item " + item);
    }
}
