/*
 * Binds a list of HotTopic items to square tiles in the horizontal row built by
 * HotTopicFramLayout. Each tile shows the item's keyword and one image chosen at random. The tile
 * size comes from the screen width read at construction, and images go through the shared
 * ImageLoader using placeholder options built once. HotTopicFramLayout calls showNextItemImage on
 * a timer, and because every bind draws a new random index, the rebind it triggers can swap the
 * tile's image. Tapping a tile forwards its scheme through ForwardUtils.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.HotTopic;
import com.belvonor.android.R;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.draleren.expressnews.model.ForwardUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Random;

public class HotTopicRecycleAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Holds the reference passed in, not a copy. It may be null, as when HotTopicFramLayout first
     * creates this adapter, and null counts as zero items.
     */
    private List<HotTopic> mDatas;
    private int screenWidth;
    private LayoutInflater mInflater;

    /**
     * 图片加载
     */
    private ImageLoader mImageLoader;
    protected DisplayImageOptions options;

    /**
     * Display options are built once and shared by every bind. The loading, failure and empty-URI
     * cases all show the same placeholder, and RGB_565 stores two bytes per pixel.
     */
    public HotTopicRecycleAdapter(Context context, List<HotTopic> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = datas;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder)
                .showImageOnFail(R.drawable.deal_placeholder)
                .showImageForEmptyUri(R.drawable.deal_placeholder)
                .build();
    }

    public void setDatas(List<HotTopic> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = mInflater.inflate(R.layout.hottopic_item_horiz, viewGroup, false);
        TopicViewHolder viewHolder = new TopicViewHolder(itemView);
        return viewHolder;
    }

    /**
     * The outer try swallows any failure of the bind, such as the layout-params cast failing when
     * the tile's parent is not a LinearLayout, or a position past the end of the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        try {
            TopicViewHolder topicViewHolder = (TopicViewHolder) viewHolder;
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) topicViewHolder.mLayout.getLayoutParams();
            if (mLayoutParams != null) {
                // The side is screenWidth / 3.5, rounded to the nearest pixel. On a 720 px screen,
                // 720 / 3.5 = 205.71, plus 0.5 gives 206.21, cast to 206 px.
                mLayoutParams.width = (int) (screenWidth / 3.5f + 0.5f);
                mLayoutParams.height = (int) (screenWidth / 3.5f + 0.5f);
                topicViewHolder.mLayout.setLayoutParams(mLayoutParams);
            }

            // The else branch resets the divider on recycled views, so only position 0 ever shows
            // it.
            if (i == 0){
                topicViewHolder.leftLine.setVisibility(View.VISIBLE);
            }else {
                topicViewHolder.leftLine.setVisibility(View.GONE);
            }

            final HotTopic aHotTopic = mDatas.get(i);
            try {
                topicViewHolder.mTxt.setText(aHotTopic.getKeyword());
                Random random = new Random();
                int index = 0;
                String img_url = null;
                // A null or empty image list leaves img_url null, but displayImage is still
                // called. That shows the empty-URI placeholder instead of whatever image the
                // recycled view held.
                if (aHotTopic.getImages()!=null && !aHotTopic.getImages().isEmpty()){
                    // With 4 images, nextInt(4) yields an index from 0 to 3. The emptiness check
                    // keeps the bound above zero.
                    index = random.nextInt(aHotTopic.getImages().size());
                    img_url = ImageUrlUtils.toOtherSizeByThumb(aHotTopic.getImages().get(index), "_300_300_1");
                }
                mImageLoader.displayImage(img_url, topicViewHolder.mImg, options);
            }catch (Exception e){
                e.printStackTrace();
            }

            // The listener is re-set on each bind so it captures the topic now at this position,
            // not one bound earlier to the same recycled view.
            topicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ForwardUtils.forwardByScheme(mContext,aHotTopic.getScheme());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Triggers a rebind only. Any change of image comes from the random pick in onBindViewHolder.
     */
    public void showNextItemImage(int position){
        notifyItemChanged(position);
    }


    /**
     * Looks up the child views once per inflated tile so that each bind reuses them.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mLayout;
        ImageView mImg;
        TextView mTxt;
        View leftLine;
        View RightLine;
        public TopicViewHolder(View itemView) {
            super(itemView);
            leftLine = itemView.findViewById(R.id.left_line);
            RightLine = itemView.findViewById(R.id.right_line);
            mLayout = (RelativeLayout)itemView.findViewById(R.id.main_item);
            mImg = (ImageView)itemView.findViewById(R.id.image_item);
            mTxt = (TextView)itemView.findViewById(R.id.text_item);
        }
    }
}
