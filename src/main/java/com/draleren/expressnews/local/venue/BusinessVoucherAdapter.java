/*
 * Shows a venue's vouchers as cards and handles taps on each card and on its cart button. Each
 * card is styled as active or greyed, from the voucher's state and sku. A card tap opens
 * VoucherMainDetailActivity for that voucher and records a tracking event for the venue. A cart
 * tap sends an add-to-cart request through LocalServiceApi. The BizActionCallback listener
 * brackets that request: onSelected("") when it starts, onDismiss when it ends by success, error
 * or cancel, and onScroll with the cart button's window position on success. The submitting flag
 * is shared between the click path and the request callbacks, so a second cart tap is dropped
 * while a request is pending.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.api.LocalDataCache;
import app.api.LocalResponse;
import app.api.LocalServiceApi;
import app.alvidor.BizActionCallback;
import app.alvidor.AlviDorUtils;
import app.toast.ToastUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherProduct;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.local.venue.voucher.VoucherMainDetailActivity;

import callback.ResponseCallback;

import java.util.ArrayList;

import display.DensityUtil;

public class BusinessVoucherAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private BizActionCallback listener;
    /**
     * Needed by card taps and tracking; while it is null, card taps do nothing and add-to-cart
     * tracking is skipped.
     */
    private DealVenue venue;
    /**
     * Replaced wholesale by setVouchers; a null list yields zero items.
     */
    private ArrayList<VoucherProduct> vouchers = new ArrayList<>();

    // guards against a second add-to-cart request while one is pending
    private boolean submitting = false;

    public BusinessVoucherAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder is a VoucherViewHolder, which the cast in
        // onBindViewHolder relies on.
        View root = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        VoucherViewHolder vh = new VoucherViewHolder(root);
        return vh;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    protected int getItemLayoutId() {
        return R.layout.business_voucher_item;
    }


    public class VoucherViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final TextView nameView;
        final TextView descView;
        final TextView priceView;
        final StrikeThroughTextView valueView;
        final LinearLayout rightLayout;
        final View cartView;
        final TextView sellStatusView;
        final ImageView emptyImageView;


        VoucherViewHolder(View root) {
            super(root);

            rootView = root.findViewById(R.id.layout_bg);
            nameView = root.findViewById(R.id.item_name);
            descView = root.findViewById(R.id.item_desc);

            priceView = root.findViewById(R.id.voucher_price);
            valueView = root.findViewById(R.id.voucher_value);

            rightLayout = root.findViewById(R.id.layout_right);


            cartView = root.findViewById(R.id.voucher_shoppingcar);
            sellStatusView = root.findViewById(R.id.text_sell_status);

            emptyImageView = root.findViewById(R.id.image_empty);
        }

    }


    public void setVenue(DealVenue venue) {
        this.venue = venue;
    }

    public void setListener(BizActionCallback listener) {
        this.listener = listener;
    }

    public void setVouchers(ArrayList<VoucherProduct> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public int getItemCount() {
        return vouchers != null ? vouchers.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VoucherViewHolder vh = (VoucherViewHolder) holder;
        bindVoucher(vh, position);
    }

    private void bindVoucher(VoucherViewHolder vh, int position) {
        VoucherProduct voucher = vouchers.get(position);
        // Null entries in the list are skipped without touching the holder.
        if (voucher == null) {
            return;
        }

        vh.rootView.setOnClickListener(v -> onVoucherClicked(voucher, v));


        // Each text field is hidden when null or empty, so the card collapses around the missing
        // text.
        if (!TextUtils.isEmpty(voucher.voucherName)) {
            vh.nameView.setVisibility(View.VISIBLE);
            vh.nameView.setText(voucher.voucherName);
        } else {
            vh.nameView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(voucher.brightDesc)) {
            vh.descView.setVisibility(View.VISIBLE);
            vh.descView.setText(voucher.brightDesc);
        } else {
            vh.descView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(voucher.priceDesc)) {
            vh.priceView.setVisibility(View.VISIBLE);
            vh.priceView.setText(voucher.priceDesc);
        } else {
            vh.priceView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(voucher.valueDesc)) {
            vh.valueView.setVisibility(View.VISIBLE);
            vh.valueView.setText(voucher.valueDesc);
        } else {
            vh.valueView.setVisibility(View.GONE);
        }


        // The right margin of the price-side block is edited in place; each case below sets it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.rightLayout.getLayoutParams();

        // Example cases: state 1 with sku 3 is active, with a 15dp margin, a visible cart, the
        // main price color and the normal frame. State 1 with sku 0 shows label_empty, a 10dp
        // margin and grey styling. Any other state shows label_out, a 10dp margin and grey
        // styling.
        if (voucher.state == 1) {
            if (voucher.sku > 0) {
                int margin = DensityUtil.dp2px(15.0f);
                lp.rightMargin = margin;

                vh.cartView.setVisibility(View.VISIBLE);
                vh.emptyImageView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(voucher.sellInfo)) {
                    vh.sellStatusView.setVisibility(View.VISIBLE);
                    vh.sellStatusView.setText(voucher.sellInfo);
                } else {
                    vh.sellStatusView.setVisibility(View.GONE);
                }

                // The cart click action is attached only in the active case; in the other cases
                // the cart view is hidden.
                vh.cartView.setOnClickListener(v -> onCartButtonClicked(vh, voucher, v));

                vh.priceView.setTextColor(context.getResources().getColor(R.color.dm_main));

                vh.rootView.setBackgroundResource(R.drawable.voucher_frame_new);

            } else {
                int rightMargin = DensityUtil.dp2px(10.0f);
                lp.rightMargin = rightMargin;

                vh.cartView.setVisibility(View.GONE);
                vh.sellStatusView.setVisibility(View.GONE);

                vh.emptyImageView.setVisibility(View.VISIBLE);
                vh.emptyImageView.setImageResource(R.drawable.label_empty);

                vh.priceView.setTextColor(context.getResources().getColor(R.color.color_999));

                vh.rootView.setBackgroundResource(R.drawable.voucher_frame_gray_new);
            }
        } else {
            int rightMargin = DensityUtil.dp2px(10.0f);
            lp.rightMargin = rightMargin;

            vh.cartView.setVisibility(View.GONE);
            vh.sellStatusView.setVisibility(View.GONE);

            vh.emptyImageView.setVisibility(View.VISIBLE);
            vh.emptyImageView.setImageResource(R.drawable.label_out);

            vh.priceView.setTextColor(context.getResources().getColor(R.color.color_999));

            vh.rootView.setBackgroundResource(R.drawable.voucher_frame_gray_new);
        }
    }

    private void onCartButtonClicked(VoucherViewHolder vh, VoucherProduct voucher, View v) {
        // window position of the cart button, passed on to the listener after a successful add
        int[] location = new int[2];
        vh.cartView.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        addToCart(voucher, x, y);
    }

    private void onVoucherClicked(VoucherProduct voucher, View v) {
        if (venue == null) {
            return;
        }

        // Passes the venue id as businessId, the voucher id as a string under mVoucherId, and type
        // 3.
        Intent intent = new Intent(context, VoucherMainDetailActivity.class);
        intent.putExtra("businessId", venue.getId());
        intent.putExtra("mVoucherId", String.valueOf(voucher.id));
        intent.putExtra("type", 3);
        context.startActivity(intent);

        String voucherNameEvent = voucher.voucherName;
        voucherNameEvent = AlviDorUtils.stripSeparators(voucherNameEvent);
        String eventName = "click-biz-voucher";
        // Example: voucher 42 named "X" gives the parameter "42-X", after stripSeparators has
        // processed the name.
        String eventParam = String.valueOf(voucher.id) + "-" + voucherNameEvent;
        AlviDorUtils.trackBizDefault(context, eventName, venue, eventParam);

    }


    private void addToCart(VoucherProduct voucher, int x, int y) {
        if (voucher == null) {
            return;
        }

        // While a request is pending, further taps return here; each of the three callbacks clears
        // the flag before posting its UI work.
        if (submitting) {
            return;
        }
        submitting = true;

        if (listener != null) {
            // Tells the listener a request has started; the argument is an empty string.
            listener.onSelected("");
        }

        LocalServiceApi api = new LocalServiceApi(context);
        // Requests a quantity of 1 for the voucher id, with a null tag.
        api.addCartGoods(String.valueOf(voucher.id), 1, new ResponseCallback() {
            @Override
            public void onSuccess(Object o, Object tag) {
                submitting = false;

                // UI work is posted to the main looper, so toasts and listener calls run there
                // whatever thread the callback arrives on.
                new Handler(Looper.getMainLooper()).post(() -> dispatchResponse(o, tag));
            }

            private void dispatchResponse(Object o, Object tag) {
                handleResponse(o, tag);
            }

            @Override
            public void onRequestCanceled(Object tag) {
                submitting = false;

                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                });
            }

            @Override
            public void onError(Object o, Object tag) {
                submitting = false;

                new Handler(Looper.getMainLooper()).post(() -> showFailure());
            }

            private void showFailure() {
                if (listener != null) {
                    listener.onDismiss();
                }
                ToastUtils.showBottomCustomToast("加入购物车失败！");
            }

            public void handleResponse(Object o, Object tag) {
                if (listener != null) {
                    listener.onDismiss();
                }

                // Success requires a LocalResponse whose response data is non-null and reports
                // success. Otherwise the response's tips are shown, and a result that is not a
                // LocalResponse keeps the default failure text.
                boolean added = false;
                String tips = "加入购物车失败！";
                if (o instanceof LocalResponse) {
                    LocalResponse res = (LocalResponse) o;
                    if (res.getResponseData() != null && res.getResponseData().isSuccess()) {
                        if (listener != null) {
                            listener.onScroll(x, y);
                        }

                        // Refreshes the shared local data cache after a successful add.
                        LocalDataCache.getInstance().refresh(true);

                        added = true;
                    } else {
                        tips = res.getTips();
                    }
                }

                if (!added) {
                    ToastUtils.showBottomCustomToast(tips);
                }
            }
        }, null);

        // Tracking fires right after the request is sent, before its result is known, and only
        // when a venue is set.
        if (venue != null) {
            String action = "add-to-cart";
            AlviDorUtils.trackBuyClick(context, action, voucher, venue, "Local Biz Detail");
        }
    }
}
