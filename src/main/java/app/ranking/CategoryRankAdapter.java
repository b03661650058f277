/*
 * Turns a list of DealSummary records into numbered rows for a ranking list. createItemView
 * inflates a row only when no recycled view is given, keeps its child views in a RankItemHolder
 * stored as the view's tag, writes the 1-based rank, then calls bindItem. bindItem fills the
 * store, time, comment and favourite counts, image, hot badge and days-left label. It then lays
 * out the title and prices in one of two ways, chosen by SharedSettings.isChannelCh. Rows are
 * reused, so each branch sets the visibility of every view it touches and overwrites what a
 * previous row left.
 */
package app.ranking;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.List;

import app.format.DateFormatter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.ui.BaseArrayAdapter;

public class CategoryRankAdapter extends BaseArrayAdapter<DealSummary> {

    /**
     * Keeps the caller's list itself, not a copy, and reads it by position when rows are bound.
     */
    public CategoryRankAdapter(Context context, int res, List<DealSummary> list) {
        super(context, res);
        this.items = list;
    }

    @Override
    protected View createItemView(int position, View convertView) {
        RankItemHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated once and
        // its holder stored as the tag. A reused row already carries its holder, which saves
        // repeating the findViewById lookups.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.belvonor_categroyrank_list_item_layout, null);
            holder = (RankItemHolder) createHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (RankItemHolder) convertView.getTag();
        }
        // Any exception while binding, such as a position past the end of items, is printed and
        // swallowed, and the partly bound row is still returned.
        try {
            // The rank shown is position + 1, so position 0 displays "1".
            holder.index.setText(String.valueOf(position + 1));
            bindItem(holder, items.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Runs once per inflated row. The strike-through flag is OR-ed into nameGuoqi's paint so its
     * other flags stay. Because it is set here rather than in bindItem, it lasts through every
     * later bind of that row.
     */
    protected Object createHolder(View convertView) {
        RankItemHolder holder = new RankItemHolder();
        holder.icon = (ImageView)convertView.findViewById(R.id.item_icon);
        holder.name = (TextView)convertView.findViewById(R.id.item_name);
        holder.source = (TextView)convertView.findViewById(R.id.item_source);
        holder.time = (TextView)convertView.findViewById(R.id.item_time);
        holder.commentNum = (TextView)convertView.findViewById(R.id.item_comment_num);
        holder.hotIcon = (ImageView)convertView.findViewById(R.id.hot_icon);
        holder.goodNum = (TextView)convertView.findViewById(R.id.item_good_num);
        holder.lastDay = (TextView)convertView.findViewById(R.id.item_last_day);
        holder.price = (TextView)convertView.findViewById(R.id.item_price);
        holder.listPrice = (StrikeThroughTextView)convertView.findViewById(R.id.item_list_price);
        holder.nameGuoqi = (TextView)convertView.findViewById(R.id.item_name_guoqi);
        holder.index = (TextView)convertView.findViewById(R.id.item_index);

        Paint paint = holder.nameGuoqi.getPaint();
        paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        paint.setColor(context.getResources().getColor(R.color.color_b3b3b3));
        return holder;
    }

    /**
     * Casts both arguments; a wrong type throws ClassCastException, which createItemView catches.
     */
    protected void bindItem(Object holder, Object item) {
        RankItemHolder itemHolder = (RankItemHolder)holder;
        DealSummary summary = (DealSummary)item;

        String string = summary.store;
        itemHolder.source.setText(string);
        // summary.time is a seconds string converted to milliseconds. A null or non-numeric value
        // leaves the time label empty and the rest of the row is still bound.
        try {
            long currentTime = Long.parseLong(summary.time) * 1000;
            itemHolder.time.setText(DateFormatter.formatRelative(currentTime, useChinese));
        } catch (NumberFormatException e) {
            itemHolder.time.setText("");
        }
        itemHolder.commentNum.setText(summary.nComment);
        // The image URL is rebuilt for size 320 and loaded with a placeholder drawable shown until
        // the image arrives.
        String url = ImageUrlUtils.buildUrlForSize(summary.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, itemHolder.icon, url);

        // The hot badge shows only for "true" in any letter case; null or any other value hides
        // it.
        if("true".equalsIgnoreCase(summary.hot)) {
            itemHolder.hotIcon.setVisibility(View.VISIBLE);
        }
        else {
            itemHolder.hotIcon.setVisibility(View.GONE);
        }


        itemHolder.goodNum.setText(summary.favNums);

        String lastString = DateFormatter.getDayTag(summary.expirationTime);
        // A null day tag hides the label; otherwise the text uses the Chinese or English wording
        // depending on the channel.
        if (lastString != null) {
            itemHolder.lastDay.setVisibility(View.VISIBLE);
            if (SharedSettings.isChannelCh(context)) {
                itemHolder.lastDay.setText("仅剩" + lastString + "天");
            } else {
                itemHolder.lastDay.setText("Last " + lastString + " Day");
            }
        } else {
            itemHolder.lastDay.setVisibility(View.GONE);
        }

        // show Price
        if (SharedSettings.isChannelCh(context)) {
            itemHolder.name.setMaxLines(2);
            itemHolder.nameGuoqi.setMaxLines(2);

            itemHolder.price.setVisibility(View.VISIBLE);

            String title;
            String isExpired = summary.isExpired;
            // Only "true" in any case marks the deal expired. The title then gets a bracketed
            // prefix and moves to the struck-through nameGuoqi view, and the price colour switches
            // from R.color.textcolor_red_hot to R.color.color_deal_buy_now_store.
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                title = "[已过期] " + summary.title;
                itemHolder.name.setVisibility(View.GONE);
                itemHolder.nameGuoqi.setVisibility(View.VISIBLE);
                itemHolder.nameGuoqi.setTextColor(context.getResources().getColor(R.color.list_9c9c9c));

                itemHolder.price.setTextColor(context.getResources().getColor(R.color.color_deal_buy_now_store));
            } else {
                itemHolder.price.setTextColor(context.getResources().getColor(R.color.textcolor_red_hot));

                itemHolder.name.setVisibility(View.VISIBLE);
                itemHolder.nameGuoqi.setVisibility(View.GONE);
                title = summary.title;
            }

            // Both title views receive the same text; only the visibility chosen above decides
            // which one is seen.
            itemHolder.name.setText(title);
            itemHolder.nameGuoqi.setText(title);

            // Price, list price and store start hidden and are reopened by what is present.
            // titleEx wins and shows alone in the price view; otherwise a non-empty price shows
            // price, list price and store. With neither, all three stay hidden.
            itemHolder.source.setVisibility(View.GONE);
            itemHolder.price.setVisibility(View.GONE);
            itemHolder.listPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(summary.titleEx)) {
                itemHolder.price.setVisibility(View.VISIBLE);
                itemHolder.price.setText(summary.titleEx);

            } else if (!TextUtils.isEmpty(summary.price)) {
                itemHolder.price.setVisibility(View.VISIBLE);
                itemHolder.listPrice.setVisibility(View.VISIBLE);
                itemHolder.source.setVisibility(View.VISIBLE);

                itemHolder.price.setText(summary.price);
                if (!TextUtils.isEmpty(summary.listPrice)) {
                    // The list price is padded with a space on each side. An empty one is cleared
                    // so a reused row does not keep an old value.
                    itemHolder.listPrice.setText(" " + summary.listPrice + " ");
                } else {
                    itemHolder.listPrice.setText("");
                }
            }
        } else {
            // setLines fixes both title views at exactly two lines in this branch.
            itemHolder.name.setLines(2);
            itemHolder.nameGuoqi.setLines(2);

            String title = summary.fullTitle;
            String isExpired = summary.isExpired;
            // Same expiry test as above, with an English prefix; no colours are changed in this
            // branch.
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                title = "[Expired] " + title;
                itemHolder.name.setVisibility(View.GONE);
                itemHolder.nameGuoqi.setVisibility(View.VISIBLE);
            } else {
                title = "" + title;
                itemHolder.name.setVisibility(View.VISIBLE);
                itemHolder.nameGuoqi.setVisibility(View.GONE);
            }

            itemHolder.nameGuoqi.setText(title);
            itemHolder.name.setText(title);
            // Prices are always hidden here and the store label is always shown.
            itemHolder.listPrice.setVisibility(View.GONE);
            itemHolder.price.setVisibility(View.GONE);
            itemHolder.source.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One holder per inflated row, reached through the view tag.
     */
    static class RankItemHolder {
        ImageView icon;
        ImageView hotIcon;
        TextView name;
        TextView source;
        TextView time;
        TextView commentNum;
        TextView goodNum;
        TextView lastDay;
        TextView price;
        StrikeThroughTextView listPrice;
        TextView nameGuoqi;
        TextView index;
    }
}
