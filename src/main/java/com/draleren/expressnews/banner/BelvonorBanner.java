/*
 * Banner ad that keeps a server banner object in item and opens the matching target when clicked.
 * For a Banner, schemeType picks the target. 1 opens a deal detail with schemeUrl as its id, and 3
 * fires an ACTION_VIEW intent on schemeUrl. 2 or any other value passes schemeUrl to
 * ForwardUtils.forward2Web. A BannerExt is routed by its scheme field instead. getAdBitmap returns
 * null, so the image is taken from mImgeUrl.
 */
package com.draleren.expressnews.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerExt;
import com.draleren.expressnews.model.ForwardUtils;

public class BelvonorBanner extends AdEntity {

    /**
     * Expected to hold a Banner or a BannerExt. Anything else, or null, makes responseClick do
     * nothing.
     */
    public Object item;

    public BelvonorBanner(Context context) {
        super(context);
    }

    @Override
    public Bitmap getAdBitmap() {
        return null;
    }

    @Override
    public void responseClick() {

        if (item != null) {
            if (item instanceof Banner) {
                Banner aBenner = (Banner) item;
                System.out.println(getClass().getSimpleName() + " clicked " + aBenner.scheme);
                System.out.println(getClass().getSimpleName() + " clicked " + aBenner.schemeType);
                System.out.println(getClass().getSimpleName() + " clicked " + aBenner.schemeUrl);

                // Calling equalsIgnoreCase on the constant means a null schemeType falls through
                // to the final else branch instead of throwing.
                if ("1".equalsIgnoreCase(aBenner.schemeType)) {
                    Deal aDeal = new Deal();
                    aDeal.dealId = aBenner.schemeUrl;
                    aDeal.time = "0";
                    ForwardUtils.forward2DealDetail(mContext, aDeal);
                } else if ("2".equalsIgnoreCase(aBenner.schemeType)) {
                    ForwardUtils.forward2Web("Web", aBenner.schemeUrl, mContext);
                } else if ("3".equalsIgnoreCase(aBenner.schemeType)) {
                    // Catches failures such as no app being able to handle the URI, so a bad
                    // schemeUrl only prints a stack trace.
                    try {
                        Intent aIntent=new Intent(Intent.ACTION_VIEW);
                        aIntent.setData(Uri.parse(aBenner.schemeUrl));
                        mContext.startActivity(aIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ForwardUtils.forward2Web("Web", aBenner.schemeUrl, mContext);
                }
            } else if (item instanceof BannerExt) {
                BannerExt aBannerExt = (BannerExt) item;
                ForwardUtils.forwardByScheme(mContext, aBannerExt.scheme);
            }
        }
    }
}
