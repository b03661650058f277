/*
 * Runnable that, when run, builds an l50 from the stored context and ad unit id and calls its e
 * method with requestSource.a() and the stored listener. An IllegalStateException from that work
 * is caught and handed to uc0.c(context).b with the label "InterstitialAd.load", so it never
 * escapes run.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.l50;
import com.google.android.gms.internal.ads.uc0;

import i4.f_2;

public final class InterstitialLoadTask implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final f_2 requestSource;
    public final ReferrerTask listener;

    public InterstitialLoadTask(Context context, String adUnitId, f_2 requestSource, ReferrerTask listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestSource = requestSource;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        f_2 requestSource = this.requestSource;
        ReferrerTask listener = this.listener;
        try {
            new l50(context, adUnitId).e(requestSource.a(), listener);
        } catch (IllegalStateException e) {
            uc0.c(context).b(e, "InterstitialAd.load");
        }
    }
}
