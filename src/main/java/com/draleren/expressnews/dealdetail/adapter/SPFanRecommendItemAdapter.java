/*
 * Renders a flat list of ProductDetail2 entries as two kinds of row: an entry whose id is "-1"
 * becomes a title row with a name and a count, and every other entry becomes a product row. A
 * product row shows an optional fan recommendation block with the recommender's name, level,
 * avatar and at most one medal, then the product image, title, prices and store. Taps on the
 * product area, the recommendation text and the user block are reported to the
 * DealSpItemClickListener set through setOnDealSPItemClickListener. The field initializers read
 * context, which they can do because they run after the base constructor returns.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserNameInfoContainer;

import java.util.ArrayList;

import listener.DealSpItemClickListener;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;
import app.model4.ProductDetail2;
import app.auth.UserAchievementInfo;

public class SPFanRecommendItemAdapter extends BaseSubAdapter<ProductDetail2> {

    public SPFanRecommendItemAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper) {
        super(context, helper);
    }

    private LayoutInflater inflater = LayoutInflater.from(context);
    private float scale = App.density;

    /**
     * topPadding spaces title rows, while minTitleHeight and maxTitleHeight bound the product
     * title when it may use two lines.
     */
    private int topPadding = context.getResources().getDimensionPixelOffset(R.dimen.pad30);
    private int minTitleHeight = context.getResources().getDimensionPixelOffset(R.dimen.pad20);
    private int maxTitleHeight = context.getResources().getDimensionPixelOffset(R.dimen.pad40);

    private DealSpItemClickListener listener;

    /**
     * 绑定勋章
     */
    private void bindMedals(LinearLayout medalsLayout, ArrayList<Medal> medals) {
        // Clearing first keeps a recycled row from piling up medal icons from earlier binds.
        medalsLayout.removeAllViews();
        Medal target = null;
        if (medals != null && medals.size() > 0) {
            // Only the first non-null medal with approval status 3 is shown; later matches are
            // ignored.
            for (int i = 0; i < medals.size(); i++) {
                Medal medal = medals.get(i);
                if (medal == null) continue;
                if (medal.getApprovalStatus() == 3) {
                    target = medal;
                    break;
                }
            }
        }
        if (target != null) {
            medalsLayout.setVisibility(View.VISIBLE);
            ImageView medalView = new ImageView(context);
            // Sizes are in dp scaled by App.density: at density 2.0 the icon is 30 by 30 pixels
            // with an 8 pixel left margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (15 * App.density), (int) (15 * App.density));
            params.leftMargin = (int) (4 * App.density);
            medalsLayout.addView(medalView, params);
            GlideImageUtils.displayForContext(context, R.drawable.detail_refresh_press, medalView, target.miniIconUrl3x);
        } else {
            medalsLayout.setVisibility(View.GONE);
        }
    }

    private void bindPrice(ProductViewHolder2 holder, ProductDetail2 sp) {
        // Here discountPrice holds sp.originalPrice and finalPirce holds sp.discountPrice.
        String discountPrice = sp.originalPrice;
        String finalPirce = sp.discountPrice;
        // With no discount price, the original price, if any, moves into the main price field and
        // the struck-through field is removed with GONE; if neither price exists, the main field
        // goes INVISIBLE and keeps its space.
        if (TextUtils.isEmpty(finalPirce)) {
            holder.oldPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(discountPrice)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(sp.originalCurrencyType + discountPrice);
            } else {
                holder.price.setVisibility(View.INVISIBLE);
            }
        } else {
            // With a discount, for example discountCurrencyType "$", discountPrice "19",
            // originalCurrencyType "$" and originalPrice "25", the price shows "$19" and the
            // struck-through field shows "$25".
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(sp.discountCurrencyType + finalPirce);

            if (!TextUtils.isEmpty(discountPrice)) {
                holder.oldPrice.setVisibility(View.VISIBLE);
                holder.oldPrice.setText(sp.originalCurrencyType + discountPrice);
            } else {
                holder.oldPrice.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the entry's id alone, and both onCreateViewHolder and
        // onBindViewHolder branch on the value returned here.
        ProductDetail2 product2 = data.get(position);
        String id = product2.id;
        // an id of "-1" marks a title row
        if ("-1".equals(id)) {
            return 118;
        }
        return 119;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        if (type == 118) {
            View view = inflater.inflate(R.layout.item_sp_list_title, viewGroup, false);
            viewHolder = new TitleViewHolder2(view);
        } else {
            View view = inflater.inflate(R.layout.item_sp_fan_recommend_layout, viewGroup, false);
            viewHolder = new ProductViewHolder2(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed rather than read from the holder, so it must agree with how the
        // holder was created for this same entry.
        int type = getItemViewType(position);
        ProductDetail2 productDetail = data.get(position);
        if (118 == type) {
            TitleViewHolder2 holder = (TitleViewHolder2) viewHolder;
            if (productDetail == null) return;
            // Bottom padding is a third of the top; for example, a pad30 of 90 pixels gives 30
            // pixels below.
            holder.itemView.setPadding(0, topPadding, 0, topPadding / 3);
            holder.title.setText(productDetail.titleCn);
            holder.num.setText(String.format(context.getResources().getString(R.string.fan_sp_num), productDetail.viewNum));
        } else {
            ProductViewHolder2 holder = (ProductViewHolder2) viewHolder;
            if (productDetail == null) return;
            // The recommendation block and, inside it, the user block are hidden when their data
            // is missing, so recycled rows don't show another product's recommender.
            if (productDetail.getFansRecommendInfo() != null) {
                holder.container.setVisibility(View.VISIBLE);
                holder.message.setText(productDetail.getFansRecommendInfo().getRecommendReason());
                if (productDetail.getFansRecommendInfo().getUserInfo() != null) {
                    holder.userInfoContainer.setVisibility(View.VISIBLE);
                    UserAchievementInfo userInfo = productDetail.getFansRecommendInfo().getUserInfo();
                    holder.userName.setText(userInfo.getName());
                    holder.userLevel.setText(String.valueOf(userInfo.getLevel()));
                    holder.avatar.setUserInfo(userInfo);
                    bindMedals(holder.medalsLayout, userInfo.getMedals());
                    // The lambda keeps this bind's position and user, which onAvatarClick passes
                    // on as the position and the user's id.
                    holder.userInfoContainer.setOnClickListener((v) -> {
                        onAvatarClick(position, userInfo, v);
                    });
                } else {
                    holder.userInfoContainer.setVisibility(View.GONE);
                }
            } else {
                holder.container.setVisibility(View.GONE);
            }
            String spImgUrl = ImageUrlUtils.buildUrlForSize(productDetail.imgUrl, 320, 2);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.spImage, spImgUrl);
            holder.productName.setText(productDetail.getDisplayTitle());

            // A discount description takes a line of its own, so the product name drops to one
            // line capped at pad20; without one, the name gets up to two lines between
            // minTitleHeight and maxTitleHeight.
            if (!TextUtils.isEmpty(productDetail.discountDescCn)) {
                holder.titleExtra.setText(productDetail.discountDescCn);
                holder.titleExtra.setVisibility(View.VISIBLE);
                holder.productName.setMaxHeight(context.getResources().getDimensionPixelOffset(R.dimen.pad20));
                holder.productName.setMaxLines(1);
            } else {
                holder.titleExtra.setVisibility(View.GONE);
                holder.productName.setMinHeight(minTitleHeight);
                holder.productName.setMaxHeight(maxTitleHeight);
                holder.productName.setMaxLines(2);
            }

            bindPrice(holder, productDetail);
            holder.storeName.setText(productDetail.storeName);
            // Both handlers capture the position from this bind and go through notifyListener with
            // the action "sp" or "comment".
            holder.spLayout.setOnClickListener((v) -> {
                onSpClick(productDetail, position, v);
            });
            holder.message.setOnClickListener((v) -> {
                onCommentClick(productDetail, position, v);
            });
        }
    }

    /**
     * Every product-area and comment tap ends here, forwarding the position, the entry and the
     * action type to the listener as it is at click time.
     */
    private void notifyListener(ProductDetail2 productDetail, int position, String actionType) {
        listener.onSpItemClick(position, productDetail, actionType);
    }

    /**
     * Only the position and the user's id are forwarded; the tapped view is not used.
     */
    private void onAvatarClick(int position, UserAchievementInfo userInfo, View view) {
        listener.onSpUserClick(position, userInfo.id);
    }

    private void onSpClick(ProductDetail2 productDetail, int position, View view) {
        notifyListener(productDetail, position, "sp");
    }

    private void onCommentClick(ProductDetail2 productDetail, int position, View view) {
        notifyListener(productDetail, position, "comment");
    }

    static class TitleViewHolder2 extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView num;

        public TitleViewHolder2(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtTitle);
            num = itemView.findViewById(R.id.txtNum);
        }
    }

    /**
     * Looks up every view of a product row once, when the layout is inflated, so binding does no
     * view lookups.
     */
    class ProductViewHolder2 extends RecyclerView.ViewHolder {

        public ProductViewHolder2(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_top);
            userInfoContainer = itemView.findViewById(R.id.llUser);
            avatar = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            userLevel = itemView.findViewById(R.id.user_level);
            medalsLayout = itemView.findViewById(R.id.item_medals_layout);
            message = itemView.findViewById(R.id.txt_msg);
            spLayout = itemView.findViewById(R.id.ll_sp);
            spImage = itemView.findViewById(R.id.img_sp);
            productName = itemView.findViewById(R.id.txt_name);
            titleExtra = itemView.findViewById(R.id.txt_title_ex);
            price = itemView.findViewById(R.id.txt_price);
            oldPrice = itemView.findViewById(R.id.txt_price_old);
            storeName = itemView.findViewById(R.id.txt_store);
        }

        public LinearLayout container;
        public UserNameInfoContainer userInfoContainer;
        public AvatarWidget avatar;
        public TextView userName;
        public TextView userLevel;
        public LinearLayout medalsLayout;
        public TextView message;
        public LinearLayout spLayout;
        public ImageView spImage;
        public TextView productName;
        public TextView titleExtra;
        public TextView price;
        public StrikeThroughTextView oldPrice;
        public TextView storeName;

    }

    /**
     * The click handlers read this field when tapped, not when bound, so setting it after binding
     * still takes effect for later taps.
     */
    public void setOnDealSPItemClickListener(DealSpItemClickListener listener) {
        this.listener = listener;
    }
}
