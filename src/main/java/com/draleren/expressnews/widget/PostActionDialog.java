package com.draleren.expressnews.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The "add" menu of a venue's pages: recommend a dish (photo), write a review (comment) or write a
 * post; show() picks which of the three are offered, and a tap runs the listener's action.
 */
public class PostActionDialog {

    public interface OnActionListener {
        void onPostClick();

        void onCommentClick();

        void onPhotoClick();
    }

    private final Context context;
    private final OnActionListener listener;

    public PostActionDialog(Context context, OnActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Shows the dialog with the dish-recommendation, review and post actions that are enabled. */
    public void show(boolean showPhoto, boolean showComment, boolean showPost) {
        List<String> labels = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        if (showPhoto) {
            labels.add("推荐菜");
            actions.add(listener::onPhotoClick);
        }
        if (showComment) {
            labels.add("写点评");
            actions.add(listener::onCommentClick);
        }
        if (showPost) {
            labels.add("发帖");
            actions.add(listener::onPostClick);
        }
        if (labels.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    dialog.dismiss();
                    actions.get(which).run();
                })
                .show();
    }
}
