/*
 * Callback interface that receives a request code together with the Android Intent carrying the
 * result.
 */
package callback;

import android.content.Intent;

public interface ResultCallback {
    void onResult(int requestCode, Intent result);
}
