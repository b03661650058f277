// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which the registry does not serve at the versions tried (19.8.0, 20.6.0).
// Loads native ads: with no ad service here every request fails with "no fill", and no ad is ever
// handed to the native-ad listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener listener;

    private AdLoader(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(
                    new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad service in this build", "com.google.android.gms.ads")));
        }
    }

    /** Asks for up to maxNumberOfAds native ads in one request (none come here: the request fails as loadAd's). */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
        loadAd(request);
    }

    public boolean isLoading() {
        return false;
    }

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
