/*
 * Holds one article row's views and fills them from an Article in one of two ways. bind(), which
 * LawyerMessageAdapter uses, loads a 320x320 image and shows the view count. bindDetail() loads a
 * 640x320 image and sets padding by position, with no view count. A null item hides the whole row
 * in both.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.widget.user.view.AvatarWidget;

import display.DensityUtil;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.auth.UserProfile;

public class LawyerMessageHolder  extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView guideImage;
    public AvatarWidget avatar;
    public TextView nameView;
    public TextView viewedView;
    public View contentLayout;

    LawyerMessageHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.title);
        guideImage = itemView.findViewById(au.com.belvonor.android.R.id.guide_img);
        avatar = itemView.findViewById(au.com.belvonor.android.R.id.user_icon);
        nameView = itemView.findViewById(au.com.belvonor.android.R.id.name);
        viewedView = itemView.findViewById(au.com.belvonor.android.R.id.item_viewed);
        contentLayout = itemView.findViewById(au.com.belvonor.android.R.id.layout_content);
    }

    public void bindDetail(Context context, Article item, int index, int total) {
        if(item == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);

        // The unit is 5dp. The first item gets 15dp left and 5dp right, the last gets 5dp left and
        // 15dp right, and the rest get 5dp on both sides. Bottom is always 10dp and top 0; with
        // total 1, index 0 takes the first branch.
        int padding = DensityUtil.dpToPx(5.0F);
        if(index == 0) {
            contentLayout.setPadding(padding * 3, 0, padding, padding * 2);
        }else if(index == total -1) {
            contentLayout.setPadding(padding, 0, padding * 3, padding * 2);
        }else{
            contentLayout.setPadding(padding, 0, padding, padding * 2);
        }

        // A missing image gives an empty URL, which is passed to Glide unresized, and the
        // placeholder drawable stands in for it.
        String img = item.image!=null?item.image.getUrl():"";
        if(!TextUtils.isEmpty(img)) {
            img = ImageUrlUtils.buildSizedUrl(img,640,320,1);}
        GlideImageUtils.displayForContext(context, au.com.belvonor.android.R.drawable.deal_placeholder, guideImage, img);

        titleView.setText(item.title);
        UserProfile author = item.getAuthor();
        // The avatar is bound even when the author is null, and the name then shows as empty text.
        avatar.bind(author);
        nameView.setText(author!=null?author.getName():"");
    }

    public void bind(Context context, Article item) {
        if(item == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);

        String img = "";
        // Only a non-empty URL is rewritten to the square 320x320 size; an empty one goes straight
        // to Glide with the placeholder.
        img = item.image!=null?item.image.getUrl():"";
        if(!TextUtils.isEmpty(img)) {
            img = ImageUrlUtils.buildSizedUrl(img, 320,320,1);}
        GlideImageUtils.displayForContext(context, au.com.belvonor.android.R.drawable.deal_placeholder, guideImage, img);

        titleView.setText(item.title);
        // The view count is shown as plain number text, with no formatting.
        viewedView.setText(String.valueOf(item.getViewNum()));
        UserProfile author = item.getAuthor();
        avatar.bind(author);
        nameView.setText(author!=null?author.getName():"");
    }
}
