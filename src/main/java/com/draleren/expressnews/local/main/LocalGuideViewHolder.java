/*
 * Binds a guide or post Article to a card showing an image, a title, an optional discount line,
 * the share count, the distance and a county name. Two public entry points share bindContent. bind
 * shows the top tag only for pinned items and restores its text from the layout, while bindNearby
 * always shows the tag with "周边". Because the same holder can be bound either way, the layout's
 * original tag text is captured once in the constructor as topTagText.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.TitleItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import app.image2.ImageUrlUtils;
import app.image2.GlideImageUtils;

/**
 * 本地 Feed 流攻略卡片 Holder。
 */
public class LocalGuideViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemLayout;
    private TextView topTagView;
    /**
     * Set once from the inflated layout, before any bind call changes the tag. bind relies on it
     * to undo the "周边" text written by bindNearby.
     */
    private CharSequence topTagText;
    private ImageView iconView;
    private TextView titleView;
    private TextView shareNumView;
    private TextView locationView;
    private TextView cityView;
    private LinearLayout discountLayout;
    private ImageView discountIcon;
    private TextView discountPriceView;

    public LocalGuideViewHolder(View view) {
        super(view);
        itemLayout = view.findViewById(R.id.item_layout);
        topTagView = view.findViewById(R.id.item_top_tag);
        topTagText = topTagView.getText();
        iconView = view.findViewById(R.id.item_icon);
        titleView = view.findViewById(R.id.item_title);
        shareNumView = view.findViewById(R.id.item_share_num);
        locationView = view.findViewById(R.id.item_location);
        cityView = view.findViewById(R.id.item_city);
        discountLayout = view.findViewById(R.id.discount_layout);
        discountIcon = view.findViewById(R.id.image_discount);
        discountPriceView = view.findViewById(R.id.discount_price);
    }

    /**
     * Picks the image the same way as the single-image feed card: a guide's cover first, then the
     * first entry of the images list, or an empty URL with the placeholder.
     */
    private void bindContent(Context context, Article article, String contentType) {
        // 处理图片 URL
        String imgUrl = "";
        if (TextUtils.equals(contentType, "guide") && article.image != null) {
            imgUrl = ImageUrlUtils.buildSizedUrl(article.image.getUrl(), 0, 480, 3);
        }
        if (TextUtils.isEmpty(imgUrl) && article.getImages() != null && article.getImages().size() > 0) {
            imgUrl = ImageUrlUtils.buildSizedUrl(article.getImages().get(0).getUrl(), 0, 480, 3);
        }
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, iconView, imgUrl);

        // 标题
        if (!TextUtils.isEmpty(article.getTitle())) {
            titleView.setText(article.getTitle());
        } else {
            titleView.setText(article.getDescription());
        }

        // 优惠信息
        TitleItem discount = article.discount;
        // A discount counts only if its title is non-empty. When it is shown, the title drops to 2
        // lines to make room; otherwise the title gets 3 lines.
        if (discount != null && !TextUtils.isEmpty(discount.title)) {
            titleView.setMaxLines(2);
            discountLayout.setVisibility(View.VISIBLE);
            // The icon follows the discount's own flag, independent of the discount text.
            if (article.discount.showIcon) {
                discountIcon.setVisibility(View.VISIBLE);
            } else {
                discountIcon.setVisibility(View.GONE);
            }
            discountPriceView.setText(article.discount.title);
        } else {
            titleView.setMaxLines(3);
            discountLayout.setVisibility(View.GONE);
        }

        // 分享人数
        shareNumView.setText(String.valueOf(article.getShareUserCount()));

        // 距离
        if (!TextUtils.isEmpty(article.distance)) {
            // The distance string is shown as given; when it is empty or null, the view is hidden.
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(article.distance);
        } else {
            locationView.setVisibility(View.GONE);
        }

        // 城市
        if (article.getGeoAddressInfo() != null && !TextUtils.isEmpty(article.getGeoAddressInfo().getCountyName())) {
            // The city line needs both geo info and a non-empty county name; otherwise it is
            // hidden.
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(article.getGeoAddressInfo().getCountyName());
        } else {
            cityView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定数据
     *
     * @param context     上下文
     * @param article     攻略数据
     * @param isTop       是否置顶
     * @param contentType 内容类型（guide 或 post）
     */
    public void bind(Context context, Article article, boolean isTop, String contentType) {
        if (article == null) {
            return;
        }

        // bind restores the label text from the layout, since an earlier bindNearby call may have
        // left "周边" on this recycled holder.
        topTagView.setText(topTagText);
        topTagView.setVisibility(isTop ? View.VISIBLE : View.GONE);
        bindContent(context, article, contentType);
    }

    /**
     * 绑定周边攻略，topTag 显示"周边"
     *
     * @param context     上下文
     * @param article     攻略数据
     * @param contentType 内容类型（guide 或 post）
     */
    public void bindNearby(Context context, Article article, String contentType) {
        // Unlike bind, there is no pinned flag here: the tag is always visible and always reads
        // "周边".
        if (article == null) {
            return;
        }

        topTagView.setVisibility(View.VISIBLE);
        topTagView.setText("周边");
        bindContent(context, article, contentType);
    }

    /**
     * 获取布局 id
     */
    public static int getLayoutId() {
        // The constructor expects this layout to contain every id it looks up.
        return R.layout.view_local_guide_item;
    }
}
