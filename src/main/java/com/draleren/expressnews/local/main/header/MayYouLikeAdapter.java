/*
 * Feeds a RecyclerView with LocalExt items in one of two modes chosen by setAllList: compact cards
 * built from may_youlike_item_layout, or full list rows built from local_activity_item_layout.
 * getItemViewType maps each item's type string to a view type and adds a trailing footer slot
 * while loading more is enabled. onCreateViewHolder picks the holder class from the mode and the
 * type. onBindViewHolder sets the type badge and then fills the row, through bindItemViewHolder
 * into setLocalData or setArticleData for cards, or through setActivityView or setArticleView for
 * list rows. Deal-style items are read from their LocalDeal and post or guide items from their
 * ArticleInfo, and binding the footer requests the next page through the inherited
 * loadMoreCallback.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.core.internal.LoadingLayout;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.utils.graphic.BitmapUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on mCanLoadMore, loadMoreCallback and mItemClickListener inherited from
 * BaseRecyclerAdapter; the mode flag must stay the same between creating a holder and binding it,
 * because each bind casts the holder to the class of the current mode.
 */
public class MayYouLikeAdapter extends BaseRecyclerAdapter<LocalExt> {


    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Same list object the constructor receives, replaced as a whole by setDatas; every
     * position-based lookup reads it, so its size must match what the RecyclerView was last told.
     */
    private List<LocalExt> mDatas = null;

    /**
     * Screen width in pixels, read once at construction; every card dimension in setLocalData and
     * setArticleData is a fraction of it.
     */
    private int screenWidth;

    private ImageLoader mImageLoader;
    /**
     * Used for every content image in both modes.
     */
    protected DisplayImageOptions options;
    protected DisplayImageOptions optionUser;

    /**
     * A single footer view created once in the constructor; each FooterViewHolder wraps this same
     * instance and each footer bind updates it.
     */
    protected LoadingLayout mFooterLayout;

    /**
     * false selects card mode, true selects list-row mode; it is read both when holders are
     * created and when they are bound.
     */
    private boolean isAllList = false;

    /**
     * Codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. An unrecognized item type yields 7, which matches no case in either
     * switch, so it gets an unbound card in card mode and an unbound list row in list mode.
     */
    private static final int HEADER = 0;
    private static final int LOCAL = 1;
    private static final int LOCAL_ACTIVITY = 2;
    private static final int LOCAL_GUIDE = 3;
    private static final int GUIDE = 4;
    private static final int POST = 5;
    private static final int FOOTER = 6;

    /**
     * Records the view type of the latest onCreateViewHolder or onBindViewHolder call.
     */
    int mViewType = -1;

    public MayYouLikeAdapter(Context context, ArrayList<LocalExt> modelList) {
        super(context, modelList);

        mFooterLayout = new LoadingLayout(context, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = modelList;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mImageLoader = ImageLoader.getInstance();

        // Content images are cached in memory and on disk and decoded as RGB_565, two bytes per
        // pixel instead of four for ARGB_8888; the rectangle placeholder covers loading, failure
        // and an empty URI.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder_rectangle)
                .showImageOnFail(R.drawable.deal_placeholder_rectangle)
                .showImageForEmptyUri(R.drawable.deal_placeholder_rectangle)
                .build();

        // Same settings, with the avatar drawable as every placeholder.
        optionUser = new DisplayImageOptions.Builder()
                .cacheInMemory(true).resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.account_avatar)
                .showImageOnFail(R.drawable.account_avatar)
                .showImageForEmptyUri(R.drawable.account_avatar)
                .build();

    }

    /**
     * Does not notify the RecyclerView, so holders that already exist keep the class chosen under
     * the previous mode.
     */
    public void setAllList(boolean setAllList) {
        this.isAllList = setAllList;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs first, so while loading more is enabled the last position is
        // always the footer, even with an empty list. With 0 items getItemCount is 1 and position
        // 0 returns FOOTER; with 5 items, positions 0 to 4 are data and 5 is the footer.
        if (position == getItemCount() - 1 && mCanLoadMore) {
            return FOOTER;
        }
        if (mDatas.size() > 0 && position < mDatas.size()) {
            // DEAL and LOCAL share one view type; the raw type string tells them apart later, when
            // the row is filled.
            if (LocalExt.DEAL.equals(mDatas.get(position).getType())
                    || LocalExt.LOCAL.equals(mDatas.get(position).getType())) {
                return LOCAL;
            } else if (LocalExt.LOCAL_ACTIVITY.equals(mDatas.get(position).getType())) {
                return LOCAL_ACTIVITY;
            } else if (LocalExt.LOCAL_GUIDE.equals(mDatas.get(position).getType())) {
                return LOCAL_GUIDE;
            } else if (LocalExt.GUIDE.equals(mDatas.get(position).getType())) {
                return GUIDE;
            } else if (LocalExt.POST.equals(mDatas.get(position).getType())) {
                return POST;
            }
        }
        // unknown item type
        return 7;
    }

    /**
     * Keeps the given list by reference and redraws every row; a null list makes getItemCount
     * return 0, or 1 with the footer.
     */
    public void setDatas(List<LocalExt> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * The card layout and card holder reported to BaseRecyclerAdapter; onCreateViewHolder below
     * inflates its layouts itself.
     */
    @Override
    protected int getItemLayoutRes() {
        return R.layout.may_youlike_item_layout;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new MayYouLikeAdapter.LocalViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        mViewType = viewType;
        RecyclerView.ViewHolder viewHolder = null;
        // In card mode every type except the footer gets the card layout. The footer gets its own
        // FooterViewHolder in both modes.
        if (!isAllList && viewType != FOOTER) {
            View contentView = mInflater.inflate(R.layout.may_youlike_item_layout, viewGroup, false);
            viewHolder = new MayYouLikeAdapter.LocalViewHolder(contentView);
        } else {
            // List mode: every content type uses the same row layout and holder, and the types
            // differ only in how onBindViewHolder fills the row.
            switch (viewType) {
                case LOCAL:
                    View contentView = mInflater.inflate(R.layout.local_activity_item_layout, viewGroup, false);
                    return new LocalAvtivityViewHolder(contentView);
                case LOCAL_ACTIVITY:
                    View contentView2 = mInflater.inflate(R.layout.local_activity_item_layout, viewGroup, false);
                    return new LocalAvtivityViewHolder(contentView2);
                case LOCAL_GUIDE:
                    View contentView3 = mInflater.inflate(R.layout.local_activity_item_layout, viewGroup, false);
                    return new LocalAvtivityViewHolder(contentView3);
                case GUIDE:
                    contentView3 = mInflater.inflate(R.layout.local_activity_item_layout, viewGroup, false);
                    return new LocalAvtivityViewHolder(contentView3);
                case POST:
                    View contentView4 = mInflater.inflate(R.layout.local_activity_item_layout, viewGroup, false);
                    return new LocalAvtivityViewHolder(contentView4);
                case FOOTER:
                    // mFooterLayout is one view instance. If a second footer holder were ever
                    // created, attaching the same view to two parents would throw here and a
                    // plain list row would be returned instead.
                    try {
                        return new MayYouLikeAdapter.FooterViewHolder(mFooterLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Reached for view type 7 and when building the footer holder throws; it returns a
            // list row that no bind case fills.
            viewHolder = new LocalAvtivityViewHolder(mInflater.inflate(R.layout.local_activity_item_layout, viewGroup, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        mViewType = getItemViewType(position);

        // Card mode: each case casts to LocalViewHolder, sets the type badge, then calls
        // bindItemViewHolder to fill the card. The try blocks catch a ClassCastException from a
        // holder created under the other mode, as well as binding errors, and leave the row as it
        // was.
        if (!isAllList) {
            switch (getItemViewType(position)) {
                // Plain deal and local cards carry no badge; setting GONE also clears a badge left
                // on a recycled holder.
                case LOCAL:
                    try {
                        MayYouLikeAdapter.LocalViewHolder viewHolder = (MayYouLikeAdapter.LocalViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.GONE);
                        bindItemViewHolder(holder, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case LOCAL_ACTIVITY:
                    try {
                        MayYouLikeAdapter.LocalViewHolder viewHolder = (MayYouLikeAdapter.LocalViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.VISIBLE);
                        // The Chinese or English label is chosen by SetUtils.isSetChLanguage on
                        // every bind, so a language change shows up as rows are rebound.
                        viewHolder.mLikeType.setText(SetUtils.isSetChLanguage(mContext) ? "活动" : "Activity");
                        bindItemViewHolder(holder, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // LOCAL_GUIDE, GUIDE and POST all show the same guide badge.
                case LOCAL_GUIDE:
                    try {
                        MayYouLikeAdapter.LocalViewHolder viewHolder = (MayYouLikeAdapter.LocalViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.VISIBLE);
                        viewHolder.mLikeType.setText(SetUtils.isSetChLanguage(mContext) ? "攻略" : "Guide");
                        bindItemViewHolder(holder, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GUIDE:
                    try {
                        MayYouLikeAdapter.LocalViewHolder viewHolder = (MayYouLikeAdapter.LocalViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.VISIBLE);
                        viewHolder.mLikeType.setText(SetUtils.isSetChLanguage(mContext) ? "攻略" : "Guide");
                        bindItemViewHolder(holder, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case POST:
                    try {
                        MayYouLikeAdapter.LocalViewHolder viewHolder = (MayYouLikeAdapter.LocalViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.VISIBLE);
                        viewHolder.mLikeType.setText(SetUtils.isSetChLanguage(mContext) ? "攻略" : "Guide");
                        bindItemViewHolder(holder, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Each bind of the footer, for example when it scrolls into view or after a notify
                // call, shows the loading state and asks the callback for the next page. Without a
                // callback the footer instead says the list is fully loaded, or that it is empty
                // when mDatas has no items.
                case FOOTER:
                    try {
                        MayYouLikeAdapter.FooterViewHolder footerHolder = (MayYouLikeAdapter.FooterViewHolder) holder;
                        footerHolder.mLoadingLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dm_bg));
                        if (mCanLoadMore && loadMoreCallback != null) {
                            footerHolder.mLoadingLayout.onResume();
                            footerHolder.mLoadingLayout.refreshing();
                            loadMoreCallback.onLoadMore();
                        } else if (mDatas != null && mDatas.size() > 0) {
                            footerHolder.mLoadingLayout
                                    .setEmpty(SetUtils.isSetChLanguage(mContext) ? mContext.getResources().
                                            getString(R.string.hint_list_loaded) : mContext.getResources().getString(R.string.hint_list_loaded_en));
                        } else {
                            footerHolder.mLoadingLayout
                                    .setEmpty(SetUtils.isSetChLanguage(mContext) ? mContext.getResources().
                                            getString(R.string.hint_list_empty) : mContext.getResources().getString(R.string.hint_list_empty_en));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            // List mode: LOCAL, LOCAL_ACTIVITY and LOCAL_GUIDE rows read the item's LocalDeal
            // through setActivityView, while GUIDE and POST rows read its ArticleInfo through
            // setArticleView.
            switch (getItemViewType(position)) {
                case LOCAL:
                    try {
                        LocalAvtivityViewHolder viewHolder = (LocalAvtivityViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.GONE);
                        setActivityView(viewHolder, mDatas.get(position), position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case LOCAL_ACTIVITY:
                    try {
                        LocalAvtivityViewHolder viewHolder = (LocalAvtivityViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.VISIBLE);
                        viewHolder.mLikeType.setText(SetUtils.isSetChLanguage(mContext) ? "活动" : "Activity");
                        setActivityView(viewHolder, mDatas.get(position), position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case LOCAL_GUIDE:
                    try {
                        LocalAvtivityViewHolder viewHolder = (LocalAvtivityViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.VISIBLE);
                        viewHolder.mLikeType.setText(SetUtils.isSetChLanguage(mContext) ? "攻略" : "Guide");
                        setActivityView(viewHolder, mDatas.get(position), position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GUIDE:
                    try {
                        LocalAvtivityViewHolder viewHolder = (LocalAvtivityViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.VISIBLE);
                        viewHolder.mLikeType.setText(SetUtils.isSetChLanguage(mContext) ? "攻略" : "Guide");
                        setArticleView(viewHolder, mDatas.get(position), position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case POST:
                    try {
                        LocalAvtivityViewHolder viewHolder = (LocalAvtivityViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.VISIBLE);
                        viewHolder.mLikeType.setText(SetUtils.isSetChLanguage(mContext) ? "攻略" : "Guide");
                        setArticleView(viewHolder, mDatas.get(position), position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Same footer handling as in card mode.
                case FOOTER:
                    try {
                        MayYouLikeAdapter.FooterViewHolder footerHolder = (MayYouLikeAdapter.FooterViewHolder) holder;
                        footerHolder.mLoadingLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dm_bg));
                        if (mCanLoadMore && loadMoreCallback != null) {
                            footerHolder.mLoadingLayout.onResume();
                            footerHolder.mLoadingLayout.refreshing();
                            loadMoreCallback.onLoadMore();
                        } else if (mDatas != null && mDatas.size() > 0) {
                            footerHolder.mLoadingLayout
                                    .setEmpty(SetUtils.isSetChLanguage(mContext) ? mContext.getResources().
                                            getString(R.string.hint_list_loaded) : mContext.getResources().getString(R.string.hint_list_loaded_en));
                        } else {
                            footerHolder.mLoadingLayout
                                    .setEmpty(SetUtils.isSetChLanguage(mContext) ? mContext.getResources().
                                            getString(R.string.hint_list_empty) : mContext.getResources().getString(R.string.hint_list_empty_en));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * Fills a card by the item's raw type string rather than its view type. deal, local,
     * local_activity and local_guide read the LocalDeal through setLocalData, post and guide read
     * the ArticleInfo through setArticleData, and any other string leaves the card untouched.
     * Exceptions, including a holder that is not a LocalViewHolder, are caught and printed.
     */
    @Override
    protected void bindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        try {
            LocalViewHolder viewHolder = (LocalViewHolder) holder;
            LocalExt aLocalDeal = mDatas.get(position);

            if ("deal".equals(aLocalDeal.getType()) ||
                    "local".equals(aLocalDeal.getType()) || "local_activity".equals(aLocalDeal.getType()) || "local_guide".equals(aLocalDeal.getType())) {
                setLocalData(viewHolder, aLocalDeal, position);
            } else if ("post".equals(aLocalDeal.getType()) || "guide".equals(aLocalDeal.getType())) {
                setArticleData(viewHolder, aLocalDeal, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills a list row from the item's LocalDeal. A null deal throws on the first field access;
     * the catch in onBindViewHolder absorbs it, and the row keeps whatever it showed before.
     */
    protected void setActivityView(LocalAvtivityViewHolder aViewHolder, LocalExt local, final int position) {

        final LocalDeal aDeal = local.getLocalDeal();

        // The options show the rectangle placeholder while loading and on failure; once loaded,
        // the listener replaces the displayed bitmap with the result of
        // BitmapUtils.centerForWidthBitmap.
        mImageLoader.getInstance().displayImage(aDeal.imgUrl, aViewHolder.mActImg, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                aViewHolder.mActImg.setImageBitmap(BitmapUtils.centerForWidthBitmap(loadedImage));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });

        // The click passes the adapter position captured at bind time as both position and id,
        // with null parent and view, to the inherited item listener.
        aViewHolder.mGuideMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, null, position, position);
                }
            }
        });

        if (!TextUtils.isEmpty(aDeal.title)) {
            aViewHolder.mLocalName.setVisibility(View.VISIBLE);
            aViewHolder.mLocalName.setText(aDeal.title);
        } else {
            aViewHolder.mLocalName.setVisibility(View.GONE);
        }

        // Visibility and text size are reset on every bind because a recycled holder may carry
        // values from another item. Deal descriptions are limited to one line and all other types
        // to two.
        aViewHolder.mLocalDesc.setVisibility(View.VISIBLE);
        aViewHolder.mLocalDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if ("deal".equals(local.getType())) {
            aViewHolder.mLocalDesc.setMaxLines(1);
        } else {
            aViewHolder.mLocalDesc.setMaxLines(2);
        }

        // Local items show titleEx even when it is empty; other types show shortDesc, or hide the
        // field when it is empty.
        if ("local".equals(local.getType())) {
            aViewHolder.mLocalDesc.setText(aDeal.titleEx);
        } else {
            if (!TextUtils.isEmpty(aDeal.shortDesc)) {
                aViewHolder.mLocalDesc.setText(aDeal.shortDesc);
            } else
                aViewHolder.mLocalDesc.setVisibility(View.GONE);
        }

        aViewHolder.mViewNum.setVisibility(View.VISIBLE);
        // If the count is an int, concatenating it with an empty string turns it into text;
        // passing the int alone would select the resource-id overload of setText.
        aViewHolder.mViewNum.setText(aDeal.viewNums + "");

        aViewHolder.mFavNum.setText(aDeal.favNums + "");

        aViewHolder.mShareNum.setText(aDeal.shareUserCount + "");

        // Time and the user strip are hidden on every list row filled here.
        aViewHolder.mTime.setVisibility(View.GONE);

        aViewHolder.mLayoutUser.setVisibility(View.GONE);
    }

    /**
     * Fills a list row from the item's ArticleInfo in the same steps as setActivityView, with
     * these differences: the image falls back to a fixed placeholder, the name comes from the
     * article's linked local entry, and post rows hide the view count.
     */
    protected void setArticleView(LocalAvtivityViewHolder aViewHolder, LocalExt local, final int position) {

        final ArticleInfo aDeal = local.getArticle();

        aViewHolder.mGuideMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, null, position, position);
                }
            }
        });

        if (aDeal.image != null && !TextUtils.isEmpty(aDeal.image.getUrl())) {
            mImageLoader.getInstance().displayImage(aDeal.image.getUrl(), aViewHolder.mActImg, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                    aViewHolder.mActImg.setImageBitmap(BitmapUtils.centerForWidthBitmap(loadedImage));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                }
            });
        } else {
            // Without a URL the loader is not called, so the placeholder is set directly;
            // otherwise a recycled row would keep the previous item's picture.
            aViewHolder.mActImg.setImageResource(R.drawable.image_placeholder_f6f5f4);
        }

        if (aDeal.local != null && !TextUtils.isEmpty(aDeal.local.title)) {
            aViewHolder.mLocalName.setVisibility(View.VISIBLE);
            aViewHolder.mLocalName.setText(aDeal.local.title);
        } else {
            aViewHolder.mLocalName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(aDeal.getDescription())) {
            aViewHolder.mLocalDesc.setVisibility(View.VISIBLE);
            aViewHolder.mLocalDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            aViewHolder.mLocalDesc.setText(aDeal.getDescription());
        } else
            aViewHolder.mLocalDesc.setVisibility(View.GONE);

        // The count text is set before the visibility check, so it is already current if a later
        // bind shows it.
        aViewHolder.mViewNum.setText(aDeal.getViewNum() + "");
        if ("post".equals(local.getType())) {
            aViewHolder.mViewNum.setVisibility(View.GONE);
        } else
            aViewHolder.mViewNum.setVisibility(View.VISIBLE);

        aViewHolder.mFavNum.setText(aDeal.getFavoriteNum() + "");

        aViewHolder.mShareNum.setText(aDeal.getShareUserCount() + "");

        aViewHolder.mTime.setVisibility(View.GONE);

        aViewHolder.mLayoutUser.setVisibility(View.GONE);
    }

    /**
     * Sizes and fills a card from the item's LocalDeal. The click listener is attached before the
     * null check, so a card whose deal is missing still reports clicks but keeps the content it
     * showed before.
     */
    private void setLocalData(LocalViewHolder viewHolder, final LocalExt localExt, final int position) {
        final LocalDeal aLocalDeal = localExt.getLocalDeal();

        viewHolder.mLikeMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, null, position, position);
                }
            }
        });

        if (localExt == null || aLocalDeal == null) {
            return;
        }

        // Sizes derive from the screen width and are rounded to the nearest pixel by adding 0.5
        // before truncation. On a 1080 px wide screen the width is 1080/1.7 = 635.3, giving 635,
        // the image height is 1080/3.7 = 291.9, giving 292, and the card height is 1080/2.5 = 432.
        // The margin is 10 times App.density, for example 30 at a density of 3.
        int margin = (int) (10 * App.density);
        int width = (int) ((screenWidth / 1.7f) + 0.5f);
        int imgheight = (int) ((screenWidth / 3.7f) + 0.5f);
        int height = (int) ((screenWidth / 2.5f) + 0.5f);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

        if (lp != null) {
            lp.width = width;
            lp.height = height;

            // The first card gets a margin on all four sides, and later cards get no left margin.
            // Cards filled here always have a position below mDatas.size(), so the second branch
            // covers every card after the first.
            if (position == 0) {
                lp.setMargins(margin, margin, margin, margin);
            } else if (!(position == mDatas.size())) {
                lp.setMargins(0, margin, margin, margin);
            }

            viewHolder.mLikeMainLayout.setLayoutParams(lp);
        }

        // The image container and the image itself both take the full card width and the image
        // height.
        LinearLayout.LayoutParams lpImgView = new LinearLayout.LayoutParams(width, imgheight);

        if (lpImgView != null) {
            lpImgView.width = width;
            lpImgView.height = imgheight;
            viewHolder.mLikeImgView.setLayoutParams(lpImgView);
        }

        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(width, imgheight);

        if (paramsImg != null) {
            paramsImg.width = width;
            paramsImg.height = imgheight;
        }

        viewHolder.mLikeImg.setLayoutParams(paramsImg);

        // The user strip is pinned to the bottom of its parent with height screenWidth/9, 120 px
        // on a 1080 px screen, and is then hidden at the end of this method.
        RelativeLayout.LayoutParams paramsUser = new RelativeLayout.LayoutParams(width, (int) ((screenWidth / 9.0f) + 0.5f));

        if (paramsUser != null) {
            paramsUser.width = width;
            paramsUser.height = (int) ((screenWidth / 9.0f) + 0.5f);
            paramsUser.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        viewHolder.mLayoutUser.setLayoutParams(paramsUser);

        // Same loader call and bitmap replacement as in the list rows, targeting the card image.
        mImageLoader.getInstance().displayImage(aLocalDeal.imgUrl, viewHolder.mLikeImg, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                viewHolder.mLikeImg.setImageBitmap(BitmapUtils.centerForWidthBitmap(loadedImage));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });

        if (!TextUtils.isEmpty(aLocalDeal.title)) {
            viewHolder.mLikeTitle.setVisibility(View.VISIBLE);
            viewHolder.mLikeTitle.setText(aLocalDeal.title);
        } else {
            viewHolder.mLikeTitle.setVisibility(View.GONE);
        }

        // The card shows only image, badge and title; the description and user strip are hidden on
        // every bind.
        viewHolder.mLikeDesc.setVisibility(View.GONE);
        viewHolder.mLayoutUser.setVisibility(View.GONE);
    }

    /**
     * Card version of setArticleView, with the same click-before-null-check behaviour as
     * setLocalData.
     */
    private void setArticleData(LocalViewHolder viewHolder, final LocalExt localExt, final int position) {
        final ArticleInfo aLocalDeal = localExt.getArticle();

        viewHolder.mLikeMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, null, position, position);
                }
            }
        });

        if (localExt == null || aLocalDeal == null) {
            return;
        }

        // Card sizing applies only outside list mode; the values match setLocalData except for the
        // user strip.
        if (!isAllList) {
            int margin = (int) (10 * App.density);
            int width = (int) ((screenWidth / 1.7f) + 0.5f);
            int imgheight = (int) ((screenWidth / 3.7f) + 0.5f);
            int height = (int) ((screenWidth / 2.5f) + 0.5f);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

            if (lp != null) {
                lp.width = width;
                lp.height = height;

                if (position == 0) {
                    lp.setMargins(margin, margin, margin, margin);
                } else if (!(position == mDatas.size())) {
                    lp.setMargins(0, margin, margin, margin);
                }

                viewHolder.mLikeMainLayout.setLayoutParams(lp);
            }

            LinearLayout.LayoutParams lpImgView = new LinearLayout.LayoutParams(width, imgheight);

            if (lpImgView != null) {
                lpImgView.width = width;
                lpImgView.height = imgheight;
                viewHolder.mLikeImgView.setLayoutParams(lpImgView);
            }

            RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(width, imgheight);

            if (paramsImg != null) {
                paramsImg.width = width;
                paramsImg.height = imgheight;
            }

            viewHolder.mLikeImg.setLayoutParams(paramsImg);

            // The user strip takes the height left below the image minus one margin: on a 1080 px
            // screen at density 3, that is 432 - 292 - 30 = 110 px.
            RelativeLayout.LayoutParams paramsUser = new RelativeLayout.LayoutParams(width, (height - imgheight - margin));

            if (paramsUser != null) {
                paramsUser.width = width;
                paramsUser.height = (height - imgheight - margin);
                paramsUser.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            viewHolder.mLayoutUser.setLayoutParams(paramsUser);
        }

        // A missing image or empty URL gets the fixed placeholder instead of a loader call, so a
        // recycled card does not keep an old picture.
        if (aLocalDeal.image != null && !TextUtils.isEmpty(aLocalDeal.image.getUrl())) {
            mImageLoader.getInstance().displayImage(aLocalDeal.image.getUrl(), viewHolder.mLikeImg, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                    viewHolder.mLikeImg.setImageBitmap(BitmapUtils.centerForWidthBitmap(loadedImage));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                }
            });
        } else {
            viewHolder.mLikeImg.setImageResource(R.drawable.image_placeholder_f6f5f4);
        }

        // The title comes from the article's linked local entry and is hidden when there is none.
        if (aLocalDeal.local != null && !TextUtils.isEmpty(aLocalDeal.local.title)) {
            viewHolder.mLikeTitle.setVisibility(View.VISIBLE);
            viewHolder.mLikeTitle.setText(aLocalDeal.local.title);
        } else {
            viewHolder.mLikeTitle.setVisibility(View.GONE);
        }

        viewHolder.mLikeDesc.setVisibility(View.GONE);

        viewHolder.mLayoutUser.setVisibility(View.GONE);
    }

    /**
     * One extra slot is reserved for the footer only while loading more is enabled; a null list
     * counts as empty.
     */
    @Override
    public int getItemCount() {
        int footCount = mCanLoadMore ? 1 : 0;
        return (mDatas == null ? 0 : mDatas.size()) + footCount;
    }


    /**
     * Holder for the card layout; its views are looked up once per holder and reused on each bind.
     */
    public class LocalViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLikeMainLayout;
        RelativeLayout mLikeImgView;
        RelativeLayout mLayoutUser;
        ImageView mLikeImg;
        TextView mLikeType;
        TextView mLikeTitle;
        TextView mLikeDesc;
        CircleImageView mUserIcon;
        TextView mUserName;

        public LocalViewHolder(View view) {
            super(view);
            mLikeMainLayout = (LinearLayout) view.findViewById(R.id.like_main_view);
            mLikeImgView = (RelativeLayout) view.findViewById(R.id.like_img_view);
            mLayoutUser = (RelativeLayout) view.findViewById(R.id.layout_user);
            mLikeImg = (ImageView) view.findViewById(R.id.like_img);
            mLikeType = (TextView) view.findViewById(R.id.like_type);
            mLikeTitle = (TextView) view.findViewById(R.id.like_title);
            mLikeDesc = (TextView) view.findViewById(R.id.like_desc);
            mUserIcon = (CircleImageView) view.findViewById(R.id.user_icon);
            mUserName = (TextView) view.findViewById(R.id.user_name);
        }
    }

    /**
     * Holder for the list-row layout; like_type is looked up here too, so list rows can show the
     * same badge as cards.
     */
    static class LocalAvtivityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mGuideMainLayout;
        ImageView mActImg;
        TextView mLocalName;
        TextView mLocalDesc;

        TextView mViewNum;

        LinearLayout mFavLayout;
        TextView mFavNum;

        TextView mShareNum;
        TextView mTime;

        RelativeLayout mLayoutUser;
        CircleImageView mUserIcon;
        TextView mUserName;
        TextView mLikeType;

        public LocalAvtivityViewHolder(View aView) {
            super(aView);
            mGuideMainLayout = (LinearLayout) aView.findViewById(R.id.main_layout);

            mActImg = (ImageView) aView.findViewById(R.id.local_guide_img);
            mLocalName = (TextView) aView.findViewById(R.id.local_guide_name);
            mLocalDesc = (TextView) aView.findViewById(R.id.local_guide_desc);

            mViewNum = (TextView) aView.findViewById(R.id.item_viewed);

            mFavLayout = (LinearLayout) aView.findViewById(R.id.item_fav_layout);
            mFavNum = (TextView) aView.findViewById(R.id.item_fav);

            mShareNum = (TextView) aView.findViewById(R.id.item_shared);
            mTime = (TextView) aView.findViewById(R.id.item_time);

            mLayoutUser = (RelativeLayout) aView.findViewById(R.id.layout_user);
            mUserIcon = (CircleImageView) aView.findViewById(R.id.user_icon);
            mUserName = (TextView) aView.findViewById(R.id.user_name);
            mLikeType = (TextView) aView.findViewById(R.id.like_type);
        }
    }

    /**
     * Wraps the shared footer view; the view passed in must be a LoadingLayout, or the cast
     * throws.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        LoadingLayout mLoadingLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mLoadingLayout = (LoadingLayout) itemView;
        }
    }

}
