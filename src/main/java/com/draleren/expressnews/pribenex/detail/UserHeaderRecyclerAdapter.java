/*
 * Shows a list of user avatars followed by an optional "all" cell, with the cell type chosen from
 * the runtime class of each entry in the shared data list. A UserInfo entry becomes an avatar that
 * opens the user's detail screen when tapped. A String entry becomes a localized "all" label.
 * Tapping that label opens the full list screen, but only after setShareResource has supplied both
 * the share type and the resource data; until then it shows a toast instead.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.belvonor.android.R;
import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserHeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes. HEADER is 0, which is what the base getItemViewType returns by default, so
     * any entry that is neither UserInfo nor String falls into the header case.
     */
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private static final int ITEM_TO_ALL = 2;
    private static final int FOOTER = 3;

    private LayoutInflater mInflater;
    private View mHeaderView;              // 单独的头部view，onCreateViewHolder的参数中没有传递View对象，只有type类型

    protected ArrayList<Object> mDatas = new ArrayList<Object>();
    protected Context mContext;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions optionsAvatar;

    /**
     * Both start empty, and toSharedListView refuses to navigate while either is empty, so
     * setShareResource must run before the "all" cell is tapped.
     */
    public String mSharedType = "";
    public String mResData = "";

    /**
     * Keeps a reference to the caller's list rather than a copy. Avatars use memory and disc
     * caching, RGB_565 to halve bitmap memory compared with ARGB_8888, and the default avatar
     * drawable while loading, on failure and for an empty URI.
     */
    public UserHeaderRecyclerAdapter(Context context, ArrayList<Object> aDatas) {
        mContext = context;
        mDatas = aDatas;
        this.mInflater = LayoutInflater.from(context);
        this.mImageLoader = ImageLoader.getInstance();

        optionsAvatar = new DisplayImageOptions.Builder()
                .cacheInMemory(true).resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.account_avatar)
                .showImageOnFail(R.drawable.account_avatar)
                .showImageForEmptyUri(R.drawable.account_avatar)
                .build();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: entries [UserInfo, UserInfo, "all"] give ITEM, ITEM, ITEM_TO_ALL.
        Object obj = mDatas.get(position);
        if (obj instanceof UserInfo) {
            return ITEM;
        }
        if (obj instanceof String) {
            return ITEM_TO_ALL;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Only the three cases below create a holder. FOOTER has no branch, and getItemViewType
        // never returns it.
        RecyclerView.ViewHolder holder = null;

        View layout = null;
        switch (viewType) {
            case HEADER:
                // RecyclerView.ViewHolder is abstract, so the prepared header view is wrapped in
                // an empty anonymous subclass.
                holder = new RecyclerView.ViewHolder(mHeaderView) { };
                break;
            case ITEM:
                layout = mInflater.inflate(R.layout.pribenex_recyclerview_item_head, viewGroup, false);
                holder = new SharedViewHolder(layout);
                break;
            case ITEM_TO_ALL:
                layout = mInflater.inflate(R.layout.pribenex_recyclerview_item_head_all, viewGroup, false);
                holder = new ShowAllSharedViewHolder(layout);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the position so that each cast below matches the holder
        // created for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case HEADER:
                break;
            case ITEM:
                SharedViewHolder aSharedViewHolder = (SharedViewHolder)viewHolder;
                // Declared final so the click listener captures this position's user. The listener
                // is replaced on every bind, so a recycled holder never opens the user it showed
                // before.
                final UserInfo aUserInfo = (UserInfo) mDatas.get(position);
                mImageLoader.displayImage(aUserInfo.getAvatar(), aSharedViewHolder.mImgHeader, optionsAvatar);
                aSharedViewHolder.mImgHeader.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goToSharedUserView(aUserInfo);
                    }
                });
                break;
            case ITEM_TO_ALL:
                ShowAllSharedViewHolder aShowAllSharedViewHolder = (ShowAllSharedViewHolder)viewHolder;
                // The language setting is read on every bind, so a rebind picks up a change in
                // language.
                aShowAllSharedViewHolder.mTextShowAll.setText( SetUtils.isSetChLanguage(mContext) ? "全部" : "ALL");
                aShowAllSharedViewHolder.mTextShowAll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toSharedListView();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one slot on top of the data entries only when a header view is set.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    /**
     * Opens TagDetailAct in user mode, passing the user's id under "userid".
     */
    private void goToSharedUserView(UserInfo userInfo) {
        Intent intent = new Intent(mContext, TagDetailAct.class);
        intent.putExtra("type", "type_user");
        intent.putExtra("userid", userInfo.getId());
        mContext.startActivity(intent);
    }

    /**
     * Stores the pair that toSharedListView forwards as SHARED_TYPE and SHARED_RESDATA.
     */
    public void setShareResource(String sharedType, String resData) {
        mSharedType = sharedType;
        mResData = resData;
    }

    private void toSharedListView() {
        if (TextUtils.isEmpty(mSharedType) || TextUtils.isEmpty(mResData)) {
            Toast.makeText(mContext, "分享数据来源未知", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent allShared = new Intent(mContext, FansListActivity.class);
        // Here "type" is an int extra, while goToSharedUserView passes "type" as a String.
        allShared.putExtra("type", 2);
        allShared.putExtra("SHARED_TYPE", mSharedType);
        allShared.putExtra("SHARED_RESDATA", mResData);
        mContext.startActivity(allShared);
    }

    class SharedViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView mImgHeader;

        public SharedViewHolder(View itemView) {
            super(itemView);
            mImgHeader = (CircleImageView) itemView.findViewById(R.id.item_icon);
        }
    }

    /**
     * Looks up both item_icon and item_show_all, but binding only sets the text and listener of
     * item_show_all.
     */
    class ShowAllSharedViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView mImgHeader;
        public TextView mTextShowAll;

        public ShowAllSharedViewHolder(View itemView) {
            super(itemView);
            mImgHeader = (CircleImageView) itemView.findViewById(R.id.item_icon);
            mTextShowAll = (TextView) itemView.findViewById(R.id.item_show_all);
        }
    }
}
