/*
 * Feeds one linear vlayout section of the local home list from a list of LocalContentItem rows.
 * getItemViewType reads each row's type string and image count to pick one of five view types.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder recomputes the type for
 * the position and hands the row to a bind method. Each bind method sets the top padding and
 * attaches click listeners; these route the row's scheme, notify the shared item listener and send
 * analytics. The tab fields from the setters are read at bind and click time, so they should be
 * set before rows are shown.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.model.AdItem;
import app.alvidor.AlviDorUtils;
import app.router.DeepLinkRouter;

import apilog.EventTracker;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.adapter.BaseSubAdapter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import display.DensityUtil;

import java.util.ArrayList;

public class LocalHomeFeedAdapter extends BaseSubAdapter<LocalContentItem> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch
     * on the same five values.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_VOUCHER = 2;
    private static final int TYPE_ONE_PIC = 3;
    private static final int TYPE_MULTI_PIC = 4;
    private static final int TYPE_3_PIC_ARTICLE = 5;

    /**
     * Every bind method compares this with the literal "Local Home" to give the first row 4dp of
     * top padding instead of 14dp, so setTabName with another value turns that off. It is also
     * sent as the "pgn" property in analytics.
     */
    private String tabName = "Local Home";
    /**
     * Sent as the "tab" property of feed-click events; it stays empty until setTabInfo is called.
     */
    private String tab = "";

    /**
     * Passed only to the ad tracker event for clicks on non-top ads.
     */
    private String sourceId="";
    private String channelId ="";

    /**
     * Created on the first non-top ad click and reused for later ones.
     */
    private EventTracker adTracker;

    private Context context;

    public LocalHomeFeedAdapter(Context context) {
        super(context, new LinearLayoutHelper());
        this.context = context;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabInfo(String sourceId, String tab) {
        this.sourceId = sourceId;
        this.tab = tab;
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so the section shows nothing before data is set.
        int normalSize = 0;
        if (data != null) {
            normalSize = data.size();
        }
        int itemNumber = 0 + normalSize;

        return itemNumber;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && data.size() > 0 && position < data.size()) {
            String itemType = data.get(position).getType();
            if ("local_business".equals(itemType)) {
                return TYPE_VOUCHER;
            } else if ("ad".equals(itemType) || "top".equals(itemType)) {
                // Ads and top items pick their layout by image count. For example, 3 or more
                // images give TYPE_MULTI_PIC, while 2 images, no image list or a missing payload
                // give TYPE_ONE_PIC.
                AdItem obj = data.get(position).getObj(AdItem.class);
                if (obj != null && (obj.getImages() != null ? obj.getImages().size() : 0) >= 3) {
                    return TYPE_MULTI_PIC;
                }
                return TYPE_ONE_PIC;
            } else if ("post".equals(itemType)) {
                // The payload is requested as Article but held as PribeNex, so only the image list
                // of the shared type is checked here.
                PribeNex model = data.get(position).getObj(Article.class);
                if (model != null && model.getImages() != null && model.getImages().size() >= 3) {
                    return TYPE_3_PIC_ARTICLE;
                }
            }
        }

        // Posts with fewer than three images, unknown type strings and positions outside the list
        // all end here.
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // getItemViewType only returns the five constants, so each value it yields reaches a case
        // that builds a holder.
        switch (viewType) {
            case TYPE_VOUCHER:
                view = LayoutInflater.from(context).inflate(VoucherViewHolder.getLayoutRes(), parent, false);
                return new VoucherViewHolder(view, 1);
            case TYPE_3_PIC_ARTICLE:
                view = LayoutInflater.from(context).inflate(LocalFeedThreePicHolder.getLayoutId(), parent, false);
                return new LocalFeedThreePicHolder(view);
            case TYPE_NORMAL:
                view = LayoutInflater.from(context).inflate(LocalFeedNormalHolder.getLayoutId(), parent, false);
                return new LocalFeedNormalHolder(view);
            case TYPE_MULTI_PIC:
            case TYPE_ONE_PIC:
                // Both ad types share LocalFeedADHolder and differ only in the inflated layout.
                if (TYPE_MULTI_PIC == viewType) {
                    view = LayoutInflater.from(context).inflate(LocalFeedADHolder.getMultiPicLayoutId(), parent, false);
                } else {
                    view = LayoutInflater.from(context).inflate(LocalFeedADHolder.getOnePicLayoutId(), parent, false);
                }
                return new LocalFeedADHolder(view);
            default:
                break;
        }

        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current data rather than read from the holder. If the
        // holder created earlier does not match the type now at this position, the instanceof
        // checks skip binding.
        int itemType = getItemViewType(position);

        switch (itemType) {
            case TYPE_VOUCHER:
                if (holder instanceof VoucherViewHolder) {
                    bindVoucherHolder((VoucherViewHolder) holder, data.get(position), position);
                }
                break;
            case TYPE_3_PIC_ARTICLE:
            if (holder instanceof LocalFeedThreePicHolder) {
                bindThreePicHolder((LocalFeedThreePicHolder) holder, data.get(position), position);
            }
            break;
            case TYPE_NORMAL:
                if (holder instanceof LocalFeedNormalHolder) {
                    bindNormalHolder((LocalFeedNormalHolder) holder, data.get(position), position);
                }
                break;
            case TYPE_MULTI_PIC:
            case TYPE_ONE_PIC:
                if (holder instanceof LocalFeedADHolder) {
                    bindAdHolder((LocalFeedADHolder) holder, data.get(position), position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared click path for ad rows. It routes the scheme when present and reports the position as
     * both arguments to the item listener, then tracks. Top items are logged as feed clicks with
     * the ad's target id; other ads go to the ad tracker and then to the local banner event.
     */
    private void onAdItemClick(final LocalContentItem item, int position) {

        if (item.getScheme() != null) {
            DeepLinkRouter.routeSchemeDefault(context, item.getScheme());
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, position);
        }

        AdItem model = item.getObj(AdItem.class);
        if (null != model) {
            if ("top".equals(item.getType())) {
                // Only the exact string "true" marks a row as fixed, so a null isTop counts as not
                // fixed.
                trackFeedClick(position, "true".equals(item.isTop), item.getType(),  LocalFeedADHolder.getTargetId(model));
            } else {
                if (adTracker == null) {
                    adTracker = new EventTracker(context);
                }
                adTracker.trackLocalAdEvent("au.local", LocalFeedADHolder.getTargetId(model), model.getType(), "" + model.getAdSlotNum(), "click", sourceId, channelId, model.isAdvertiser());

                trackOpenAdEvent(position, model);
            }
        }
    }

    private void onAdClick(final LocalContentItem item, int position, View view) {
        onAdItemClick(item, position);
    }

    /**
     * The grid cell index position1 is ignored, so tapping any image of a multi-picture ad reports
     * the row position.
     */
    private void onGridItemClick(final LocalContentItem item, int position, AdapterView<?> parent, View view, int position1, long id) {
        onAdItemClick(item, position);
    }

    private void bindAdHolder(LocalFeedADHolder holder, final LocalContentItem item, final int position) {

        // For example, position 0 on the default tab gets 4dp, and position 1 gets 14dp.
        if (TextUtils.equals(this.tabName, "Local Home") && position == 0) {
            holder.setContentPadding(DensityUtil.toPx(4.0f));
        } else {
            holder.setContentPadding(DensityUtil.toPx(14.0f));
        }
        holder.bind(context, item);

        // The listener captures the position at bind time, and rebinding replaces it, so a
        // recycled holder does not act for its previous row.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick(item, position, v);
            }
        });

        // The null check covers holders whose layout has no grid view.
        if (holder.adGridView != null) {
            holder.adGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    onGridItemClick(item, position, parent, view, position1, id);
                }
            });
        }
    }

    private void bindVoucherHolder(VoucherViewHolder holder, final LocalContentItem item, final int position) {
        // A voucher row with no business hides its content and drops any click listener left by a
        // previous row.
        final DealVenue business = item.getBusiness();
        if (business == null) {
            holder.itemLayout.setOnClickListener(null);
            holder.itemLayout.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored here because a recycled holder may have been hidden by an earlier
        // row without a business.
        holder.itemLayout.setVisibility(View.VISIBLE);
        if (TextUtils.equals(this.tabName, "Local Home") && position == 0) {
            holder.setContentPaddingTop(DensityUtil.toPx(4.0f));
        } else {
            holder.setContentPaddingTop(DensityUtil.toPx(14.0f));
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleVoucherClick(item, position, business, v);
            }
        });
        // This adapter always hands bindVenue an empty highlight string.
        holder.bindVenue(context, business, "true".equals(item.isTop), "");
    }

    private void handleVoucherClick(LocalContentItem item,int position, DealVenue business, View v) {
        if (item.getScheme() != null) {
            DeepLinkRouter.routeSchemeDefault(context, item.getScheme());
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, position);
        }
        trackFeedClick(position, "true".equals(item.isTop), item.getType(),  business.getId());
    }

    private void bindNormalHolder(LocalFeedNormalHolder holder, final LocalContentItem item, final int position) {
        if (TextUtils.equals(this.tabName, "Local Home") && position == 0) {
            holder.setContentPaddingTop(DensityUtil.toPx(4.0f));
        } else {
            holder.setContentPaddingTop(DensityUtil.toPx(14.0f));
        }
        holder.bind(context, item);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDealClick(item, position, v);
            }
        });
    }

    private void bindThreePicHolder(LocalFeedThreePicHolder holder, final LocalContentItem item, final int position) {
        if (TextUtils.equals(this.tabName, "Local Home") && position == 0) {
            holder.setContentPaddingTop(DensityUtil.toPx(4.0f));
        } else {
            holder.setContentPaddingTop(DensityUtil.toPx(14.0f));
        }
        holder.bind(context, item);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDealFeedClick(item, position, v);
            }
        });
    }

    /**
     * Used for TYPE_NORMAL rows. The tracked id is the dealId of the payload read as
     * LocalGoodsDetail. When that payload is missing, no event is sent, but the scheme route and
     * the listener call still happen.
     */
    private void handleDealClick(LocalContentItem item,int position, View v) {
        if (item.getScheme() != null) {
            DeepLinkRouter.routeSchemeDefault(context, item.getScheme());
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, position);
        }
        DealSummary obj = item.getObj(LocalGoodsDetail.class);
        if (obj != null) {
            trackFeedClick(position, "true".equals(item.isTop), item.getType(), obj.dealId);
        }
    }

    /**
     * Used for three-picture rows; it runs the same steps as handleDealClick.
     */
    private void handleDealFeedClick(LocalContentItem item,int position, View v) {
        if (item.getScheme() != null) {
            DeepLinkRouter.routeSchemeDefault(context, item.getScheme());
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, position);
        }
        DealSummary obj = item.getObj(LocalGoodsDetail.class);
        if (obj != null) {
            trackFeedClick(position, "true".equals(item.isTop), item.getType(),  obj.dealId);
        }
    }

    /**
     * Position is sent 1-based, so the first row reports "1". The event also carries the tab name,
     * ad type and ad id under the local banner category.
     */
    private void trackOpenAdEvent(int position, AdItem item) {
        ArrayList<KeyValue> props = new ArrayList<>();
        props.add(new KeyValue("pgn", tabName));
        props.add(new KeyValue("pt", String.valueOf(position + 1)));
        props.add(new KeyValue("adt", item.getType()));
        props.add(new KeyValue("keyid", item.getId()));
        AlviDorUtils.trackCategoryEvent(context, "click-local-ads", AlviDorUtils.getBizName(context), "local-banner", props, null);
    }

    /**
     * The "tab" property comes from setTabInfo, while the custom "pgn" carries tabName. For
     * example, position 2 on a fixed item sends pt "3" and fixed "y".
     */
    private void trackFeedClick(int position, boolean isTop, String type, String id) {
        ArrayList<KeyValue> props = new ArrayList<>();
        props.add(new KeyValue("tab", tab));
        props.add(new KeyValue("pt", String.valueOf(position + 1)));
        props.add(new KeyValue("fixed", isTop ? "y" : "n"));
        props.add(new KeyValue("type", type));
        props.add(new KeyValue("keyid", id));

        ArrayList<KeyValue> customs = new ArrayList<>();
        customs.add(new KeyValue("pgn", tabName));

        AlviDorUtils.trackCategoryEvent(context, "click-feed-local-home", AlviDorUtils.getBizName(context), "local-feed", props, customs);
    }
}
