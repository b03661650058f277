/*
 * Shows a bottom sheet with up to three selectable items and a cancel button, and reports the
 * chosen item to a PostTypeDialogListener. show builds a new dialog on each call. The caller's
 * three flags decide which items are visible, and only visible items get click handlers. Each item
 * handler dismisses the sheet first and then calls the matching listener method if a listener was
 * given.
 */
package com.draleren.expressnews.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import au.com.belvonor.android.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PostTypeDialog {

    private Context context;

    /**
     * May be null; each item handler checks it before calling.
     */
    private PostTypeDialogListener listener;

    public interface PostTypeDialogListener{
        void onItem1Selected();
        void onItem2Selected();
        void onItem3Selected();
    }

    public PostTypeDialog(Context context,PostTypeDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void onItem1Click(BottomSheetDialog dialog, View view){
        dialog.dismiss();
        if(listener!=null){
            listener.onItem1Selected();
        }
    }

    private void onItem2Click(BottomSheetDialog dialog, View view){
        dialog.dismiss();
        if(listener!=null){
            listener.onItem2Selected();
        }
    }

    private void onItem3Click(BottomSheetDialog dialog, View view){
        dialog.dismiss();
        if(listener!=null){
            listener.onItem3Selected();
        }
    }

    /**
     * Cancel only closes the sheet; no listener method runs.
     */
    private static void onCancelClick(BottomSheetDialog dialog,View view){
        dialog.cancel();
    }

    /**
     * Each flag controls the item in the same position. With all three false, only the cancel
     * button is left.
     */
    public void show(boolean showItem1,boolean showItem2,boolean showItem3){
        BottomSheetDialog businessPostDialog = new BottomSheetDialog(context);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.popup_business_post, null, false);
        View item1 = dialogView.findViewById(R.id.button_item1);
        View item2 = dialogView.findViewById(R.id.button_item2);
        View item3 = dialogView.findViewById(R.id.button_item3);

        if(showItem1) {
            item1.setOnClickListener(v -> onItem1Click(businessPostDialog,v));
        }else{
            item1.setVisibility(View.GONE);
        }
        if(showItem2) {
            item2.setOnClickListener(v -> onItem2Click(businessPostDialog,v));
        }else{
            item2.setVisibility(View.GONE);
        }
        if(showItem3) {
            item3.setOnClickListener(v -> onItem3Click(businessPostDialog,v));
        }else{
            item3.setVisibility(View.GONE);
        }
        View btnCancel = dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> onCancelClick(businessPostDialog,v));
        businessPostDialog.setContentView(dialogView);
        businessPostDialog.setDismissWithAnimation(true);
        businessPostDialog.show();
    }
}
