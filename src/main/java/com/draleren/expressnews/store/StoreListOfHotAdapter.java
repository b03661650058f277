/*
 * Shows each Store's logo in a belvonor_list_item_hot_store row, sized from screen metrics read
 * once in the constructor. getView reuses holders through the view tag, so setUpView sizes the
 * image only when a row is first inflated, while setViewData loads the logo URL on every bind.
 */
package com.draleren.expressnews.store;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import store.Store;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.List;

public class StoreListOfHotAdapter extends BaseAdapter<Store> {

    /**
     * Read once in the constructor and used by setUpView for every new row.
     */
    public int screenWidth=0;
    public float mDensity=1;


    static class ViewHolder {
        ImageView hot_store;
    }
    public Context context;

    public StoreListOfHotAdapter(Context context, int textViewResourceId, List<Store> aDatas) {
        super(context, textViewResourceId);
        this.context=context;
        mDatas = aDatas;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth=dm.widthPixels;
        mDensity=dm.density;
    }

    @Override
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.hot_store = (ImageView) aView.findViewById(R.id.hot_store);
        // Width is a third of the screen less 62 dp, and height is half the width; e.g. 1080 px at
        // density 3 gives (1080 - 186) / 3 = 298 px wide and 149 px high.
        int width=(screenWidth-(int)(62*mDensity))/3;
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width,width/2);
        aViewHolder.hot_store.setLayoutParams(layoutParams);
        return aViewHolder;
    }

    @Override
    protected void setViewData(Object holder, Object item) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        Store aStore = (Store) item;
        mImageLoader.displayImage(aStore.getLogoUrl(),aViewHolder.hot_store, options);
    }

    @Override
    protected View getView(final int position, View convertView) {
        ViewHolder aViewHolder;
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.belvonor_list_item_hot_store);
            aViewHolder = (ViewHolder) setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }
        // A binding error is printed and the row is still returned.
        try {
            setViewData(aViewHolder, mDatas.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

}
