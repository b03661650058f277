// Stand-in for the Adjust attribution SDK (com.adjust.sdk), which the registry does not serve at the
// versions tried (4.33.0, 4.28.0). Asked whether to open a deferred deep link.
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
