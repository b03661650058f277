/*
 * Binds a list of PribeNex posts to cards whose sizes are derived from the screen width. Taps open
 * a post's detail page, or, for a trailing item whose id is "-2", a tag page named by searchStr.
 * updateData swaps the list and the search string and redraws every row. PostClickListener passes
 * each card's id to the router, and LocalPostViewHolder looks up the card's child views once per
 * inflated layout.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.mb.library.ui.widget.CircleImageView;

import java.util.List;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;

public class LocalPostAdapter extends RecyclerView.Adapter{

    private Context context;
    private LayoutInflater inflater;
    private List<PribeNex> posts;
    /**
     * Read once in the constructor; every card dimension in onBindViewHolder is derived from it,
     * so later changes to the display width are not applied.
     */
    private int screenWidth;
    /**
     * Tag name that the "-2" card opens; it stays empty until updateData sets it.
     */
    String searchStr = "";


    public LocalPostAdapter(Context context, List<PribeNex> list) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.posts = list;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    /**
     * PostClickListener reads searchStr when a tap happens, so a new value applies at once to "-2"
     * cards that are already bound.
     */
    public void updateData(List<PribeNex> list, String searchStr) {
        this.posts = list;
        this.searchStr = searchStr;
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return posts == null ? 0 : posts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.local_post_item_layout, viewGroup, false);
        return new LocalPostViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        try {
            // Sizes are fractions of the screen width rounded to the nearest pixel. On a 1080 px
            // screen the image is 432 px square, the info column is 432 by 720 and the user row is
            // 432 by 120.
            int pictureWidth = (int) (screenWidth/2.5f+0.5f);
            LocalPostViewHolder  holder = (LocalPostViewHolder) viewHolder;
            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(pictureWidth, (int)(screenWidth/1.5f+0.5f));
            param2.width = pictureWidth;
            param2.height = (int)(screenWidth/1.5f+0.5f);
            holder.infoLayout.setLayoutParams(param2);
            //第一个隐藏左分割线
            if(i == 0){
                // Both branches set visibility because holders are recycled; without the else
                // branch, a holder reused after position 0 would keep its line hidden.
                holder.leftLine.setVisibility(View.GONE);
            }else {
                holder.leftLine.setVisibility(View.VISIBLE);
            }
            final PribeNex pribeNex = posts.get(i);
            if (pribeNex != null) {
                try {
                    //显示
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(pictureWidth, pictureWidth);
                    param.width = pictureWidth;
                    param.height = pictureWidth;
                    holder.imageView.setLayoutParams(param);

                    LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(pictureWidth, (int)(screenWidth/9f+0.5f));
                    param1.width = pictureWidth;
                    param1.height = (int)(screenWidth/9f+0.5f);
                    holder.userLayout.setLayoutParams(param1);
                    // Only a "-2" id in the last position gets the see-all layout; a "-2" anywhere
                    // else renders as a normal post. param2 is reused here with centered gravity
                    // for allLayout, and the image shows the local_post_all drawable.
                    if( i == posts.size() - 1 && "-2".equals(posts.get(i).getId())){
                        holder.infoLayout.setVisibility(View.GONE);
                        param2.gravity = Gravity.CENTER;
                        param2.width = pictureWidth;
                        param2.height = (int)(screenWidth/1.5f+0.5f);
                        holder.allLayout.setLayoutParams(param2);
                        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        holder.allView.setLayoutParams(param3);
                        holder.allLayout.setVisibility(View.VISIBLE);
                        holder.imageView.setImageResource(R.drawable.local_post_all);
                        holder.pribeNexLayout.setOnClickListener(new PostClickListener("-2"));
                    } else {
                        // Undoes the see-all state set in the branch above, so a recycled holder
                        // shows a normal card.
                        holder.allLayout.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.VISIBLE);
                        // This reads the first image. A post without images shows the placeholder.
                        holder.pribeNexLayout.setOnClickListener(new PostClickListener(pribeNex.getId()));
                        // Only the first image is loaded; a null or empty image list shows the
                        // placeholder directly.
                        if (pribeNex.getImages() != null && !pribeNex.getImages().isEmpty()) {
                            String url = ImageUrlUtils.buildUrlForSize(pribeNex.getImages().get(0).getUrl(), 320, 2);
                            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.imageView, url);
                        } else {
                            holder.imageView.setImageResource(R.drawable.deal_placeholder);
                        }
                        holder.descriptionView.setText(pribeNex.getDescription());
                        if (pribeNex.getAuthor() != null) {
                            GlideImageUtils.displayForContext(context, R.drawable.account_avatar, holder.avatarView, pribeNex.getAuthor().getAvatar());
                        } else {
                            holder.avatarView.setImageResource(R.drawable.account_avatar);
                        }
                        // When the name is missing the name view is cleared.
                        if (pribeNex.getAuthor() != null && !TextUtils.isEmpty(pribeNex.getAuthor().getName())) {
                            String UserName = pribeNex.getAuthor().getName();
                            holder.nameView.setText(UserName);
                        } else {
                            holder.nameView.setText("");
                        }
                        // A like count of zero or less leaves the text blank instead of showing 0.
                        if (pribeNex.getLikeNum() > 0) {
                            holder.likeView.setText(String.valueOf(pribeNex.getLikeNum()));
                        } else {
                            holder.likeView.setText("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Holds the id captured at bind time. On a tap, any id other than "-2" opens the detail page,
     * and "-2" opens the tag page for the current searchStr; exceptions from the router are
     * printed and ignored.
     */
    private class PostClickListener implements View.OnClickListener {

        String id;

        PostClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            try {
                if(!"-2".equals(id)){
                    DeepLinkRouter.openPribeNexDetailDefault(context, id);
                } else {
                    DeepLinkRouter.openTagByName(context, searchStr);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Looks up the card's child views once when the layout is inflated, so onBindViewHolder only
     * changes their sizes, images, text and visibility.
     */
    public class LocalPostViewHolder extends RecyclerView.ViewHolder{

        View leftLine;
        View rightLine;
        LinearLayout pribeNexLayout;
        LinearLayout infoLayout;
        RelativeLayout userLayout;
        ImageView imageView;
        TextView descriptionView;
        CircleImageView avatarView;
        TextView nameView;
        TextView likeView;
        LinearLayout allLayout;
        TextView allView;

        public LocalPostViewHolder(View view) {
            super(view);
            leftLine = view.findViewById(R.id.left_line);
            rightLine = view.findViewById(R.id.right_line);
            pribeNexLayout = (LinearLayout) view.findViewById(R.id.pribenex_layout);
            infoLayout = (LinearLayout) view.findViewById(R.id.local_post_info);
            userLayout = (RelativeLayout) view.findViewById(R.id.layout_user);
            imageView = (ImageView) view.findViewById(R.id.pribenex_img);
            descriptionView = (TextView) view.findViewById(R.id.pribenex_description);
            avatarView = (CircleImageView) view.findViewById(R.id.user_icon);
            nameView  = (TextView) view.findViewById(R.id.user_name);
            likeView = (TextView) view.findViewById(R.id.pribenex_like);
            allLayout = (LinearLayout) view.findViewById(R.id.pribenex_all_layout);
            allView = (TextView) view.findViewById(R.id.pribenex_all);
        }
    }
}
