/*
 * Feeds a RecyclerView of a user's collected items in one of two modes fixed at construction: a
 * flat list indexed straight into the inherited items, or a date-grouped list indexed into
 * entries, where a label row leads each run of same-day items. setItems, addItems and removeItems
 * rebuild or patch entries before passing the same data to the base adapter. Each content row is
 * bound by a binder chosen from its data type, or by a placeholder binder when its content is not
 * shown. Taps toggle selection in select mode and otherwise open a detail screen; drags reorder
 * items and mark the order as changed.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.draleren.expressnews.dataengine.user.model.FeedContent;
import com.draleren.expressnews.dataengine.user.model.CollectionKey;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.user.CollectionViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.glide.FeatureFlags;
import app.format.DateFormatter;
import deal.Deal;
import favorites.DualActionListener;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.crypto.CountFormatter;
import app.model4.ProductDetail2;
import app.router.DeepLinkRouter;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import com.draleren.expressnews.more.set.SharedSettings;

/**
 * View types are 0 for label rows and unrecognized data types, and 1 to 7 for deal, sp, post,
 * guide, disclosures, localBusiness and localDeal. Rows come from entries when groupByDate is true
 * and from the inherited items list otherwise; getItemCount, getItemViewType, getItemId and
 * onBindViewHolder all make that same choice, so they must stay in agreement.
 */
public class UserCollectionAdapter extends UserCollectionBaseAdapter implements DraggableItemAdapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, resources, strings, image loading and starting detail screens; it is
     * also passed to SharedSettings to pick Chinese or English badge text.
     */
    private Context context;
    /**
     * Created once from context in the constructor and reused by onCreateViewHolder for every row.
     */
    private LayoutInflater inflater;
    /**
     * Fixed at construction from isOrdered. When true, positions index entries; when false, they
     * index items and entries stays empty, because entries is only filled inside groupByDate
     * branches.
     */
    private boolean groupByDate;
    /**
     * When true, setItems leaves out the label for the first day, and removeItems drops a label
     * that ends up at the head, so the grouped list begins with a content row.
     */
    private boolean skipFirstDateLabel;
    /**
     * Grouped row model: label entries carry a timestamp and a null item, content entries carry
     * the item and a timestamp of 0. For example, two items of day A and one of day B become
     * [label A, a1, a2, label B, b1].
     */
    private ArrayList<SortEntry> entries = new ArrayList<>();
    /**
     * Time of the item that opened the latest day group. setItems resets it to 0; addItems keeps
     * it, so a page that continues the last day adds no duplicate label.
     */
    private long lastEntryTime;
    /**
     * Gates dragging in onCheckCanStartDrag and decides, at bind time, whether content rows show
     * the drag handle.
     */
    private boolean swipeEnabled;
    /**
     * Set by onMoveItem; getReorderedCollections returns null until it is true.
     */
    private boolean orderChanged;
    /**
     * Looked up from the system service on the first drag start and reused afterwards.
     */
    private Vibrator vibrator;
    /**
     * Told onPositive when a drag starts and onNegative when it finishes.
     */
    private DualActionListener swipeListener;
    /**
     * Value 1 selects the compact bottom bar with favourite and comment counts; any other value
     * selects the deal or business bottom bar. Only bindDealItem, bindLocalBusinessItem and
     * bindLocalDealItem read it.
     */
    private int displayMode;

    /**
     * Binds by the view type of the position: label rows show a relative word or a formatted day,
     * content rows pick a binder by type or the placeholder when the content is not shown, and
     * every content row then gets its delete action and drag handle.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {            // 分组时间标签
            // A type 0 position in ungrouped mode still gets a TimeLabelViewHolder, but labels
            // are read from entries, so such a row is left unbound. The holder type check guards
            // the cast.
            if (!groupByDate || !(holder instanceof TimeLabelViewHolder)) {
                return;
            }
            // A label entry stores the time of the first item of its day, so formatting it yields
            // that day.
            long timestamp = entries.get(position).getTimestamp();
            String dateLabel = DateFormatter.format(timestamp, "yyyy-MM-dd");
            // Compares formatted day strings, not timestamps, so any time within the same calendar
            // day matches. The offsets are 86,400,000 ms for one day and 172,800,000 ms for two,
            // both below Integer.MAX_VALUE, so the int products do not overflow before being
            // subtracted from the long current time.
            if (TextUtils.equals(dateLabel, DateFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd"))) {
                dateLabel = "今天";
            } else if (TextUtils.equals(dateLabel, DateFormatter.format((System.currentTimeMillis() - 24 * 60 * 60 * 1000), "yyyy-MM-dd"))) {
                dateLabel = "昨天";
            } else if (TextUtils.equals(dateLabel, DateFormatter.format((System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000), "yyyy-MM-dd"))) {
                dateLabel = "前天";
            }
            ((TimeLabelViewHolder)holder).timeLabel.setText(dateLabel);
        } else {
            // Reads from the same source getItemCount used, so the position indexes that list.
            FeedContent content = null;
            if (groupByDate) {
                content = entries.get(position).getItem();
            } else {
                content = items.get(position);
            }
            // A null row, or a holder that is not a content holder such as a label holder given to
            // an unrecognized type, is left unbound.
            if (content == null) {
                return;
            }
            if (!(holder instanceof CollectionViewHolder)) {
                return;
            }
            final CollectionViewHolder holder1 = (CollectionViewHolder)holder;
            // The key is derived before branching because both the placeholder binder and the
            // delete listener need it, even for content that is not shown.
            CollectionKey collectionKey = toCollectionKey(content);
            // Resets dimming left by an expired row this holder showed before; the sp, post,
            // guide, local business and placeholder binders never set alpha themselves and rely on
            // this reset.
            holder1.itemImage.setAlpha(1f);
            holder1.itemTitle.setAlpha(1f);
            holder1.itemSubtitle.setAlpha(1f);
            // Boolean.TRUE.equals treats a null contentShowState as not shown, so such rows fall
            // to the placeholder binder.
            if (Boolean.TRUE.equals(content.contentShowState)) {
                // Type 0 never reaches this chain because it returns early above, so each of types
                // 1 to 7 has its own binder here.
                if (getItemViewType(position) == 1) {
                    bindDealItem(content, holder1);
                } else if (getItemViewType(position) == 2) {
                    bindSpItem(content, holder1);
                } else if (getItemViewType(position) == 3) {
                    bindPostItem(content, holder1);
                } else if (getItemViewType(position) == 4) {
                    bindGuideItem(content, holder1);
                } else if (getItemViewType(position) == 5) {
                    bindDisclosuresItem(content, holder1);
                } else if (getItemViewType(position) == 6) {
                    bindLocalBusinessItem(content, holder1);
                } else if (getItemViewType(position) == 7) {
                    bindLocalDealItem(content, holder1);
                }
                // Restores the normal title colour after a binder runs, because bindInvalidItem
                // sets a grey colour that a recycled holder would otherwise keep.
                holder1.itemTitle.setTextColor(context.getResources().getColor(R.color.text_color_33));
            } else {
                // Placeholder path: the row has no usable content, so only its key drives
                // selection and long press.
                bindInvalidItem(collectionKey, holder1);
            }
            FeedContent finalContent = content;
            // The delete listener reads the holder's current position at click time, so rows that
            // shifted without a rebind still report where they are now.
            final String collectionId = (collectionKey == null ? null : collectionKey.collectionId);
            // collectionId is captured at bind time and is null when no key could be derived.
            // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, if the holder no
            // longer has a position when tapped.
            holder1.deleteText.setOnClickListener(v -> onItemActionClick(holder1.getAdapterPosition(), finalContent, collectionId, v));
            // Every content row shows the delete action, whatever its type or show state.
            holder1.deleteText.setVisibility(View.VISIBLE);
            // Follows swipeEnabled at bind time; setSwipeEnabled does not rebind rows, so existing
            // rows change only on their next bind.
            holder1.dragIndicator.setVisibility(swipeEnabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Forwards to the inherited delete listener with the row's data type and collection id.
     * Nothing happens when no listener is set.
     */
    private void onItemActionClick(int position, FeedContent content, String collectionId, View v) {
        if (onItemDelListener != null) {
            onItemDelListener.onItemDelete(position, content.dataType, collectionId);
        }
    }

    /**
     * Only two layouts exist: type 0 inflates the label layout and every other type shares
     * item_user_collection, so a recycled content holder may carry sub-view visibility from a bind
     * of any other type. Inflating with attachToRoot false leaves attaching to RecyclerView.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {            // 时间标签
            View view = inflater.inflate(R.layout.item_group_label_time, parent, false);
            return new TimeLabelViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_user_collection, parent, false);
            return new CollectionViewHolder(view);
        }
    }

    /**
     * Maps the row's data type string to a view type. Label entries, null rows, positions past the
     * end and unrecognized types yield an empty or unmatched string and so type 0. For example, an
     * item with dataType "guide" gives 4, and a label entry in grouped mode gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        String dataType = null;
        if (groupByDate) {
            // A label entry has a null item, which is how labels become type 0 here.
            dataType = (position >= entries.size() || entries.get(position) == null || entries.get(position).item == null ? "" : entries.get(position).item.getDataType());
        } else {
            dataType = (position >= items.size() || items.get(position) == null ? "" : items.get(position).getDataType());
        }
        if (TextUtils.equals(dataType, "deal")) {
            return 1;
        } else if (TextUtils.equals(dataType, "sp")) {
            return 2;
        } else if (TextUtils.equals(dataType, "post")) {
            return 3;
        } else if (TextUtils.equals(dataType, "guide")) {
            return 4;
        } else if (TextUtils.equals(dataType, "disclosures")) {
            return 5;
        } else if (TextUtils.equals(dataType, "localBusiness")) {
            return 6;
        } else if (TextUtils.equals(dataType, "localDeal")) {
            return 7;
        } else {
            return 0;
        }
    }

    /**
     * Stable id for the row, which the constructor turns on. Content rows use the hash of their
     * collection key, so a row keeps its id when it moves; label rows, which have no key, use the
     * hash of their timestamp. Out-of-range positions, null items and items without a key give 0.
     */
    @Override
    public long getItemId(int position) {
        if (position >= (groupByDate ? entries.size() : items.size())) {
            return 0;
        } else {
            CollectionKey key = null;
            FeedContent item = null;
            if (groupByDate) {
                item = entries.get(position).getItem();
                if (item == null) {
                    // Long.hashCode folds the value as (int)(t ^ (t >>> 32)); for example
                    // 0x0000000500000003 gives 5 ^ 3 = 6.
                    return Long.valueOf(entries.get(position).timestamp).hashCode();
                }
            } else {
                item = items.get(position);
            }
            if (item == null) {
                return 0;
            }
            key = toCollectionKey(item);
            if (key == null) {
                return 0;
            }
            return key.hashCode();
        }
    }

    /**
     * Counts entries in grouped mode, so label rows are included; otherwise counts items.
     */
    @Override
    public int getItemCount() {
        return groupByDate ? entries.size() : items.size();
    }

    /**
     * Covers every row, labels included, once there are at least two rows. With zero or one row it
     * returns null, and onCheckCanStartDrag already refuses a drag in that case.
     */
    @Nullable
    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull RecyclerView.ViewHolder holder, int position) {
        int count = getItemCount();
        if (count > 1) {
            return new ItemDraggableRange(0, count - 1);
        }
        return null;
    }

    /**
     * Flips selection from the indicator's own selected state rather than querying the selection,
     * so indicator and inherited selection must agree; each binder sets the indicator from
     * isSelected on every bind to keep them aligned. Selected rows get a dim foreground, which
     * View.setForeground supports only from API 23.
     */
    private void toggleSelection(final CollectionViewHolder holder, FeedContent content) {
        if (holder.selectIndicator.isSelected()) {
            removeItem(content);
            holder.selectIndicator.setSelected(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.itemView.setForeground(null);
            }
        } else {
            selectItem(content);
            holder.selectIndicator.setSelected(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getColor with a theme argument also needs API 23, which the surrounding check
                // guarantees; a null theme is accepted for a plain colour resource.
                ColorDrawable foreground = new ColorDrawable(context.getResources().getColor(R.color.common_light_dim_mask, null));
                holder.itemView.setForeground(foreground);
            }
        }
    }

    /**
     * Binds a deal row in this order: foreground reset, selection state, image, expiry dimming,
     * title, price subtitle, one of two bottom bars by displayMode, then the click handlers.
     * Returns without binding when the item has no deal object.
     */
    private void bindDealItem(FeedContent content, final CollectionViewHolder holder) {
        final DealWithStore deal = content.getDeal();
        if (deal == null) {
            return;
        }
        // Clears the selection dim first, because a recycled holder may still carry it from a
        // selected row; it is re-applied below only if this deal is selected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.itemView.setForeground(null);
        }
        if (selectMode) {
            holder.selectIndicator.setVisibility(View.VISIBLE);
            // Re-derives the indicator from the inherited selection on every bind, so a recycled
            // holder does not show another row's state.
            if (isSelected("deal", deal.dealId)) {
                holder.selectIndicator.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ColorDrawable foreground = new ColorDrawable(context.getResources().getColor(R.color.common_light_dim_mask, null));
                    holder.itemView.setForeground(foreground);
                }
            } else {
                holder.selectIndicator.setSelected(false);
            }
        } else {
            holder.selectIndicator.setVisibility(View.GONE);
        }

        // Loads through GlideImageUtils with the shared placeholder drawable; the size arguments
        // match those used for disclosure rows.
        String imageUrl = ImageUrlUtils.buildUrlForSize(deal.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.itemImage, imageUrl);

        // 已过期
        String dealTitle = deal.title;
        // isExpired is a string; only "true" in any letter case counts, and null or other text
        // leaves the row undimmed. An expired row is prefixed and dimmed to 40% alpha, hot badge
        // included; the else branch restores full alpha for a recycled holder.
        if (deal.isExpired != null && deal.isExpired.equalsIgnoreCase("true")) {
            dealTitle = "[已过期] " + deal.title;
            holder.itemImage.setAlpha(0.4f);
            holder.itemTitle.setAlpha(0.4f);
            holder.itemSubtitle.setAlpha(0.4f);
            holder.hotIcon.setAlpha(0.4f);
        } else {
            holder.itemImage.setAlpha(1f);
            holder.itemTitle.setAlpha(1f);
            holder.itemSubtitle.setAlpha(1f);
            holder.hotIcon.setAlpha(1f);
        }

        // 优惠标签
        holder.itemTag.setVisibility(View.GONE);
        // 优惠标题
        holder.itemTitle.setText(dealTitle);

        // 优惠价格
        holder.subtitleLayout.setVisibility(View.VISIBLE);
        // titleEx, when present, replaces the price line entirely.
        if (!TextUtils.isEmpty(deal.titleEx)) {
            holder.itemSubtitle.setText(deal.titleEx);
        } else {
            String priceSubtitle = TextUtils.isEmpty(deal.price) ? "" : deal.price;
            String listPriceSubtitle = TextUtils.isEmpty(deal.listPrice) ? "" : deal.listPrice;
            if (!TextUtils.isEmpty(priceSubtitle) && !TextUtils.isEmpty(listPriceSubtitle)) {
                // Builds price, separator and list price, and styles only the list price: grey,
                // 80% size, struck through. The span start skips two characters past the price, so
                // the separator resource is expected to be two characters long. For example, "$10"
                // and "$20" give an 8-character string with spans over indices 5 to 8.
                SpannableString ss = new SpannableString(priceSubtitle + context.getString(R.string.dm_double_blank_place) + listPriceSubtitle);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_99));
                ss.setSpan(colorSpan, priceSubtitle.length() + 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.8f), priceSubtitle.length() + 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StrikethroughSpan(), priceSubtitle.length() + 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.itemSubtitle.setText(ss);
            } else if (!TextUtils.isEmpty(priceSubtitle)) {
                holder.itemSubtitle.setText(priceSubtitle);
            } else if (!TextUtils.isEmpty(listPriceSubtitle)) {
                holder.itemSubtitle.setText(listPriceSubtitle);
            }
        }
        // Compact bar: hides the other two bars, shows favourite count and store name and, unless
        // comments are disabled for this deal or hidden by FeatureFlags, the comment count.
        if (displayMode == 1) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.dealBottomLayout.setVisibility(View.GONE);
            holder.businessBottomLayout.setVisibility(View.GONE);
            holder.favoriteNum.setText(String.valueOf(deal.favNums));
            // commentDisabled is compared exactly to "true", while isExpired above ignores letter
            // case.
            if (TextUtils.equals("true", deal.commentDisabled) || FeatureFlags.hideComments) {
                holder.commentLayout.setVisibility(View.GONE);
            } else {
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.commentNum.setText(String.valueOf(deal.nComment));
            }
            holder.businessName.setVisibility(View.VISIBLE);
            holder.businessName.setText(deal.getStore());
        } else {
            // Deal bar: source, posting time, days-left tag, counts and at most one badge.
            holder.dealBottomLayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.businessBottomLayout.setVisibility(View.GONE);
            holder.itemSource.setText(deal.getStore());
            if (!TextUtils.isEmpty(deal.time)) {
                holder.itemTime.setVisibility(View.VISIBLE);
                // time holds seconds and is scaled to milliseconds, so "60" becomes 60000;
                // Long.parseLong throws NumberFormatException on text that is not a whole number.
                holder.itemTime.setText(DateFormatter.formatSmart(Long.parseLong(deal.time) * 1000, SharedSettings.isChannelCh(context)));
            } else {
                holder.itemTime.setVisibility(View.GONE);
            }
            // A non-null day tag replaces the posting time with a days-left text in the language
            // chosen by SharedSettings, so time and days-left are not shown together.
            String leftExpirationTime = DateFormatter.getDayTag(deal.expirationTime);
            if (leftExpirationTime != null) {
                String leftExpirationText = SharedSettings.isChannelCh(context) ? "仅剩" + leftExpirationTime + "天" : "Last " + leftExpirationTime + " Day";
                holder.itemLastDay.setVisibility(View.VISIBLE);
                holder.itemLastDay.setText(leftExpirationText);
                holder.itemTime.setVisibility(View.GONE);
            } else {
                holder.itemLastDay.setVisibility(View.GONE);
            }
            holder.itemGoodNum.setText(String.valueOf(deal.favNums));
            // This bar checks only the deal's own flag, not FeatureFlags.hideComments.
            if (!TextUtils.equals("true", deal.commentDisabled)) {
                holder.dealCommentLayout.setVisibility(View.VISIBLE);
                holder.dealCommentNum.setText(String.valueOf(deal.nComment));
            } else {
                holder.dealCommentLayout.setVisibility(View.GONE);
            }
            // 角标（热门、独家、仅限app）
            if (deal.appOnly != null && deal.appOnly.isEnabled) {   // 仅限app
                // Badge precedence is app-only, then exclusive, then hot; the first match wins,
                // and each of the three hides the time and days-left texts. With no badge, time
                // and days-left stay as set above.
                holder.hotIcon.setVisibility(View.VISIBLE);
                holder.hotIcon.setText(context.getString(R.string.text_app_only));
                holder.itemExclusive.setVisibility(View.GONE);
                holder.itemTime.setVisibility(View.GONE);
                holder.itemLastDay.setVisibility(View.GONE);
            } else {
                // Compared ignoring case, so "TRUE" also counts.
                if ("true".equalsIgnoreCase(deal.isExclusive)) {   // 独家
                    holder.itemExclusive.setVisibility(View.VISIBLE);
                    holder.itemExclusive.setText(SharedSettings.isChannelCh(context) ? "独家" : "Exclusive");
                    holder.itemLastDay.setVisibility(View.GONE);
                    holder.hotIcon.setVisibility(View.GONE);
                    holder.itemTime.setVisibility(View.GONE);
                } else if ("true".equalsIgnoreCase(deal.hot)) {    // 热门
                    holder.hotIcon.setVisibility(View.VISIBLE);
                    holder.hotIcon.setText(SharedSettings.isChannelCh(context) ? "热门" : "Hot");
                    holder.itemExclusive.setVisibility(View.GONE);
                    holder.itemTime.setVisibility(View.GONE);
                    holder.itemLastDay.setVisibility(View.GONE);
                } else {
                    holder.itemExclusive.setVisibility(View.GONE);
                    holder.hotIcon.setVisibility(View.GONE);
                }
            }
        }
        // Only the local business binder shows businessInfo; this and every other binder hide it.
        holder.businessInfo.setVisibility(View.GONE);

        // Listeners are set on every bind so they capture this row's content; the lambdas replace
        // any listener left by the holder's previous row.
        holder.itemView.setOnClickListener(v -> onDealClick(holder, content, deal, v));
        holder.itemView.setOnLongClickListener(v -> onDealLongClick(content, v));
    }

    /**
     * In select mode a tap toggles selection; otherwise it opens the deal screen from a summary
     * built out of this deal.
     */
    private void onDealClick(final CollectionViewHolder holder, FeedContent content, DealWithStore deal, View v) {
        if (selectMode) {
            toggleSelection(holder, content);
        } else {
            DeepLinkRouter.openDealDetailDefault(context, DealSummary.fromDetail(deal), null);
        }
    }

    /**
     * Reports the row's collection key to the inherited long-click listener. Returning false
     * leaves the long press unconsumed, so the view's click listener can still fire when the
     * finger lifts.
     */
    private boolean onDealLongClick(FeedContent content, View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(toCollectionKey(content));
        }
        return false;
    }

    /**
     * Binds a product row from the sp payload. It has no expiry dimming and no displayMode switch:
     * it always fills favourite count, store name and the price subtitle.
     */
    private void bindSpItem(FeedContent content, final CollectionViewHolder holder) {
        final ProductDetail2 sp = content.getSp();
        if (sp == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.itemView.setForeground(null);
        }
        if (selectMode) {
            holder.selectIndicator.setVisibility(View.VISIBLE);
            if (isSelected("sp", sp.spId)) {
                holder.selectIndicator.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ColorDrawable foreground = new ColorDrawable(context.getResources().getColor(R.color.common_light_dim_mask, null));
                    holder.itemView.setForeground(foreground);
                }
            } else {
                holder.selectIndicator.setSelected(false);
            }
        } else {
            holder.selectIndicator.setVisibility(View.GONE);
        }
        String imageUrl = ImageUrlUtils.buildUrlForSize(sp.imgUrl, 300, 2);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.itemImage, imageUrl);
        // 商品标签
        holder.itemTag.setVisibility(View.GONE);
        // 商品标题
        holder.itemTitle.setText(sp.getDisplayTitle());
        holder.favoriteNum.setText(String.valueOf(sp.favoriteNum));
        holder.businessName.setVisibility(View.VISIBLE);
        holder.businessName.setText(sp.storeName);
        if (sp.commentDisabled || FeatureFlags.hideComments) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentNum.setText(String.valueOf(sp.commentNum));
        }
        //商品价格
        holder.subtitleLayout.setVisibility(View.VISIBLE);
        // Each price is prefixed with its own currency type, and an empty amount yields an empty
        // part that drops that half of the subtitle. For example, currency "$" with discount "8"
        // and original "12" gives "$8" followed by a struck-through "$12".
        String priceSubtitle = TextUtils.isEmpty(sp.discountPrice) ? "" : (sp.discountCurrencyType + sp.discountPrice);
        String listPriceSubtitle = TextUtils.isEmpty(sp.originalPrice) ? "" : (sp.originalCurrencyType + sp.originalPrice);
        if (!TextUtils.isEmpty(priceSubtitle) && !TextUtils.isEmpty(listPriceSubtitle)) {
            SpannableString ss = new SpannableString(priceSubtitle + context.getString(R.string.dm_double_blank_place) + listPriceSubtitle);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_99));
            ss.setSpan(colorSpan, priceSubtitle.length() + 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.8f), priceSubtitle.length() + 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StrikethroughSpan(), priceSubtitle.length() + 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.itemSubtitle.setText(ss);
        } else if (!TextUtils.isEmpty(priceSubtitle)) {
            holder.itemSubtitle.setText(priceSubtitle);
        } else if (!TextUtils.isEmpty(listPriceSubtitle)) {
            holder.itemSubtitle.setText(listPriceSubtitle);
        }
        holder.businessInfo.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(v -> onSpClick(holder, content, sp, v));
        holder.itemView.setOnLongClickListener(v -> onSpLongClick(content, v));
    }

    /**
     * Outside select mode it opens the product detail by spId.
     */
    private void onSpClick(final CollectionViewHolder holder, FeedContent content, ProductDetail2 sp, View v) {
        if (selectMode) {
            toggleSelection(holder, content);
        } else {
            DeepLinkRouter.openSpDetailById(context, sp.spId);
        }
    }

    private boolean onSpLongClick(FeedContent content, View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(toCollectionKey(content));
        }
        return false;
    }

    /**
     * Binds a post row: cover from the first image, an image count badge, title falling back to
     * description, and formatted counts. Posts show no subtitle and no store name.
     */
    private void bindPostItem(FeedContent content, final CollectionViewHolder holder) {
        final PribeNex post = content.getPost();
        if (post == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.itemView.setForeground(null);
        }
        // 是否处于”编辑“状态
        if (selectMode) {
            holder.selectIndicator.setVisibility(View.VISIBLE);
            if (isSelected("post", post.getId())) {
                holder.selectIndicator.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ColorDrawable foreground = new ColorDrawable(context.getResources().getColor(R.color.common_light_dim_mask, null));
                    holder.itemView.setForeground(foreground);
                }
            } else {
                holder.selectIndicator.setSelected(false);
            }
        } else {
            holder.selectIndicator.setVisibility(View.GONE);
        }
        String poster = "";
        // Only the first image is used for the cover; a null or empty list, or a null first entry,
        // leaves the URL empty.
        if (post.getImages() != null && post.getImages().size() > 0 && post.getImages().get(0) != null) {
            poster = ImageUrlUtils.buildUrlForSize(post.getImages().get(0).getUrl(), 480, 3);
        }
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.itemImage, poster);
        // The badge counts every list element through the list size, null entries included.
        if (post.getImages() != null && post.getImages().size() > 0) {
            holder.itemImageCount.setVisibility(View.VISIBLE);
            holder.itemImageCount.setText(String.valueOf(post.getImages().size()));
        } else {
            holder.itemImageCount.setVisibility(View.GONE);
        }
        // 标签
        holder.itemTag.setVisibility(View.GONE);
        // 标题
        if (!TextUtils.isEmpty(post.getTitle())) {
            // Title is trimmed; when it is empty the trimmed description is used, and with neither
            // the title view is hidden.
            holder.itemTitle.setVisibility(View.VISIBLE);
            holder.itemTitle.setText(post.getTitle().trim());
        } else if (!TextUtils.isEmpty(post.getDescription())) {
            holder.itemTitle.setVisibility(View.VISIBLE);
            holder.itemTitle.setText(post.getDescription().trim());
        } else {
            holder.itemTitle.setVisibility(View.GONE);
        }
        // CountFormatter shapes the favourite and comment counts for posts and guides, whereas
        // deal and product rows show the raw number.
        holder.favoriteNum.setText(CountFormatter.formatCount(post.getFavoriteNum()));
        holder.businessName.setVisibility(View.GONE);
        if (post.commentDisabled || FeatureFlags.hideComments) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentNum.setText(CountFormatter.formatCount(post.getCommentNum()));
        }
        holder.subtitleLayout.setVisibility(View.GONE);
        holder.businessInfo.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(v -> onPostClick(holder, content, post, v));
        holder.itemView.setOnLongClickListener(v -> onPostLongClick(content, v));
    }

    /**
     * Outside select mode it opens the post detail, passing an empty string as the last argument.
     */
    private void onPostClick(final CollectionViewHolder holder, FeedContent content, PribeNex pribeNex, View v) {
        if (selectMode) {
            toggleSelection(holder, content);
        } else {
            DeepLinkRouter.openPribeNexDefault(context, pribeNex, "");
        }
    }

    private boolean onPostLongClick(FeedContent content, View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(toCollectionKey(content));
        }
        return false;
    }

    /**
     * Binds a guide row like a post, except the cover prefers the guide's dedicated image and only
     * then falls back to the first gallery image.
     */
    private void bindGuideItem(FeedContent content, final CollectionViewHolder holder) {
        final Article guide = content.getGuide();
        if (guide == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.itemView.setForeground(null);
        }
        if (selectMode) {
            holder.selectIndicator.setVisibility(View.VISIBLE);
            if (isSelected("guide", guide.getId())) {
                holder.selectIndicator.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ColorDrawable foreground = new ColorDrawable(context.getResources().getColor(R.color.common_light_dim_mask, null));
                    holder.itemView.setForeground(foreground);
                }
            } else {
                holder.selectIndicator.setSelected(false);
            }
        } else {
            holder.selectIndicator.setVisibility(View.GONE);
        }
        String imgUrl = "";
        if (guide.image != null && !TextUtils.isEmpty(guide.image.getUrl())) {
            imgUrl = ImageUrlUtils.buildUrlForSize(guide.image.getUrl(), 480, 3);
        } else if (guide.getImages() != null && guide.getImages().size() > 0 && guide.getImages().get(0) != null) {
            imgUrl = ImageUrlUtils.buildUrlForSize(guide.getImages().get(0).getUrl(), 480, 3);
        }
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.itemImage, imgUrl);
        // The count badge reflects the gallery list even when the cover came from the dedicated
        // image.
        if (guide.getImages() != null && guide.getImages().size() > 0) {
            holder.itemImageCount.setVisibility(View.VISIBLE);
            holder.itemImageCount.setText(String.valueOf(guide.getImages().size()));
        } else {
            holder.itemImageCount.setVisibility(View.GONE);
        }
        // 标签
        holder.itemTag.setVisibility(View.GONE);
        // 标题
        holder.itemTitle.setText(guide.getTitle());
        holder.favoriteNum.setText(CountFormatter.formatCount(guide.getFavoriteNum()));
        holder.businessName.setVisibility(View.GONE);
        if (guide.commentDisabled || FeatureFlags.hideComments) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentNum.setText(CountFormatter.formatCount(guide.getCommentNum()));
        }
        holder.subtitleLayout.setVisibility(View.GONE);
        holder.businessInfo.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(v -> onGuideClick(holder, content, guide, v));
        holder.itemView.setOnLongClickListener(v -> onGuideLongClick(content, v));
    }

    /**
     * The guide id is handed to the router as a string.
     */
    private void onGuideClick(final CollectionViewHolder holder, FeedContent content, Article guide, View v) {
        if (selectMode) {
            toggleSelection(holder, content);
        } else {
            DeepLinkRouter.openGuideDetailDefault(context, String.valueOf(guide.getId()));
        }
    }

    private boolean onGuideLongClick(FeedContent content, View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(toCollectionKey(content));
        }
        return false;
    }

    /**
     * Binds a disclosure row from a Deal. It dims expired rows like bindDealItem but uses a
     * separate list-price view instead of a spanned subtitle, and string counts that default to
     * "0".
     */
    private void bindDisclosuresItem(FeedContent content, final CollectionViewHolder holder) {
        final Deal disclosures = content.getDisclosures();
        if (disclosures == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.itemView.setForeground(null);
        }
        if (selectMode) {
            holder.selectIndicator.setVisibility(View.VISIBLE);
            if (isSelected("disclosures", disclosures.getId())) {
                holder.selectIndicator.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ColorDrawable foreground = new ColorDrawable(context.getResources().getColor(R.color.common_light_dim_mask, null));
                    holder.itemView.setForeground(foreground);
                }
            } else {
                holder.selectIndicator.setSelected(false);
            }
        } else {
            holder.selectIndicator.setVisibility(View.GONE);
        }

        String imgUrl = ImageUrlUtils.buildUrlForSize(disclosures.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.itemImage, imgUrl);
        // 已过期
        String title = disclosures.title;
        if (disclosures.isExpired != null && disclosures.isExpired.equalsIgnoreCase("true")) {
            title = "[已过期] " + disclosures.title;
            holder.itemImage.setAlpha(0.4f);
            holder.itemTitle.setAlpha(0.4f);
            holder.itemSubtitle.setAlpha(0.4f);
        } else {
            holder.itemImage.setAlpha(1f);
            holder.itemTitle.setAlpha(1f);
            holder.itemSubtitle.setAlpha(1f);
        }
        // 标签
        holder.itemTag.setVisibility(View.GONE);
        // 标题
        holder.itemTitle.setText(title);
        // 副标题
        holder.subtitleLayout.setVisibility(View.GONE);
        // Subtitle and list price start hidden and are shown only by the branch that fills them;
        // titleEx wins over price, and with neither the subtitle stays hidden.
        holder.itemListPrice.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(disclosures.titleEx)) {
            holder.subtitleLayout.setVisibility(View.VISIBLE);
            holder.itemSubtitle.setText(disclosures.titleEx);
        } else if (!TextUtils.isEmpty(disclosures.price)) {
            holder.subtitleLayout.setVisibility(View.VISIBLE);
            holder.itemListPrice.setVisibility(View.VISIBLE);
            holder.itemSubtitle.setText(disclosures.price);
            if (!TextUtils.isEmpty(disclosures.listPrice)) {
                // The list price is padded with a space on each side; an empty list price clears
                // the view so recycled text does not remain.
                holder.itemListPrice.setText(" " + disclosures.listPrice + " ");
            } else {
                holder.itemListPrice.setText("");
            }
        }
        // 收藏数
        if (!TextUtils.isEmpty(disclosures.getFavNums())) {
            // Counts arrive as strings and show "0" when empty.
            holder.favoriteNum.setText(disclosures.getFavNums());
        } else {
            holder.favoriteNum.setText("0");
        }
        // 评论
        if (TextUtils.equals("true", disclosures.commentDisabled) || FeatureFlags.hideComments) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(disclosures.nComment)) {
                holder.commentNum.setText(disclosures.nComment);
            } else {
                holder.commentNum.setText("0");
            }
        }
        // 商家名称
        holder.businessName.setVisibility(View.VISIBLE);
        // Store name prefers the plain name, then the nested store object's name, else empty text.
        if (!TextUtils.isEmpty(disclosures.getStoreName())) {
            holder.businessName.setText(disclosures.getStoreName());
        } else if (disclosures.getStore() != null) {
            holder.businessName.setText(disclosures.getStore().getName());
        } else {
            holder.businessName.setText("");
        }
        holder.businessInfo.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(v -> onDisclosuresClick(holder, content, disclosures, v));
        holder.itemView.setOnLongClickListener(v -> onDisclosuresLongClick(content, v));
    }

    /**
     * A disclosure whose cnState is exactly "published" opens as a deal by id; any other state,
     * null included, opens the disclosure detail.
     */
    private void onDisclosuresClick(final CollectionViewHolder holder, FeedContent content, Deal deal, View v) {
        if (selectMode) {
            toggleSelection(holder, content);
        } else {
            if (TextUtils.equals(deal.cnState, "published")) {
                DeepLinkRouter.openDealByIdDefault(context, deal.id, null);
            } else {
                DeepLinkRouter.openDisclosureDetail(context, deal.id);
            }
        }
    }

    private boolean onDisclosuresLongClick(FeedContent content, View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(toCollectionKey(content));
        }
        return false;
    }

    /**
     * Binds a local business row. It is the only binder that shows businessInfo, filling discount,
     * package, voucher, feature and address lines, and it switches its bottom bar on displayMode.
     */
    private void bindLocalBusinessItem(FeedContent content, final CollectionViewHolder holder) {
        final DealVenue store = content.getLocalBusiness();
        if (store == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.itemView.setForeground(null);
        }
        // 是否处于”编辑“状态
        if (selectMode) {
            holder.selectIndicator.setVisibility(View.VISIBLE);
            if (isSelected("localBusiness", store.getId())) {
                holder.selectIndicator.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ColorDrawable foreground = new ColorDrawable(context.getResources().getColor(R.color.common_light_dim_mask, null));
                    holder.itemView.setForeground(foreground);
                }
            } else {
                holder.selectIndicator.setSelected(false);
            }
        } else {
            holder.selectIndicator.setVisibility(View.GONE);
        }
        String imageUrl = ImageUrlUtils.buildUrlForSize(store.getLogo(), 320, 1);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.itemImage, imageUrl);
        // Falls back to the English name when the name is empty.
        if (!TextUtils.isEmpty(store.getName())) {
            holder.itemTitle.setText(store.getName());
        } else {
            holder.itemTitle.setText(store.getNameEn());
        }
        holder.itemTag.setVisibility(View.GONE);
        holder.subtitleLayout.setVisibility(View.GONE);

        holder.businessInfo.setVisibility(View.VISIBLE);
        // Becomes true when any of discount, package or voucher is shown; the address line appears
        // only when none of them did.
        boolean isHaveDetail = false;
        if (store.discount != null && !TextUtils.isEmpty(store.discount.title)) {
            holder.discountLayout.setVisibility(View.VISIBLE);
            holder.discountPrice.setText(store.discount.title);
            // showIcon controls only the icon; the discount text shows whenever its title is
            // non-empty.
            if (store.discount.showIcon) {
                holder.imageDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.imageDiscount.setVisibility(View.GONE);
            }
            isHaveDetail = true;
        } else {
            holder.discountLayout.setVisibility(View.GONE);
        }

        if (store.packageList != null && store.packageList.size() > 0) {
            holder.packageLayout.setVisibility(View.VISIBLE);
            StringBuilder packagePrice = new StringBuilder();
            // showPackagePrice is true only before the first name is appended, so commas go
            // between names and not before the first. For example, names A, B and C give "A,B,C".
            boolean showPackagePrice = true;
            for (VoucherProduct product : store.packageList) {
                if (!showPackagePrice) {
                    packagePrice.append(",");
                } else {
                    showPackagePrice = false;
                }
                packagePrice.append(product.voucherName);
            }
            holder.packagePrice.setText(packagePrice);
            isHaveDetail = true;
        } else {
            holder.packageLayout.setVisibility(View.GONE);
        }
        if (store.voucherList != null && store.voucherList.size() > 0) {
            holder.voucherLayout.setVisibility(View.VISIBLE);
            StringBuilder vouchePrice = new StringBuilder();
            // Same first-pass flag as the package loop; voucher names are joined with commas.
            boolean showVoucherPrice = true;
            for (VoucherProduct product : store.voucherList) {
                if (!showVoucherPrice) {
                    vouchePrice.append(",");
                } else {
                    showVoucherPrice = false;
                }
                vouchePrice.append(product.voucherName);
            }
            holder.voucherPrice.setText(vouchePrice);
            isHaveDetail = true;
        } else {
            holder.voucherLayout.setVisibility(View.GONE);
        }
        // featureStr wins over featureTags; with neither the feature line is hidden.
        if (!TextUtils.isEmpty(store.getFeatureStr())) {
            holder.itemFeature.setVisibility(View.VISIBLE);
            holder.itemFeature.setText(store.getFeatureStr());
        } else if (!TextUtils.isEmpty(store.getFeatureTags())) {
            holder.itemFeature.setVisibility(View.VISIBLE);
            holder.itemFeature.setText(store.getFeatureTags());
        } else {
            holder.itemFeature.setVisibility(View.GONE);
        }
        if (!isHaveDetail && !TextUtils.isEmpty(store.getAddress())) {
            holder.itemAddress.setVisibility(View.VISIBLE);
            holder.itemAddress.setText(store.getAddress());
        } else {
            holder.itemAddress.setVisibility(View.GONE);
        }
        // Compact bar takes the numeric favourite and comment counts and hides the business name.
        if (displayMode == 1) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.dealBottomLayout.setVisibility(View.GONE);
            holder.businessBottomLayout.setVisibility(View.GONE);
            holder.favoriteNum.setText(String.valueOf(store.favNum));
            holder.commentNum.setText(String.valueOf(store.commentNum));
            holder.businessName.setVisibility(View.GONE);
        } else {
            // Business bar: share count, "0" when empty, distance when present, and city name.
            holder.businessBottomLayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.dealBottomLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(store.getShareNum())) {
                holder.businessShareNum.setText(store.getShareNum());
            } else {
                holder.businessShareNum.setText("0");
            }
            if (!TextUtils.isEmpty(store.getDistance())) {
                holder.businessLocation.setVisibility(View.VISIBLE);
                holder.businessLocation.setText(store.getDistance());
            } else {
                holder.businessLocation.setVisibility(View.GONE);
            }
            holder.businessCity.setText(store.getCityName());
        }
        holder.itemView.setOnClickListener(v -> onLocalBusinessClick(holder, content, store, v));
        holder.itemView.setOnLongClickListener(v -> onLocalBusinessLongClick(content, v));
    }

    /**
     * Outside select mode it starts BusinessDetailActivity directly, with the store id under the
     * "businessId" extra, instead of going through DeepLinkRouter.
     */
    private void onLocalBusinessClick(final CollectionViewHolder holder, FeedContent content, DealVenue store, View v) {
        if (selectMode) {
            toggleSelection(holder, content);
        } else {
            Intent intent = new Intent(context, BusinessDetailActivity.class);
            intent.putExtra("businessId", store.getId());
            context.startActivity(intent);
        }
    }

    private boolean onLocalBusinessLongClick(FeedContent content, View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(toCollectionKey(content));
        }
        return false;
    }

    /**
     * Binds a local deal or event row. Events, those with local.localEvent present, get a
     * different last image size argument, an event-time line and a different detail screen; the
     * rest mirrors bindDealItem, but counts are strings defaulting to "0".
     */
    private void bindLocalDealItem(FeedContent content, final CollectionViewHolder holder) {
        final LocalGoodsDetail localGoods = content.getLocalDeal();
        if (localGoods == null || holder == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.itemView.setForeground(null);
        }
        if (selectMode) {
            holder.selectIndicator.setVisibility(View.VISIBLE);
            if (isSelected("localDeal", localGoods.dealId)) {
                holder.selectIndicator.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ColorDrawable foreground = new ColorDrawable(context.getResources().getColor(R.color.common_light_dim_mask, null));
                    holder.itemView.setForeground(foreground);
                }
            } else {
                holder.selectIndicator.setSelected(false);
            }
        } else {
            holder.selectIndicator.setVisibility(View.GONE);
        }

        String imageUrl = null;
        if (localGoods.local != null && localGoods.local.localEvent != null) {
            imageUrl = ImageUrlUtils.buildUrlForSize(localGoods.imgUrl, 320, 1);
        } else {
            imageUrl = ImageUrlUtils.buildUrlForSize(localGoods.imgUrl, 320, 2);
        }
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.itemImage, imageUrl);

        // 已过期
        String dealTitle = localGoods.title;
        if (localGoods.isExpired != null && localGoods.isExpired.equalsIgnoreCase("true")) {
            dealTitle = "[已过期] " + localGoods.title;
            holder.itemImage.setAlpha(0.4f);
            holder.itemTitle.setAlpha(0.4f);
            holder.itemSubtitle.setAlpha(0.4f);
            holder.hotIcon.setAlpha(0.4f);
        } else {
            holder.itemImage.setAlpha(1f);
            holder.itemTitle.setAlpha(1f);
            holder.itemSubtitle.setAlpha(1f);
            holder.hotIcon.setAlpha(1f);
        }

        // 优惠标签
        holder.itemTag.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        // The tag text is set on every bind, while the tag itself is hidden in select mode.
        holder.itemTag.setText("周边");
        // 优惠标题
        holder.itemTitle.setText(dealTitle);
        // 优惠价格
        holder.subtitleLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(localGoods.titleEx)) {
            holder.itemSubtitle.setText(localGoods.titleEx);
        } else {
            String priceSubtitle = TextUtils.isEmpty(localGoods.price) ? "" : localGoods.price;
            String listPriceSubtitle = TextUtils.isEmpty(localGoods.listPrice) ? "" : localGoods.listPrice;
            if (!TextUtils.isEmpty(priceSubtitle) && !TextUtils.isEmpty(listPriceSubtitle)) {
                SpannableString ss = new SpannableString(priceSubtitle + context.getString(R.string.dm_double_blank_place) + listPriceSubtitle);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_99));
                ss.setSpan(colorSpan, priceSubtitle.length() + 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.8f), priceSubtitle.length() + 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StrikethroughSpan(), priceSubtitle.length() + 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.itemSubtitle.setText(ss);
            } else if (!TextUtils.isEmpty(priceSubtitle)) {
                holder.itemSubtitle.setText(priceSubtitle);
            } else if (!TextUtils.isEmpty(listPriceSubtitle)) {
                holder.itemSubtitle.setText(listPriceSubtitle);
            }
        }

        //活动时间
        StringBuffer stringBuffer = new StringBuffer();
        // The flag from DateFormatter.dateRelation picks the format: 1 shows start and end with
        // year, month, day and time; 2 drops the year; 5 shows the full start and only the end's
        // time. Any other flag leaves the text empty while the line remains visible.
        if (localGoods.local != null && localGoods.local.localEvent != null) {
            int timeFlag = DateFormatter.dateRelation(localGoods.local.localEvent.getStartTime(), localGoods.local.localEvent.getEndTime(), localGoods.local.localEvent.getTimezone());
            if (timeFlag == 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                // Formats in the event's own time zone when one is given, otherwise in the device
                // default zone. TimeZone.getTimeZone falls back to GMT for an ID it does not
                // recognize.
                if (!TextUtils.isEmpty(localGoods.local.localEvent.getTimezone())) {
                    sdf.setTimeZone(TimeZone.getTimeZone(localGoods.local.localEvent.getTimezone()));
                }
                // Start and end are passed to Date as milliseconds since the epoch.
                stringBuffer.append(sdf.format(new Date(localGoods.local.localEvent.getStartTime())));
                stringBuffer.append(" - ");
                stringBuffer.append(sdf.format(new Date(localGoods.local.localEvent.getEndTime())));
            } else if (timeFlag == 2) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                if (!TextUtils.isEmpty(localGoods.local.localEvent.getTimezone())) {
                    sdf.setTimeZone(TimeZone.getTimeZone(localGoods.local.localEvent.getTimezone()));
                }
                stringBuffer.append(sdf.format(new Date(localGoods.local.localEvent.getStartTime())));
                stringBuffer.append(" - ");
                stringBuffer.append(sdf.format(new Date(localGoods.local.localEvent.getEndTime())));
            } else if (timeFlag == 5) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日 HH:mm");
                if (!TextUtils.isEmpty(localGoods.local.localEvent.getTimezone())) {
                    sdf1.setTimeZone(TimeZone.getTimeZone(localGoods.local.localEvent.getTimezone()));
                }
                stringBuffer.append(sdf1.format(new Date(localGoods.local.localEvent.getStartTime())));
                stringBuffer.append(" - ");

                // For this flag the end shows only hours and minutes, giving text of the form
                // "MM月dd日 HH:mm - HH:mm".
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                if (!TextUtils.isEmpty(localGoods.local.localEvent.getTimezone())) {
                    sdf2.setTimeZone(TimeZone.getTimeZone(localGoods.local.localEvent.getTimezone()));
                }
                stringBuffer.append(sdf2.format(new Date(localGoods.local.localEvent.getEndTime())));
            }
            holder.itemEventTerm.setVisibility(View.VISIBLE);
            holder.itemEventTerm.setText(stringBuffer);
        } else {
            holder.itemEventTerm.setVisibility(View.GONE);
        }

        // Compact bar, hiding comments when disabled by the item or by FeatureFlags.
        if (displayMode == 1) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.dealBottomLayout.setVisibility(View.GONE);
            holder.businessBottomLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(localGoods.favNums)) {
                holder.favoriteNum.setText(localGoods.favNums);
            } else {
                holder.favoriteNum.setText("0");
            }
            if (TextUtils.equals("true", localGoods.commentDisabled) || FeatureFlags.hideComments) {
                holder.commentLayout.setVisibility(View.GONE);
            } else {
                holder.commentLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(localGoods.nComment)) {
                    holder.commentNum.setText(localGoods.nComment);
                } else {
                    holder.commentNum.setText("0");
                }
            }
            holder.businessName.setVisibility(View.GONE);
        } else {
            // Deal bar, same layout and badge precedence as in bindDealItem: seconds-based time, a
            // days-left tag replacing the time, then an app-only, exclusive or hot badge.
            holder.dealBottomLayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.businessBottomLayout.setVisibility(View.GONE);
            holder.itemSource.setText(localGoods.store);
            if (!TextUtils.isEmpty(localGoods.time)) {
                holder.itemTime.setVisibility(View.VISIBLE);
                holder.itemTime.setText(DateFormatter.formatSmart(Long.parseLong(localGoods.time) * 1000, SharedSettings.isChannelCh(context)));
            } else {
                holder.itemTime.setVisibility(View.GONE);
            }

            String leftExpirationTime = DateFormatter.getDayTag(localGoods.expirationTime);
            if (leftExpirationTime != null) {
                String leftExpirationText = SharedSettings.isChannelCh(context) ? "仅剩" + leftExpirationTime + "天" : "Last " + leftExpirationTime + " Day";
                holder.itemLastDay.setVisibility(View.VISIBLE);
                holder.itemLastDay.setText(leftExpirationText);
                holder.itemTime.setVisibility(View.GONE);
            } else {
                holder.itemLastDay.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(localGoods.favNums)) {
                holder.itemGoodNum.setText(localGoods.favNums);
            } else {
                holder.itemGoodNum.setText("0");
            }
            if (!TextUtils.equals("true", localGoods.commentDisabled)) {
                holder.dealCommentLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(localGoods.nComment)) {
                    holder.dealCommentNum.setText(localGoods.nComment);
                } else {
                    holder.dealCommentNum.setText("0");
                }
            } else {
                holder.dealCommentLayout.setVisibility(View.GONE);
            }
            // 角标（热门、独家、仅限app）
            if (localGoods.appOnly != null && localGoods.appOnly.isEnabled) {   // 仅限app
                holder.hotIcon.setVisibility(View.VISIBLE);
                holder.hotIcon.setText(context.getString(R.string.text_app_only));
                holder.itemExclusive.setVisibility(View.GONE);
                holder.itemTime.setVisibility(View.GONE);
                holder.itemLastDay.setVisibility(View.GONE);
            } else {
                if ("true".equalsIgnoreCase(localGoods.isExclusive)) {   // 独家
                    holder.itemExclusive.setVisibility(View.VISIBLE);
                    holder.itemExclusive.setText(SharedSettings.isChannelCh(context) ? "独家" : "Exclusive");
                    holder.itemLastDay.setVisibility(View.GONE);
                    holder.hotIcon.setVisibility(View.GONE);
                    holder.itemTime.setVisibility(View.GONE);
                } else if ("true".equalsIgnoreCase(localGoods.hot)) {    // 热门
                    holder.hotIcon.setVisibility(View.VISIBLE);
                    holder.hotIcon.setText(SharedSettings.isChannelCh(context) ? "热门" : "Hot");
                    holder.itemExclusive.setVisibility(View.GONE);
                    holder.itemTime.setVisibility(View.GONE);
                    holder.itemLastDay.setVisibility(View.GONE);
                } else {
                    holder.itemExclusive.setVisibility(View.GONE);
                    holder.hotIcon.setVisibility(View.GONE);
                }
            }
        }

        holder.businessInfo.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(v -> onLocalDealClick(holder, content, localGoods, v));
        holder.itemView.setOnLongClickListener(v -> onLocalDealLongClick(content, v));
    }

    /**
     * Events open the event detail and other local deals the local detail, both by dealId.
     */
    private void onLocalDealClick(final CollectionViewHolder holder, FeedContent content, LocalGoodsDetail deal, View v) {
        if (selectMode) {
            toggleSelection(holder, content);
        } else {
            if (deal.local != null && deal.local.localEvent != null) {
                DeepLinkRouter.openEventDetail(context, deal.dealId);
            } else {
                DeepLinkRouter.openLocalDetail(context, deal.dealId, null);
            }
        }
    }

    private boolean onLocalDealLongClick(FeedContent content, View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(toCollectionKey(content));
        }
        return false;
    }

    /**
     * Placeholder binder for rows whose content is not shown: the row stays selectable and
     * deletable through its collection key but shows a fixed message, grey title, placeholder
     * image and zero counts. collection must be non-null while select mode is on, since its type
     * and id are read for the selection lookup.
     */
    private void bindInvalidItem(CollectionKey collection, final CollectionViewHolder holder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.itemView.setForeground(null);
        }
        if (selectMode) {
            holder.selectIndicator.setVisibility(View.VISIBLE);
            if (isSelected(collection.getDataType(), collection.getCollectionId())) {
                holder.selectIndicator.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ColorDrawable foreground = new ColorDrawable(context.getResources().getColor(R.color.common_light_dim_mask, null));
                    holder.itemView.setForeground(foreground);
                }
            } else {
                holder.selectIndicator.setSelected(false);
            }
        } else {
            holder.selectIndicator.setVisibility(View.GONE);
        }
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.itemImage, null);
        holder.itemTag.setVisibility(View.GONE);
        holder.itemTitle.setText("该内容暂时无法查看");
        // A fixed opaque grey ARGB value; onBindViewHolder resets the colour when a valid row is
        // next bound to this holder.
        holder.itemTitle.setTextColor(0xffa3a3a3);
        holder.itemTitle.setVisibility(View.VISIBLE);
        holder.favoriteNum.setText("0");
        holder.businessName.setVisibility(View.GONE);
        holder.commentLayout.setVisibility(View.VISIBLE);
        holder.commentNum.setText("0");
        holder.subtitleLayout.setVisibility(View.GONE);
        holder.businessInfo.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(v -> onInvalidItemClick(holder, collection, v));
        holder.itemView.setOnLongClickListener(v -> onInvalidItemLongClick(collection, v));
    }

    /**
     * Selection here works on the key itself through selectKey and removeKey, since there is no
     * content object. Outside select mode a tap does nothing.
     */
    private void onInvalidItemClick(final CollectionViewHolder holder, CollectionKey key, View v) {
        if (selectMode) {
            if ((holder.selectIndicator).isSelected()) {
                removeKey(key);
                (holder.selectIndicator).setSelected(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.itemView.setForeground(null);
                }
            } else {
                selectKey(key);
                (holder.selectIndicator).setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ColorDrawable foreground = new ColorDrawable(context.getResources().getColor(R.color.common_light_dim_mask, null));
                    holder.itemView.setForeground(foreground);
                }
            }
        }
    }

    private boolean onInvalidItemLongClick(CollectionKey key, View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(key);
        }
        return false;
    }

    /**
     * Redraws both end positions so their holders drop any drag styling, then signals the end of
     * the drag to the listener.
     */
    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyItemChanged(fromPosition);
        notifyItemChanged(toPosition);
        if (swipeListener != null) {
            swipeListener.onNegative();
        }
    }

    /**
     * Any drop target is accepted; the draggable range alone limits movement.
     */
    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // The move is applied to collections only, never to entries. Reordering is therefore
        // coherent only while groupByDate is false, because only then do adapter positions index
        // items.
        FeedContent fromFeed = items.remove(fromPosition);
        // Removing first shifts later rows down, so toPosition indexes the shortened list; for
        // example, moving 0 to 2 in [A, B, C] gives [B, C] and then [B, C, A].
        items.add(toPosition, fromFeed);
        // Marks the order dirty for getReorderedCollections; the orderNum values on the items are
        // left unchanged.
        orderChanged = true;
    }

    /**
     * Redraws the picked row, gives a 50 ms vibration and signals the drag start. Vibrator.vibrate
     * needs the VIBRATE permission.
     */
    @Override
    public void onItemDragStarted(int position) {
        notifyItemChanged(position);
        // The vibrator service is looked up once and cached in the field.
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(50);
        if (swipeListener != null) {
            swipeListener.onPositive();
        }
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull RecyclerView.ViewHolder viewHolder, int position, int x, int y) {
        // Dragging needs swipe mode to be on, date grouping off, and at least two rows, matching
        // the range that getItemDraggableRange gives.
        return swipeEnabled && !groupByDate && getItemCount() > 1;
    }

    /**
     * In grouped mode, appends label and content entries for a new page before the base adapter
     * stores the contents. A label is added whenever an item's day differs from the day of
     * lastEntryTime, so same-day items must arrive together: a day that reappears after another
     * gets a second label. Null items are skipped here.
     */
    @Override
    public void addItems(List<FeedContent> contents) {
        if (groupByDate) {
            if (contents != null && contents.size() > 0) {
                for (FeedContent content : contents) {
                    if (content == null) {
                        continue;
                    }
                    String feedDateStr = DateFormatter.format(content.getTime(), "yyyy-MM-dd");
                    String prevDateStr = DateFormatter.format(lastEntryTime, "yyyy-MM-dd");
                    // With lastEntryTime on day A and new items a3, b1, b2 from days A, B, B,
                    // entries gain a3, label B, b1, b2. skipFirstDateLabel is not applied on this
                    // path.
                    if (!TextUtils.equals(feedDateStr, prevDateStr)) {
                        SortEntry entry = new SortEntry(content.getTime(), null);
                        entries.add(entry);
                        lastEntryTime = content.getTime();
                    }
                    // Content entries carry timestamp 0, which is how getDateLabel and removeItems
                    // tell them from labels.
                    SortEntry entry = new SortEntry(0, content);
                    entries.add(entry);
                }
            }
        }
        // The base adapter is given the original list in both modes.
        super.addItems(contents);
    }

    /**
     * For each non-null key, removes the first content entry whose key equals it, then drops
     * labels left with no items under them. A null or empty key list returns at once, skipping the
     * base removal too.
     */
    @Override
    public void removeItems(List<CollectionKey> keys) {
        if (keys == null || keys.size() == 0) {
            return;
        }
        if (groupByDate) {
            boolean removed = false;
            for (CollectionKey key : keys) {
                if (key == null) {
                    continue;
                }
                for (SortEntry entry : entries) {
                    if (entry.getItem() != null && key.equals(toCollectionKey(entry.getItem()))) {
                        entries.remove(entry);
                        removed = true;
                        // Stopping after the first match ends the for-each loop before it would
                        // continue over the modified list and throw
                        // ConcurrentModificationException; one entry per key is removed.
                        break;
                    }
                }
            }
            // The cleanup keeps an entry when it or the next entry is a content row, so content
            // rows always stay and a label stays only when content follows it. For example, [label
            // A, a1, label B] keeps [label A, a1], and [label A, label B, b1] keeps [label B, b1].
            if (removed) {
                // 集合已被删空，需要删除残留的时间标签
                ArrayList<SortEntry> tempList = new ArrayList<>();
                int i = 0;
                while (i < entries.size()) {
                    SortEntry prevEntry = entries.get(i);
                    SortEntry nextEntry = null;
                    i++;
                    if (i < entries.size()) {
                        nextEntry = entries.get(i);
                    }
                    if ((prevEntry != null && prevEntry.getItem() != null) || (nextEntry != null && nextEntry.getItem() != null)) {
                        tempList.add(prevEntry);
                    }
                }
                entries.clear();
                entries.addAll(tempList);
                // 删除第一项目标签时，可能会出现空标签
                if (skipFirstDateLabel && !entries.isEmpty()) {
                    // With skipFirstDateLabel, deleting the whole first day can leave the next
                    // day's label at the head; it is removed so the list still opens with content,
                    // as setItems built it.
                    SortEntry firstEntry = entries.get(0);
                    if (firstEntry.getTimestamp() > 0 && firstEntry.getItem() == null) {
                        entries.remove(0);
                    }
                }
                // Only this grouped path notifies here; the flat list is left to the base adapter.
                notifyDataSetChanged();
            }
        }
        // Runs in both modes so the base items list stays in step with entries.
        super.removeItems(keys);
    }

    /**
     * Rebuilds entries from scratch in grouped mode, then hands the contents to the base adapter.
     * lastEntryTime starts at 0, so the first non-null item opens a group unless its day string
     * matches that of time 0.
     */
    @Override
    public void setItems(List<FeedContent> contents) {
        if (groupByDate) {
            entries.clear();
            lastEntryTime = 0;
            if (contents != null && contents.size() > 0) {
                for (FeedContent content : contents) {
                    if (content == null) {
                        continue;
                    }
                    String feedDateStr = DateFormatter.format(content.getTime(), "yyyy-MM-dd");
                    String prevDateStr = DateFormatter.format(lastEntryTime, "yyyy-MM-dd");
                    if (!TextUtils.equals(feedDateStr, prevDateStr)) {
                        SortEntry entry = new SortEntry(content.getTime(), null);
                        // Under skipFirstDateLabel only the first label is withheld, yet
                        // lastEntryTime still moves, so later items of that day add no label.
                        // Example: a1, a2 of day A and b1 of day B give [a1, a2, label B, b1] with
                        // the flag and [label A, a1, a2, label B, b1] without.
                        if (!skipFirstDateLabel || !entries.isEmpty()) {
                            entries.add(entry);
                        }
                        lastEntryTime = content.getTime();
                    }
                    SortEntry entry = new SortEntry(0, content);
                    entries.add(entry);
                }
            }
        }
        super.setItems(contents);
    }

    /**
     * Returns null when no drag has moved anything; otherwise the key of every item that has one,
     * in current list order, each stamped with the item's orderNum. Items without a key are left
     * out, so the result can be shorter than items.
     */
    public List<CollectionKey> getReorderedCollections() {
        if (!orderChanged) {
            return null;
        }
        List<CollectionKey> keys = new ArrayList<>();
        for (FeedContent item : items) {
            CollectionKey key = toCollectionKey(item);
            if (key != null) {
                key.setOrderNum(item.orderNum);
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * Label text for any row: a label row uses its own time and a content row its item's time, so
     * a header can show the day of whichever row is on top. Returns null out of range or for a
     * null entry, and always in flat mode, where entries stays empty.
     */
    public String getDateLabel(int position) {
        if (position < 0 || position >= entries.size()) {
            return null;
        }
        SortEntry entry = entries.get(position);
        if (entry == null) {
            return null;
        }
        // A label's timestamp is positive; a content entry has 0 and defers to its item, and an
        // item time of 0 or less gives null below.
        long timestamp = 0;
        if (entry.getTimestamp() > 0) {      // 标签项
            timestamp = entry.getTimestamp();
        } else if (entry.getItem() != null) {     // 普通项
            timestamp = entry.getItem().getTime();
        } else {
            return null;
        }
        if (timestamp > 0) {
            String dateLabel = DateFormatter.format(timestamp, "yyyy-MM-dd");
            if (TextUtils.equals(dateLabel, DateFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd"))) {
                dateLabel = "今天";
            } else if (TextUtils.equals(dateLabel, DateFormatter.format(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "yyyy-MM-dd"))) {
                dateLabel = "昨天";
            } else if (TextUtils.equals(dateLabel, DateFormatter.format(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000, "yyyy-MM-dd"))) {
                dateLabel = "前天";
            }
            return dateLabel;
        }
        return null;
    }

    /**
     * One row of the grouped model: a label when item is null and timestamp holds the day's first
     * item time, or a content row with timestamp 0. As a non-static inner class, each instance
     * holds a reference to the adapter.
     */
    class SortEntry {
        private FeedContent item;
        private long timestamp;

        public SortEntry(long timestamp, FeedContent item) {
            this.timestamp = timestamp;
            this.item = item;
        }

        public FeedContent getItem() {
            return item;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * Holder for label rows, wrapping the group_tag_time text view; it extends the draggable
     * library's holder base so it can live in the drag adapter's rows.
     */
    class TimeLabelViewHolder extends AbstractDraggableItemViewHolder {
        TextView timeLabel;

        public TimeLabelViewHolder(@NonNull View itemView) {
            super(itemView);
            timeLabel = itemView.findViewById(R.id.group_tag_time);
        }
    }

    /**
     * The listener is kept until replaced; passing null turns off the drag start and finish
     * callbacks.
     */
    public void setSwipeListener(DualActionListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * Affects drag starts at once, but the drag handle on rows updates only as they rebind.
     */
    public void setSwipeEnabled(boolean s) {
        swipeEnabled = s;
    }

    /**
     * isOrdered becomes groupByDate and groupDateHeader becomes skipFirstDateLabel; both stay
     * fixed for the adapter's life. The two listeners go into inherited fields.
     */
    public UserCollectionAdapter(Context context, boolean isOrdered, int displayMode, boolean groupDateHeader, OnItemLongClickListener longClickListener, OnItemActionListener actionListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        groupByDate = isOrdered;
        this.displayMode = displayMode;
        skipFirstDateLabel = groupDateHeader;
        this.longClickListener = longClickListener;
        this.actionListener = actionListener;
        // Stable ids must be turned on before the adapter has observers, which holds in the
        // constructor; RecyclerView throws IllegalStateException otherwise.
        setHasStableIds(true);
    }
}
