/*
 * Puts plain text on the system clipboard and, when a message is given, shows it as a toast.
 * copyText delegates with a null clip label. Any exception raised along the way is logged at debug
 * level with the class name as tag instead of being thrown.
 */
package app.util2;

import app.toast.ToastUtils;
import com.draleren.expressnews.kotlin.utils.LogKt;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtil {

    public static void copyTextWithMessage(Context context, String title, String content, String copyMessage) {
        try {
            // The application context is used, so the clipboard service does not depend on the
            // caller's lifetime.
            ClipboardManager manager = (ClipboardManager)
                    context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager != null) {
                ClipData data = ClipData.newPlainText(title, content);
                manager.setPrimaryClip(data);
                // A null or empty copyMessage copies silently.
                if (!TextUtils.isEmpty(copyMessage)) {
                    ToastUtils.showBottomCustomToast(copyMessage);
                }
            }
        } catch (Exception ex) {
            LogKt.logDebugWithTag("copyText: copy error. exception = \n" + ex.getMessage(), ClipboardUtil.class.getSimpleName());
        }
    }

    public static void copyText(Context context, String content, String copyMessage) {
        copyTextWithMessage(context, null, content, copyMessage);
    }

}
