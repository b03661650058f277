/*
 * Binds a list of Banner items to an AdGallery with a row of dot indicators, and reacts to
 * selection and clicks. A caller first wires the views with one of the initView overloads, then
 * passes banners to setAdData and calls show. show hides both views when the list is null or
 * empty; otherwise it fills the dots and sets the adapter. Selection keeps ad_position, the dots
 * and the gallery's isFirst and isLast flags in step, and a click opens the target chosen by the
 * banner's schemeType. The views must be set before show or setViewVisibility, since both use them
 * without null checks.
 */
package com.draleren.expressnews.home.Ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.belvonor.android.R;
import com.mb.library.ui.widget.AdGallery;
import com.draleren.expressnews.model.ForwardUtils;

import java.util.ArrayList;

public class ADHandler  implements AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener{

    private Context mContext = null;
    private Handler mHandler = null;
    private LinearLayout images = null;
    private AdGallery adGallery = null;
    private boolean visibility = true;
    private ArrayList<Banner> showDatas = null;
    /**
     * Index of the gallery's current item: written by onItemSelected, reset to 0 by removeAutoTask
     * and read by autoChangeAd.
     */
    private int ad_position = 0;

    public ADHandler(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
    }
    
    /**
     * Cancels any pending autoChangeAd run on mHandler and resets the stored position to the first
     * item.
     */
    public void removeAutoTask() {
        try {
            ad_position = 0;
            mHandler.removeCallbacks(autoChangeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView(AdGallery adGallery, TextView adName,
            LinearLayout images) {
        this.adGallery = adGallery;
        this.images = images;
        adGallery.setOnItemClickListener(this);
        adGallery.setOnItemSelectedListener(this);
    }

    /**
     * Inflates the ad layout with no parent and takes the gallery and dot row from it; attaching
     * the returned view is left to the caller.
     */
    public View initView(ViewPager aViewPager) {
        View view;
        view = LayoutInflater.from(mContext).inflate(
                R.layout.belvonor_ad_layout, null);
        adGallery = (AdGallery) view.findViewById(R.id.display_gallery);
        adGallery.mViewPager = aViewPager;
        images = (LinearLayout) view.findViewById(R.id.gallery_position);
        adGallery.setOnItemClickListener(this);
        adGallery.setOnItemSelectedListener(this);
        return view;
    }

    public void setViewVisibility(boolean visibility) {
        this.visibility = visibility;
        if (this.visibility) {
            adGallery.setVisibility(View.VISIBLE);
            images.setVisibility(View.VISIBLE);
        } else {
            adGallery.setVisibility(View.GONE);
            images.setVisibility(View.GONE);
        }
    }

    public ADHandler setAdData(ArrayList<Banner> listItem) {
        this.showDatas = listItem;
        return this;
    }

    /**
     * Returns true only for a non-empty list. As a side effect it marks a single-item list on the
     * gallery, rebuilds the dots and installs a new adapter, so each call rebuilds both.
     */
    private boolean isShowAd() {
        boolean isHasData = false;

        if (showDatas != null && showDatas.size() > 0) {
            adGallery.isSigle = showDatas.size() == 1;
            isHasData = true;

            loadPositionImage();
            loadAdapter();
        }
        return isHasData;
    }

    /**
     * Adds one unselected dot per banner, or none when there is a single banner; for example,
     * three banners give three dots.
     */
    private void loadPositionImage() {
        images.removeAllViews();
        if (adGallery.isSigle == false) {
            for (int i = 0; i < showDatas.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.gallery_item_unselected);
                images.addView(imageView);
            }
        }
    }

    private void loadAdapter() {
        Ad_Gallery_Adapter adapter = new Ad_Gallery_Adapter(mContext,
                showDatas);
        adGallery.setAdapter(adapter);
    }

    @SuppressWarnings("static-access")
    public void show() throws Exception {
        setViewVisibility(isShowAd());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        
        try {
            this.ad_position = position;

            if (!adGallery.isSigle) {
                changePointImage(position);
            }

            // With three banners, position 2 sets isLast true and isFirst false, and position 0
            // sets the reverse.
            adGallery.isLast = ad_position == showDatas.size() - 1;
            adGallery.isFirst = ad_position == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the dot at position as selected and every other dot as unselected; for position 1 of
     * four dots, dot 1 turns selected and dots 0, 2 and 3 unselected.
     */
    private void changePointImage(int position) {
        ((ImageView) images.getChildAt(position))
                .setImageResource(R.drawable.gallery_selected);

        for (int i = 0; i < images.getChildCount(); i++) {
            if (i != position) {
                ((ImageView) images.getChildAt(i))
                        .setImageResource(R.drawable.gallery_item_unselected);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        try {
            forward(showDatas.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the target by schemeType, compared case-insensitively with the constant first so a
     * null type matches nothing. "1" opens a deal detail whose id is schemeUrl, "2" opens
     * schemeUrl in the web screen, "3" hands schemeUrl to any app that can view it, and any other
     * value does nothing.
     */
    private void forward(Banner item) throws Exception {
        
        if("1".equalsIgnoreCase(item.schemeType))
        {
            Deal aDeal = new Deal();
            aDeal.dealId=item.schemeUrl;
            aDeal.time="0";
            ForwardUtils.forward2DealDetail(mContext, aDeal);
        }
        else
            if("2".equalsIgnoreCase(item.schemeType))
            {
                ForwardUtils.forward2Web("Web", item.schemeUrl, mContext);
            }
            else
                if("3".equalsIgnoreCase(item.schemeType))
            {
                Intent aIntent = new Intent(Intent.ACTION_VIEW);
                aIntent.setData(Uri.parse(item.schemeUrl)); 
                mContext.startActivity(aIntent);
            }
    }
    
    private final long SLEEP_TIME = 3000;

    /**
     * Each run flips the direction flag at the ends of the list and re-posts itself on mHandler
     * after SLEEP_TIME, so once started it repeats every 3000 ms until removeAutoTask removes it.
     */
    private Runnable autoChangeAd = new Runnable() {

        @Override
        public void run() {
            try {
                if (isToRight) {
                    
                }
                if (ad_position == showDatas.size() - 1) {
                    isToRight = false;
                }
                if (ad_position == 0) {
                    isToRight = true;
                }
                mHandler.postDelayed(autoChangeAd, SLEEP_TIME);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private boolean isToRight = true;
}
