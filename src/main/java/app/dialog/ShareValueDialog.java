/*
 * Asks for one line of text under a title chosen by setType. When save is tapped, it hands the
 * trimmed text and the chosen type to a submit listener. setValue prefills the field. Save and
 * cancel both close the dialog, and only save calls the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import au.com.belvonor.android.R;

public class ShareValueDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView cancelView;
    private TextView saveView;
    private TextView titleView;
    private EditText inputField;
    private int type; // 0=WeChat ID, 1=Moments, 2=custom link

    public interface OnSubmitListener {
        void onSubmit(int type, String text);
    }

    public OnSubmitListener submitListener;

    private void initViews() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.set_share_svalue_dialog, null);
        this.titleView = content.findViewById(R.id.tv_dialog_title);
        this.inputField = content.findViewById(R.id.ed_input_svalue);
        this.cancelView = content.findViewById(R.id.tv_cancle);
        this.cancelView.setOnClickListener(this);
        this.saveView = content.findViewById(R.id.tv_save);
        this.saveView.setOnClickListener(this);
        // super is called because this class's own setContentView overrides discard their
        // argument.
        super.setContentView(content);
    }

    public void setValue(String text) {
        // The literal text "null" shows as an empty field, and a null argument goes straight to
        // setText.
        if ("null".equals(text)) {
            this.inputField.setText("");
        } else {
            this.inputField.setText(text);
        }
    }

    public void setType(int type) {
        // Only 0, 1 and 2 are accepted. Any other value leaves both the stored type and the title
        // unchanged, and type stays 0 if this is never called.
        switch (type) {
            case 0:
                this.type = type;
                this.titleView.setText(getContext().getString(R.string.wechat_id));
                break;
            case 1:
                this.type = type;
                this.titleView.setText("朋友圈");
                break;
            case 2:
                this.type = type;
                this.titleView.setText("自定义链接");
                break;
            default:
                break;
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            if (this.submitListener != null) {
                // The listener is called before dismiss, with the type and the trimmed text. With
                // no listener the dialog still closes.
                this.submitListener.onSubmit(this.type, this.inputField.getText().toString().trim());
            }
            dismiss();
        } else if (id == R.id.tv_cancle) {
            dismiss();
        }
    }

    public void setSubmitListener(OnSubmitListener listener) {
        this.submitListener = listener;
    }

    // The content view is fixed in initViews; later calls are ignored.
    public void setContentView(int layoutResID) {

    }

    public void setContentView(View view) {

    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {

    }

    public ShareValueDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initViews();
    }
}
