// Stand-in for Matisse 0.5.x (com.zhihu.matisse), which the registry does not serve.
// The album chooser of the picker's title: a text showing the album, opening a list popup of the
// albums under an anchor view.
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

public class AlbumsSpinner {
    private final ListPopupWindow mListPopupWindow;
    private TextView mSelected;

    public AlbumsSpinner(Context context) {
        mListPopupWindow = new ListPopupWindow(context, null);
        mListPopupWindow.setModal(true);
    }

    public void setAdapter(ListAdapter adapter) {
        mListPopupWindow.setAdapter(adapter);
    }

    public void setSelectedTextView(TextView textView) {
        mSelected = textView;
        mSelected.setOnClickListener(v -> mListPopupWindow.show());
    }

    public void setPopupAnchorView(View view) {
        mListPopupWindow.setAnchorView(view);
    }
}
