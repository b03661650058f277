/*
 * Binds a post to a card showing the author row, three square images, the title, a like count and
 * a business name. The constructor sizes all three image views to the same square width. bind
 * shows or hides the pinned tag for any item, then hands the Article payload to
 * bindAuthorAndImages only when the type is post. That method fills the remaining views, hiding
 * the author row, the count and the business row when their data is absent.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.app.App;
import com.mb.library.ui.widget.user.view.AvatarWidget;

import display.DensityUtil;

import app.alvidor.AlviDorUtils;

import app.image2.ImageUrlUtils;
import app.image2.GlideImageUtils;

/**
 * 本地 Feed 流三图卡片 Holder，显示 post 类型内容：
 * 作者信息、三张图片、标题、点赞数和商家标签。
 */
public class LocalFeedThreePicHolder extends RecyclerView.ViewHolder {
    /**
     * Public, while every other view here is written only by bind and its helper.
     */
    public View itemLayout;
    private TextView topTagView;
    private ImageView iconView;
    private ImageView iconView1;
    private ImageView iconView2;
    private TextView titleView;

    private AvatarWidget userAvatar;
    private TextView nickView;
    private TextView levelView;
    private View userLayout;
    private TextView shareNumView;
    private View bizDiscountLayout;
    private TextView bizNameView;
    private View contentLayout;

    public LocalFeedThreePicHolder(View view) {
        super(view);
        itemLayout = view.findViewById(R.id.item_layout);
        topTagView = view.findViewById(R.id.item_top_tag);

        // Uses the same width as the single-image card: a third of the screen's short side after
        // taking out 38dp. For example, (1080 - 114) / 3 = 322px per square, with the three images
        // across and the remaining width left for margins.
        int imgW = (App.screenShortSide - DensityUtil.dp2px(38)) / 3;
        iconView = view.findViewById(R.id.item_icon);
        ViewGroup.LayoutParams iconLp = iconView.getLayoutParams();
        iconLp.width = imgW;
        iconLp.height = imgW;
        iconView1 = view.findViewById(R.id.item_icon_1);
        ViewGroup.LayoutParams iconLp1 = iconView1.getLayoutParams();
        iconLp1.width = imgW;
        iconLp1.height = imgW;
        iconView2 = view.findViewById(R.id.item_icon_2);
        ViewGroup.LayoutParams iconLp2 = iconView2.getLayoutParams();
        iconLp2.width = imgW;
        iconLp2.height = imgW;

        titleView = view.findViewById(R.id.item_title);

        shareNumView = view.findViewById(R.id.text_share_num);
        bizDiscountLayout = view.findViewById(R.id.layout_biz_discount);
        bizNameView = view.findViewById(R.id.text_biz_name);

        userLayout = view.findViewById(R.id.layout_user);
        userAvatar = view.findViewById(R.id.user_icon);
        nickView = view.findViewById(R.id.text_nick);
        levelView = view.findViewById(R.id.text_user_lv);

        contentLayout = view.findViewById(R.id.layout_content);
    }

    /**
     * Assumes a non-null article, which bind guarantees. It fills the author row, the three
     * images, the title (falling back to the description when the title is empty), the like count
     * and the business row.
     */
    private void bindAuthorAndImages(Context context, Article article) {
        if (article.getAuthor() != null) {
            userLayout.setVisibility(View.VISIBLE);
            userAvatar.bindUser(article.getAuthor());
            nickView.setText(article.getAuthor().getName());
            // The level is passed straight to setText. Its value type decides whether it is
            // treated as text or as a string resource id.
            levelView.setText(article.getAuthor().getLevel());
        } else {
            userLayout.setVisibility(View.GONE);
        }

        // Images load only when there are at least three; with fewer, none of the three views is
        // given a new URL in this call.
        if (article.getImages() != null && article.getImages().size() >= 3) {
            String imgUrl = ImageUrlUtils.buildSizedUrl(article.getImages().get(0).getUrl(), 0, 480, 3);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, iconView, imgUrl);

            String imgUrl1 = ImageUrlUtils.buildSizedUrl(article.getImages().get(1).getUrl(), 0, 480, 3);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, iconView1, imgUrl1);

            String imgUrl2 = ImageUrlUtils.buildSizedUrl(article.getImages().get(2).getUrl(), 0, 480, 3);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, iconView2, imgUrl2);
        }
        if (!TextUtils.isEmpty(article.getTitle())) {
            titleView.setText(article.getTitle());
        } else {
            titleView.setText(article.getDescription());
        }

        if (article.getLikeNum() > 0) {
            shareNumView.setVisibility(View.VISIBLE);
            shareNumView.setText(String.format("%s人喜欢", AlviDorUtils.formatCount(article.getLikeNum())));
        } else {
            shareNumView.setVisibility(View.GONE);
        }

        // Same rule as the single-image guide card: the row is shown only when there is a
        // non-empty highlights list, and its text comes from the relation names.
        boolean hasGeoInfo = article.getGeoAddressInfo() != null
                && article.getGeoAddressInfo().getHighlights() != null
                && article.getGeoAddressInfo().getHighlights().size() > 0;
        if (hasGeoInfo) {
            bizDiscountLayout.setVisibility(View.VISIBLE);
            // Joined as "Chinese|English", or whichever single name is non-empty.
            String bizName = article.getGeoAddressInfo().getRelationNameCn();
            if (TextUtils.isEmpty(bizName)) {
                bizName = article.getGeoAddressInfo().getRelationNameEn();
            } else if (!TextUtils.isEmpty(article.getGeoAddressInfo().getRelationNameEn())) {
                bizName += "|" + article.getGeoAddressInfo().getRelationNameEn();
            }
            bizNameView.setText(bizName);
        } else {
            bizDiscountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置内容区域的 padding，顶部使用传入值。
     *
     * @param paddingTop 顶部 padding（px）
     */
    public void setContentPaddingTop(int paddingTop) {
        // The top padding comes from the caller, while the sides stay at 15dp and the bottom at
        // 14dp, matching the single-image card.
        if (contentLayout != null) {
            int padLeft = DensityUtil.dp2px(15);
            int padBottom = DensityUtil.dp2px(14);
            contentLayout.setPadding(padLeft, paddingTop, padLeft, padBottom);
        }
    }

    public void bind(Context context, LocalContentItem contentItem) {
        if (contentItem == null) {
            return;
        }

        // Only the exact string "true" shows the "置顶" tag.
        boolean isTop = "true".equals(contentItem.isTop);
        topTagView.setText("置顶");
        topTagView.setVisibility(isTop ? View.VISIBLE : View.GONE);

        // Any type other than post stops after the top tag, so the image, title and author views
        // are left as they were.
        if (TextUtils.equals(contentItem.getType(), "post")) {
            Article article = contentItem.getObj(Article.class);
            if (article != null) {
                bindAuthorAndImages(context, article);
            }
        }
    }

    public static int getLayoutId() {
        return R.layout.view_local_feed_three_pic_item;
    }
}
