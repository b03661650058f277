/*
 * Binds one local feed entry to a card that shows a square image, a title, a count line, an
 * optional highlight line and an optional business row. bind reads the item's type string, asks
 * the item for a payload of the matching class via getObj, and passes it to one of three private
 * binders: Article for guide and post, LocalDealItem for public_test, and LocalGoodsDetail for
 * every other type. Each binder sets the visibility of the count, highlight and business views and
 * the title's line limit, so values from a recycled holder's earlier item are overwritten.
 * getItemId follows the same type-to-payload mapping to produce an id string without binding any
 * view.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDealItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.app.App;

import display.DensityUtil;

import app.alvidor.AlviDorUtils;

import app.image2.ImageUrlUtils;
import app.image2.GlideImageUtils;

/**
 * 本地 Feed 流通用卡片 Holder，支持 guide / post / public_test 及其他商品类型。
 */
public class LocalFeedNormalHolder extends RecyclerView.ViewHolder {
    /**
     * Public, unlike the other views, which are written only by the binders below.
     */
    public RelativeLayout itemLayout;
    private TextView bizNameView;
    private ImageView bizTagIcon;
    private View bizDiscountLayout;
    private TextView shareNumView;
    private TextView titleView;
    private ImageView iconView;
    private TextView topTagView;
    private TextView lightSpotView;
    /**
     * Looked up like the rest but may be null, which is why setContentPaddingTop checks it before
     * use.
     */
    private View contentLayout;

    public LocalFeedNormalHolder(View view) {
        super(view);
        itemLayout = view.findViewById(R.id.item_layout);
        topTagView = view.findViewById(R.id.item_top_tag);
        iconView = view.findViewById(R.id.item_icon);
        titleView = view.findViewById(R.id.item_title);
        shareNumView = view.findViewById(R.id.text_share_num);
        bizDiscountLayout = view.findViewById(R.id.layout_biz_discount);
        bizTagIcon = view.findViewById(R.id.image_biz_tag);
        bizNameView = view.findViewById(R.id.text_biz_name);
        lightSpotView = view.findViewById(R.id.text_light_spot);
        contentLayout = view.findViewById(R.id.layout_content);

        View iconLayout = view.findViewById(R.id.icon_layout);

        // The image side is a third of the screen's short side after taking out 38dp. For example,
        // 1080px at a density where 38dp is 114px gives (1080 - 114) / 3 = 322px.
        int imgW = (App.screenShortSide - DensityUtil.dp2px(38)) / 3;
        // The container's params are changed in place without calling setLayoutParams. This runs
        // in the constructor, so the square size is set before the holder is first bound.
        ViewGroup.LayoutParams iconLp = iconLayout.getLayoutParams();
        iconLp.width = imgW;
        iconLp.height = imgW;
    }

    /**
     * Maps each content type to the id field of its payload. local_business uses the venue's id,
     * guide and post use the article id, public_test uses the numeric deal id as a string, and any
     * other type uses the goods dealId. Only this method checks local_business; bind has no branch
     * for it and sends that type down the goods path.
     */
    public static String getItemId(LocalContentItem item) {
        // Stays empty when the payload is missing or has no id, so callers get "" rather than null
        // in those cases.
        String itemId = "";
        String contentType = item.getType();

        if ("local_business".equals(contentType)) {
            DealVenue business = item.getBusiness();
            if (business != null) {
                itemId = business.getId();
            }
        } else if (TextUtils.equals(contentType, "guide") || TextUtils.equals(contentType, "post")) {
            Article article = item.getObj(Article.class);
            if (article != null) {
                itemId = article.getId();
            }
        } else if (TextUtils.equals(contentType, "public_test")) {
            LocalDealItem dealItem = item.getObj(LocalDealItem.class);
            if (dealItem != null) {
                itemId = String.valueOf(dealItem.id);
            }
        } else {
            LocalGoodsDetail goods = item.getObj(LocalGoodsDetail.class);
            if (goods != null) {
                itemId = goods.dealId;
            }
        }
        return itemId;
    }

    /**
     * Fills the card for goods payloads. local_event items request their image through
     * buildUrlForSize, and every other goods type goes through buildUrlWithOptions. Both load with
     * the same placeholder. isTop is passed in but not read here, because bind has already shown
     * or hidden the top tag.
     */
    private void bindDealItem(Context context, LocalGoodsDetail goods, boolean isTop, String contentType) {
        String imgUrl = null;
        if (TextUtils.equals(contentType, "local_event")) {
            imgUrl = ImageUrlUtils.buildUrlForSize(goods.imgUrl, 320, 1);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, iconView, imgUrl);
        } else {
            imgUrl = ImageUrlUtils.buildUrlWithOptions(goods.imgUrl, 300, 300, 2, true);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, iconView, imgUrl);
        }

        titleView.setText(goods.title);

        // favNums arrives as a string. "12" parses to 12 and shows a "12人喜欢" line; an empty value
        // or text such as "abc" throws NumberFormatException, which is caught, so the value
        // becomes 0 and the line is hidden.
        int favNums = 0;
        try {
            if (!TextUtils.isEmpty(goods.favNums)) {
                favNums = Integer.parseInt(goods.favNums);
            }
        } catch (Exception e) {
            favNums = 0;
        }

        if (favNums > 0) {
            shareNumView.setVisibility(View.VISIBLE);
            shareNumView.setText(String.format("%s人喜欢", AlviDorUtils.formatCount(favNums)));
        } else {
            shareNumView.setVisibility(View.GONE);
        }

        // Goods cards never show the business row. It is hidden here because a recycled holder may
        // still show it from a guide or public_test item.
        bizDiscountLayout.setVisibility(View.GONE);

        // The title gives up one line when the extra highlight text is shown: 2 lines with it, 3
        // lines without.
        if (!TextUtils.isEmpty(goods.titleEx)) {
            lightSpotView.setVisibility(View.VISIBLE);
            lightSpotView.setText(goods.titleEx);
            titleView.setMaxLines(2);
        } else {
            lightSpotView.setVisibility(View.GONE);
            titleView.setMaxLines(3);
        }
    }

    /**
     * Chooses the image in two steps. A guide uses its cover image first. If that yields an empty
     * URL, or the item is a post, the first entry of the images list is used. When neither exists,
     * an empty URL is passed to the loader along with the placeholder.
     */
    private void bindGuideItem(Context context, Article article, String contentType) {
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

        // 点赞数
        if (article.getLikeNum() > 0) {
            shareNumView.setVisibility(View.VISIBLE);
            shareNumView.setText(String.format("%s人喜欢", AlviDorUtils.formatCount(article.getLikeNum())));
        } else {
            shareNumView.setVisibility(View.GONE);
        }

        // 亮点标签
        lightSpotView.setVisibility(View.GONE);

        // 商家信息
        boolean hasGeoInfo = article.getGeoAddressInfo() != null
                && article.getGeoAddressInfo().getHighlights() != null
                && article.getGeoAddressInfo().getHighlights().size() > 0;
        // The row appears only when the highlights list is non-empty, yet its text comes from the
        // relation names rather than from the highlights themselves.
        if (hasGeoInfo) {
            bizDiscountLayout.setVisibility(View.VISIBLE);
            String bizName = article.getGeoAddressInfo().getRelationNameCn();
            // Names are joined as "Chinese|English". For example, "A" and "B" give "A|B", an empty
            // Chinese name gives "B", and an empty English name gives "A".
            if (TextUtils.isEmpty(bizName)) {
                bizName = article.getGeoAddressInfo().getRelationNameEn();
            } else if (!TextUtils.isEmpty(article.getGeoAddressInfo().getRelationNameEn())) {
                bizName += "|" + article.getGeoAddressInfo().getRelationNameEn();
            }
            bizNameView.setText(bizName);
            bizTagIcon.setImageResource(R.drawable.ic_business_c_new);

            // The icon width is set on every bind because this holder is reused across guide and
            // public_test items. The business icon is 15dp wide and the public-test icon is 24dp,
            // so skipping this would keep the previous item's width.
            ViewGroup.LayoutParams bizIconLayoutParams = bizTagIcon.getLayoutParams();
            bizIconLayoutParams.width = DensityUtil.dp2px(15);

            // 有商家信息时标题限制 2 行
            titleView.setMaxLines(2);
        } else {
            bizDiscountLayout.setVisibility(View.GONE);
            // 无商家信息时标题最多 3 行
            titleView.setMaxLines(3);
        }
    }

    /**
     * Builds the image from the goods poster only when goods exists and the poster is non-empty;
     * otherwise an empty URL is passed. The count line shows applicants ("人申请") instead of likes.
     */
    private void bindPublicTestItem(Context context, LocalDealItem dealItem) {
        String imgUrl = "";
        if (dealItem.goods != null && !TextUtils.isEmpty(dealItem.goods.poster)) {
            imgUrl = ImageUrlUtils.buildUrlForSize(dealItem.goods.poster, 320, 1);
        }
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, iconView, imgUrl);

        titleView.setText(dealItem.title);

        if (dealItem.applyNum != null && dealItem.applyNum.applied > 0) {
            shareNumView.setVisibility(View.VISIBLE);
            shareNumView.setText(String.format("%s人申请", AlviDorUtils.formatCount(dealItem.applyNum.applied)));
        } else {
            shareNumView.setVisibility(View.GONE);
        }

        lightSpotView.setVisibility(View.GONE);

        // The row is shown whenever bizInfo exists, even if both names are empty, in which case
        // the name text is blank.
        if (dealItem.bizInfo != null) {
            bizDiscountLayout.setVisibility(View.VISIBLE);
            String bizName = dealItem.bizInfo.getName();
            if (TextUtils.isEmpty(bizName)) {
                bizName = dealItem.bizInfo.getNameEn();
            } else if (!TextUtils.isEmpty(dealItem.bizInfo.getNameEn())) {
                bizName += "|" + dealItem.bizInfo.getNameEn();
            }
            bizNameView.setText(bizName);
            bizTagIcon.setImageResource(R.drawable.ic_biz_public_test);

            ViewGroup.LayoutParams bizIconLayoutParams = bizTagIcon.getLayoutParams();
            bizIconLayoutParams.width = DensityUtil.dp2px(24);

            // 有商家信息时标题限制 2 行
            titleView.setMaxLines(2);
        } else {
            bizDiscountLayout.setVisibility(View.GONE);
            // 无商家信息时标题最多 3 行
            titleView.setMaxLines(3);
        }
    }

    /**
     * 设置内容区域的 padding，顶部使用传入值。
     *
     * @param paddingTop 顶部 padding（px）
     */
    public void setContentPaddingTop(int paddingTop) {
        // Only the top padding is variable. The left and right padding stay at 15dp and the bottom
        // at 14dp, and any padding set earlier is replaced.
        if (contentLayout != null) {
            int padLeft = DensityUtil.dp2px(15);
            int padBottom = DensityUtil.dp2px(14);
            contentLayout.setPadding(padLeft, paddingTop, padLeft, padBottom);
        }
    }

    /**
     * 绑定数据
     *
     * @param context     上下文
     * @param contentItem feed 项数据
     */
    public void bind(Context context, LocalContentItem contentItem) {
        // A null item returns before any view is touched.
        if (contentItem == null) {
            return;
        }

        // Only the exact string "true" marks an item as pinned; null or any other value hides the
        // "置顶" tag.
        boolean isTop = "true".equals(contentItem.isTop);
        topTagView.setText("置顶");
        topTagView.setVisibility(isTop ? View.VISIBLE : View.GONE);

        String contentType = contentItem.getType();
        // The final else also catches local_event and any unknown type. Those are read as
        // LocalGoodsDetail, and bindDealItem picks their image URL style by type.
        if (TextUtils.equals(contentType, "guide") || TextUtils.equals(contentType, "post")) {
            Article article = contentItem.getObj(Article.class);
            if (article != null) {
                bindGuideItem(context, article, contentType);
            }
        } else if (TextUtils.equals(contentType, "public_test")) {
            LocalDealItem dealItem = contentItem.getObj(LocalDealItem.class);
            if (dealItem != null) {
                bindPublicTestItem(context, dealItem);
            }
        } else {
            LocalGoodsDetail goods = contentItem.getObj(LocalGoodsDetail.class);
            if (goods != null) {
                bindDealItem(context, goods, isTop, contentType);
            }
        }
    }

    /**
     * 获取布局 id
     */
    public static int getLayoutId() {
        // Inflating this layout is expected to provide every id looked up in the constructor.
        return R.layout.view_local_feed_normal_item;
    }
}
