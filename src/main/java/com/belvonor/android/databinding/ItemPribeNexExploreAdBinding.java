/*
 * Binds a native-ad card. inflate loads the item_moon_show_explore_ad layout detached and passes
 * it to bind, which looks up five required views under the CardView root and builds the binding
 * from them. The first view that cannot be found stops the lookup, and its resource name goes into
 * a NullPointerException.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class ItemPribeNexExploreAdBinding implements ViewBinding {

    /**
     * The CardView returned by getRoot; all five public fields are found beneath it.
     */
    @NonNull private final CardView rootView;

    @NonNull public final TextView advertiserView;
    @NonNull public final TextView headlineView;
    @NonNull public final MediaView mediaView;
    @NonNull public final TextView adTagView;
    @NonNull public final NativeAdView nativeAdView;

    private ItemPribeNexExploreAdBinding(@NonNull CardView root,
            @NonNull TextView advertiserView, @NonNull TextView headlineView,
            @NonNull MediaView mediaView, @NonNull TextView adTagView,
            @NonNull NativeAdView nativeAdView) {
        this.rootView = root;
        this.advertiserView = advertiserView;
        this.headlineView = headlineView;
        this.mediaView = mediaView;
        this.adTagView = adTagView;
        this.nativeAdView = nativeAdView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPribeNexExploreAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout's own root.
        // Attaching happens below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_moon_show_explore_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPribeNexExploreAdBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order: advertiser, headline, media, tag, then the NativeAdView. A
        // break jumps past the return with id naming the view that was missing.
        missingId: {
            id = R.id.ad_advertiser;
            TextView advertiserView = ViewBindings.findChildViewById(rootView, id);
            if (advertiserView == null) {
                break missingId;
            }

            id = R.id.ad_headline;
            TextView headlineView = ViewBindings.findChildViewById(rootView, id);
            if (headlineView == null) {
                break missingId;
            }

            id = R.id.ad_media;
            MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
            if (mediaView == null) {
                break missingId;
            }

            id = R.id.tag_ad;
            TextView adTagView = ViewBindings.findChildViewById(rootView, id);
            if (adTagView == null) {
                break missingId;
            }

            id = R.id.unified_native_ad;
            // findChildViewById searches every descendant, so this view and the four above may sit
            // at any depth under the card.
            NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdView == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated or supplied root is not a CardView.
            return new ItemPribeNexExploreAdBinding((CardView) rootView, advertiserView,
                    headlineView, mediaView, adTagView, nativeAdView);
        }
        // For example, if only ad_media is absent, id was last set to R.id.ad_media, so the
        // message ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
