/*
 * Binds disclosure posts into RecyclerView rows, plus an optional header and a loading footer.
 * Items come from the inherited data list of DisclosureItem or from a list of FeedItem wrappers;
 * getItemCount and getItemViewType use the FeedItem list whenever it is non-empty.
 * onBindViewHolder finds the view type for a position, removes the header offset and passes the
 * list index to bindItemViewHolder or bindFooter. The layoutType value, set before binding, sets
 * each row's size, margins and visible sub-views. In layout type 4, a FeedItem of type
 * "disclosure_all" becomes a tile that opens DisclosureMainActivity.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.disclosure.DisclosureItem;
import app.disclosure.SubareaInfo;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.more.set.SharedSettings;

import app.ui.FooterStyle;

import app.ad.model.FeedItem;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import app.format.DateFormatter;

import java.util.ArrayList;

import app.util2.ScreenUtil;

public class DisclosureRecyclerAdapter extends BaseRecyclerAdapter<DisclosureItem> {

    private final Context context;

    /**
     * FeedItem wrappers, set to an empty list by the constructor. When this list is non-empty it
     * drives the row count and view types. bindItemViewHolder reads it only when data is null or
     * empty, and for the layout-4 "disclosure_all" check.
     */
    private ArrayList<FeedItem> disclosureItems;
    private SubareaInfo channel;

    /**
     * When false, the grade tag is hidden in every layout type; when true, the grade rules in
     * bindItemViewHolder decide.
     */
    private boolean showGrade;
    private int highlightPosition;
    /**
     * Selects the presentation in bindItemViewHolder and bindFooter. Values 0 to 6 each take a
     * distinct branch, and the default 0 shows only the time row under each card.
     */
    private int layoutType = 0;
    /**
     * A non-null footer adds one row to getItemCount and turns the last position into view type 2.
     * Its footerInfo text and backgroundRes style that row.
     */
    protected FooterStyle footer;

    /**
     * Display density and screen width are read once in the constructor and reused for every pixel
     * size computed during binding.
     */
    private final float density;
    private final int screenWidth;

    public DisclosureRecyclerAdapter(Context ctx, ArrayList<DisclosureItem> list) {
        super(ctx, list);
        this.disclosureItems = new ArrayList<>();
        this.showGrade = true;
        this.highlightPosition = -1;
        this.context = ctx;
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        this.density = dm.density;
        this.screenWidth = dm.widthPixels;
    }

    /**
     * Forwards to the inherited AdapterView listener with a null parent and view, passing the list
     * index (header already removed) as both position and id. The clicked view is not passed on.
     */
    private void dispatchItemClick(int position, View view) {
        if (onItemClickListener != null) {
            AdapterView.OnItemClickListener listener = onItemClickListener;
            listener.onItemClick(null, null, position, position);
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast relies on onBindViewHolder calling this only for view type 1, whose holders
        // come from createItemViewHolder.
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        try {
            DisclosureItem item;
            // The plain data list wins when it has entries. Otherwise the FeedItem at the same
            // index is used. A "disclosure_all" entry gets a blank DisclosureItem so the see-all
            // branch below can run without a real post.
            if (data != null && data.size() > 0) {
                item = data.get(position);
            } else if ("disclosure_all".equals(disclosureItems.get(position).type)) {
                item = new DisclosureItem();
            } else {
                item = disclosureItems.get(position).disclosureView;
            }

            // A FeedItem with no disclosureView returns here, so a recycled row keeps whatever it
            // showed before.
            if (item == null) {
                return;
            }

            // Only the two layout-4 branches below use this.
            int paddingSize;
            // Only a case-insensitive "true" counts as expired. Both branches set every colour
            // because recycled holders keep the colours from their previous item.
            if (item.isExpired.equalsIgnoreCase("true")) {
                holder.titleText.setVisibility(View.GONE);
                holder.expiredTitle.setVisibility(View.VISIBLE);
                holder.expiredTitle.setTextColor(context.getResources().getColor(R.color.list_9c9c9c));
                holder.titleEx.setTextColor(context.getResources().getColor(R.color.color_deal_buy_now_store));
                holder.goodNum.setTextColor(context.getResources().getColor(R.color.pribenex_line_c8c7cc));
                holder.userName.setTextColor(context.getResources().getColor(R.color.pribenex_line_c8c7cc));
                holder.stateText.setTextColor(context.getResources().getColor(R.color.pribenex_line_c8c7cc));
            } else {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.expiredTitle.setVisibility(View.GONE);
                holder.titleEx.setTextColor(context.getResources().getColor(R.color.dm_main));
                holder.goodNum.setTextColor(context.getResources().getColor(R.color.color_b3b3b3));
                holder.userName.setTextColor(context.getResources().getColor(R.color.color_b3b3b3));
                holder.stateText.setTextColor(context.getResources().getColor(R.color.color_b3b3b3));
            }
            // Padding is cleared before the layout branches because layout 1 and the default
            // branch add padding to itemLayout, and a recycled holder would otherwise keep it.
            holder.pribenexLayout.setPadding(0, 0, 0, 0);
            holder.itemLayout.setPadding(0, 0, 0, 0);
            // The see-all tile appears only in layout type 4, and only when the index lies inside
            // the FeedItem list and that entry's type is "disclosure_all".
            if (layoutType == 4 && disclosureItems != null && position < disclosureItems.size() && "disclosure_all".equals(disclosureItems.get(position).type)) {
                // Card that opens the full disclosure list; nothing else is bound for it
                holder.itemLayout.setVisibility(View.GONE);
                holder.pribenexAllLayout.setVisibility(View.VISIBLE);
                paddingSize = ScreenUtil.dpToPx(context, 10);
                int paddingSize2 = ScreenUtil.dpToPx(context, 4);
                // Tile width is a third of the screen (divided by 3.2) plus 10dp, and its height
                // is that width plus 90dp. For example, with a 1080 px screen and dpToPx(10) = 30,
                // the width is (int)(337.5 + 30) = 367 px.
                int screenWidth1 = (int) (screenWidth / 3.2 + paddingSize);
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(screenWidth1, ScreenUtil.dpToPx(context, 90) + screenWidth1);
                ((LinearLayout.LayoutParams) params).setMargins(paddingSize2, paddingSize, paddingSize2, paddingSize);
                holder.pribenexAllLayout.setLayoutParams(params);
                holder.pribenexLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Returning early skips the image, texts and click listener, so the tile shows
                // only its own layout.
                return;
            } else {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.pribenexAllLayout.setVisibility(View.GONE);
                if (onItemClickListener != null) {
                    // The lambda captures this bind's list index, which dispatchItemClick reports
                    // as both position and id.
                    holder.itemLayout.setOnClickListener(view -> dispatchItemClick(position, view));
                }

                // Layouts 4 and 5 use a flat white background; all others use the rectangle
                // drawable.
                if (layoutType == 5 || layoutType == 4) {
                    holder.itemLayout.setBackgroundResource(R.color.white);
                } else {
                    holder.itemLayout.setBackgroundResource(R.drawable.disclosure_item_bg_rectangle);
                }

                // dp values are turned into pixels by multiplying by density and truncating. For
                // example, density 2.75 gives margin_6 = (int) 16.5 = 16 and viewedCountHeight =
                // (int) 115.5 = 115.
                int margin_2 = (int) (2 * density);
                int margin_6 = (int) (6 * density);
                int margin_5 = (int) (5 * density);
                int margin_12 = (int) (12 * density);
                int viewedCountHeight = (int) (42 * density);

                int coverImgLength;
                if (layoutType == 1) {
                    // Square cover side for layout 1 is the short screen side divided by 2.1,
                    // minus 10dp. For example, a short side of 1080 at density 3 gives
                    // (int)(514.28 - 30) = 484 px. Item and cover share this width.
                    coverImgLength = (int) (App.screenShortSide / 2.1f - 10 * density);
                    holder.itemLayout.setPadding(margin_6, margin_6, margin_6, margin_2);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(coverImgLength, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(margin_5, margin_5, margin_5, margin_12);
                    // itemLayout and pribenexLayout both receive this same params instance, so the
                    // margins set below apply to both.
                    holder.itemLayout.setLayoutParams(params);

                    // Nothing is laid out between these calls, so these margins replace the ones
                    // set just above. The first card gets 2dp on the left and 5dp on the right;
                    // every later card gets none.
                    if (position == 0) {
                        params.setMargins(margin_2, 0, margin_5, 0);
                    } else {
                        params.setMargins(0, 0, 0, 0);
                    }

                    RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(coverImgLength, coverImgLength);
                    imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    holder.disclosureImage.setLayoutParams(imgParams);

                    holder.pribenexLayout.setLayoutParams(params);

                    RelativeLayout.LayoutParams viewedCountParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The viewed-count label sits inside the bottom 42dp of the cover. With a 484
                    // px cover at density 3, its top margin is 484 - 126 = 358 px.
                    viewedCountParams.setMargins(0, coverImgLength - viewedCountHeight, 0, 0);
                    viewedCountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    holder.viewedCount.setLayoutParams(viewedCountParams);

                } else if (layoutType == 5) {
                    // Layout 5 uses the same formula as layout 1 but subtracts 20dp, giving a
                    // slightly smaller square cover.
                    coverImgLength = (int) (App.screenShortSide / 2.1f - 20 * density);
                    RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(coverImgLength, coverImgLength);
                    imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    holder.disclosureImage.setLayoutParams(imgParams);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(coverImgLength, LinearLayout.LayoutParams.WRAP_CONTENT);
                    holder.itemLayout.setLayoutParams(params);
                    // One params instance serves both layouts, so itemLayout and pribenexLayout
                    // both get 5dp side margins.
                    params.setMargins(margin_5, 0, margin_5, 0);
                    holder.pribenexLayout.setLayoutParams(params);

                } else if (layoutType != 4) {

                    // This branch serves layout types 0, 2, 3 and 6: full width, with padding and
                    // margins similar to layout 1.
                    holder.itemLayout.setPadding(margin_6, margin_6, margin_6, margin_2);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(margin_12, margin_5, margin_12, margin_12);
                    holder.itemLayout.setLayoutParams(params);

                    // In layout 6 the first two positions also get a 5dp top margin. Throughout,
                    // odd positions get their side margin on the right and even positions on the
                    // left. For example, position 1 in layout 6 gets (0, 5dp, 5dp, 0).
                    if (layoutType == 6 && position <= 1) {
                        if (position % 2 == 1) {
                            params.setMargins(0, margin_5, margin_5, 0);
                        } else {
                            params.setMargins(margin_5, margin_5, 0, 0);
                        }
                    } else {
                        if (position % 2 == 1) {
                            params.setMargins(0, 0, margin_2, 0);
                        } else {
                            params.setMargins(margin_2, 0, 0, 0);
                        }
                    }
                    holder.pribenexLayout.setLayoutParams(params);
                } else {
                    // Regular layout-4 cards match the see-all tile's size. Position 0 gets a 10dp
                    // leading margin instead of 4dp, so the first card is set in from the edge.
                    paddingSize = ScreenUtil.dpToPx(context, 10);
                    int paddingSize2 = ScreenUtil.dpToPx(context, 4);
                    int screenWidth1 = (int) (screenWidth / 3.2 + paddingSize);
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(screenWidth1, ScreenUtil.dpToPx(context, 90) + screenWidth1);
                    if (position == 0) {
                        ((LinearLayout.LayoutParams) params).setMargins(paddingSize, paddingSize, paddingSize2, paddingSize);
                    } else {
                        ((LinearLayout.LayoutParams) params).setMargins(paddingSize2, paddingSize, paddingSize2, paddingSize);
                    }
                    holder.itemLayout.setLayoutParams(params);
                    holder.pribenexLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Inner padding is cleared only for layout 4; other layouts keep the padding
                    // defined in the row layout.
                    holder.disclosureInfoLayout.setPadding(0, 0, 0, 0);
                }
            }
            // ImageUrlUtils rewrites the cover URL with fixed size arguments, and Glide loads it
            // with a placeholder shown until the image arrives.
            String urlWithSize = ImageUrlUtils.buildUrlWithSize(item.imgUrl, 480, 2);
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.disclosureImage, urlWithSize);

            // Rank badges appear only in layout 1. The cases cover exactly positions 0 to 2, which
            // matches the position < 3 guard.
            if (layoutType == 1 && position < 3) {
                holder.top5Tag.setVisibility(View.VISIBLE);

                switch (position) {
                    case 0:
                        holder.top5Tag.setImageResource(R.drawable.ic_number_one);
                        break;
                    case 1:
                        holder.top5Tag.setImageResource(R.drawable.ic_number_two);
                        break;
                    case 2:
                        holder.top5Tag.setImageResource(R.drawable.ic_number_three);
                        break;
                }
            } else {
                holder.top5Tag.setVisibility(View.GONE);
            }
            // Layout 2 in the channel whose id is "all", and every layout-4 card, put a short time
            // in goodNum instead of the favourite count. item.time is in seconds, so "60" becomes
            // 60000 ms. A non-numeric time throws NumberFormatException, which is caught at the
            // end of the method.
            if (layoutType == 2 || layoutType == 4) {
                holder.timeLayout.setVisibility(View.GONE);
                holder.viewedCount.setVisibility(View.GONE);
                holder.userLayout.setVisibility(View.VISIBLE);
                if (layoutType == 4) {
                    holder.userIcon.setVisibility(View.GONE);
                } else {
                    holder.userIcon.setVisibility(View.VISIBLE);
                }
                if (layoutType == 2 && channel != null && "all".equalsIgnoreCase(channel.id)) {
                    holder.goodIcon.setVisibility(View.GONE);
                    holder.goodNum.setText(DateFormatter.formatShortTime(Long.parseLong(item.time) * 1000, true));
                } else if (layoutType == 4) {
                    holder.goodIcon.setVisibility(View.GONE);
                    holder.goodNum.setText(DateFormatter.formatShortTime(Long.parseLong(item.time) * 1000, SharedSettings.isChannelCh(context)));
                } else {
                    holder.goodIcon.setVisibility(View.VISIBLE);
                    holder.goodNum.setText(String.valueOf(item.favNums));
                }
            } else if (layoutType == 1 || layoutType == 3 || layoutType == 6) {
                holder.timeLayout.setVisibility(View.GONE);
                holder.viewedCount.setVisibility(View.GONE);
                holder.userLayout.setVisibility(View.VISIBLE);
                holder.goodIcon.setVisibility(View.VISIBLE);
                holder.goodNum.setText(String.valueOf(item.favNums));
            } else if (layoutType == 0) {
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.userLayout.setVisibility(View.GONE);
                holder.viewedCount.setVisibility(View.GONE);
            } else if (layoutType == 5) {
                holder.viewedCount.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);
                holder.userLayout.setVisibility(View.GONE);
            }

            // The author name is cleared when there is no author so a recycled row doesn't keep
            // the previous user's name.
            holder.userIcon.setUser(item.author);
            if (item.author != null) {
                holder.userName.setText(item.author.getName());
            } else {
                holder.userName.setText("");
            }
            // The tag is shown only when grades are enabled, the layout is not 1 or 3, and the
            // grade is non-empty and neither "normal" nor "all". Even then the switch shows it
            // only for "cherrypick"; any other grade hides it again.
            if (!showGrade || layoutType == 1 || layoutType == 3 || TextUtils.isEmpty(item.grade) || ("normal".equals(item.grade) || "all".equals(item.grade))) {
                holder.tagInfo.setVisibility(View.GONE);
            } else {
                holder.tagInfo.setVisibility(View.VISIBLE);
                switch (item.grade) {
                    case "cherrypick":
                        holder.tagInfo.setBackgroundColor(context.getResources().getColor(R.color.disclosure_recomm));
                        holder.tagInfo.setText("精选");
                        break;
                    default:
                        holder.tagInfo.setVisibility(View.GONE);
                        break;
                }
            }

            // The same text goes to both title views, so whichever one the expired check made
            // visible is already filled.
            String title = item.isExpired.equalsIgnoreCase("true") ? "[已过期] " + item.title : item.title;
            holder.titleText.setText(title);
            holder.expiredTitle.setText(title);

            // titleEx defaults to INVISIBLE, which keeps its space, while listPrice defaults to
            // GONE. A subtitle takes precedence over a price. The subtitle stays hidden for a
            // "post" whose subtitle just repeats the title. The list price gets a space on each
            // side in the strike-through view.
            holder.titleEx.setVisibility(View.INVISIBLE);
            holder.listPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.titleEx)) {
                if (!(TextUtils.equals(item.type, "post") && TextUtils.equals(item.title, item.titleEx))) {
                    holder.titleEx.setVisibility(View.VISIBLE);
                    holder.titleEx.setText(item.titleEx);
                }
            } else if (!TextUtils.isEmpty(item.price)) {
                holder.titleEx.setVisibility(View.VISIBLE);
                holder.listPrice.setVisibility(View.VISIBLE);
                holder.titleEx.setText(item.price);
                if (!TextUtils.isEmpty(item.listPrice)) {
                    holder.listPrice.setText(" " + item.listPrice + " ");
                } else {
                    holder.listPrice.setText("");
                }
            }

            // "index", "reviewed" and "pass" share one label, chosen by whether cnState is
            // "published". An unrecognised state leaves stateText with its previous text and the
            // colour set in the expired check.
            switch (item.disclosureState) {
                case "nonreviewed":
                    holder.stateText.setTextColor(context.getResources().getColor(R.color.color_help_yellow));
                    holder.stateText.setText("审核中");
                    break;
                case "block":
                    holder.stateText.setTextColor(context.getResources().getColor(R.color.bg_deal_price_off));
                    holder.stateText.setText("未过审");
                    break;
                case "user":
                    holder.stateText.setTextColor(context.getResources().getColor(R.color.pribenex_radio_text_highlight));
                    holder.stateText.setText("已发布");
                    break;
                case "index":
                case "reviewed":
                case "pass":
                    if ("published".equals(item.cnState)) {
                        holder.stateText.setTextColor(context.getResources().getColor(R.color.pribenex_radio_text_highlight));
                        holder.stateText.setText("已发布折扣区");
                    } else {
                        holder.stateText.setTextColor(context.getResources().getColor(R.color.pribenex_radio_text_highlight));
                        holder.stateText.setText("已发布爆料区");
                    }
                    break;
                default:
                    break;
            }

            // This time label is set in every layout, whether or not timeLayout is visible.
            holder.timeText.setText(DateFormatter.formatShortTime(Long.parseLong(item.time) * 1000, SharedSettings.isChannelCh(context)));

        } catch (Resources.NotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }

    }


    /**
     * The loadedBom view shows only when the plain data list has entries, whichever list drives
     * the rows. footerContent stays hidden unless the footer carries non-empty footerInfo. The
     * layout-type step at the end resets backgrounds, so the footer's backgroundRes colour does
     * not remain. Any exception is printed and the rest of the binding is skipped.
     */
    @SuppressLint("ResourceType")
    protected void bindFooter(FooterViewHolder2 holder) {
        try {
            if (data.size() > 0) {
                holder.loadedBom.setVisibility(View.VISIBLE);
            } else {
                holder.loadedBom.setVisibility(View.GONE);
            }

            holder.footerContent.setVisibility(View.GONE);
            if (footer != null) {
                holder.footerContent.setBackgroundColor(context.getResources().getColor(footer.backgroundRes));
                if (!TextUtils.isEmpty(footer.footerInfo)) {
                    holder.footerContent.setVisibility(View.VISIBLE);
                    holder.loadedInfo.setVisibility(View.VISIBLE);
                    holder.loadedInfo.setText(footer.footerInfo);
                }
            }

            // The footer binds when it scrolls into view, so reaching the end of the list asks the
            // callback for more. Each rebind of the footer asks again.
            if (footerEnabled && loadMoreCallback != null) {
                loadMoreCallback.onLoadMore();
            }

            // This runs last, so its colours replace those applied from the footer. Layout 2 also
            // hides loadedBom even when data exists.
            if (layoutType == 2) {
                holder.loadedBom.setVisibility(View.GONE);
                holder.footerContent.setBackgroundColor(context.getResources().getColor(R.color.dm_bg));
            } else {
                holder.loadedBom.setBackgroundResource(R.color.white);
                holder.footerContent.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Header and footer each add one row on top of the active list. For example, a header, a
        // footer and 10 FeedItems give 12 rows.
        int headerCount = headerView != null ? 1 : 0;
        int footerCount = footer != null ? 1 : 0;
        if (disclosureItems != null && disclosureItems.size() > 0) {
            return headerCount + footerCount + disclosureItems.size();
        } else {
            return headerCount + footerCount + (data != null ? data.size() : 0);
        }
    }

    // View types: 0 header, 1 item, 2 footer
    @Override
    public int getItemViewType(int position) {
        // Header and footer are matched by position first. For example, with a header, three items
        // and a footer: position 0 is type 0, positions 1 to 3 are type 1 (indices 0 to 2), and
        // position 4 is type 2.
        if (position == 0 && headerView != null) {
            return 0;
        } else if (position == getItemCount() - 1 && footer != null) {
            return 2;
        }

        int offset = headerView != null ? 1 : 0;
        int pos = position - offset;

        if (disclosureItems.size() > 0) {
            if (pos >= 0 && pos < disclosureItems.size()) {
                return 1;
            }
        } else {
            if (pos >= 0 && data.size() > 0 && pos < data.size()) {
                return 1;
            }
        }
        // Any position outside the active list is treated as the footer type.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The header offset is removed so bindItemViewHolder receives an index into the item list.
        // Header rows bind nothing here.
        int viewType = getItemViewType(position);
        int offset = headerView == null ? 0 : 1;

        int pos = position - offset;
        switch (viewType) {
            case 1:
                bindItemViewHolder(viewHolder, pos);
                break;
            case 2:
                bindFooter((FooterViewHolder2) viewHolder);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and item holders come from the base class. The footer is inflated with no parent,
        // so FooterViewHolder2 sets its own layout params. Any other view type yields null.
        if (viewType == 0 || viewType == 1) {
            return super.onCreateViewHolder(parent, viewType);
        } else if (viewType == 2) {
            View footerView = layoutInflater.inflate(R.layout.abs_myfooter_layout, null);
            return new FooterViewHolder2(footerView);
        }
        return null;
    }

    @Override
    protected int getItemLayoutRes() {
        // Row layout for item holders; ItemViewHolder looks up its views by ids from this layout.
        return R.layout.disclosure_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        // The adapter's context is passed on so the see-all tile can start DisclosureMainActivity.
        return new ItemViewHolder(context, itemView);
    }

    /**
     * Only the reference is replaced; nothing is notified here, so the caller must refresh the
     * list.
     */
    public void setDataList(ArrayList<DisclosureItem> dataList) {
        this.data = dataList;
    }

    public void setChannel(SubareaInfo channel) {
        this.channel = channel;
    }

    /**
     * A non-empty list takes over the row count and view types from the plain data list.
     */
    public void setDisclosureItems(ArrayList<FeedItem> disclosureItems) {
        this.disclosureItems = disclosureItems;
    }

    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }

    public void setShowGrade(boolean showGrade) {
        this.showGrade = showGrade;
    }

    /**
     * Rows already on screen keep their old presentation until they are bound again.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Holds the views of one disclosure row, looked up once so each bind only sets values on them.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout pribenexLayout;
        private LinearLayout itemLayout;
        private LinearLayout disclosureInfoLayout;
        private RelativeLayout timeLayout;
        private RelativeLayout userLayout;
        private AvatarWidget userIcon;
        private TextView userName;
        private TextView goodNum;
        private ImageView goodIcon;
        private RoundedImageView disclosureImage;
        private TextView tagInfo;
        private TextView titleText;
        private TextView expiredTitle;
        private TextView titleEx;
        private StrikeThroughTextView listPrice;
        private TextView stateText;
        private TextView timeText;
        private TextView storeText;
        /**
         * This public field hides RecyclerView.ViewHolder.itemView but holds the same view passed
         * to super.
         */
        public View itemView;
        private RelativeLayout pribenexAllLayout;
        private ImageView pribenexAllImage;
        private TextView pribenexAllText;
        private ImageView top5Tag;
        private TextView viewedCount;

        public ItemViewHolder(Context context, View view) {
            super(view);
            this.itemView = view;

            pribenexLayout = view.findViewById(R.id.pribenex_layout);
            itemLayout = itemView.findViewById(R.id.item_view);
            disclosureInfoLayout = itemView.findViewById(R.id.disclosure_info_layout);
            timeLayout = itemView.findViewById(R.id.time_layout);
            userLayout = itemView.findViewById(R.id.user_layout);
            userIcon = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            goodNum = itemView.findViewById(R.id.item_good_num);
            goodIcon = itemView.findViewById(R.id.item_good_icon);
            disclosureImage = itemView.findViewById(R.id.disclosure_img);
            tagInfo = itemView.findViewById(R.id.item_tag_info);
            titleText = itemView.findViewById(R.id.disclosure_title);
            expiredTitle = itemView.findViewById(R.id.disclosure_expired_title);

            Paint paint = expiredTitle.getPaint();
            // The strike-through flag is added to the paint's own flags. This is done once per
            // holder, so expired titles are always struck through.
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            paint.setColor(itemView.getContext().getResources().getColor(R.color.color_b3b3b3));

            titleEx = itemView.findViewById(R.id.disclosure_titleex);
            listPrice = itemView.findViewById(R.id.item_list_price);
            stateText = itemView.findViewById(R.id.disclosure_state);
            timeText = itemView.findViewById(R.id.disclosure_time);
            storeText = itemView.findViewById(R.id.disclosure_store);

            pribenexAllLayout = itemView.findViewById(R.id.pribenex_all_layout);
            // The see-all listener is attached once per holder. It is active whenever
            // pribenexAllLayout is visible, which binding allows only for "disclosure_all" entries
            // in layout 4.
            pribenexAllLayout.setOnClickListener(v -> onMoreClick(context, v));
            pribenexAllImage = itemView.findViewById(R.id.pribenex_all_img);
            pribenexAllText = itemView.findViewById(R.id.pribenex_all);
            top5Tag = itemView.findViewById(R.id.top5_tag);
            viewedCount = itemView.findViewById(R.id.disclosure_viewed_count);
        }

        /**
         * Starts DisclosureMainActivity from the context given when the holder was created.
         */
        private static void onMoreClick(Context context, View v) {
            Intent intent = new Intent(context, DisclosureMainActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Footer row holder. Its content starts hidden and styled with dm_bg until bindFooter applies
     * the footer's text and the layout-type colours.
     */
    static class FooterViewHolder2 extends RecyclerView.ViewHolder {
        RelativeLayout footerContent;
        TextView loadedInfo;
        View loadedBom;

        public FooterViewHolder2(View view) {
            super(view);
            // The result of findViewById is cast to RelativeLayout, so the footer layout must use
            // that type for footer_content.
            footerContent = (RelativeLayout) view.findViewById(R.id.footer_content);
            loadedInfo = view.findViewById(R.id.tv_loaded_info);
            footerContent.setVisibility(View.GONE);
            loadedBom = view.findViewById(R.id.loaded_bom);
            try {
                // The footer view is inflated without a parent, so full-width params are set on
                // its content and label in code. Failures are printed and the holder stays usable
                // with its XML sizes.
                LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                footerContent.setLayoutParams(fl);
                footerContent.setBackgroundResource(R.color.dm_bg);

                RelativeLayout.LayoutParams editfl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                loadedInfo.setLayoutParams(editfl);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
