/*
 * Binds a list of subject nodes into a sectioned two-column product feed. Nodes of data type 1
 * become subject header cards (view type 31), and nodes of type 2 become product cards (view type
 * 32). Header binding resets the shared oddRow and discountShown flags, and each product bind
 * reads and updates them. So a product's discount line depends on the item bound just before it
 * and on its header's position.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.callback3.ActionHandler;
import app.format.DateFormatter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.PostProductPair;
import app.model4.SpItem;
import app.model4.SubjectInfo;
import app.model4.SubjectNode;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.singleproduct.adapter.SubjectPribeNexSpDecoration;

import java.util.ArrayList;

public class SingleProductSubjectsAdapter extends BaseSubAdapter<SubjectNode> {
    private final LayoutInflater inflater;

    /**
     * Read once from settings when the adapter is built; a product needs more views than this to
     * show an interest count.
     */
    private final int hotThreshold;
    /**
     * Selects the text under each product: "hot" shows an interest count and "new" shows the
     * published time. Anything else, including this empty default, hides it.
     */
    private String sortType = "";
    private boolean showSpNum = false;
    private ActionHandler slideBackListener;

    public SingleProductSubjectsAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        inflater = LayoutInflater.from(context);
        hotThreshold = SharedSettings.getInterestNumShowThreshold(context);
    }

    /**
     * Counts of 10000 or more are truncated to whole ten-thousands with a ten-thousand unit
     * suffix, so 25999 becomes "2万+". Smaller counts, including negatives, print as they are.
     */
    private String formatCount(int count) {
        if (count >= 10000) {
            int number = count / 10000;
            return number + "万+";
        }
        return String.valueOf(count);
    }

    private void notifyItemClicked(int position, SpItem productDetail2, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, productDetail2);
        }
    }

    /**
     * Returns the number of product nodes minus one, not an adapter position. For [header,
     * product, product, header, product] it gives 2, and with no products or null data it gives
     * -1.
     */
    public int getLastProductIndex() {
        int index = -1;
        if (data != null) {
            for (SubjectNode node : data) {
                if (2 == node.getDataType()) {
                    index += 1;
                }
            }
        }
        return index;
    }

    /**
     * Set on each header bind to whether the header sits at an odd position. For a header at 3 it
     * is true, so product 4 is treated as the left column and 5 as its right partner.
     */
    boolean oddRow = true;
    /**
     * Becomes true after a product decides its row needs the discount line. The next product bound
     * then shows the line unconditionally and clears the flag, so both cards of the row show it.
     */
    boolean discountShown = false;

    public void bindProductHolder(RecyclerView.ViewHolder holder, int position) {
        SingleProductListViewHolder viewHolder = (SingleProductListViewHolder) holder;
        SpItem productDetail = data.get(position).getSpDetail();

        if (productDetail != null) {
            AwardImageHelper.setAwardImage(viewHolder.awardImage, productDetail.awards);
            // Visibility is reset because holders are reused, and a holder that earlier bound a
            // null product has its card hidden.
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            viewHolder.discountDesc.setVisibility(View.GONE);

            SpItem neighborProductDetail = null;
            // The partner of a row that already showed the discount line shows it too, without
            // looking at its own text.
            if (discountShown) {
                viewHolder.discountDesc.setVisibility(View.VISIBLE);
                discountShown = false;
            } else {

                // A stored "true", or no stored value while the header was at an odd position,
                // means odd positions are right columns paired with position - 1. Even positions
                // are left columns paired with position + 1. position - 1 is only used when it is
                // above 0.
                if ("true".equals(productDetail.isGroupCountSingle) || (TextUtils.isEmpty(productDetail.isGroupCountSingle) && oddRow)) {// 奇数
                    if (position % 2 != 0) { // 当前为右列，取左列
                        if (position - 1 > 0 && data.size() > position - 1) { //左列有数据
                            neighborProductDetail = data.get(position - 1).getSpDetail();
                        }
                    } else {//当前为左列，取右边列数据
                        if (data.size() > position + 1 && data.get(position + 1) != null) { //右列有数据

                            neighborProductDetail = data.get(position + 1).getSpDetail();
                        }
                    }
                    // The line is hidden only when neither this product nor its row partner has
                    // discount text. For example, a left product without text and a right one with
                    // text show the line on both cards.
                    if (TextUtils.isEmpty(productDetail.discountDescCn) && (neighborProductDetail == null || TextUtils.isEmpty(neighborProductDetail.discountDescCn))) {
                        viewHolder.discountDesc.setVisibility(View.GONE);
                        discountShown = false;
                    } else {
                        discountShown = true;
                        viewHolder.discountDesc.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Flipped mapping: an odd position is a left column paired with position + 1,
                    // and an even one is a right column paired with position - 1.
                    if (position % 2 != 0) { // 当前为左列，取右列
                        if (data.size() > position + 1 && data.get(position + 1) != null) { //右列有数据

                            neighborProductDetail = data.get(position + 1).getSpDetail();
                        }
                    } else {//当前为右列，取左边列数据
                        if (position - 1 > 0 && data.size() > position - 1) { //左列有数据
                            neighborProductDetail = data.get(position - 1).getSpDetail();
                        }
                    }
                    if (TextUtils.isEmpty(productDetail.discountDescCn) && (neighborProductDetail == null || TextUtils.isEmpty(neighborProductDetail.discountDescCn))) {
                        viewHolder.discountDesc.setVisibility(View.GONE);
                        discountShown = false;
                    } else {
                        discountShown = true;
                        viewHolder.discountDesc.setVisibility(View.VISIBLE);
                    }
                }

            }

            // Stores the parity as "true" or "false" on the item at its first bind. Later rebinds
            // then use that section parity even after oddRow has changed.
            if (TextUtils.isEmpty(productDetail.isGroupCountSingle)) {
                productDetail.isGroupCountSingle = "" + oddRow;
            }

            // Text is set even when the line is hidden, so a shown line on a card without its own
            // text stays empty.
            viewHolder.discountDesc.setText(productDetail.discountDescCn);

            String imgUrl = ImageUrlUtils.buildUrlWithSize(productDetail.imgUrl, 480, 2);
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, viewHolder.productImage, imgUrl);
            viewHolder.status.setVisibility(View.GONE);
            String listPrice = productDetail.originalPrice;
            String currentPrice = "";
            // With a discount price, the price view shows discount currency plus discount price,
            // and the second view shows the original. For example, "$", "19", "$", "29" gives
            // "$19" and "$29". Without a discount price only the original is shown, and with
            // neither price both views are hidden.
            if (!TextUtils.isEmpty(productDetail.discountPrice)) {
                currentPrice = productDetail.discountCurrencyType + productDetail.discountPrice;
                viewHolder.price.setVisibility(View.VISIBLE);
                viewHolder.price.setText(currentPrice);
                if (!TextUtils.isEmpty(listPrice)) {
                    listPrice = productDetail.originalCurrencyType + listPrice;
                    viewHolder.listPrice.setVisibility(View.VISIBLE);
                    viewHolder.listPrice.setText(listPrice);
                } else {
                    viewHolder.listPrice.setVisibility(View.GONE);
                }
            } else {
                viewHolder.listPrice.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(listPrice)) {
                    currentPrice = productDetail.originalCurrencyType + listPrice;
                    viewHolder.price.setVisibility(View.VISIBLE);
                    viewHolder.price.setText(currentPrice);
                } else {
                    viewHolder.price.setVisibility(View.GONE);
                }
            }
            viewHolder.description.setText(productDetail.getDisplayTitle());
            viewHolder.store.setText(productDetail.storeName);

            viewHolder.itemLayout.setOnClickListener(v -> notifyItemClicked(position, productDetail, v));
            if (TextUtils.equals(sortType, "hot")) {
                // A count equal to the threshold stays hidden; only strictly larger counts show.
                // For example, 12000 becomes "1万+" followed by the interest label.
                if (productDetail.viewNum > hotThreshold) {
                    viewHolder.viewNum.setVisibility(View.VISIBLE);
                    String strViewNum = formatCount(productDetail.viewNum) + "人感兴趣";
                    viewHolder.viewNum.setText(strViewNum);
                } else {
                    viewHolder.viewNum.setVisibility(View.GONE);
                }
            } else if (TextUtils.equals(sortType, "new")) {
                viewHolder.viewNum.setVisibility(View.VISIBLE);
                DateFormatter.setPublishedTime(viewHolder.viewNum, productDetail.publishedTime, context);
            } else {
                viewHolder.viewNum.setVisibility(View.GONE);
            }
        } else {
            viewHolder.itemLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Other data types, and null data, fall back to the base class's type. For that type
        // onCreateViewHolder still returns a product holder, but onBindViewHolder binds nothing.
        if (data != null) {
            SubjectNode subjectNode = data.get(position);
            if (subjectNode.getDataType() == 1) {
                return 31;
            } else if (subjectNode.getDataType() == 2) {
                return 32;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 31:
                // Resets the shared column state at each section start, so the following products
                // pair up by this header's position parity.
                oddRow = (position % 2 != 0);
                discountShown = false;
                SubjectHeaderViewHolder headerViewHolder = (SubjectHeaderViewHolder) holder;
                SubjectInfo subjectInfo = data.get(position).getSubjectInfo();
                headerViewHolder.title.setText(subjectInfo.getTitle());
                // When showSpNum is false, the count view keeps whatever visibility the layout or
                // an earlier bind left it with.
                if (showSpNum) {
                    headerViewHolder.spNum.setVisibility(View.VISIBLE);
                    headerViewHolder.spNum.setText("共" + subjectInfo.getSpNum() + "个商品");
                }
                if (!TextUtils.isEmpty(subjectInfo.getDescription())) {
                    headerViewHolder.description.setText(subjectInfo.getDescription());
                    headerViewHolder.description.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.description.setVisibility(View.GONE);
                }
                ArrayList<PostProductPair> list = data.get(position).getSubjectPosts();
                // A non-empty post list shows the nested strip and hides the post title row. The
                // strip's adapter was created with the holder, so binding only swaps its items.
                if (list != null && list.size() > 0) {
                    headerViewHolder.spDetailLayout.setVisibility(View.VISIBLE);
                    headerViewHolder.postTitleLayout.setVisibility(View.GONE);
                    SubjectDetailPribeNexSpAdapter relatedAdapter = (SubjectDetailPribeNexSpAdapter) headerViewHolder.relatedRecyclerView.getAdapter();
                    if (relatedAdapter != null) relatedAdapter.setItems(list);
                } else {
                    headerViewHolder.spDetailLayout.setVisibility(View.GONE);
                }
                break;
            case 32:
                bindProductHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 31:
                View itemView = inflater.inflate(R.layout.single_product_recycler_title_item, parent, false);
                return new SubjectHeaderViewHolder(itemView);
            case 32:
                return new SingleProductListViewHolder(context, parent);
        }
        return new SingleProductListViewHolder(context, parent);
    }

    public void setShowSpNum(boolean showSpNum) {
        this.showSpNum = showSpNum;
    }

    class SubjectHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView spNum;
        TextView description;
        CustomHorizontalRecyclerView relatedRecyclerView;
        LinearLayout postTitleLayout;
        LinearLayout spDetailLayout;
        View gapView;

        public SubjectHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            gapView = itemView.findViewById(R.id.view_gap);
            gapView.setBackgroundColor(0xFFFFFFFF);
            title = itemView.findViewById(R.id.item_text);
            spNum = itemView.findViewById(R.id.txtSpNum);
            description = itemView.findViewById(R.id.txt_decripe);
            spDetailLayout = itemView.findViewById(R.id.relate_sp_detail_layout);
            postTitleLayout = itemView.findViewById(R.id.relate_post_title);

            relatedRecyclerView = itemView.findViewById(R.id.relate_sbc_rc_view);
            relatedRecyclerView.setPadding(0,0,0,0);
            relatedRecyclerView.requestDisallowInterceptTouchEvent(true);
            // The listener is read only here, so setSlideBackListener must be called before header
            // holders are created; holders built earlier never get it.
            if (slideBackListener != null) {
                relatedRecyclerView.setSlideBackCompatibleViewTouchListener(slideBackListener);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);

            int padding10 = context.getResources().getDimensionPixelSize(R.dimen.pad10);
            // Spacing between cards of the nested list comes from the pad10 dimension, converted
            // to pixels.
            final SubjectPribeNexSpDecoration spDecoration = new SubjectPribeNexSpDecoration(padding10);

            relatedRecyclerView.setLayoutManager(layoutManager);
            relatedRecyclerView.addItemDecoration(spDecoration);

            // Starts empty; onBindViewHolder fills it through setItems for each subject.
            SubjectDetailPribeNexSpAdapter adapter = new SubjectDetailPribeNexSpAdapter(context, new ArrayList<>());

            relatedRecyclerView.setAdapter(adapter);
        }
    }

    public void setSlideBackListener(ActionHandler slideBackListener) {
        this.slideBackListener = slideBackListener;
    }
}
