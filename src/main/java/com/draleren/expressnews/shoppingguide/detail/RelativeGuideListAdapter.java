/*
 * Shows a list of related shopping-guide articles in a RecyclerView, each row with a title, author
 * name and avatar, favorite count and cover image. Rows come from the mDatas list held by the base
 * adapter. onCreateViewHolder and onBindViewHolder are overridden so every row inflates the
 * relative-guide item layout and is filled by onBindPribenexRelationGuideViewHolder. A row tap is
 * reported through the base adapter's mItemClickListener with the bound position, and images load
 * through the base adapter's mImageLoader with one option set for covers and one for avatars.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class RelativeGuideListAdapter extends BaseRecyclerAdapter<ArticleInfo> {

    /**
     * Display options for author avatars: the account avatar drawable shows while loading, on
     * failure and for an empty URI.
     */
    protected DisplayImageOptions optionsHeader;

    public RelativeGuideListAdapter(Context c, ArrayList<ArticleInfo> relationGuideInfoList) {
        super(c, relationGuideInfoList);
        // Cover images are cached in memory and on disk and decoded as RGB_565, which takes 2
        // bytes per pixel instead of the 4 used by ARGB_8888. The neutral placeholder shows while
        // loading, on failure and when the URI is empty.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.image_placeholder_f6f5f4)
                .showImageOnFail(R.drawable.image_placeholder_f6f5f4)
                .showImageForEmptyUri(R.drawable.image_placeholder_f6f5f4).build();

        optionsHeader = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.account_avatar)
                .showImageOnFail(R.drawable.account_avatar)
                .showImageForEmptyUri(R.drawable.account_avatar).build();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.pribenex_relativeguide_item;
    }

    /**
     * Only swaps the list reference and notifies nothing, so the rows on screen change only after
     * the adapter receives a change notification.
     */
    public void setDatas(ArrayList<ArticleInfo> datas) {
        mDatas = datas;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View v) {
        return new RelationGuideViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout params from the item XML and
        // leaves attaching the view to the RecyclerView.
        View convertView = mInflater.inflate(R.layout.pribenex_relativeguide_item, viewGroup, false);
        return new RelationGuideViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sends every bind to the relative-guide binder, bypassing the base adapter's own
        // onBindViewHolder.
        onBindPribenexRelationGuideViewHolder(holder, position);
    }

    protected void onBindPribenexRelationGuideViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RelationGuideViewHolder holders = (RelationGuideViewHolder) holder;

        // position must lie within mDatas. The list is read at bind time, so a list set through
        // setDatas shows up on the next bind.
        ArticleInfo relationGuideInfo = mDatas.get(position);
        holders.mRelationGuideTitle.setText(relationGuideInfo.title);
        // The listener captures the position of this bind and passes it as both the position and
        // id arguments, with null parent and view.
        holders.mRelationGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, null, position, position);
                }
            }
        });
        // Both branches write the name and the avatar, so a recycled row never keeps the previous
        // article's author. Without an author, the name is blanked and the default avatar is set
        // directly.
        if(relationGuideInfo.getAuthor() != null){
            holders.mAvatarName.setText(relationGuideInfo.getAuthor().getName());
            mImageLoader.displayImage(relationGuideInfo.getAuthor().getAvatar(), holders.mAvatarPic, optionsHeader);
        }else{
            holders.mAvatarName.setText("");
            holders.mAvatarPic.setImageResource(R.drawable.account_avatar);
        }

        // Concatenating with an empty string turns the count into text before it reaches setText.
        holders.mRelationGuideFavNum.setText("" + relationGuideInfo.getFavoriteNum());
        // A missing image object throws while the argument is built. The catch then loads a null
        // URI, which makes the loader show the empty-URI placeholder instead of a recycled row's
        // old cover.
        try {
            mImageLoader.displayImage(relationGuideInfo.image.getUrl(), holders.mRelationGuideImg, options);
        } catch (Exception e) {
            e.printStackTrace();
            mImageLoader.displayImage(null, holders.mRelationGuideImg, options);
        }
    }


    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Fills the alternative item layout held by ItemViewHolder with the title, author, avatar
        // and cover, and uses the same click reporting as the main binder.
        ItemViewHolder contentViewHolder = (ItemViewHolder) holder;

        ArticleInfo articleInfo = mDatas.get(position);

        contentViewHolder.mTvTitle.setText(articleInfo.title);

        contentViewHolder.mShoppingGuideBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, null, position, position);
                }
            }
        });
        if(articleInfo.getAuthor() != null){
            contentViewHolder.mTvName.setText(articleInfo.getAuthor().getName());
            mImageLoader.displayImage(articleInfo.getAuthor().getAvatar(), contentViewHolder.mUserIcon, optionsHeader);
        }else{
            contentViewHolder.mTvName.setText("");
            contentViewHolder.mUserIcon.setImageResource(R.drawable.account_avatar);
        }

        // On failure only the stack trace is printed, and the image view keeps whatever it showed
        // before.
        try {
            mImageLoader.displayImage(articleInfo.image.getUrl(), contentViewHolder.mImage, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Caches the child views of the relative-guide item so that binding does no findViewById
     * lookups.
     */
    static class RelationGuideViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        private LinearLayout mRelationGuideView;
        private TextView mRelationGuideTitle;
        private CircleImageView mAvatarPic;
        private TextView mAvatarName;
        private ImageView mRelationGuideImg;
        private TextView mRelationGuideFavNum;

        public RelationGuideViewHolder(View rootView) {
            super(rootView);
            this.mView = rootView;
            mRelationGuideView = (LinearLayout) mView.findViewById(R.id.relationguide_layout);
            mRelationGuideImg = (ImageView) mView.findViewById(R.id.relativeguide_img);
            mRelationGuideTitle = (TextView) mView.findViewById(R.id.relationguide_title);
            mAvatarPic = (CircleImageView)mView.findViewById(R.id.avatar_pic);
            mAvatarName = (TextView)mView.findViewById(R.id.avatar_name);
            mRelationGuideFavNum = (TextView) mView.findViewById(R.id.relationguide_favnum);
        }
    }

    /**
     * Holds the views of the shopping-guide item layout. The guide count area is hidden once at
     * construction, and this adapter never shows it again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        RelativeLayout mShoppingGuideBgLayout;
        ImageView mImage;
        TextView mTvTitle;
        CircleImageView mUserIcon;
        TextView mTvName;
        RelativeLayout mGuideNumLayout;


        public ItemViewHolder(View rootView) {
            super(rootView);
            this.mView = rootView;
            mShoppingGuideBgLayout = (RelativeLayout) rootView.findViewById(R.id.shopping_guide_bg_layout);
            mGuideNumLayout = (RelativeLayout) rootView.findViewById(R.id.guide_num_layout);
            mGuideNumLayout.setVisibility(View.GONE);
            mImage = (ImageView) rootView.findViewById(R.id.item_image);
            mTvTitle = (TextView) rootView.findViewById(R.id.item_text);
            mUserIcon = (CircleImageView) rootView.findViewById(R.id.user_icon);
            mTvName = (TextView) rootView.findViewById(R.id.user_name);
        }

    }
}
