/*
 * Lists a venue's vouchers as rows with image, name, description, price, original value and sale
 * status, and lets the user open a voucher or add it to the cart. Each row's cart button reads its
 * on-screen position and calls addToCart, which sends one request at a time through
 * LocalServiceApi and reports start, success and end through the optional BizActionCallback.
 * Callers supply the venue, listener and voucher list through the setters; without a venue,
 * tapping a row does nothing and no tracking events are sent.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.api.LocalResponse;
import app.api.LocalServiceApi;
import app.api.LocalDataCache;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.alvidor.BizActionCallback;
import app.alvidor.AlviDorUtils;
import callback.ResponseCallback;
import app.util2.ScreenUtil;
import app.toast.ToastUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherProduct;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.local.venue.voucher.VoucherMainDetailActivity;

import java.util.ArrayList;

public class BusinessDiscountAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Replaced wholesale by setVouchers; it may become null, which getItemCount treats as empty.
     */
    private ArrayList<VoucherProduct> vouchers = new ArrayList<>();
    private DealVenue venue;
    private BizActionCallback cartListener;
    private RequestOptions requestOptions;
    /**
     * Blocks a second add-to-cart while one request is in flight; cleared in the success, cancel
     * and error callbacks.
     */
    private boolean addingToCart = false;

    public BusinessDiscountAdapter(Context context) {
        this.context = context;

        final int cornerRadius = ScreenUtil.dp2px(this.context, 4.0F);
        // Shared by every row: the deal placeholder covers loading, load errors and a null URL,
        // and corners are rounded by 4dp converted to pixels.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(cornerRadius));
    }


    /**
     * cartPositionX and cartPositionY are the cart icon's window coordinates, handed to the
     * listener's onScroll after a successful add.
     */
    private void addToCart(final VoucherProduct voucher, int cartPositionX, int cartPositionY) {
        if (voucher == null) {
            return;
        }

        // Taps while a request is pending are dropped silently, not queued.
        if (addingToCart) {
            return;
        }
        addingToCart = true;

        if (cartListener != null) {
            // Tells the listener work has started; each outcome path below ends with onDismiss, so
            // the two calls pair up.
            cartListener.onSelected("");
        }
        // Adds a quantity of 1 of the voucher, keyed by its id converted to a string.
        new LocalServiceApi(this.context).addCartGoods(String.valueOf(voucher.id), 1, new ResponseCallback() {
            @Override
            public void onResult(Object object, Object target) {
                if (cartListener != null) {
                    cartListener.onDismiss();
                }
                // Default text for a result that is not a LocalResponse; a LocalResponse that
                // failed replaces it with the server's tips.
                String tips = "加入购物车失败！";
                if (object instanceof LocalResponse) {
                    LocalResponse response = (LocalResponse) object;
                    boolean isSuccess = false;
                    // A missing response body counts as a failure.
                    if (response.getResponseData() != null) {
                        isSuccess = response.getResponseData().isSuccess();
                    }

                    if (!isSuccess) {
                        tips = response.getTips();
                    } else {
                        // On success the listener gets the cart icon position and no toast is
                        // shown, because the method returns before the toast.
                        if (cartListener != null) {
                            cartListener.onScroll(cartPositionX, cartPositionY);
                        }

                        //重刷购物车
                        LocalDataCache.getInstance().refresh(true);
                        return;
                    }
                }
                ToastUtils.showBottomCustomToast(tips);
            }

            @Override
            public void onSuccess(Object object, Object target) {
                // The flag is cleared before posting, so a new tap is accepted as soon as the
                // response arrives; the result UI then runs on the main looper via deliverResult.
                addingToCart = false;
                new Handler(Looper.getMainLooper()).post(() -> deliverResult(object, target));
            }

            @Override
            public void onRequestCanceled(Object object) {
                addingToCart = false;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (cartListener != null) {
                        cartListener.onDismiss();
                    }
                });
            }

            @Override
            public void onRequestError(Object object, Object target) {
                addingToCart = false;
                // Request errors show the fixed failure toast, not server tips.
                new Handler(Looper.getMainLooper()).post(() -> showAddFailed());
            }

            private void showAddFailed() {
                if (cartListener != null) {
                    cartListener.onDismiss();
                }
                ToastUtils.showBottomCustomToast("加入购物车失败！");
            }

            // Lets the posted lambda reach the anonymous class's onResult.
            private void deliverResult(Object object, Object target) {
                onResult(object, target);
            }
        }, null);

        // Tracking fires as soon as the request is sent, whatever its outcome, and only when a
        // venue is set.
        if (this.venue != null) {
            AlviDorUtils.trackBuyClick(this.context, "add-to-cart", voucher, this.venue, "Local Biz Detail");
        }
    }

    private void openVoucherDetail(VoucherProduct item, View view) {
        if (this.venue != null) {
            // The voucher screen receives the venue id, the voucher id as a string and a type of
            // 4.
            Intent intent = new Intent(context, VoucherMainDetailActivity.class);
            intent.putExtra("businessId", venue.getId());
            intent.putExtra("mVoucherId", String.valueOf(item.id));
            intent.putExtra("type", 4);
            context.startActivity(intent);

            // For voucher id 12 this yields "12-" followed by the voucher name with separators
            // stripped.
            String itemId = String.format("%s-%s", String.valueOf(item.id), AlviDorUtils.stripSeparators(item.voucherName));
            AlviDorUtils.trackBizDefault(this.context, "click-biz-voucher", this.venue, itemId);
        }
    }

    private void onCartClick(VoucherViewHolder holder, VoucherProduct item, View view) {
        int[] location = new int[2];
        // Reads the icon's position at tap time, so scrolling after binding does not skew the
        // coordinates.
        holder.shoppingCartView.getLocationInWindow(location);
        addToCart(item, location[0], location[1]);
    }

    private void bindVoucher(VoucherViewHolder holder, int position) {
        VoucherProduct item = vouchers.get(position);
        // A null entry returns before any view is set.
        if (item == null) {
            return;
        }
        holder.itemLayout.setOnClickListener(v -> openVoucherDetail(item, v));

        String url = ImageUrlUtils.buildUrlForSize(item.imageUrl, 320, 1);
        GlideImageUtils.loadWithListener(context, holder.itemIcon, url, requestOptions);

        // Each optional text is hidden with GONE when empty, so the row collapses instead of
        // showing a blank line.
        if (!TextUtils.isEmpty(item.voucherName)) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(item.voucherName);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.brightDesc)) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(item.brightDesc);
        } else {
            holder.descView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.priceDesc)) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(item.priceDesc);
        } else {
            holder.priceView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.valueDesc)) {
            holder.valueView.setVisibility(View.VISIBLE);
            holder.valueView.setText(item.valueDesc);
        } else {
            holder.valueView.setVisibility(View.GONE);
        }

        // Three sale states: state 1 with sku above 0 is buyable, state 1 with sku 0 or less is
        // sold out, and any other state is delisted. Every branch sets cart visibility, the status
        // label and price colour, because recycled rows keep whatever the previous voucher left.
        if (item.state == 1) {
            if (item.sku > 0) {
                holder.shoppingCartView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.sellInfo)) {
                    holder.sellStatusView.setVisibility(View.VISIBLE);
                    holder.sellStatusView.setText(item.sellInfo);
                    // Sell info uses 12sp and the sold-out and delisted labels use 13sp; setting
                    // the size in each branch undoes the size from an earlier binding.
                    holder.sellStatusView.setTextSize(12);
                } else {
                    holder.sellStatusView.setVisibility(View.GONE);
                }
                // The listener captures this holder and item, so a recycled holder is rebound with
                // the new voucher.
                holder.shoppingCartView.setOnClickListener(v -> onCartClick(holder, item, v));
                holder.priceView.setTextColor(context.getResources().getColor(R.color.dm_main));
            } else { //已售空
                holder.shoppingCartView.setVisibility(View.GONE);
                holder.sellStatusView.setVisibility(View.VISIBLE);
                holder.sellStatusView.setText("已售空");
                holder.sellStatusView.setTextSize(13);
                holder.priceView.setTextColor(context.getResources().getColor(R.color.color_999));
            }
        } else { //已下架
            holder.shoppingCartView.setVisibility(View.GONE);
            holder.sellStatusView.setVisibility(View.VISIBLE);
            holder.sellStatusView.setText("已下架");
            holder.sellStatusView.setTextSize(13);
            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_999));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(this.context).inflate(this.getItemLayoutId(), parent, false);
        return new VoucherViewHolder(view);
    }

    private int getItemLayoutId() {
        return R.layout.business_discount_item;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }


    public void setVenue(DealVenue venue) {
        this.venue = venue;
    }

    public void setCartListener(BizActionCallback listener) {
        this.cartListener = listener;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the list to redraw.
     */
    public void setVouchers(ArrayList<VoucherProduct> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public int getItemCount() {
        return this.vouchers != null ? this.vouchers.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to VoucherViewHolder holds.
        bindVoucher((VoucherViewHolder)holder, position);
    }

    /**
     * Looks up each row's views once, so binding does not search the view tree again.
     */
    public class VoucherViewHolder extends RecyclerView.ViewHolder {
        final View itemLayout;
        final ImageView itemIcon;
        final TextView nameView;
        final TextView descView;
        final TextView priceView;
        final StrikeThroughTextView valueView;
        final View shoppingCartView;
        final TextView sellStatusView;

        VoucherViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.item_layout);
            itemIcon = itemView.findViewById(R.id.item_icon);
            nameView = itemView.findViewById(R.id.item_name);
            descView = itemView.findViewById(R.id.item_desc);
            priceView = itemView.findViewById(R.id.voucher_price);
            valueView = itemView.findViewById(R.id.voucher_value);
            shoppingCartView = itemView.findViewById(R.id.voucher_shoppingcar);
            sellStatusView = itemView.findViewById(R.id.text_sell_status);
        }
    }
}
