/*
 * Turns a tap on a banner entry into navigation and click tracking. The tapped data is held in
 * item. An AdInfo is routed by its schemeType, and an AdImageInfo is routed by its scheme through
 * DeepLinkRouter. Any other object, or null, does nothing. Deal and scheme routes carry a bundle
 * that names the banner, the one-based slot and the value from setValue, so setPosition and
 * setValue need to be called before a click.
 */
package app.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;

import app.ad.model.AdImageInfo;
import app.ad.model.AdInfo;
import apilog.EventTracker;
import app.router.DeepLinkRouter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BannerAdItem extends BannerItem {

    /**
     * Sent as rip_value with each routed click; it stays empty until setValue is called.
     */
    private String value = "";
    /**
     * Zero-based slot in the banner, sent one-based, so slot 0 gives rip_position "1".
     */
    private int position;
    public Object item;

    public BannerAdItem(Context context) {
        super(context);
    }

    @Override
    public void onClick() {
        if(item==null) {
            return ;
        }
        EventTracker tracker = new EventTracker(context);
        if(item instanceof AdInfo){
            AdInfo adInfo = (AdInfo)item;
            // schemeType "1" treats schemeUrl as a deal id and opens the deal page. "2" and any
            // unknown type open schemeUrl as a web link, and "3" hands it to whatever app handles
            // ACTION_VIEW.
            if ("1".equalsIgnoreCase(adInfo.schemeType)) {
                DealSummary summary = new DealSummary();
                summary.dealId = adInfo.schemeUrl;
                summary.time = "0";
                tracker.trackDealLeadinClick(adInfo.schemeUrl, "home_banner","");
                Bundle bundle = new Bundle();
                bundle.putString("rip", "home_banner");
                bundle.putString("rip_position", String.valueOf(position+1));
                bundle.putString("rip_value", value);

                DeepLinkRouter.openDealDetailDefault(context, summary,bundle);
            } else if ("2".equalsIgnoreCase(adInfo.schemeType)) {
                DeepLinkRouter.openLinkOrFallback("Web", adInfo.schemeUrl, context);
            } else if ("3".equalsIgnoreCase(adInfo.schemeType)) {
                // startActivity throws when no app can handle the URI; the exception is caught and
                // printed, so the tap then does nothing.
                try {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(adInfo.schemeUrl));
                    context.startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                DeepLinkRouter.openLinkOrFallback("Web", adInfo.schemeUrl, context);
            }
        }else if(item instanceof AdImageInfo){
            AdImageInfo adImageInfo = (AdImageInfo)item;
            Uri uri = null;
            if(adImageInfo.scheme !=null && !TextUtils.isEmpty(adImageInfo.scheme.scheme)){
                uri = Uri.parse(adImageInfo.scheme.scheme);
            }

            if(uri!=null) {
                // Only deal links whose whole path is /show or /show/ and that have a non-empty id
                // query value are tracked. For example, host deal, path /show and id=42 tracks
                // deal 42. The routing below happens either way.
                if ("deal".equals(uri.getHost())) {
                    Pattern p = Pattern.compile("/show/?");
                    Matcher m = p.matcher(uri.getPath());
                    if (m.matches()) {
                        String dealId = uri.getQueryParameter("id");
                        if(!TextUtils.isEmpty(dealId)) {
                            tracker.trackDealLeadinClick(dealId, "home_banner", "");
                        }
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("rip","home_banner");
            bundle.putString("rip_position",String.valueOf(position+1));
            bundle.putString("rip_value", value);
            DeepLinkRouter.routeSchemeWithBundle(context, adImageInfo.scheme,bundle);
        }

    }

    public void setValue(String value){
        this.value = value;
    }

    public void setPosition(int position){
        this.position = position;
    }
}
