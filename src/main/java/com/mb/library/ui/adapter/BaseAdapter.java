/*
 * Abstract ArrayAdapter base that counts rows from its own list mDatas and hands the building of
 * each row to a subclass through the two-argument getView. The constructor fetches the ImageLoader
 * singleton and builds four display-option sets that subclasses can pick when loading images. It
 * also reads the language setting into isCh. Footer settings and a reload listener are stored
 * here, but only subclasses such as BaseXAdapter turn them into a footer row.
 */
package com.mb.library.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belvonor.android.R;
import com.mb.library.ui.core.internal.ReLoadingListener;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public abstract class BaseAdapter<T> extends ArrayAdapter<T> {

    /**
     * Equals AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER. Because it is negative, the list's
     * recycler does not pool it with the ordinary row types, which are zero or more.
     */
    protected static final int FOOTER = -2;
    protected LayoutInflater mLayoutInflater;
    protected Context mContext;

    /**
     * Drives getCount. A null list counts as zero rows. Subclasses assign it.
     */
    protected List<T> mDatas;

    protected ImageLoader mImageLoader;
    protected DisplayImageOptions options;
    protected DisplayImageOptions options_rectangle;
    protected DisplayImageOptions options_rectangle_rod;
    protected DisplayImageOptions optionsAvatar;
    protected boolean isNeedFinalBitmap = true;
    // 是否CH
    protected boolean isCh = true;

    /**
     * Null means no footer row; BaseXAdapter adds one row when this is set.
     */
    protected FooterItem footerItem;
    protected ReLoadingListener reLoadingListener;

    /**
     * createBitmap runs before the option sets are built. All four sets cache in memory and on
     * disc and decode as RGB_565, which uses 2 bytes per pixel instead of 4. They differ only in
     * their placeholder drawable, and options_rectangle_rod also rounds corners with a 20-pixel
     * radius.
     */
    public BaseAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);

        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        // 初始化默认bitmap
        createBitmap();
        // 初始化默认ImageLoader
        mImageLoader = ImageLoader.getInstance();
        // 设置默认options
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder)
                .showImageOnFail(R.drawable.deal_placeholder)
                .showImageForEmptyUri(R.drawable.deal_placeholder)
                .build();

        // 矩形图片placehold
        options_rectangle = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder_rectangle)
                .showImageOnFail(R.drawable.deal_placeholder_rectangle)
                .showImageForEmptyUri(R.drawable.deal_placeholder_rectangle)
                .build();
        // 矩形圆角加载图片placehold
        options_rectangle_rod = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.image_placeholder_f6f5f4)
                .showImageOnFail(R.drawable.image_placeholder_f6f5f4)
                .showImageForEmptyUri(R.drawable.image_placeholder_f6f5f4)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
        // 用户默认
        optionsAvatar = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.account_avatar)
                .showImageOnFail(R.drawable.account_avatar)
                .showImageForEmptyUri(R.drawable.account_avatar)
                .build();

        //是否库识别语言环境
        isCh = SetUtils.isSetChLanguage(mContext);
    }

    /**
     * Empty hook called from the constructor. A subclass override runs before that subclass's own
     * field initializers, so it sees its fields at default values.
     */
    protected void createBitmap() {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The parent is dropped, so subclasses build rows without it.
        return getView(position, convertView);
    }

    /**
     * ConvertView
     *
     * @param viewId
     * @return
     */
    protected View getConvertViewbyId(int viewId) {
        // With a null root, the layout_ attributes on the inflated XML root are not applied.
        return mLayoutInflater.inflate(viewId, null);
    }

    @Override
    public int getCount() {
        // Example: null gives 0 and five items give 5. The zero branch below returns the same
        // value as the fall-through, so no footer is ever counted here.
        int iRet = mDatas == null ? 0 : mDatas.size();
        // 不需要显示footer
        if (iRet == 0) {
            return 0;
        }
        return iRet;
    }

    protected abstract View getView(int position, View convertView);

    /**
     * Builds a holder object from a row view; the holder is typed Object, so setViewData must cast
     * it back.
     */
    protected abstract Object setUpView(View aView);

    protected abstract void setViewData(Object holder, Object data);

    /**
     * mDatas must be non-null here, or clear throws NullPointerException. No notifyDataSetChanged
     * follows, so the list must be refreshed separately.
     */
    protected void onDestoryVm() {

        mDatas.clear();
    }

    public void setFooterItem(FooterItem aItem) {
        this.footerItem = aItem;
    }

    public boolean hasFooterItem() {
        return footerItem!=null;
    }

    /**
     * Has no effect without a footer item. It does not notify, so the text appears on the next
     * bind of the footer.
     */
    public void setFooterText(CharSequence cs){
        if(footerItem!=null){
            footerItem.footerInfo=cs;
        }
    }

    /**
     * BaseXAdapter calls this listener when its footer is clicked while in mode 5.
     */
    public void setReLoadingListener(ReLoadingListener aLoadingLis) {
        this.reLoadingListener = aLoadingLis;
    }

}
