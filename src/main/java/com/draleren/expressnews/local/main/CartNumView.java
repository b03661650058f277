/*
 * Shows a cart icon with a badge holding the item count kept by LocalDataCache, and opens the
 * shopping cart screen when the icon is tapped. Callers use register() to draw the count,
 * subscribe for updates and ask the cache to reload, and unregister() to drop that subscription.
 * Both methods key the subscription by the host context's simple class name. In an app whose
 * package name differs from the fixed one checked in register(), the view hides itself instead and
 * does not subscribe.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.api.LocalDataCache;

import app.callback.PageChangeListener;

import com.draleren.expressnews.local.venue.voucher.LocalShoppingCarActivity;

import appinfo.AppInfo;

public class CartNumView extends FrameLayout implements View.OnClickListener {
    private TextView buyNum;
    private ImageView buyBg;
    private Context context;
    private PageChangeListener dmItemClickListener;

    public CartNumView(Context context) {
        super(context);
        initViews(context);
    }

    public CartNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CartNumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ImageView getBuyBg() {
        return buyBg;
    }

    public TextView getBuyNum() {
        return buyNum;
    }

    public void showBuyBg() {
        buyBg.setVisibility(View.VISIBLE);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflated without attaching and then added by hand, so the layout root becomes the single
        // child of this FrameLayout.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_local_cart_num, this, false);
        buyNum = (TextView) contentView.findViewById(R.id.buy_num);
        buyBg = (ImageView) contentView.findViewById(R.id.buy_bg);
        // Only the icon area gets the click listener, and onClick also filters on this id.
        contentView.findViewById(R.id.buy_icon_layout).setOnClickListener(this);
        addView(contentView);
    }

    private void refreshBuyNum() {
        if (buyNum == null)
            return;
        // Badge rules: a count of 0 or less hides the badge, 1 to 99 shows the number, and
        // anything above shows "99+". For example, 5 gives "5" and 150 gives "99+".
        if (LocalDataCache.getInstance().getCount() > 0) {
            buyNum.setVisibility(View.VISIBLE);
            if (LocalDataCache.getInstance().getCount() > 99) {
                buyNum.setText("99+");
            } else {
                buyNum.setText(String.valueOf(LocalDataCache.getInstance().getCount()));
            }
        } else {
            buyNum.setVisibility(View.GONE);
        }
    }


    public void setOnDmItemClickListener(PageChangeListener dmItemClickListener) {
        this.dmItemClickListener = dmItemClickListener;
    }

    public void unregister() {
        if (context == null)
            return;
        LocalDataCache.getInstance().unregisterCallback(context.getClass().getSimpleName());
    }

    public void register() {
        String packageName = AppInfo.getPackageName(context);
        if (!"com.belvonor.android".equals(packageName)) {
            setVisibility(GONE);
            findViewById(R.id.buy_icon_layout).setVisibility(GONE);
            return;
        }
        // The current count is drawn before refresh(false) asks the cache for new data.
        refreshBuyNum();
        // The callback re-runs refreshBuyNum whenever the cache reports a change. Its key must
        // match the one built in unregister() for removal to find it.
        LocalDataCache.getInstance().registerCallback(context.getClass().getSimpleName(), () -> refreshBuyNum());
        LocalDataCache.getInstance().refresh(false);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.buy_icon_layout) {
                Intent intent = new Intent(context, LocalShoppingCarActivity.class);
                context.startActivity(intent);
                // The listener is told page 0 only after the cart screen has been started.
                if (dmItemClickListener != null)
                    dmItemClickListener.onPageChanged(0);

        }
    }

    public void setBuyNumMargin(int right) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buyNum.getLayoutParams();
            layoutParams.rightMargin = right;
    }
}
