/*
 * Builds a standalone view for one related product: a poster image, title, price and a buy button.
 * The constructor inflates the layout and finds its children, getView hands the root to the caller
 * for attaching, and setData fills the views and wires the clicks. A null product hides the whole
 * block. When a link is present, a tap on the content area or the buy button opens it in the
 * in-app web page.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.DmPubTestProduct;
import com.belvonor.android.R;
import com.draleren.expressnews.model.ForwardUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RelativePubTestProductLayout {


    private Context mContest;
    private View mView;
    /**
     * Uses the deal placeholder while loading, on failure and for an empty URI. RGB_565 decoding
     * halves bitmap memory compared with ARGB_8888.
     */
    protected DisplayImageOptions options;
    private LinearLayout mMainLayout;
    private RelativeLayout mContentLayout;
    private ImageView mImage;
    private TextView mTvMore;
    private TextView mTvDesc;
    private TextView mTvPrice;
    private TextView mTvBuy;

    public RelativePubTestProductLayout(Context con) {
        mContest = con;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder)
                .showImageOnFail(R.drawable.deal_placeholder)
                .showImageForEmptyUri(R.drawable.deal_placeholder).build();
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's layout params from XML take effect only once
        // the caller adds the view to a container.
        mView = LayoutInflater.from(mContest).inflate(R.layout.relative_pub_test_product_layout,null);
        mMainLayout = (LinearLayout) mView.findViewById(R.id.relative_pub_test_product_layout);
        mContentLayout = (RelativeLayout) mView.findViewById(R.id.content_layout);
        mImage = (ImageView) mView.findViewById(R.id.item_image);
        mTvMore = (TextView) mView.findViewById(R.id.tv_more);
        mTvDesc = (TextView) mView.findViewById(R.id.item_desc);
        mTvPrice = (TextView) mView.findViewById(R.id.item_price);
        mTvBuy = (TextView) mView.findViewById(R.id.item_buy);
    }

    public View getView() {
        return mView;
    }

    public void setData(final DmPubTestProduct pubTestProduct) {
        // A null product hides the block and returns before any of its fields is read. A later
        // non-null call makes the block visible again.
        if (pubTestProduct != null) {
            mMainLayout.setVisibility(View.VISIBLE);
        } else {
            mMainLayout.setVisibility(View.GONE);
            return;
        }
        mTvDesc.setText(pubTestProduct.title);
        mTvPrice.setText(pubTestProduct.price);

        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Listeners are replaced on every call and capture the current product, so taps always act
        // on the latest data. isEmpty is true for both a null and a zero-length link, so neither
        // case navigates.
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(pubTestProduct.link)) {
                    ForwardUtils.forward2InsideWeb("", pubTestProduct.link, mContest);
                }
            }
        });

        mTvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(pubTestProduct.link)) {
                    ForwardUtils.forward2InsideWeb("", pubTestProduct.link, mContest);
                }
            }
        });
        // Loads through the global ImageLoader instance, so a null or empty poster URI shows the
        // deal placeholder.
        ImageLoader.getInstance().displayImage(pubTestProduct.poster, mImage, options);
    }
}
