package com.mb.library.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the "loading more" footer rows of a list: a full-width FooterLoadView (spinner and text,
 * "已经到底了" once the list is complete).
 */
public class FooterViewFactory {
    private final Context context;

    public FooterViewFactory(Context context) {
        this.context = context;
    }

    public View createFooterView() {
        FooterLoadView footer = new FooterLoadView(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return footer;
    }
}
