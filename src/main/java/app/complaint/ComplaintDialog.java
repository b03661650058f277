/*
 * Builds a complaint dialog with five single-choice reasons and a text field of up to 100
 * characters, then sends the chosen reason code and the text through ApiManager and reports the
 * result to a ComplaintCallback. show() must run first, because it inflates the layout and fills
 * reasonViews, reasonInput and confirmButton, which every other method reads. Reason clicks and
 * text edits update typeSelected and reasonFilled, which set the confirm button's look. A confirm
 * click checks both flags again before submitting, and submitting blocks a second request while
 * one is outstanding.
 */
package app.complaint;

import app.toast.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CustomLoadingBar;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import crash.ErrorReporter;
import schedulers.IoSchedulers;
import mainthread.MainSchedulers;
import api.ApiManager;

public class ComplaintDialog {

    private Context context;
    private int type = 0;
    private String objectId;
    private String extraInfo;
    private ComplaintCallback listener;

    /**
     * Filled by show() in the key order of reasonCodes and cleared on each show(), so a reopened
     * dialog does not keep views from an earlier layout.
     */
    private final List<AppCompatCheckedTextView> reasonViews = new ArrayList<>();
    private AppCompatCheckedTextView confirmButton;
    private EditText reasonInput;
    private boolean typeSelected;
    private boolean reasonFilled;
    /**
     * True means no request is outstanding. submitComplaint sets it false before the call and both
     * result handlers set it back to true, so it starts true to allow the first submission.
     */
    private boolean submitting = true;

    /**
     * Maps each reason view id to the code sent to the server. show() also walks these keys to
     * find and wire the views, so a new reason needs both an entry here and a matching view in the
     * layout.
     */
    private final SparseIntArray reasonCodes = new SparseIntArray();
    {
        reasonCodes.append(R.id.reason_for_complaint_advertise, 1);
        reasonCodes.append(R.id.reason_for_complaint_cheat, 2);
        reasonCodes.append(R.id.reason_for_complaint_porn, 3);
        reasonCodes.append(R.id.reason_for_complaint_personal_attack, 4);
        reasonCodes.append(R.id.reason_for_complaint_others, 99);
    }

    private Disposable disposable;

    public ComplaintDialog(Context context, int type, String objectId, String extraInfo, ComplaintCallback listener) {
        this.context = context;
        this.type = type;
        this.objectId = objectId;
        this.extraInfo = extraInfo;
        this.listener = listener;
    }

    /**
     * Shows the loading bar from the dialog's layout, runs the request on the IO scheduler and
     * handles the result on the main scheduler. The dialog closes only on a successful response. A
     * failed response or an error leaves it open for another try, and every path hides the loading
     * bar and sets submitting back to true.
     */
    private Disposable submitComplaint(int type, String objectId, int reason, @NonNull String extraInfo, @NonNull String content, Dialog dialog) {
        CustomLoadingBar loading = dialog.findViewById(R.id.custom_loading_bar);
        submitting = false;
        loading.showLoadingIndicator();
        return ApiManager.getInstance().submitComplaint(context, type, objectId, reason, extraInfo, content)
                .subscribeOn(IoSchedulers.scheduler())
                .observeOn(MainSchedulers.scheduler())
                .subscribe(
                        (ApiResponse2 response) -> {
                            loading.hide();
                            if (response.isSuccess()) {
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                            submitting = true;
                        },
                        t -> {
                            loading.hide();
                            if (listener != null) {
                                listener.onFailure();
                            }
                            submitting = true;
                        }
                );
    }

    private void validateAndSubmit(View button, Dialog dialog) {
        if (!typeSelected) {
            ToastUtils.showCustomToastAt("请选择举报类型", Gravity.CENTER);
        } else if (!reasonFilled) {
            ToastUtils.showCustomToastAt("请填写举报原因", Gravity.CENTER);
        } else {
            // a request in flight must not be cancelled, or the loading state never resets
            if (!submitting) return;
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }

            // SparseIntArray.get returns 0 for an id with no entry, so 0 stays the marker for "no
            // checked view found"; the real codes are 1 to 4 and 99.
            int reason = 0;
            for (AppCompatCheckedTextView view : reasonViews) {
                if (view.isChecked()) {
                    reason = reasonCodes.get(view.getId());
                    break;
                }
            }

            // Reached when typeSelected is true but no reason view is checked. The mismatch is
            // reported, and no request is sent without a reason.
            if (reason == 0) {
                ErrorReporter.INSTANCE.report(new Throwable("complaint failed to get reason"));
                ToastUtils.showCustomToastAt("请选择举报类型", Gravity.CENTER);
                return;
            }

            disposable = submitComplaint(type, objectId, reason, extraInfo, reasonInput.getText().toString(), dialog);
        }
    }

    /**
     * Makes the reason views act as a single choice: the clicked view is checked and any other
     * checked view is cleared. Clicking the view that is already checked leaves it checked, so a
     * choice can be changed but not removed.
     */
    private void onReasonChecked(View clickedView) {
        if (clickedView instanceof AppCompatCheckedTextView) {
            CheckedTextView checkedView = (CheckedTextView) clickedView;
            checkedView.setChecked(true);
            for (CheckedTextView view : reasonViews) {
                if (clickedView != view && view.isChecked()) {
                    view.setChecked(false);
                }
            }
            this.typeSelected = checkedView.isChecked();
            refreshConfirmButton();
        }
    }

    /**
     * Creates a new Dialog and layout on every call and resets both selection flags, so each
     * showing starts with nothing chosen.
     */
    public void show() {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(true);

        reasonViews.clear();
        typeSelected = false;
        reasonFilled = false;
        View v = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_complaint, null, false);
        View.OnClickListener listener = this::onReasonChecked;
        for (int i = 0, l = reasonCodes.size(); i < l; i++) {
            AppCompatCheckedTextView checkedView = v.findViewById(reasonCodes.keyAt(i));
            checkedView.setOnClickListener(listener);
            reasonViews.add(checkedView);
        }

        reasonInput = v.findViewById(R.id.input);
        reasonInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                reasonFilled = s.length() > 0;
                refreshConfirmButton();
            }
        });

        TextView cancelBtn = v.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(view -> dismissDialog(dialog, view));

        confirmButton = v.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(view -> onConfirmClick(dialog, view));

        dialog.setContentView(v);
        // After setContentView, which lays a floating window out at its content's width.
        Window window = dialog.getWindow();
        if(window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 80% of the screen's short side, so a short side of 1080 px gives an 864
            // px dialog in either orientation.
            lp.width = (int) ((double)App.screenShortSide * 0.8);
            window.setAttributes(lp);
        }
        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void onConfirmClick(Dialog dialog, View button) {
        validateAndSubmit(button, dialog);
    }

    /**
     * The checked state only changes how the button looks. validateAndSubmit checks both flags
     * itself, so the button still takes clicks while unchecked.
     */
    private void refreshConfirmButton() {
        confirmButton.setChecked(reasonFilled && typeSelected);
    }

    public interface ComplaintCallback {
        void onSuccess();

        void onFailure();
    }
}
