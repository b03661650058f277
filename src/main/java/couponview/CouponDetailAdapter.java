/*
 * Builds a coupon's detail body in code instead of from a layout: the constructor stacks six text
 * views in a vertical LinearLayout, and the caller shows getView() and then fills it with
 * setCoupon and setRelatedDeals, which touch separate rows and so may run in either order. Each
 * filler hides any row whose text comes out empty. status is fixed at construction and decides
 * both the grey colour and the expiry wording.
 */
package couponview;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;

import app.format.DateFormatter;
import app.message2.PrizeCoupon;
import app.router.DeepLinkRouter;

/**
 * The body of a prize coupon's detail screen: the coupon's title, value, code, expiry and terms,
 * and the deal it belongs to (tapping it opens the deal). An expired coupon (status 1) is shown
 * greyed.
 */
public class CouponDetailAdapter {

    private final Activity activity;
    private final int status;
    private final LinearLayout rootView;
    private final TextView titleView;
    private final TextView priceView;
    private final TextView codeView;
    private final TextView expiryView;
    private final TextView contentView;
    private final TextView dealView;

    public CouponDetailAdapter(Activity activity, int status) {
        this.activity = activity;
        this.status = status;
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(15);
        rootView.setPadding(pad, pad, pad, pad);
        // The order of these calls is the order of the rows on screen, because addText appends
        // each view to rootView.
        titleView = addText(18);
        priceView = addText(16);
        codeView = addText(14);
        expiryView = addText(13);
        contentView = addText(13);
        dealView = addText(14);
        dealView.setVisibility(View.GONE);
        // Only the title and price turn grey; status 1 reaches the expiry row through its wording
        // in setCoupon instead.
        if (status == 1) {
            titleView.setTextColor(Color.GRAY);
            priceView.setTextColor(Color.GRAY);
        }
    }

    public View getView() {
        return rootView;
    }

    public void setCoupon(PrizeCoupon coupon) {
        if (coupon == null) {
            return;
        }
        titleView.setText(coupon.getTitle());
        // A non-empty currencyPrice wins; otherwise a positive price is shown through
        // String.valueOf, and zero or less gives an empty string, which hides the row.
        String price = !TextUtils.isEmpty(coupon.getCurrencyPrice()) ? coupon.getCurrencyPrice()
                : (coupon.getPrice() > 0 ? String.valueOf(coupon.getPrice()) : "");
        setOrHide(priceView, price);
        setOrHide(codeView, TextUtils.isEmpty(coupon.getCode()) ? "" : "折扣码：" + coupon.getCode());
        String expiry = coupon.getExpirationTime();
        // A set expireTime other than "0" overrides expirationTime; its seconds are scaled to
        // milliseconds, so "1700000000" becomes 1700000000000 before formatting.
        if (!TextUtils.isEmpty(coupon.getExpireTime()) && !coupon.getExpireTime().equals("0")) {
            // expireTime is in seconds, read as the coupon list (PrizeRecycleAdapter) reads it.
            expiry = DateFormatter.formatDate(Long.parseLong(coupon.getExpireTime()) * 1000, "yyyy/MM/dd HH:mm");
        }
        // Status 1 puts "已过期 " (expired) before the date, and any other status puts "有效期至 " (valid
        // until).
        setOrHide(expiryView, TextUtils.isEmpty(expiry) ? "" : (status == 1 ? "已过期 " : "有效期至 ") + expiry);
        // Falls back to basicInfo when content is empty; the text is parsed as HTML, so its tags
        // render as styling.
        String content = !TextUtils.isEmpty(coupon.getContent()) ? coupon.getContent() : coupon.getBasicInfo();
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(Html.fromHtml(content));
        }
    }

    public void setRelatedDeals(final DealSummary deal) {
        if (deal == null || TextUtils.isEmpty(deal.title)) {
            dealView.setVisibility(View.GONE);
            return;
        }
        dealView.setVisibility(View.VISIBLE);
        dealView.setText(deal.title);
        dealView.setOnClickListener(v -> DeepLinkRouter.openDealDetailDefault(activity, deal, null));
    }

    private TextView addText(int sp) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(0, dp(4), 0, dp(4));
        rootView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * The text is set even when the view is hidden, so an empty value also clears what an earlier
     * call left.
     */
    private static void setOrHide(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * Scales dp by the screen density and truncates: 15 dp at density 1.5 is 22.5, which gives 22
     * px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
