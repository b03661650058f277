/*
 * Builds a centred dialog from the alert_dialog layout and lets callers fill its title, message
 * and buttons through chained setters that return the same object. The constructor inflates the
 * layout and creates the Dialog at once, so each setter changes the live views. The many alias
 * methods (negative/positive, confirm, the short names) forward to the core setters or simply
 * return this. The title and the continue row start hidden, and a tap outside does not close the
 * dialog until setCancelable is called. show and dismiss act on the Dialog that initViews created.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import au.com.belvonor.android.R;

public class ActionCallback {

    public View contentView;
    protected Context context;
    protected Dialog dialog;
    protected TextView cancelButton;
    protected TextView okButton;
    protected TextView continueButton;
    protected TextView titleView;
    protected TextView messageView;
    protected View okButtonLayout;
    protected View continueLayout;

    public ActionCallback(Context context) {
        this.context = context;
        // initViews is overridable and runs from the constructor, so a subclass override runs
        // before that subclass's own field initialisers have been applied.
        initViews();
    }

    public void dismiss() {
        if (this.dialog != null) this.dialog.dismiss();
    }

    protected void initViews() {
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.alert_dialog, null);
        this.continueButton = this.contentView.findViewById(R.id.continue_btn);
        this.continueLayout = this.contentView.findViewById(R.id.continue_lin);
        // The continue button and its row are hidden here, and no method in this class shows them
        // again. A continue listener is therefore stored but cannot be clicked unless a caller
        // makes these views visible through contentView.
        this.continueButton.setVisibility(View.GONE);
        this.continueLayout.setVisibility(View.GONE);
        this.messageView = this.contentView.findViewById(R.id.message);
        this.titleView = this.contentView.findViewById(R.id.dialog_title);
        this.titleView.setVisibility(View.GONE);
        this.okButton = this.contentView.findViewById(R.id.ok_btn);
        this.cancelButton = this.contentView.findViewById(R.id.cancel_btn);
        this.okButtonLayout = this.contentView.findViewById(R.id.ok_btn_lin);
        this.dialog = new Dialog(this.context);
        Window window = this.dialog.getWindow();
        if (window != null) window.setBackgroundDrawableResource(R.color.transparent);
        this.dialog.setContentView(this.contentView);
        // Only tapping outside is turned off. The back key still cancels, because a Dialog is
        // cancelable by default.
        this.dialog.setCanceledOnTouchOutside(false);
    }

    public void hideOkButton() {
        if (this.okButton != null) this.okButton.setVisibility(View.GONE);
        if (this.okButtonLayout != null) this.okButtonLayout.setVisibility(View.GONE);
    }

    public ActionCallback setCancelListener(View.OnClickListener listener) {
        // A null listener is ignored, so an earlier listener cannot be cleared this way. No
        // listener set here dismisses the dialog, so the caller's listener must call dismiss if
        // the click should close it.
        if (this.cancelButton != null && listener != null) this.cancelButton.setOnClickListener(listener);
        return this;
    }

    public ActionCallback setCancelText(String text) {
        if (this.cancelButton != null) {
            // Setting text also reveals the button, undoing hideCancel.
            this.cancelButton.setVisibility(View.VISIBLE);
            this.cancelButton.setText(text);
        }
        return this;
    }

    public ActionCallback setContinueListener(View.OnClickListener listener) {
        if (this.continueButton != null && listener != null) this.continueButton.setOnClickListener(listener);
        return this;
    }

    public void styleOkButton() {
        // Unlike the setters, this has no null checks, so it needs initViews to have found the ok
        // button and both continue views.
        this.okButton.setTextColor(context.getResources().getColor(R.color.dm_main));
        this.continueButton.setVisibility(View.GONE);
        this.continueLayout.setVisibility(View.GONE);
    }

    public ActionCallback setMessage(String text) {
        // The text is parsed as HTML, so markup such as <b> is rendered and a literal < or & has
        // to be escaped.
        if (this.messageView != null) this.messageView.setText(Html.fromHtml(text));
        return this;
    }

    public ActionCallback setOkListener(View.OnClickListener listener) {
        if (this.okButton != null && listener != null) this.okButton.setOnClickListener(listener);
        return this;
    }

    public ActionCallback setOkText(String text) {
        if (this.okButton != null) {
            // Setting ok text makes the ok row and button visible again. A later setOkText
            // therefore undoes hideOkButton or setSingleButton, so call those after it for a
            // one-button dialog.
            if (this.okButtonLayout.getVisibility() != View.VISIBLE) this.okButtonLayout.setVisibility(View.VISIBLE);
            this.okButton.setVisibility(View.VISIBLE);
            this.okButton.setText(text);
        }
        return this;
    }

    public ActionCallback setTitle(String text) {
        if (this.titleView != null) {
            // Giving a title reveals the title view that initViews hid.
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(text);
        }
        return this;
    }

    public void hideTitle() {
        if (this.titleView != null) this.titleView.setVisibility(View.GONE);
    }

    public void show() {
        try {
            // Any exception from show is printed and swallowed, so a failed show leaves the caller
            // running with no dialog on screen.
            if (this.dialog != null) this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The names other screens use for the same dialog: the negative button is the cancel button,
    // the positive (confirm) button is the ok button; the dialog is built by the constructor, so
    // the build steps only hand the dialog back.

    public ActionCallback create() {
        return this;
    }

    public ActionCallback initLayout() {
        return this;
    }

    public ActionCallback initButtons() {
        return this;
    }

    /** The ok button in the app's colour (see styleOkButton). */
    public ActionCallback setStyle() {
        styleOkButton();
        return this;
    }

    public ActionCallback setNegativeListener(View.OnClickListener listener) {
        return setCancelListener(listener);
    }

    public ActionCallback setNegativeText(String text) {
        return setCancelText(text);
    }

    public ActionCallback setPositiveListener(View.OnClickListener listener) {
        return setOkListener(listener);
    }

    public ActionCallback setConfirmListener(View.OnClickListener listener) {
        return setOkListener(listener);
    }

    public ActionCallback setPositiveText(String text) {
        return setOkText(text);
    }

    public ActionCallback setConfirmText(String text) {
        return setOkText(text);
    }

    public void hidePositiveButton() {
        hideOkButton();
    }

    /** The dialog closed without a button (back key): the listener gets the dialog's content view. */
    public ActionCallback setCloseListener(View.OnClickListener listener) {
        // The cancel callback is adapted to a click listener and is handed contentView, not a
        // button. It fires on cancel (the back key, or an outside tap after setCancelable) but not
        // on dismiss, and a null listener removes it.
        if (this.dialog != null) this.dialog.setOnCancelListener(listener == null ? null : d -> listener.onClick(contentView));
        return this;
    }

    /** Back to the state the constructor left: no title, both buttons shown, no continue row. */
    public ActionCallback reset() {
        // Texts, message and listeners are left as they are; only visibility changes.
        hideTitle();
        if (this.cancelButton != null) this.cancelButton.setVisibility(View.VISIBLE);
        if (this.okButtonLayout != null) this.okButtonLayout.setVisibility(View.VISIBLE);
        if (this.okButton != null) this.okButton.setVisibility(View.VISIBLE);
        if (this.continueButton != null) this.continueButton.setVisibility(View.GONE);
        if (this.continueLayout != null) this.continueLayout.setVisibility(View.GONE);
        return this;
    }

    /** The dialog may be closed by the back key and by a tap outside it. */
    public ActionCallback setCancelable() {
        if (this.dialog != null) {
            this.dialog.setCancelable(true);
            this.dialog.setCanceledOnTouchOutside(true);
        }
        return this;
    }

    public void hideCancel() {
        if (this.cancelButton != null) this.cancelButton.setVisibility(View.GONE);
    }

    /** One button (the cancel button, which then carries the text): the ok button is hidden. */
    public ActionCallback setSingleButton() {
        hideOkButton();
        return this;
    }

    /** The setters apply their texts at once, so these only hand the dialog back. */
    public ActionCallback applyTexts() {
        return this;
    }

    public ActionCallback build() {
        return this;
    }

    // The names the editors use for the same steps.

    public ActionCallback setOnConfirmClickListener(View.OnClickListener listener) {
        return setOkListener(listener);
    }

    public ActionCallback setOnCancelClickListener(View.OnClickListener listener) {
        return setCancelListener(listener);
    }

    /** The third (continue) button's listener; the button stays hidden, as setContinueListener leaves it. */
    public ActionCallback setOnPublishClickListener(View.OnClickListener listener) {
        return setContinueListener(listener);
    }

    public ActionCallback onConfirm(View.OnClickListener listener) {
        return setOkListener(listener);
    }

    public ActionCallback onCancel(View.OnClickListener listener) {
        return setCancelListener(listener);
    }

    public ActionCallback title(String text) {
        return setTitle(text);
    }

    public ActionCallback message(String text) {
        return setMessage(text);
    }

    public ActionCallback confirmText(String text) {
        return setOkText(text);
    }

    public ActionCallback cancelText(String text) {
        return setCancelText(text);
    }

    public ActionCallback updateButtons() {
        return this;
    }

    public void display() {
        show();
    }

    public void close() {
        dismiss();
    }

    public ActionCallback init() {
        return this;
    }

    public ActionCallback setOnNegativeClickListener(View.OnClickListener listener) {
        return setCancelListener(listener);
    }

    public ActionCallback setOnPositiveClickListener(View.OnClickListener listener) {
        return setOkListener(listener);
    }
}
