package dialogs;

import android.content.Context;
import android.view.View;

import app.dialog.ActionCallback;

/**
 * The confirm dialog of the post composer (delete a picture, leave the draft): the
 * ActionCallback alert with the listener names the composer uses. Its layout has no icon, so
 * hideIcon leaves it as it is; the listeners must dismiss the dialog themselves.
 */
public class AlertDialogActionCallback extends ActionCallback {

    public AlertDialogActionCallback(Context context) {
        super(context);
    }

    public void hideIcon() {
    }

    public AlertDialogActionCallback setOnCancelListener(View.OnClickListener listener) {
        setCancelListener(listener);
        return this;
    }

    public AlertDialogActionCallback setOnConfirmListener(View.OnClickListener listener) {
        setConfirmListener(listener);
        return this;
    }
}
