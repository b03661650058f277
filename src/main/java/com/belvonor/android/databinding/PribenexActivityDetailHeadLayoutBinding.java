/*
 * Binds the detail header layout. Its ConstraintLayout root holds a description editor, an image
 * pager with two indicators, title and tip texts, a report label, and a collection block that is
 * exposed as its own nested binding. inflate creates the tree and passes it to bind. bind makes
 * ten lookups in order, hands the ll_collection_good subtree to LayoutCollectionGoodBinding.bind,
 * and throws a NullPointerException naming the first missing id. All fields are final and are set
 * once in the private constructor.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.viewpager.RedBookViewPager;
import com.draleren.expressnews.pribenex.view.UgcEditText;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class PribenexActivityDetailHeadLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final UgcEditText description;

    @NonNull
    public final View gap;

    @NonNull
    public final FrameLayout geoLocalBusiness;

    /**
     * Unlike the other fields, this is a binding rather than a view. The views inside the
     * collection block are reached through it, and it is built only after its container view has
     * been found.
     */
    @NonNull
    public final LayoutCollectionGoodBinding collectionGood;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final RedBookViewPager imagePager;

    @NonNull
    public final TextView pageIndicator;

    /**
     * This is the same object as the private rootView; bind casts the root to fill both.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView disclosureStateTips;

    @NonNull
    public final TextView report;

    private PribenexActivityDetailHeadLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull UgcEditText description, @NonNull View gap,
            @NonNull FrameLayout geoLocalBusiness,
            @NonNull LayoutCollectionGoodBinding collectionGood,
            @NonNull MagicIndicator magicIndicator, @NonNull RedBookViewPager imagePager,
            @NonNull TextView pageIndicator, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView title, @NonNull TextView disclosureStateTips,
            @NonNull TextView report) {
        this.rootView = rootView;
        this.description = description;
        this.gap = gap;
        this.geoLocalBusiness = geoLocalBusiness;
        this.collectionGood = collectionGood;
        this.magicIndicator = magicIndicator;
        this.imagePager = imagePager;
        this.pageIndicator = pageIndicator;
        this.contentLayout = contentLayout;
        this.title = title;
        this.disclosureStateTips = disclosureStateTips;
        this.report = report;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PribenexActivityDetailHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that root is the layout's own top view; attaching
        // happens only through addView, which needs a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.pribenex_activity_detail_head_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PribenexActivityDetailHeadLayoutBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so a failed lookup can be reported by name.
        int id;
        missingId: {
            id = R.id.description;
            UgcEditText description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.gap;
            View gap = ViewBindings.findChildViewById(rootView, id);
            if (gap == null) {
                break missingId;
            }

            id = R.id.geo_local_business;
            FrameLayout geoLocalBusiness = ViewBindings.findChildViewById(rootView, id);
            if (geoLocalBusiness == null) {
                break missingId;
            }

            // The container is looked up as a plain View so that the nested binding can check its
            // own children. If LayoutCollectionGoodBinding.bind throws, its exception propagates
            // from here instead of the missing-id message below.
            id = R.id.ll_collection_good;
            View llCollectionGood = ViewBindings.findChildViewById(rootView, id);
            if (llCollectionGood == null) {
                break missingId;
            }
            LayoutCollectionGoodBinding collectionGood = LayoutCollectionGoodBinding.bind(llCollectionGood);

            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.moon_show_image_pager;
            RedBookViewPager imagePager = ViewBindings.findChildViewById(rootView, id);
            if (imagePager == null) {
                break missingId;
            }

            id = R.id.page_indicator;
            TextView pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }

            // This cast throws a ClassCastException if the root is not a ConstraintLayout. The
            // check falls mid-sequence: after page_indicator is found and before title is looked
            // up.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // The title lookup uses the id constant from androidx.media's R class rather than the
            // app's R.
            id = androidx.media.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_post_disclosure_state_tips;
            TextView disclosureStateTips = ViewBindings.findChildViewById(rootView, id);
            if (disclosureStateTips == null) {
                break missingId;
            }

            id = R.id.txt_report;
            TextView report = ViewBindings.findChildViewById(rootView, id);
            if (report == null) {
                break missingId;
            }

            return new PribenexActivityDetailHeadLayoutBinding((ConstraintLayout) rootView,
                    description, gap, geoLocalBusiness, collectionGood, magicIndicator, imagePager,
                    pageIndicator, contentLayout, title, disclosureStateTips, report);
        }
        // Example: if tv_post_disclosure_state_tips is absent, the eight earlier lookups and the
        // root cast succeed, and id holds that entry. Its full resource name then ends the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
