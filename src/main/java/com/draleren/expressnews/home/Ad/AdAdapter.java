/*
 * Supplies one ViewPager page per Banner, each an inflated image view that Universal Image Loader
 * fills from the banner's image URL with memory and disk caching and no scaling. Pages are created
 * in instantiateItem, added to the container and returned as their own key, then removed in
 * destroyItem. Tapping a page's image opens the target named by the banner's schemeType.
 */
package com.draleren.expressnews.home.Ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.belvonor.android.R;
import com.draleren.expressnews.model.ForwardUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class AdAdapter extends PagerAdapter
{
    
    private Context mContext=null;
    private LayoutInflater mInflater;
    private ArrayList<Banner> data;
    ImageLoader mImageLoader;
    DisplayImageOptions mDisplayImageOptions;
    
    /**
     * The display options are built once here and shared by every page; data is read on each later
     * call, so it must not be null.
     */
    public AdAdapter(Context context, ArrayList<Banner> data)
    {
        super();
        this.mContext=context;
        this.data=data;
        mInflater = LayoutInflater.from(mContext);
        
        mImageLoader = ImageLoader.getInstance();
        mDisplayImageOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .resetViewBeforeLoading(false)
        .cacheOnDisc(true)
        .imageScaleType(ImageScaleType.NONE)
        .build();
    }
    
    @Override
    public int getCount()
    {
        return data.size();
    }
    
    /**
     * The layout is inflated without a parent, so its own layout params are dropped; adding it
     * with FILL_PARENT for width and height makes each page fill the pager.
     */
    public Object instantiateItem(ViewGroup container, int position) 
    {
        View itemView = getView(position, container);
        container.addView(itemView, ViewPager.LayoutParams.FILL_PARENT,ViewPager.LayoutParams.FILL_PARENT);
        return itemView;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) 
    {
        container.removeView((View) object);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
    
    /**
     * Returning POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so
     * all pages are destroyed and rebuilt from the current data.
     */
    public int getItemPosition(Object object) 
    {
      return POSITION_NONE;
    }
    
    /**
     * Inflates a new item layout on every call, so no view is reused; the holder is stored as the
     * view's tag.
     */
    public View getView(final int position, View view) 
    {
        ViewHolder holder;
        final Banner itemInfo = data.get(position);
        View  icon;
        icon = mInflater.inflate(R.layout.belvonor_ad_item_layout, null);
        holder = new ViewHolder();
        holder.mCurrentImg = (ImageView) icon.findViewById(R.id.ad_image);
        icon.setTag(holder);

		mImageLoader.displayImage(itemInfo.image, holder.mCurrentImg,mDisplayImageOptions);
        
        holder.mCurrentImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    forward(data.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return icon;
    }
    
    /**
     * Same dispatch as in ADHandler: "1" opens the deal detail with schemeUrl as the deal id, "2"
     * opens schemeUrl in the web screen, "3" sends it as an ACTION_VIEW intent, and other or null
     * types do nothing.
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
    
    static class ViewHolder
    {
        public ImageView mCurrentImg;
    }
    
}
