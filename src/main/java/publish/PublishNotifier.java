package publish;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the app's screens that a post or an article of the user has just been published (the
 * send service calls it before the draft row is deleted), so that lists of the user's own content
 * can reload: a local broadcast of ACTION_PUBLISHED.
 */
public final class PublishNotifier {

    public static final String ACTION_PUBLISHED = "ugc_content_published";

    private PublishNotifier() {
    }

    public static void notifyPublished(Context context) {
        if (context == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(ACTION_PUBLISHED));
    }
}
