/*
 * Binds horizontally sized disclosure cards from the inherited data list of FeedItems. An entry of
 * type "disclosure_all" becomes a "view all" cell instead of a card. getItemLayoutRes and
 * createItemViewHolder supply the layout resource and holder type to the base adapter.
 * onBindViewHolder routes to bindItemViewHolder and reports any exception to the crash logger so
 * it does not escape. Each bind sets the expiry styling, switches between the card layout and the
 * view-all layout, sizes both from the screen width read at construction, and fills the image,
 * author, grade tag, title, price and pre-notice label. Card taps go to the inherited
 * onItemClickListener, and view-all taps open DisclosureMainActivity.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.shoppingguide.disclosure.DisclosureMainActivity;

import app.ad.model.FeedItem;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.util2.ScreenUtil;

import app.disclosure.DisclosureItem;
import crash.ErrorReporter;

import java.util.ArrayList;

public class DealHomeListDisclosureRVAdapter extends BaseRecyclerAdapter<FeedItem> {

    private final Context adapterContext;
    /**
     * Screen width in pixels, read once in the constructor; all cell widths are fractions of it.
     */
    private final int screenWidth;

    public DealHomeListDisclosureRVAdapter(Context context, ArrayList<FeedItem> data) {
        super(context, data);

        this.adapterContext = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new DisclosureViewHolder(adapterContext, itemView);
    }

    @Override
    public int getItemCount() {
        // A null data list shows no cells.
        if (data == null) {
            return 0;
        }

        return data.size();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.home_deal_list_child_item_disclosure_layout;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is printed and sent to ErrorReporter.CrashLogger, and the
        // cell keeps whatever it showed before.
        try {
            bindItemViewHolder(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.CrashLogger.report(e);
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DisclosureViewHolder viewHolder = (DisclosureViewHolder) holder;
        DisclosureItem item1 = null;
        // The view-all entry carries no disclosure of its own, so it gets an empty DisclosureItem,
        // which lets it pass the null check below.
        if ("disclosure_all".equals(data.get(position).type)) {
            item1 = new DisclosureItem();
        } else {
            item1 = data.get(position).disclosureView;
        }
        final DisclosureItem item = item1;

        // A regular entry whose FeedItem has no disclosureView is left unbound, including any
        // content from a recycled holder.
        if (item == null) {
            return;
        }

        try {
            // Expired cards hide the normal title, show the separately styled expired title, and
            // grey the extra title and author. Non-expired cards restore the red extra title and
            // the grey author color.
            if (item.isExpired.equalsIgnoreCase("true")) {
                viewHolder.titleView.setVisibility(View.GONE);
                viewHolder.expiredTitleView.setVisibility(View.VISIBLE);
                viewHolder.expiredTitleView.setTextColor(adapterContext.getResources().getColor(R.color.list_9c9c9c));
                viewHolder.titleExView.setTextColor(adapterContext.getResources().getColor(R.color.color_deal_buy_now_store));
                viewHolder.userNameView.setTextColor(adapterContext.getResources().getColor(R.color.pribenex_line_c8c7cc));
            } else {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.expiredTitleView.setVisibility(View.GONE);
                viewHolder.titleExView.setTextColor(adapterContext.getResources().getColor(R.color.color_red_de2c2c));
                viewHolder.userNameView.setTextColor(adapterContext.getResources().getColor(R.color.color_999));
            }

            // Padding is cleared on both layouts at every bind, for either kind of cell.
            viewHolder.pribenexLayout.setPadding(0, 0, 0, 0);
            viewHolder.itemLayout.setPadding(0, 0, 0, 0);
            if ("disclosure_all".equals(data.get(position).type)) { // 查看全部的入口
                viewHolder.itemLayout.setVisibility(View.GONE);
                viewHolder.allLayout.setVisibility(View.VISIBLE);
                final int left = ScreenUtil.dpToPx(adapterContext, 10);
                final int list_horizontal_margin = ScreenUtil.dpToPx(adapterContext, 4);
                // Example: on a 1080px screen where 10dp is 30px, width = (int)(337.5 + 30) = 367
                // and height = 367 + 90dp (270px) = 637. The margins are 4dp on the sides and 10dp
                // on the top and bottom.
                int width = (int) (screenWidth / 3.2 + left);
                int height = width + ScreenUtil.dpToPx(adapterContext, 90);
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(width, height);
                itemLayoutParams.setMargins(list_horizontal_margin, left, list_horizontal_margin, left);
                viewHolder.allLayout.setLayoutParams(itemLayoutParams);
                // The outer layout matches the view-all cell's width and wraps its height.
                LinearLayout.LayoutParams subjectLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewHolder.pribenexLayout.setLayoutParams(subjectLayoutParams);
            } else {// 普通爆料条目
                viewHolder.itemLayout.setVisibility(View.VISIBLE);
                viewHolder.allLayout.setVisibility(View.GONE);
                if (onItemClickListener != null) { // 如果设置了点击事件
                    // Attached only when a listener is set at bind time; onItemClicked checks the
                    // field again at tap time.
                    viewHolder.itemLayout.setOnClickListener(v -> onItemClicked(position, v));
                }
                viewHolder.itemLayout.setBackgroundResource(R.color.white);
                final int left = ScreenUtil.dpToPx(adapterContext, 15);
                final int list_horizontal_margin = left;
                // Example: on a 1080px screen where 15dp is 45px, width = (int)(1080 / 3.2) = 337.
                // The first card's outer layout is then 337 + 45 + 45 = 427, and each later card's
                // is 337 + 45 = 382.
                int width = (int) (screenWidth / 3.2);
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // 第一个item左侧也留出间距
                if (position == 0) {
                    itemLayoutParams.setMargins(left, 0, list_horizontal_margin, 0);
                    // The outer layout's width is the card plus its margins, so the margins fit
                    // inside it.
                    layoutParams.width = width + left + list_horizontal_margin;
                } else {
                    itemLayoutParams.setMargins(0, 0, list_horizontal_margin, 0);
                    layoutParams.width = width + list_horizontal_margin;
                }
                viewHolder.itemLayout.setLayoutParams(itemLayoutParams);
                viewHolder.pribenexLayout.setLayoutParams(layoutParams);

                String disclosureImgUrl = item.imgUrl;
                // Requests an image URL built for size 480, with the light placeholder shown while
                // it loads.
                disclosureImgUrl = ImageUrlUtils.buildUrlWithSize(disclosureImgUrl, 480, 2);
                GlideImageUtils.displayForContext(adapterContext, R.drawable.image_placeholder_f6f5f4, viewHolder.image, disclosureImgUrl);

                // 名字
                if (item.author != null) {
                    // The author name; an empty string is set when there is no author, so a
                    // recycled card does not show an earlier name.
                    viewHolder.userNameView.setText(item.author.getName());
                } else {
                    viewHolder.userNameView.setText("");
                }
                // 精选显示
                if (TextUtils.equals(item.grade, "cherrypick")) {
                    // Only the grade "cherrypick" shows the tag, with its own background and text;
                    // TextUtils.equals treats a null grade as not matching.
                    viewHolder.tagInfoView.setVisibility(View.VISIBLE);
                    viewHolder.tagInfoView.setBackgroundColor(adapterContext.getResources().getColor(R.color.disclosure_recomm));
                    viewHolder.tagInfoView.setText("精选");
                } else {
                    viewHolder.tagInfoView.setVisibility(View.GONE);
                }

                String title = item.title;
                // Uses the same case-insensitive "true" test as the styling above. The prefixed
                // title goes to both title views because which of them is visible was already
                // decided.
                if (item.isExpired.equalsIgnoreCase("true")) { // 是否过期
                    title = "[已过期] " + item.title;
                }
                viewHolder.titleView.setText(title);
                viewHolder.expiredTitleView.setText(title);

                // Both views are hidden first so a recycled card does not keep old price lines.
                // titleEx wins over price, and when neither is set both stay hidden.
                viewHolder.titleExView.setVisibility(View.GONE);
                viewHolder.priceView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.titleEx)) {
                    viewHolder.titleExView.setVisibility(View.VISIBLE);
                    viewHolder.titleExView.setText(item.titleEx);
                } else if (!TextUtils.isEmpty(item.price)) {
                    viewHolder.titleExView.setVisibility(View.VISIBLE);
                    viewHolder.priceView.setVisibility(View.VISIBLE);
                    viewHolder.titleExView.setText(item.price);
                    // The list price is padded with one space on each side before going into
                    // priceView; with no list price, the view gets an empty string.
                    String listPrice = "";
                    if (!TextUtils.isEmpty(item.listPrice)) {
                        listPrice = " " + item.listPrice + " ";
                    }
                    viewHolder.priceView.setText(listPrice);
                }

                if (item.isPreNotice()) {
                    viewHolder.preNoticeLabel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.preNoticeLabel.setVisibility(View.GONE);
                }
            }
        } catch (Resources.NotFoundException | NumberFormatException e) {
            // Only missing resources and number-format errors are caught here. They end the bind
            // partway, while any other exception reaches the reporting in onBindViewHolder.
            e.printStackTrace();
            return;
        }
    }

    static class DisclosureViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout pribenexLayout;
        private final LinearLayout itemLayout;
        private final TextView userNameView;
        private final RoundedImageView image;
        private final TextView tagInfoView;
        private final TextView titleView;
        private final TextView titleExView;
        private final TextView expiredTitleView;
        private final StrikeThroughTextView priceView;
        private final RelativeLayout allLayout;
        private final View preNoticeLabel;
        /**
         * The same view as itemView, kept so the lookups below can use it.
         */
        public View rootView;

        /**
         * Receives the adapter's context so that a view-all tap can start the activity from it.
         */
        public DisclosureViewHolder(final Context context, View itemView) {
            super(itemView);
            rootView = itemView;
            pribenexLayout = itemView.findViewById(R.id.pribenex_layout);
            itemLayout = rootView.findViewById(R.id.item_view);
            userNameView = rootView.findViewById(R.id.user_name);
            image = rootView.findViewById(R.id.disclosure_img);
            tagInfoView = rootView.findViewById(R.id.item_tag_info);
            titleView = rootView.findViewById(R.id.disclosure_title);
            expiredTitleView = rootView.findViewById(R.id.disclosure_expired_title);
            preNoticeLabel = rootView.findViewById(R.id.label_prenotice);
            // The expired title is always drawn struck through in grey.
            Paint p = expiredTitleView.getPaint();
            p.setFlags(p.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            p.setColor(rootView.getContext().getResources().getColor(R.color.color_b3b3b3));
            titleExView = rootView.findViewById(R.id.disclosure_titleex);
            priceView = rootView.findViewById(R.id.item_list_price);
            allLayout = rootView.findViewById(R.id.pribenex_all_layout);
            // Wired once at creation. It fires regardless of position, but the view-all layout is
            // visible only on the view-all entry.
            allLayout.setOnClickListener(v -> openDisclosureList(context, v));
        }

        private static void openDisclosureList(Context context, View v) {
            Intent intent = new Intent(context, DisclosureMainActivity.class);
            context.startActivity(intent);
        }
    }

    private void onItemClicked(final int position, View v) {
        AdapterView.OnItemClickListener listener = onItemClickListener;
        if (listener != null) {
            // Passes null for the parent and view, and the position as both the position and the
            // id.
            listener.onItemClick(null, null, position, position);
        }
    }
}
