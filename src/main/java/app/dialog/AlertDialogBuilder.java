/*
 * Shows a bottom sheet that lists text actions above a cancel button. Each addItem call inflates
 * one row into the item container, in call order. Tapping a row closes the sheet and then runs
 * that row's listener, while the cancel button only closes it. The sheet is built in the
 * constructor, so the rows and title change the live sheet.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import au.com.belvonor.android.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AlertDialogBuilder {

    private Context context;
    private BottomSheetDialog operateDialog;
    private TextView titleView;
    private LayoutInflater inflater;
    private LinearLayoutCompat itemContainer;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    private void handleItemClick(View.OnClickListener listener, View v) {
        // The sheet is dismissed before the listener runs, and a null listener just closes it.
        this.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    private void initViews() {
        View content = this.inflater.inflate(R.layout.pop_layout_operate_ex, null);
        this.itemContainer = content.findViewById(R.id.item_container);
        this.titleView = content.findViewById(R.id.title);
        content.findViewById(R.id.btn_cancel).setOnClickListener(view -> onCancelClick(view));
        this.operateDialog = new BottomSheetDialog(context);
        this.operateDialog.setContentView(content);
        this.operateDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED); // the whole sheet, 取消 at its foot, on a short screen
        // The bottom sheet container's own background is cleared, so only the inflated layout's
        // drawing shows around the rows.
        this.operateDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        this.operateDialog.setDismissWithAnimation(true);
    }

    public AlertDialogBuilder addItem(CharSequence text, View.OnClickListener listener) {
        // Null or empty text adds no row, and its listener is dropped.
        if (TextUtils.isEmpty(text)) return this;
        // Inflating with the container as parent but not attached gives the row the container's
        // layout params, and addView then attaches it.
        View item = this.inflater.inflate(R.layout.pop_layout_item_ex, this.itemContainer, false);
        TextView textView = item.findViewById(R.id.item_text);
        textView.setText(text);
        textView.setOnClickListener(view -> handleItemClick(listener, view));
        this.itemContainer.addView(item);
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence text) {
        this.titleView.setText(text);
        // Empty or null text hides the title line instead of leaving a blank row.
        this.titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** The sheet's message above the actions (shown in the title line). */
    public AlertDialogBuilder setMessage(CharSequence text) {
        return setTitle(text);
    }

    public AlertDialogBuilder addAction(CharSequence text, View.OnClickListener listener) {
        return addItem(text, listener);
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    public void dismiss() {
        this.operateDialog.dismiss();
    }

    public int getItemCount() {
        return this.itemContainer.getChildCount();
    }

    public void show() {
        this.operateDialog.show();
    }
}
