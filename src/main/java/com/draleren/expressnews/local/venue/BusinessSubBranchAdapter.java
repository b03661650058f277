/*
 * Renders merchant branch cards for a vlayout DelegateAdapter, optionally followed by one trailing
 * "more" card. The caller feeds data through setBranches and setHasMore. getItemCount,
 * getItemViewType and onBindViewHolder all derive positions and types from those two fields, so
 * both should be set before the list is laid out or refreshed. Tapping a branch routes its scheme
 * through DeepLinkRouter and then reports the position and branch to the ValueSelectListener.
 * Tapping the "more" card reports -1 and null instead. Margins depend on position: the first card
 * gets a wider left edge and the last a wider right edge.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.ad.model.SchemeInfo;
import app.callback.ValueSelectListener;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.alvidor.AlviDorUtils;
import app.router.DeepLinkRouter;
import app.util2.ScreenUtil;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.MerchantSummary;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import display.DensityUtil;

public class BusinessSubBranchAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ValueSelectListener itemClickListener;
    /**
     * Replaced wholesale by setBranches, so it can become null; getItemCount tolerates that, but
     * binding indexes it directly.
     */
    private ArrayList<MerchantSummary> branches = new ArrayList<>();
    /**
     * When true, getItemCount reserves one extra slot after all branches, and getItemViewType maps
     * that last slot to type 1.
     */
    private boolean hasMore = false;

    /**
     * Built once and shared by every icon load, so each card uses the same placeholder and corner
     * rounding.
     */
    private RequestOptions glideOptions;

    public BusinessSubBranchAdapter(Context context) {
        this.context = context;

        // A 4dp corner radius, converted to pixels for the current screen density.
        int borderSize = ScreenUtil.dip2px(this.context, 4.0f);
        RoundedCorners ctr = new RoundedCorners(borderSize);

        // The chain uses one placeholder drawable for loading, for a failed load and for a null
        // URL, then rounds the corners with the radius above.
        RequestOptions opt0 = new RequestOptions();
        RequestOptions opt1 = opt0.placeholder(R.drawable.deal_placeholder);
        RequestOptions opt2 = opt1.error(R.drawable.deal_placeholder);
        RequestOptions opt3 = opt2.fallback(R.drawable.deal_placeholder);
        glideOptions = opt3.transform(ctr);
    }


    /**
     * Caches the views of business_sub_branch_item so binding does not repeat findViewById; the
     * ids must exist in that layout.
     */
    public static class SubBranchViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;
        final ImageView iconView;
        final TextView titleView;
        final TextView cityView;
        final TextView shareView;

        /**
         * The three badges are shown independently from the packageInfo, voucherInfo and
         * couponInfo flags, in that order.
         */
        final ImageView label0View;
        final ImageView label1View;
        final ImageView label2View;

        final TextView stateView;


        SubBranchViewHolder(View root) {
            super(root);

            layout = root.findViewById(R.id.item_layout);
            iconView = root.findViewById(R.id.item_icon);
            titleView = root.findViewById(R.id.text_title);
            cityView = root.findViewById(R.id.text_city);
            shareView = root.findViewById(R.id.text_share);

            label0View = root.findViewById(R.id.image_label_0);
            label1View = root.findViewById(R.id.image_label_1);
            label2View = root.findViewById(R.id.image_label_2);

            stateView = root.findViewById(R.id.text_state);
        }

    }

    /**
     * Holds only the clickable container of the "more" layout; binding sets its margins and click
     * action.
     */
    public static class MoreHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;

        MoreHolder(View root) {
            super(root);

            layout = root.findViewById(R.id.item_layout);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only getItemViewType produces type 1, and only for the trailing "more" slot; every other
        // type inflates a branch card.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_local_home_recommend_item_more, parent, false);
            return new MoreHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
            return new SubBranchViewHolder(view);
        }
    }


    /**
     * Example: with 3 branches and hasMore true, getItemCount is 4, so position 3 returns 1 and
     * positions 0 to 2 return 0.
     */
    @Override
    public int getItemViewType(int position) {
        // the trailing "more" entry uses view type 1
        if (hasMore && position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, and each branch also checks the holder's class
        // before casting, so a mismatched holder is left unbound instead of throwing.
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            if (holder instanceof MoreHolder) {
                MoreHolder vh = (MoreHolder) holder;

                // Uses 5dp as the unit, so the "more" card gets 5dp left, 10dp top, 15dp right and
                // no bottom margin.
                int icon_paddingX = DensityUtil.dp2px(5.0f);
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) vh.layout.getLayoutParams();
                lp1.setMargins(icon_paddingX, icon_paddingX * 2, icon_paddingX * 3, 0);

                vh.layout.setOnClickListener(v -> onMoreClicked(v));
            }
        } else {
            if (holder instanceof SubBranchViewHolder) {
                SubBranchViewHolder vh = (SubBranchViewHolder) holder;

                int icon_paddingX = DensityUtil.dp2px(5.0f);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.layout.getLayoutParams();
                // Example with a 5dp unit: the first card gets 15dp left and 5dp right, the last
                // gets 5dp left and 15dp right, and middle cards get 5dp on both sides; all get
                // 10dp top and bottom.
                if (position == 0) {
                    lp.setMargins(icon_paddingX * 3, icon_paddingX * 2, icon_paddingX, icon_paddingX * 2);
                } else if (position == getItemCount() - 1) {
                    lp.setMargins(icon_paddingX, icon_paddingX * 2, icon_paddingX * 3, icon_paddingX * 2);
                } else {
                    lp.setMargins(icon_paddingX, icon_paddingX * 2, icon_paddingX, icon_paddingX * 2);
                }

                // The position indexes branches directly, which holds because the "more" slot, if
                // present, always comes after every branch.
                MerchantSummary branch = branches.get(position);

                String image = branch.logo;
                int w = 320;
                int h = 320;
                // Asks ImageUrlUtils for a 320 by 320 variant of the logo, with a quality argument
                // of 1.
                String realImageUrl = ImageUrlUtils.buildUrlWithQuality(image, w, h, 1);
                GlideImageUtils.loadWithListener(context, vh.iconView, realImageUrl, glideOptions);

                // The lambda captures the branch and position at bind time, so a rebind replaces
                // the listener with current values.
                vh.layout.setOnClickListener(v -> onBranchClicked(branch, position, v));
                // Falls back to the English name when the localized name is null or empty.
                String displayName = TextUtils.isEmpty(branch.name) ? branch.nameEn : branch.name;
                vh.titleView.setText(displayName);
                vh.cityView.setText(branch.cityName);

                if (TextUtils.isEmpty(branch.state)) {
                    vh.stateView.setVisibility(View.GONE);
                } else {
                    vh.stateView.setVisibility(View.VISIBLE);
                    // The state follows the city with a leading full-width comma, so the view is
                    // hidden when the state is empty to avoid a dangling separator.
                    String state = "，" + branch.state;
                    vh.stateView.setText(state);
                }


                int share_icon_paddingX = icon_paddingX;
                // A share count of zero or less hides the count entirely.
                if (branch.shareNum <= 0) {
                    vh.shareView.setVisibility(View.GONE);
                } else {
                    vh.shareView.setVisibility(View.VISIBLE);

                    String shareNumString = AlviDorUtils.formatCount(branch.shareNum);
                    vh.shareView.setText(shareNumString);

                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) vh.shareView.getLayoutParams();
                    // The left gap is added only when at least one badge is visible; it uses the
                    // same equal-to-1 checks as the badge visibility below.
                    if (branch.packageInfo == 1 || branch.voucherInfo == 1 || branch.couponInfo == 1) {
                        lp2.leftMargin = share_icon_paddingX;
                    } else {
                        lp2.leftMargin = 0;
                    }
                }

                if (branch.packageInfo == 1) {
                    vh.label0View.setVisibility(View.VISIBLE);
                } else {
                    vh.label0View.setVisibility(View.GONE);
                }
                if (branch.voucherInfo == 1) {
                    vh.label1View.setVisibility(View.VISIBLE);
                } else {
                    vh.label1View.setVisibility(View.GONE);
                }
                if (branch.couponInfo == 1) {
                    vh.label2View.setVisibility(View.VISIBLE);
                } else {
                    vh.label2View.setVisibility(View.GONE);
                }

            }
        }

    }

    @Override
    public int getItemCount() {
        // Example: null branches with hasMore true gives 1, so only the "more" card is shown.
        int count = hasMore ? 1 : 0;
        if (branches != null) {
            count += branches.size();
        }

        return count;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    private int getItemLayoutId() {
        return R.layout.business_sub_branch_item;
    }

    /**
     * Stores the list reference as given and does not notify the adapter, so the caller triggers
     * any refresh.
     */
    public void setBranches(ArrayList<MerchantSummary> branches) {
        this.branches = branches;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOnItemClickListener(ValueSelectListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Routing starts before the listener is told, and a null scheme skips routing but still
     * notifies the listener.
     */
    private void onBranchClicked(MerchantSummary branch, int position, View v) {
        SchemeInfo scheme = branch.scheme;

        if (scheme != null) {
            DeepLinkRouter.routeSchemeDefault(context, scheme);
        }

        if (itemClickListener != null) {
            itemClickListener.onValueSelected(position, branch);
        }
    }

    private void onMoreClicked(View v) {
        if (itemClickListener != null) {
            // -1 and null mark a tap on the "more" card, so the listener can tell it apart from a
            // branch tap.
            itemClickListener.onValueSelected(-1, null);
        }
    }

}
