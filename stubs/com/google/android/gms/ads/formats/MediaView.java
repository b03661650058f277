// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which the registry does not serve at the versions tried (19.8.0, 20.6.0).
// The older package's media view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public class MediaView extends com.google.android.gms.ads.nativead.MediaView {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
