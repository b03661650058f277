/*
 * Binds a list of LocalExt records to list rows in five row layouts plus a footer. getItemViewType
 * picks a row kind from the adapter-wide mode set by setViewType together with each record's type
 * string. getView then inflates or recycles the matching layout, builds its holder once with a
 * setUp method, stores it as the view tag and fills it with the matching set...Data method. The
 * same mode is read again inside those fill methods to decide whether the time, share or comment
 * widgets show. Each fill is wrapped in a catch that prints the exception, so a record that throws
 * leaves its row only partly updated instead of stopping the list.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.utils.graphic.BitmapUtils;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.List;

/**
 * The adapter keeps its own reference to the records in mDatas; the base constructor receives only
 * the context and resource id, so every count and lookup here goes through mDatas.
 */
public class LocalListAdapter extends BaseAdapter<LocalExt> {

    /**
     * These constants serve both as mode values for setViewType and as row type ids from
     * getItemViewType; they must stay within 0..5 because getViewTypeCount returns 6 and a list
     * view requires every type id to be below that count.
     */
    private static final int DISTENCE = 0;
    private static final int NEW = 1;
    private static final int ACTIVITY = 2;
    private static final int GUIDE = 3;
    private static final int DEAL = 4;
    private static final int FOOTER = 5;
    String mSortBy = "";

    /**
     * Held by reference, so changes the caller makes to the same list appear after the next
     * notifyDataSetChanged.
     */
    protected List<LocalExt> mDatas;
    private int mViewType = DISTENCE;

    public LocalListAdapter(Context context, int textViewResourceId, List<LocalExt> aDatas) {
        super(context, textViewResourceId);
        mDatas = aDatas;
    }

    /**
     * Row types depend on the mode, so the list is refreshed at once. A value outside 0..3 matches
     * none of the mode branches in getItemViewType, so every row then becomes a footer.
     */
    public void setViewType(int viewType) {
        mViewType = viewType;
        notifyDataSetChanged();
    }

    public void setSortBy(String sortBy) {
        mSortBy = sortBy;
    }

    /**
     * Unlike setViewType this does not refresh; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setDatas(List<LocalExt> aList) {
        mDatas = aList;
    }

    @Override
    public int getCount() {
        // The footer adds one row whenever footerItem is set. For example, 10 records with a
        // footer give 11, and a null list with a footer gives 1, so only the footer shows.
        int i = mDatas == null ? 0 : mDatas.size();
        return (footerItem != null) ? i + 1 : i;
    }

    @Override
    public int getItemViewType(int position) {
        int listCnt = getCount();
        // The footer row and any position without data are shown as the footer
        if ((listCnt == 1 && footerItem != null && position == (0))
                || (listCnt > 1 && footerItem != null && position == (listCnt - 1))) {
            return FOOTER;
        } else {
            // A null record, or a position beyond the list, also renders as a footer. This keeps
            // mDatas.get from being called with a bad index further down.
            if (position < 0 || mDatas.size() <= 0 || position >= mDatas.size() || mDatas.get(position) == null) {
                return FOOTER;
            }
        }
        // Example: in NEW mode a record typed "deal" uses the DEAL layout while one typed "local"
        // uses NEW. In ACTIVITY mode every record uses ACTIVITY whatever its type. In GUIDE mode
        // "local", "local_guide" and "local_activity" records use DEAL, and all other types use
        // GUIDE.
        if (mViewType == DISTENCE) {
            if ("local_guide".equals(mDatas.get(position).getType())
                    || "local_activity".equals(mDatas.get(position).getType())) {
                return DEAL;
            } else {
                return DISTENCE;
            }
        } else if (mViewType == NEW) {
            if ("deal".equals(mDatas.get(position).getType()) || "local_guide".equals(mDatas.get(position).getType())
                    || "local_activity".equals(mDatas.get(position).getType())) {
                return DEAL;
            } else {
                return NEW;
            }
        } else if (mViewType == ACTIVITY) {
            return ACTIVITY;
        } else if (mViewType == GUIDE) {
            if ("local_guide".equals(mDatas.get(position).getType()) || "local".equals(mDatas.get(position).getType())
                    || "local_activity".equals(mDatas.get(position).getType())) {
                return DEAL;
            } else {
                return GUIDE;
            }
        }
        return FOOTER;
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least the largest type id plus one; ids run from DISTENCE (0) to FOOTER (5),
        // giving 6.
        return 6;
    }

    @Override
    protected void setViewData(Object viewHolder, Object item) {

    }

    @Override
    protected Object setUpView(View aView) {
        // Builds the holder for local_news_item_layout, which DISTENCE and NEW rows share. The
        // name is limited to one line here once, because the holder is reused for every later
        // bind.
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.item_icon);
        aViewHolder.mName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mName.setMaxLines(1);
        aViewHolder.mSource = (TextView) aView.findViewById(R.id.item_source);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mCommandNum = (TextView) aView.findViewById(R.id.item_command_num);
        aViewHolder.mShareNum = (TextView) aView.findViewById(R.id.item_share_num);
        aViewHolder.mHotIcon = (TextView) aView.findViewById(R.id.hot_icon);
        aViewHolder.mGoodNum = (TextView) aView.findViewById(R.id.item_good_num);
        aViewHolder.mLastNum = (TextView) aView.findViewById(R.id.item_last_day);
        aViewHolder.mPrice = (TextView) aView.findViewById(R.id.item_price);

        aViewHolder.mTitleExpired = (TextView) aView.findViewById(R.id.item_name_guoqi);
        aViewHolder.mExclusive = (TextView) aView.findViewById(R.id.item_exclusive);
        aViewHolder.mTopTag = (TextView) aView.findViewById(R.id.item_top_tag);
        aViewHolder.mUserCount = (TextView) aView.findViewById(R.id.text_item);
        aViewHolder.mCommLayout = (LinearLayout) aView.findViewById(R.id.linearLayout2);
        aViewHolder.mShareLayout = (LinearLayout) aView.findViewById(R.id.share_layout);

        aViewHolder.mTvDistence = (TextView) aView.findViewById(R.id.item_distence);
        return aViewHolder;
    }

    /**
     * The like_type view is hidden once when the row is created; no fill method shows it again.
     */
    protected Object setActUpView(View aView) {
        LocalAvtivityViewHolder aViewHolder = new LocalAvtivityViewHolder();
        aViewHolder.mActImg = (ImageView) aView.findViewById(R.id.local_guide_img);
        aViewHolder.mLocalName = (TextView) aView.findViewById(R.id.local_guide_name);
        aViewHolder.mLocalDesc = (TextView) aView.findViewById(R.id.local_guide_desc);
        aViewHolder.mViewNum = (TextView) aView.findViewById(R.id.item_viewed);
        aViewHolder.mFavLayout = (LinearLayout) aView.findViewById(R.id.item_fav_layout);
        aViewHolder.mFavNum = (TextView) aView.findViewById(R.id.item_fav);
        aViewHolder.mShareNum = (TextView) aView.findViewById(R.id.item_shared);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mTvDistence = (TextView) aView.findViewById(R.id.item_distence);
        View likeTag = aView.findViewById(R.id.like_type);
        likeTag.setVisibility(View.GONE);
        return aViewHolder;
    }

    protected GuideViewHolder setGuideUpView(View aView) {
        GuideViewHolder aViewHolder = new GuideViewHolder();
        aViewHolder.mIconLayout = (RelativeLayout) aView.findViewById(R.id.icon_layout);
        aViewHolder.mItemIcon = (ImageView) aView.findViewById(R.id.item_icon);
        aViewHolder.mItemUserLayout = (LinearLayout) aView.findViewById(R.id.item_user_layout);
        aViewHolder.mUserIcon = (CircleImageView) aView.findViewById(R.id.item_user_icon);
        aViewHolder.mUserName = (TextView) aView.findViewById(R.id.item_user_name);
        aViewHolder.mItemTitle = (TextView) aView.findViewById(R.id.item_title);
        // Saves the title's size, colors and min/max lines as inflated, before any bind changes
        // them. setGuideArticleData restores these on recycled rows that a local_activity or post
        // record restyled. getTextSize returns pixels, which is why the restore uses
        // COMPLEX_UNIT_PX.
        aViewHolder.mTitleTextSize = aViewHolder.mItemTitle.getTextSize();
        aViewHolder.mTitleTextColors = aViewHolder.mItemTitle.getTextColors();
        aViewHolder.mTitleMinLines = aViewHolder.mItemTitle.getMinLines();
        aViewHolder.mTitleMaxLines = aViewHolder.mItemTitle.getMaxLines();
        aViewHolder.mItemContent = (TextView) aView.findViewById(R.id.item_content);
        aViewHolder.mGoodNum = (TextView) aView.findViewById(R.id.item_good_num);
        aViewHolder.mCommNum = (TextView) aView.findViewById(R.id.item_command_num);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        return aViewHolder;
    }

    protected Object setDealUpView(View aView) {
        DealViewHolder aViewHolder = new DealViewHolder();
        aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.item_icon);
        aViewHolder.mName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mShareNum = (TextView) aView.findViewById(R.id.item_share_num);
        aViewHolder.mCommandNum = (TextView) aView.findViewById(R.id.item_command_num);
        aViewHolder.mShareLayout = (LinearLayout) aView.findViewById(R.id.share_layout);
        aViewHolder.mCommLayout = (LinearLayout) aView.findViewById(R.id.comm_layout);
        aViewHolder.mGoodNum = (TextView) aView.findViewById(R.id.item_good_num);
        aViewHolder.mLocation = (TextView) aView.findViewById(R.id.item_location);
        aViewHolder.mPrice = (TextView) aView.findViewById(R.id.item_price);
        aViewHolder.mTopTag = (TextView) aView.findViewById(R.id.item_top_tag);
        aViewHolder.mLine = aView.findViewById(R.id.local_list_item_line);

        return aViewHolder;
    }

    /**
     * The footer content starts hidden; setFooterData decides on each bind whether it shows.
     */
    protected Object setFooterUpView(View aView) {
        FooterViewHolder footerHolder = new FooterViewHolder();
        footerHolder.mFooterView = (RelativeLayout) aView.findViewById(R.id.footer_content);
        footerHolder.mFooterView.setVisibility(View.GONE);
        footerHolder.mFooterTextView = (TextView) aView.findViewById(R.id.tv_loaded_info);
        footerHolder.mLoadBottom = aView.findViewById(R.id.loaded_bom);
        return footerHolder;
    }

    @Override
    protected View getView(int position, View convertView) {
        // In each branch a new row is inflated with a null parent, given a fresh holder and tagged
        // with it; a recycled row reuses its tag. The casts rely on the list view passing back
        // only a convertView built for the same type id, which holds while getItemViewType returns
        // a stable id per position.
        int type = getItemViewType(position);
        if (type == DISTENCE) {
            try {
                ViewHolder aViewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.local_news_item_layout, (ViewGroup) null);
                    aViewHolder = (ViewHolder) setUpView(convertView);
                    convertView.setTag(aViewHolder);
                } else {
                    aViewHolder = (ViewHolder) convertView.getTag();
                }
                // DISTENCE and NEW share one layout and holder type; what differs between them is
                // decided from mViewType inside setLocalViewData.
                setLocalViewData(aViewHolder, mDatas.get(position), position, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == NEW) {
            try {
                ViewHolder aViewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.local_news_item_layout, (ViewGroup) null);
                    aViewHolder = (ViewHolder) setUpView(convertView);
                    convertView.setTag(aViewHolder);
                } else {
                    aViewHolder = (ViewHolder) convertView.getTag();
                }
                setLocalViewData(aViewHolder, mDatas.get(position), position, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == ACTIVITY) {
            try {
                LocalAvtivityViewHolder aActViewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.local_activity_item_layout, (ViewGroup) null);
                    aActViewHolder = (LocalAvtivityViewHolder) setActUpView(convertView);
                    convertView.setTag(aActViewHolder);
                } else {
                    aActViewHolder = (LocalAvtivityViewHolder) convertView.getTag();
                }
                setActivityView(aActViewHolder, mDatas.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type == GUIDE) {
            try {
                GuideViewHolder aGuideViewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.local_guide_item_layout, (ViewGroup) null);
                    aGuideViewHolder = setGuideUpView(convertView);
                    convertView.setTag(aGuideViewHolder);
                } else {
                    aGuideViewHolder = (GuideViewHolder) convertView.getTag();
                }
                setGuideArticleData(aGuideViewHolder, mDatas.get(position));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == DEAL) {
            try {
                DealViewHolder aViewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.local_main_list_item, (ViewGroup) null);
                    aViewHolder = (DealViewHolder) setDealUpView(convertView);
                    convertView.setTag(aViewHolder);
                } else {
                    aViewHolder = (DealViewHolder) convertView.getTag();
                }
                // DEAL rows come from several modes, so setDealViewData also reads mViewType to
                // choose share or comment widgets.
                setDealViewData(aViewHolder, mDatas.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == FOOTER) {
            try {
                FooterViewHolder aFooterViewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.abs_myfooter_layout, (ViewGroup) null);
                    aFooterViewHolder = (FooterViewHolder) setFooterUpView(convertView);
                    convertView.setTag(aFooterViewHolder);
                } else {
                    aFooterViewHolder = (FooterViewHolder) convertView.getTag();
                }
                if (aFooterViewHolder != null) {
                    setFooterData(aFooterViewHolder);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (convertView == null) {
                convertView = new View(mContext);
            }
        }
        return convertView;
    }

    /**
     * A record without a LocalDeal throws at the first field access; getView catches it and the
     * row keeps whatever it showed before. When aDeal.local is null, the user-count text replaces
     * both the distance and the venue name.
     */
    protected void setLocalViewData(Object viewHolder, Object item, int position, boolean isDistence) {
        ViewHolder aViewHolder = (ViewHolder) viewHolder;
        LocalExt local = (LocalExt) item;
        LocalDeal aDeal = local.getLocalDeal();

        if (aDeal.local != null) {
            aViewHolder.mUserCount.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(aDeal.local.distance)) {
                aViewHolder.mTvDistence.setVisibility(View.VISIBLE);
                aViewHolder.mTvDistence.setText(aDeal.local.distance);
            } else {
                aViewHolder.mTvDistence.setVisibility(View.GONE);
            }
            aViewHolder.mName.setVisibility(View.VISIBLE);
            // Venue name order depends on the language setting. With Chinese set, getName is tried
            // before getNameEn; otherwise the order is reversed. For example, with name "A" and
            // nameEn "B", Chinese shows "A" and any other setting shows "B". If both are empty,
            // the name is hidden.
            if (SetUtils.isSetChLanguage(mContext)) {
                if (aDeal.local.venue != null) {
                    if (!TextUtils.isEmpty(aDeal.local.venue.getName())) {
                        aViewHolder.mName.setText(aDeal.local.venue.getName());
                    } else if (!TextUtils.isEmpty(aDeal.local.venue.getNameEn())) {
                        aViewHolder.mName.setText(aDeal.local.venue.getNameEn());
                    } else {
                        aViewHolder.mName.setVisibility(View.GONE);
                    }
                } else {
                    aViewHolder.mName.setVisibility(View.GONE);
                }
            } else {
                if (aDeal.local.venue != null) {
                    if (!TextUtils.isEmpty(aDeal.local.venue.getNameEn())) {
                        aViewHolder.mName.setText(aDeal.local.venue.getNameEn());
                    } else if (!TextUtils.isEmpty(aDeal.local.venue.getName())) {
                        aViewHolder.mName.setText(aDeal.local.venue.getName());
                    } else {
                        aViewHolder.mName.setVisibility(View.GONE);
                    }
                } else {
                    aViewHolder.mName.setVisibility(View.GONE);
                }
            }
        } else {
            aViewHolder.mUserCount.setVisibility(View.VISIBLE);
            aViewHolder.mTvDistence.setVisibility(View.GONE);
            aViewHolder.mName.setVisibility(View.GONE);
        }

        // Time is hidden first so a recycled row never keeps an old value. It then shows only in
        // NEW or ACTIVITY mode, so DISTENCE rows never show a time.
        aViewHolder.mTime.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(aDeal.time) && (mViewType == NEW || mViewType == ACTIVITY)) {
            aViewHolder.mTime.setVisibility(View.VISIBLE);
            // aDeal.time holds seconds and is scaled to milliseconds before the interval is
            // formatted. For example, "1500000000" becomes 1500000000000 ms. A non-numeric value
            // leaves the time text empty.
            setIntervalTime(aViewHolder.mTime, aDeal.time, isCh);
        }
        mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(aDeal.imgUrl, "300"), aViewHolder.mIcon, options);

        // Both widgets are keyed on titleEx. With titleEx present, the first line shows titleEx in
        // 14sp main color and the second shows title in 13sp gray over up to two lines. Without
        // titleEx both are hidden, so the title is not shown either. Styles are set on every bind
        // because the holders are recycled.
        if (!TextUtils.isEmpty(aDeal.titleEx)) {
            aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
            aViewHolder.mTitleExpired.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            aViewHolder.mTitleExpired.setTextColor(mContext.getResources().getColor(R.color.dm_main));
            aViewHolder.mTitleExpired.setMaxLines(1);
            aViewHolder.mTitleExpired.setText(aDeal.titleEx);
        } else {
            aViewHolder.mTitleExpired.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(aDeal.titleEx)) {
            aViewHolder.mPrice.setVisibility(View.VISIBLE);
            aViewHolder.mPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
            aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.dm_gary));
            aViewHolder.mPrice.setMaxLines(2);
            aViewHolder.mPrice.setText(aDeal.title);
        } else {
            aViewHolder.mPrice.setVisibility(View.GONE);
        }
        // isTop is compared as a string, so null or any value other than exactly "true" hides the
        // tag.
        if ("true".equals(local.isTop)) {
            aViewHolder.mTopTag.setVisibility(View.VISIBLE);
        } else {
            aViewHolder.mTopTag.setVisibility(View.GONE);
        }
        // Counts are joined to "" so setText receives text; passing an int to setText would treat
        // it as a string resource id.
        aViewHolder.mGoodNum.setText("" + aDeal.favNums);
        aViewHolder.mCommandNum.setText("" + aDeal.nComment);
        aViewHolder.mShareNum.setText("" + aDeal.shareUserCount);
        // DISTENCE mode shows the share count; all other modes show the comment layout instead.
        if (mViewType == DISTENCE) {
            aViewHolder.mShareLayout.setVisibility(View.VISIBLE);
            aViewHolder.mCommLayout.setVisibility(View.GONE);
        } else {
            aViewHolder.mShareLayout.setVisibility(View.GONE);
            aViewHolder.mCommLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ACTIVITY rows are produced only in ACTIVITY mode, so the mode check on time below passes
     * whenever the record has a time.
     */
    protected void setActivityView(LocalAvtivityViewHolder aViewHolder, LocalExt local) {
        LocalDeal aDeal = local.getLocalDeal();

        if (aDeal.local != null && !TextUtils.isEmpty(aDeal.local.distance)) {
            aViewHolder.mTvDistence.setVisibility(View.VISIBLE);
            aViewHolder.mTvDistence.setText(aDeal.local.distance);
        } else {
            aViewHolder.mTvDistence.setVisibility(View.GONE);
        }

        // The shared loader instance is used here with the rectangle options. When loading
        // completes, the bitmap is passed through BitmapUtils.centerForWidthBitmap and set on the
        // image, replacing what the loader displayed. The other callbacks do nothing.
        ImageLoader.getInstance().displayImage(aDeal.imgUrl, aViewHolder.mActImg, options_rectangle,
                new ImageLoadingListener() {
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        aViewHolder.mActImg.setImageBitmap(BitmapUtils.centerForWidthBitmap(loadedImage));
                    }

                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                }, new ImageLoadingProgressListener() {

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });
        if (!TextUtils.isEmpty(aDeal.title)) {
            aViewHolder.mLocalName.setVisibility(View.VISIBLE);
            aViewHolder.mLocalName.setText(aDeal.title);
        } else {
            aViewHolder.mLocalName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(aDeal.shortDesc)) {
            aViewHolder.mLocalDesc.setVisibility(View.VISIBLE);
            aViewHolder.mLocalDesc.setText(aDeal.shortDesc);
        } else {
            aViewHolder.mLocalDesc.setVisibility(View.GONE);
        }

        // Counts are joined to "" for the same reason as in setLocalViewData: to avoid the
        // resource-id overload of setText.
        aViewHolder.mViewNum.setText("" + aDeal.viewNums);

        aViewHolder.mFavNum.setText("" + aDeal.favNums);

        aViewHolder.mShareNum.setText("" + aDeal.shareUserCount);

        aViewHolder.mTime.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(aDeal.time) && (mViewType == NEW || mViewType == ACTIVITY)) {
            aViewHolder.mTime.setVisibility(View.VISIBLE);
            setIntervalTime(aViewHolder.mTime, aDeal.time, isCh);
        }
    }

    /**
     * "local_activity" records carry a LocalDeal and are drawn by setGuideLocalData. Every other
     * type is read as an ArticleInfo, so such a record must have an article or the row throws and
     * getView catches it.
     */
    private void setGuideArticleData(GuideViewHolder aViewHolder, LocalExt local) {
        if ("local_activity".equals(local.getType())) {
            setGuideLocalData(aViewHolder, local);
        } else {
            ArticleInfo aDeal = local.getArticle();
            // "guide" rows show the article's local title over three fixed lines, with the saved
            // size and colors restored because a "post" or local bind may have changed them.
            if ("guide".equals(local.getType())) {
                if (aDeal.local != null) {
                    aViewHolder.mItemTitle.setVisibility(View.VISIBLE);
                    aViewHolder.mItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, aViewHolder.mTitleTextSize);
                    aViewHolder.mItemTitle.setTextColor(aViewHolder.mTitleTextColors);
                    aViewHolder.mItemTitle.setLines(3);
                    aViewHolder.mItemTitle.setText(aDeal.local.title);
                } else {
                    aViewHolder.mItemTitle.setVisibility(View.GONE);
                }
            } else if ("post".equals(local.getType())) {
                // "post" rows first restore the saved min and max lines, which setLines in the
                // other branches fixes to 3 or 2, and then show the description in 13dp gray.
                aViewHolder.mItemTitle.setMinLines(aViewHolder.mTitleMinLines);
                aViewHolder.mItemTitle.setMaxLines(aViewHolder.mTitleMaxLines);
                if (!TextUtils.isEmpty(aDeal.getDescription())) {
                    aViewHolder.mItemTitle.setVisibility(View.VISIBLE);
                    aViewHolder.mItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
                    aViewHolder.mItemTitle.setTextColor(mContext.getResources().getColor(R.color.dm_gary));

                    String desc = aDeal.getDescription();
                    aViewHolder.mItemTitle.setText(desc);
                } else {
                    aViewHolder.mItemTitle.setVisibility(View.GONE);
                }
                aViewHolder.mItemUserLayout.setVisibility(View.VISIBLE);
            }
            // The author row shows for every article type. The avatar is requested only when its
            // URL is non-null, and the name is hidden when it is empty.
            aViewHolder.mItemUserLayout.setVisibility(View.VISIBLE);
            if (aDeal.getAuthor() != null) {
                if (aDeal.getAuthor().getAvatar() != null) {
                    mImageLoader.displayImage(aDeal.getAuthor().getAvatar(), aViewHolder.mUserIcon, optionsAvatar);
                }
                if (!TextUtils.isEmpty(aDeal.getAuthor().getName())) {
                    aViewHolder.mUserName.setVisibility(View.VISIBLE);
                    aViewHolder.mUserName.setText(aDeal.getAuthor().getName());
                } else {
                    aViewHolder.mUserName.setVisibility(View.GONE);
                }
            }
            // Without an image URL an empty URI is passed, so the icon does not keep a picture
            // from an earlier bind.
            if (aDeal.image != null && !TextUtils.isEmpty(aDeal.image.getUrl())) {
                mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(aDeal.image.getUrl(), "300"),
                        aViewHolder.mItemIcon, options);
            } else {
                mImageLoader.displayImage("", aViewHolder.mItemIcon, options);
            }

            // Article rows never show a time.
            aViewHolder.mTime.setVisibility(View.GONE);

            aViewHolder.mGoodNum.setText("" + aDeal.getFavoriteNum());
            aViewHolder.mCommNum.setText("" + aDeal.getCommentNum());
        }
    }

    /**
     * The user row is hidden because these records have no author. The title is set to 15sp over
     * two lines, and the description goes in the content view. Time is formatted with the current
     * language setting read directly from SetUtils.
     */
    private void setGuideLocalData(GuideViewHolder aViewHolder, LocalExt local) {
        LocalDeal aDeal = local.getLocalDeal();
        aViewHolder.mItemUserLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(aDeal.title)) {
            aViewHolder.mItemTitle.setVisibility(View.VISIBLE);
            aViewHolder.mItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            aViewHolder.mItemTitle.setText(aDeal.title);
            aViewHolder.mItemTitle.setLines(2);
        } else {
            aViewHolder.mItemTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(aDeal.shortDesc)) {
            aViewHolder.mItemContent.setVisibility(View.VISIBLE);
            aViewHolder.mItemContent.setTextColor(mContext.getResources().getColor(R.color.dm_gary));
            aViewHolder.mItemContent.setLines(2);
            aViewHolder.mItemContent.setText(aDeal.shortDesc);
        } else {
            aViewHolder.mItemContent.setVisibility(View.GONE);
        }
        mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(aDeal.imgUrl, "300"), aViewHolder.mItemIcon, options);
        if (!TextUtils.isEmpty(aDeal.time)) {
            aViewHolder.mTime.setVisibility(View.VISIBLE);
            setIntervalTime(aViewHolder.mTime, aDeal.time, SetUtils.isSetChLanguage(mContext));
        } else {
            aViewHolder.mTime.setVisibility(View.GONE);
        }
        aViewHolder.mGoodNum.setText("" + aDeal.favNums);
        aViewHolder.mCommNum.setText("" + aDeal.nComment);
    }

    /**
     * Fills DEAL rows, which every mode except ACTIVITY can produce.
     */
    protected void setDealViewData(Object viewHolder, Object item) {
        DealViewHolder aViewHolder = (DealViewHolder) viewHolder;
        LocalExt Ext = (LocalExt) item;
        LocalDeal aDeal = Ext.getLocalDeal();

        if (aDeal.local != null && !TextUtils.isEmpty(aDeal.local.distance)) {
            aViewHolder.mLocation.setVisibility(View.VISIBLE);
            aViewHolder.mLocation.setText(aDeal.local.distance);
        } else {
            aViewHolder.mLocation.setVisibility(View.GONE);
        }

        // The favorite count shows only when it is above zero; 0 or a negative value hides it.
        if (aDeal.favNums > 0) {
            aViewHolder.mGoodNum.setVisibility(View.VISIBLE);
            aViewHolder.mGoodNum.setText(String.valueOf(aDeal.favNums));
        } else {
            aViewHolder.mGoodNum.setVisibility(View.GONE);
        }
        aViewHolder.mCommandNum.setText("" + aDeal.nComment);
        aViewHolder.mShareNum.setText("" + aDeal.shareUserCount);
        if (mViewType == DISTENCE) {
            aViewHolder.mShareLayout.setVisibility(View.VISIBLE);
            aViewHolder.mCommLayout.setVisibility(View.GONE);
        } else {
            aViewHolder.mShareLayout.setVisibility(View.GONE);
            aViewHolder.mCommLayout.setVisibility(View.VISIBLE);
        }

        // The image is loaded only when a URL exists. Otherwise an empty URI is passed so the
        // icon does not keep an earlier image.
        if (!TextUtils.isEmpty(aDeal.imgUrl)) {
            mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(aDeal.imgUrl, "300"), aViewHolder.mIcon, options);
        } else {
            mImageLoader.displayImage("", aViewHolder.mIcon, options);
        }

        if (!TextUtils.isEmpty(aDeal.title)) {
            aViewHolder.mName.setVisibility(View.VISIBLE);
            aViewHolder.mName.setText(aDeal.title);
        } else {
            aViewHolder.mName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(aDeal.titleEx)) {
            aViewHolder.mPrice.setVisibility(View.VISIBLE);
            aViewHolder.mPrice.setText(aDeal.titleEx);
        } else {
            aViewHolder.mPrice.setVisibility(View.GONE);
        }

        aViewHolder.mTime.setVisibility(View.GONE);

        // A pinned record shows its top tag and never a time, even in NEW mode. An unpinned one
        // shows the time only in NEW or ACTIVITY mode and only when the record has one.
        if ("true".equals(Ext.isTop)) {
            aViewHolder.mTopTag.setVisibility(View.VISIBLE);
        } else {
            aViewHolder.mTopTag.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(aDeal.time) && (mViewType == NEW || mViewType == ACTIVITY)) {
                aViewHolder.mTime.setVisibility(View.VISIBLE);
                setIntervalTime(aViewHolder.mTime, aDeal.time, isCh);
            }
        }
    }

    // time holds seconds and is shown as an interval; a non-numeric value leaves the text empty.
    static void setIntervalTime(TextView timeView, String time, boolean isCh) {
        try {
            // Long.parseLong also throws NumberFormatException for null or for text with spaces
            // such as " 15", so those inputs clear the text as well.
            timeView.setText(DateTimeUtil.getInterval(Long.parseLong(time) * 1000, isCh));
        } catch (NumberFormatException e) {
            timeView.setText("");
        }
    }

    /**
     * Refreshes the footer on each bind, because footerItem and the list can change between binds.
     */
    protected void setFooterData(FooterViewHolder footerHolder) {
        // The bottom marker appears only when there is at least one data row.
        if (mDatas != null && mDatas.size() > 0) {
            footerHolder.mLoadBottom.setVisibility(View.VISIBLE);
        } else {
            footerHolder.mLoadBottom.setVisibility(View.GONE);
        }
        // The message shows only when footerItem has non-empty footerInfo; otherwise the text is
        // cleared so a recycled footer does not show an old message.
        if (footerItem != null && !TextUtils.isEmpty(footerItem.footerInfo)) {
            footerHolder.mFooterView.setVisibility(View.VISIBLE);
            footerHolder.mFooterTextView.setText(footerItem.footerInfo);
        } else {
            footerHolder.mFooterView.setVisibility(View.GONE);
            footerHolder.mFooterTextView.setText("");
        }

    }

    /**
     * Holder shared by DISTENCE and NEW rows over local_news_item_layout; it is built by setUpView
     * and stored as the row's tag.
     */
    static class ViewHolder {
        ImageView mIcon;
        TextView mName;
        LinearLayout mCommLayout;
        TextView mCommandNum;
        LinearLayout mShareLayout;
        TextView mShareNum;
        TextView mHotIcon;
        TextView mGoodNum;
        TextView mSource;
        TextView mTime;

        TextView mLastNum;
        TextView mPrice;

        TextView mTitleExpired;
        TextView mExclusive;
        TextView mTopTag;
        TextView mUserCount;

        TextView mTvDistence;
    }

    /**
     * Holder for ACTIVITY rows over local_activity_item_layout, built by setActUpView.
     */
    static class LocalAvtivityViewHolder {
        ImageView mActImg;
        TextView mLocalName;
        TextView mLocalDesc;
        TextView mViewNum;
        LinearLayout mFavLayout;
        TextView mFavNum;

        TextView mShareNum;
        TextView mTime;

        TextView mTvDistence;

    }

    /**
     * Holder for GUIDE rows. The mTitle fields hold the title styling as inflated, and the guide
     * and post binds restore from them.
     */
    static class GuideViewHolder {
        RelativeLayout mIconLayout;
        ImageView mItemIcon;
        LinearLayout mItemUserLayout;
        CircleImageView mUserIcon;
        TextView mUserName;
        TextView mItemTitle;
        TextView mItemContent;
        float mTitleTextSize;
        ColorStateList mTitleTextColors;
        int mTitleMinLines;
        int mTitleMaxLines;
        TextView mGoodNum;
        TextView mCommNum;
        TextView mTime;
    }

    /**
     * Holder for DEAL rows over local_main_list_item, built by setDealUpView.
     */
    static class DealViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mTime;
        TextView mShareNum;
        TextView mCommandNum;
        LinearLayout mShareLayout;
        LinearLayout mCommLayout;
        TextView mGoodNum;
        TextView mLocation;
        TextView mPrice;
        TextView mTopTag;
        View mLine;
    }

    /**
     * Holder for the footer row over abs_myfooter_layout; setFooterData toggles its content and
     * the bottom marker.
     */
    static class FooterViewHolder {
        RelativeLayout mFooterView;
        TextView mFooterTextView;
        View mLoadBottom;
    }

}
