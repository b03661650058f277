/*
 * Shows a confirmation dialog pinned to the bottom edge at full screen width, with a title and two
 * text buttons. The constructor sizes the window, inflates the layout and captures the three text
 * views. The caller then sets the labels, colours and click handlers through the setters. Those
 * setters rely on the views the constructor found, so they only have an effect once construction
 * has completed normally.
 */
package app.dish.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import au.com.belvonor.android.R;

public class DeleteDishDialog extends BaseDialog {

    private Context context;

    private TextView cancelView;
    private TextView okView;
    private TextView titleView;

    public DeleteDishDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

        // With no window, the dialog is dismissed and construction stops before any view is
        // inflated, so the three text view fields stay null.
        Window window = getWindow();
        if (window == null) {
            dismiss();
            return;
        }

        // Anchors the window to the bottom edge, stretches it across the screen and lets its
        // height follow the inflated content.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_one_dish, null);
        bindViews(rootView);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
    }

    private void bindViews(View root){
        // Setting a null listener still marks the layout clickable, so taps on it are consumed
        // there with no action.
        View contentView = root.findViewById(R.id.layout_root);
        contentView.setOnClickListener(null);

        cancelView = root.findViewById(R.id.text_cancel);
        okView = root.findViewById(R.id.text_ok);
        titleView = root.findViewById(R.id.text_title);
    }

    /**
     * A null listener or missing view is ignored, leaving any earlier listener in place.
     */
    public void setCancelButtonListener(View.OnClickListener listener) {
        if (cancelView != null && listener != null) {
            cancelView.setOnClickListener(listener);
        }
    }

    public void setOkButtonListener(View.OnClickListener listener) {
        if (okView != null && listener != null) {
            okView.setOnClickListener(listener);
        }
    }

    @Override
    protected boolean canDismiss() {
        return true;
    }

    @Override
    protected boolean isBackCancelable() {
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setOkText(String text) {
        okView.setText(text);
    }

    public void setOkTextColor(int color) {
        okView.setTextColor(color);
    }

    /**
     * A String argument resolves to this overload, which writes into the layout's title view
     * rather than the window title that Dialog.setTitle(CharSequence) sets.
     */
    public void setTitle(String text) {
        titleView.setText(text);
    }

    @Override
    public void show() {
        super.show();
    }
}
