/*
 * Shows the detail page for one voucher or combo, plus an optional venue block. The voucher item,
 * optional venue and an int page type reach the fragment through its arguments, or through saved
 * state after recreation, and are read in onCreate. The lifecycle calls run in a fixed order:
 * onAttach stores the activity, onCreateView inflates a single layout holding both a voucher
 * section and a combo section into rootView, and onActivityCreated runs initViews. initViews shows
 * one section according to the type, looks up that section's views, and fills them through the
 * bind methods, which all read the shared voucher, venueDetail, activity and type fields.
 */
package com.draleren.expressnews.local.venue.voucher;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.alvidor.BizInfoView;
import app.util2.ScreenUtil;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherProduct;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.draleren.expressnews.local.venue.ComboRecommendAdapter;
import com.draleren.expressnews.local.venue.CombosAdapter;

import display.DensityUtil;

/**
 * Implements View.OnClickListener, but its onClick body is empty.
 */
public class VoucherDetailFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView businessNameView;
    private TextView voucherNameView;
    private TextView brightDescView;
    private TextView sellStatusView;
    private View availableDateLayout;
    private View availableTimeLayout;
    private View currencyRuleLayout;
    private View serviceRuleLayout;
    private TextView availableDateView;
    private TextView availableTimeView;
    private TextView currencyRuleView;
    private LinearLayout serviceRuleContainer;

    private ImageView coverImageView;
    private View expiredBgView;
    private View voucherLayout;
    private VoucherItem voucher;
    /**
     * initViews selects a section only for 3 (voucher) or 4 (combo). The bind methods also branch
     * on 4, so the type decides which view fields get set.
     */
    private int type = 3; // 3: voucher layout, 4: combo layout
    /**
     * Captured in onAttach and used for inflating rows, building adapters and reading colours, so
     * binding relies on onAttach having run first.
     */
    private Activity activity;
    private DealVenue venueDetail;

    /**
     * The venue key is written only when venueDetail is non-null. When it is absent,
     * getSerializable returns null in onCreate and bindBusinessDetails hides the venue block.
     */
    public static VoucherDetailFragment newInstance(VoucherItem voucher,
                                                    DealVenue venueDetail, int voucherPageType) {
        VoucherDetailFragment fragment = new VoucherDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("mVoucher", voucher);
        if (venueDetail != null) {
            args.putSerializable("mVenueDetail", venueDetail);
        }
        args.putInt("type", voucherPageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the title from the local and English names and appends a BizInfoView into the frame.
     * For example, name "A" with nameEn "B" gives "A | B", nameEn alone gives "B", and if both are
     * empty the title text is left as it was.
     */
    private void bindBusinessDetails() {
        FrameLayout businessLayout = rootView.findViewById(R.id.layout_business_details);
        if (venueDetail != null) {
            StringBuilder nameString = new StringBuilder();
            if (!TextUtils.isEmpty(venueDetail.getName())) {
                nameString.append(venueDetail.getName());
                if (!TextUtils.isEmpty(venueDetail.getNameEn())) {
                    nameString.append(" | ").append(venueDetail.getNameEn());
                }
            } else if (!TextUtils.isEmpty(venueDetail.getNameEn())) {
                nameString.append(venueDetail.getNameEn());
            }
            // Skips setText when neither name is present, so the title TextView keeps whatever
            // text it already had.
            if (!TextUtils.isEmpty(nameString.toString())) {
                businessNameView.setText(nameString.toString());
            }
            // The frame is shown and a new BizInfoView is appended. Each call adds one more child,
            // so this should run once per inflated rootView.
            businessLayout.setVisibility(View.VISIBLE);
            final BizInfoView bizView = new BizInfoView(activity);
            bizView.bindVenue(venueDetail);
            businessLayout.addView(bizView.getView());
        } else {
            businessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the recommends as a horizontal row, or hides the list when the voucher description or
     * its recommends list is null or empty.
     */
    private void bindRecommends() {
        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        boolean hasTabs = voucher.voucherDesc != null && voucher.voucherDesc.recommends != null && voucher.voucherDesc.recommends.size() > 0;
        if (hasTabs) {
            recyclerView.setVisibility(View.VISIBLE);
            // The anonymous manager refuses vertical scrolling, so vertical drags on this
            // horizontal row are not handled by the list itself.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            ComboRecommendAdapter recomAdapter = new ComboRecommendAdapter(activity);
            recomAdapter.setItems(voucher.voucherDesc.recommends);
            recyclerView.setAdapter(recomAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Lists the combo entries vertically, or hides the list when there are none. Vertical
     * scrolling and nested scrolling are both turned off, so the list does not scroll on its own.
     */
    private void bindCombos() {
        final RecyclerView combosView = rootView.findViewById(R.id.recycler_view_combo);
        boolean hasDetail = voucher.voucherDesc != null && voucher.voucherDesc.combos != null && voucher.voucherDesc.combos.size() > 0;
        if (hasDetail) {
            combosView.setVisibility(View.VISIBLE);
            //设置一些属性
            combosView.setHasFixedSize(true);
            combosView.setNestedScrollingEnabled(false);
            combosView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The adapter receives the same list object held by voucherDesc.
            CombosAdapter combosAdapter = new CombosAdapter(activity);
            combosAdapter.setItems(voucher.voucherDesc.combos);
            combosView.setAdapter(combosAdapter);
        } else {
            combosView.setVisibility(View.GONE);
        }
    }

    /**
     * Each rule row is only ever switched to VISIBLE when its text is non-empty; nothing here
     * hides a row, so rows without data keep the visibility they were inflated with.
     */
    private void bindRules() {
        if (voucher.voucherDesc != null) {
            if (!TextUtils.isEmpty(voucher.voucherDesc.availableDate)) {
                availableDateLayout.setVisibility(View.VISIBLE);
                availableDateView.setText(voucher.voucherDesc.availableDate);
            }
            if (!TextUtils.isEmpty(voucher.voucherDesc.availableTime)) {
                availableTimeLayout.setVisibility(View.VISIBLE);
                availableTimeView.setText(voucher.voucherDesc.availableTime);
            }
            if (!TextUtils.isEmpty(voucher.voucherDesc.currencyRule)) {
                currencyRuleLayout.setVisibility(View.VISIBLE);
                currencyRuleView.setText(voucher.voucherDesc.currencyRule);
            }

            if (voucher.voucherDesc.serviceRule != null && voucher.voucherDesc.serviceRule.size() > 0) {
                serviceRuleLayout.setVisibility(View.VISIBLE);
                // Clearing first keeps a repeated bind from stacking duplicate rule rows.
                serviceRuleContainer.removeAllViews();
                for (String serviceRule : voucher.voucherDesc.serviceRule) {
                    // Inflating with a null parent yields a view without layout params, so
                    // wrap-content params are supplied explicitly when it is added to the
                    // container.
                    View ruleView = LayoutInflater.from(activity).inflate(R.layout.voucher_detail_service_rule_item, null);
                    ((TextView)(ruleView.findViewById(R.id.text_tag))).setText(serviceRule);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    serviceRuleContainer.addView(ruleView, lp);
                }
            }
        }
    }

    /**
     * Fills the name and highlight text, then picks a sale state from state and sku. For example,
     * state 1 with sku 5 shows sellInfo in the available style, state 1 with sku 0 shows the
     * sold-out text in grey, and any other state shows the off-shelf text in grey.
     */
    private void bindVoucher() {
        VoucherProduct result = voucher.voucher;
        if (result == null) return;
        if (!TextUtils.isEmpty(result.voucherName)) {
            voucherNameView.setVisibility(View.VISIBLE);
            voucherNameView.setText(result.voucherName);
        } else {
            voucherNameView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(result.brightDesc)) {
            brightDescView.setVisibility(View.VISIBLE);
            brightDescView.setText(result.brightDesc);
        } else {
            brightDescView.setVisibility(View.GONE);
        }
        // Only the combo layout has a cover image. The getActivity check skips the Glide load when
        // the fragment is detached, and the same placeholder is used for loading, error and a null
        // URL, with 4dp rounded corners.
        if (type == 4 && coverImageView != null && getActivity() != null) {
            RequestOptions options = new RequestOptions();
            options = options.placeholder(R.drawable.deal_placeholder).error(R.drawable.deal_placeholder).fallback(R.drawable.deal_placeholder);
            options = options.transform(new RoundedCorners(ScreenUtil.dipToPx(getActivity(), 4.0F)));
            GlideImageUtils.displayInActivityWithListener(getActivity(), coverImageView, result.imageUrl, options);
        }

        if (result.state == 1) { //上架状态
            // A positive sku means stock remains; zero or negative falls through to the sold-out
            // branch.
            if (result.sku > 0) {
                if (!TextUtils.isEmpty(result.sellInfo)) {
                    sellStatusView.setVisibility(View.VISIBLE);
                    sellStatusView.setText(result.sellInfo);
                } else {
                    sellStatusView.setVisibility(View.GONE);
                }
                //显示可使用状态
                voucherNameView.setTextColor(activity.getResources().getColor(R.color.color_d42f2f));
                // The combo layout signals availability with the expired overlay, while the
                // voucher layout swaps its frame background; the other branches below follow the
                // same split.
                if (type == 4) {
                    expiredBgView.setVisibility(View.GONE);
                } else {
                    voucherLayout.setBackgroundResource(R.drawable.voucher_frame_new);
                }
            } else {
                //已售空
                sellStatusView.setVisibility(View.VISIBLE);
                sellStatusView.setText("已售空");
                voucherNameView.setTextColor(activity.getResources().getColor(R.color.color_333333));
                if (type == 4) {
                    expiredBgView.setVisibility(View.VISIBLE);
                } else {
                    voucherLayout.setBackgroundResource(R.drawable.voucher_frame_gray_new);
                }
            }
        } else {
            //下架状态
            sellStatusView.setVisibility(View.VISIBLE);
            sellStatusView.setText("已下架");
            voucherNameView.setTextColor(activity.getResources().getColor(R.color.color_333333));
            if (type == 4) {
                expiredBgView.setVisibility(View.VISIBLE);
            } else {
                voucherLayout.setBackgroundResource(R.drawable.voucher_frame_gray_new);
            }
        }
    }

    /**
     * Both sections live in one inflated layout, so the type decides which set of name, title and
     * description views the shared fields point to. sellStatusView is shared by both, with a 6dp
     * top padding only in the voucher layout.
     */
    private void initViews() {
        voucherLayout = rootView.findViewById(R.id.layout_voucher);
        View comboLayout = rootView.findViewById(R.id.layout_combo);
        sellStatusView = rootView.findViewById(R.id.text_sell_status_voucher);
        if (type == 3) {
            voucherLayout.setVisibility(View.VISIBLE);
            comboLayout.setVisibility(View.GONE);
            businessNameView = rootView.findViewById(R.id.business_name);
            voucherNameView = rootView.findViewById(R.id.voucher_name);
            brightDescView = rootView.findViewById(R.id.bright_desc);
            sellStatusView.setPadding(0, DensityUtil.dipToPx(6.0F), 0, 0);
        } else if (type == 4) {
            voucherLayout.setVisibility(View.GONE);
            comboLayout.setVisibility(View.VISIBLE);
            businessNameView = rootView.findViewById(R.id.business_name_combo);
            voucherNameView = rootView.findViewById(R.id.voucher_name_combo);
            brightDescView = rootView.findViewById(R.id.bright_desc_combo);
            coverImageView = rootView.findViewById(R.id.image_combo_cover);
            expiredBgView = rootView.findViewById(R.id.view_expired_bg);
            sellStatusView.setPadding(0, 0, 0, 0);
        }

        // The rule views are common to both layouts and are looked up whatever the type.
        availableDateLayout = rootView.findViewById(R.id.layout_availabledate);
        availableTimeLayout = rootView.findViewById(R.id.layout_availabletime);
        currencyRuleLayout = rootView.findViewById(R.id.layout_currencyrule);
        serviceRuleLayout = rootView.findViewById(R.id.layout_servicerule);
        availableDateView = rootView.findViewById(R.id.voucher_availabledate);
        availableTimeView = rootView.findViewById(R.id.voucher_availabletime);
        currencyRuleView = rootView.findViewById(R.id.voucher_currencyrule);
        serviceRuleContainer = rootView.findViewById(R.id.ll_service_rule);
        // With no voucher, every voucher section stays in its inflated state, but the venue block
        // is still bound below.
        if (voucher != null) {
            bindVoucher();
            bindRecommends();
            bindCombos();
            bindRules();
        }
        bindBusinessDetails();
    }

    /**
     * By this point onCreateView has set rootView and onAttach has set activity, both of which
     * initViews needs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Saved state takes priority over arguments, and both use the same keys. If neither source
     * exists, voucher and venueDetail stay null and type keeps its default of 3.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            voucher = (VoucherItem) savedInstanceState.getSerializable("mVoucher");
            venueDetail = (DealVenue) savedInstanceState.getSerializable("mVenueDetail");
            type = savedInstanceState.getInt("type");
        } else {
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                voucher = (VoucherItem) bundle.getSerializable("mVoucher");
                venueDetail = (DealVenue) bundle.getSerializable("mVenueDetail");
                type = bundle.getInt("type");
            }
        }
    }

    /**
     * Writes the same keys that newInstance uses, so onCreate restores the fragment the same way
     * from either bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mVoucher", voucher);
        if (venueDetail != null) {
            outState.putSerializable("mVenueDetail", venueDetail);
        }
        outState.putInt("type", type);
    }

    @Override
    public void onClick(View v) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. The view
        // is kept in rootView for initViews.
        rootView = inflater.inflate(R.layout.voucher_detail_data_layout, container, false);
        return rootView;
    }
}
