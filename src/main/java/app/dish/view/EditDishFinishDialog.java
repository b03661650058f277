/*
 * Asks the user to confirm finishing a dish edit, showing an optional message and two buttons
 * whose click handlers the caller supplies. Unlike the bottom dialogs in this package, it leaves
 * the window's size and position untouched and does not call setCanceledOnTouchOutside.
 */
package app.dish.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

public class EditDishFinishDialog extends BaseDialog {

    private Context context;

    private TextView titleText;
    private TextView messageText;
    private TextView messageText1;
    private TextView cancelText;
    private TextView okText;

    public EditDishFinishDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_dish_finish, null);
        bindViews(rootView);
        setContentView(rootView);
    }

    private void bindViews(View root){
        titleText = root.findViewById(R.id.text_title);
        messageText = root.findViewById(R.id.text_message);
        messageText1 = root.findViewById(R.id.text_message_1);
        cancelText = root.findViewById(R.id.text_cancel);
        okText = root.findViewById(R.id.text_ok);
    }

    /**
     * An empty or null message hides both message views. Otherwise both become visible, but only
     * text_message_1 receives the text, so text_message keeps whatever the layout gives it.
     */
    public void setMessage(String message){
        if(TextUtils.isEmpty(message)){
            messageText1.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
        }else{
            messageText1.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            messageText1.setText(message);
        }
    }

    /**
     * A null listener or missing view is ignored, leaving any earlier listener in place.
     */
    public void setCancelButtonListener(View.OnClickListener listener) {
        if (cancelText != null && listener != null) {
            cancelText.setOnClickListener(listener);
        }
    }

    public void setOkButtonListener(View.OnClickListener listener) {
        if (okText != null && listener != null) {
            okText.setOnClickListener(listener);
        }
    }

    @Override
    protected boolean canDismiss() {
        return false;
    }

    @Override
    protected boolean isBackCancelable() {
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
