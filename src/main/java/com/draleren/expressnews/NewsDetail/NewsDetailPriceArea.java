/*
 * Builds the store, category, hot-ranking, price-history and tag-cloud section of a deal's detail
 * page, and turns taps on it into screen launches. The constructor only inflates the layout and
 * wires click listeners. Texts, row visibility and the tag cloud are filled when setData reaches
 * resetTagCloudLinkView. Every click handler reads the deal in mDealDetail, which setData
 * replaces, and starts a store list, category list, ranking or search screen. Tag taps and the
 * price-history row both open the search screen with the tag as keyword.
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;
import com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.draleren.expressnews.home.DealListAct;
import com.draleren.expressnews.home.StoreDealList;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.rank.RankAct;
import com.draleren.expressnews.rank.RankTime;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the tag-select listener, the click listener for its own rows, and the observer
 * passed with each log request it sends.
 */
public class NewsDetailPriceArea implements TagCloudLinkView.OnTagSelectListener, View.OnClickListener, ProtocalObserver {

	public View mView;

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private DealDetail mDealDetail;

	// deal标签云

	private RelativeLayout mTagCloudLayout = null;

	private TagCloudLinkView mTagCloudLinkView = null;

	/**
	 * Tags behind the cloud, in display order; onTagSelected indexes into this list by the tapped
	 * position.
	 */
	private List<String> mTagCloudDatas = null;

	private View mAllDealLayout;

	private TextView mAllDealText;

	private View mAllTypeDealLayout;

	private TextView mAllTypeDealText;

    private LinearLayout mAllHistoryPriceLayout;

    private TextView mHotDealText;

	TextView mName;

	/**
	 * aDealDetail is only stored here, so the labels and tags stay at layout defaults until
	 * setData is called.
	 */
	public NewsDetailPriceArea(Context aContext, DealDetail aDealDetail) {
		mContext = aContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		mDealDetail = aDealDetail;
		initViews();
	}

	private void initViews() {
		// Inflated with no parent, so the caller must add getPriceView() into its own hierarchy.
		mView = mLayoutInflater.inflate(R.layout.news_detail_price_area, null);
		mName = (TextView) mView.findViewById(R.id.item_name);
		mAllDealLayout = mView.findViewById(R.id.all_deal_layout);
		mAllDealLayout.setOnClickListener(this);
		mAllDealText = (TextView) mView.findViewById(R.id.all_deal_text);
		mAllTypeDealLayout = mView.findViewById(R.id.all_type_deal_layout);
		mAllTypeDealLayout.setOnClickListener(this);
		mAllTypeDealText = (TextView) mView.findViewById(R.id.all_deal_type_text);
        mAllHistoryPriceLayout = (LinearLayout) mView.findViewById(R.id.all_history_price_layout);
        mHotDealText = (TextView) mView.findViewById(R.id.hot_deal_text);
        mView.findViewById(R.id.hot_deal_layout).setOnClickListener(this);

		// Its children are removed and re-inflated on every resetTagCloudLinkView call.
		mTagCloudLayout = (RelativeLayout) mView.findViewById(R.id.layout_cloud_tips);

	}

	public View getPriceView() {
		return mView;
	}

	/**
	 * Logs itemId with the current deal's id under the deal-detail page, and does nothing when no
	 * deal is set.
	 */
	private void sendLog(String itemId, String from) {
		if (mDealDetail != null) {
			APILog api = new APILog(mContext);

			api.addLog(itemId, mDealDetail.dealId, APILog.DEAL_DETAIL, from, "", this,
					null);
		}
	}

	/**
	 * Records a deal view from the store-list entry, passing this as observer, so the response
	 * lands in the empty protocol callbacks below.
	 */
	private void sendLog(String dealId) {

		APILog api = new APILog(mContext);


		api.addLog(APILog.DEAL_VIEW, dealId, APILog.DEAL_DETAIL, "store_list", "", this, null);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// forward2StoreDeal checks for a deal itself; the log call and the analytics event (store
		// name in custom dimension 8) are guarded separately below.
		case R.id.all_deal_layout:
			forward2StoreDeal();
			if(null != mDealDetail) {
                sendLog(mDealDetail.dealId);
				Tracker aTracker = App.getInstance().getDefaultTracker();

				// With no tracker available the event is skipped, but navigation and logging have
				// already happened.
				if (null != aTracker) {
					aTracker.send(new HitBuilders.EventBuilder()
							.setCustomDimension(8, mDealDetail.store)
							.setCategory("DealDetailsView")
							.setAction("StoreName").build());
				}
			}
			break;
		case R.id.all_type_deal_layout:
			forward2AllDealByType();
			break;
        // No click listener is attached to all_history_price_layout in this class, so that
        // branch runs only if one is set elsewhere.
        case R.id.all_history_price_layout:
            if (mDealDetail != null) {
                Intent historyIntent = new Intent(mContext, SearchMultiActivity.class);
                historyIntent.putExtra("SearchIndex", 0);
                historyIntent.putExtra("key", mDealDetail.store);
                mContext.startActivity(historyIntent);
            }
            break;
        case R.id.hot_deal_layout:
            forward2HotDeal();
            break;
		default:
			break;
		}
	}

	private void forward2StoreDeal() {
		if (mDealDetail != null) {
			Intent aIntent = new Intent(mContext, StoreDealList.class);
			aIntent.putExtra("title", mDealDetail.store);
			aIntent.putExtra("storeid", mDealDetail.storeId);
			mContext.startActivity(aIntent);
		}
	}

    private void forward2HotDeal() {
        // Only the first category is used, and a deal with no categories makes this row do
        // nothing.
        if (mDealDetail != null && !mDealDetail.categories.isEmpty()) {
            CategoryInfo info = mDealDetail.categories.get(0);
            RankHomeItem item = new RankHomeItem();
            item.categoryName = info.getDisplayName(mContext);
            item.categoryPath = info.getId();

            ArrayList<RankHomeItem> list = new ArrayList<>();
            list.add(item);

            Intent aIntent = new Intent(mContext, RankAct.class);
            aIntent.putExtra("index", 0);
            aIntent.putExtra("data", list);
            // Same "2" that resetTagCloudLinkView passes to RankTime.getRankTimeTitle for this
            // row's label, so the label and the opened ranking match.
            aIntent.putExtra("time", "2");
            aIntent.putExtra("displayMode", 1);
            mContext.startActivity(aIntent);
        }
    }

	private void forward2AllDealByType() {
		if (mDealDetail != null && !mDealDetail.categories.isEmpty()) {
				Intent aIntent = new Intent(mContext, DealListAct.class);
				// Title and id both come from the first category's first sub-category, matching
				// the label set in resetTagCloudLinkView.
				aIntent.putExtra("title", mDealDetail.categories.get(0).getFirstSubCategoryDisplayName(mContext));
				aIntent.putExtra("id", mDealDetail.categories.get(0).getFirstSubCategoryId());
				mContext.startActivity(aIntent);
		}
	}

	/**
	 * Product tags come first, then brand tags, and either may be null: 3 product and 2 brand tags
	 * give a 5-entry cloud in that order.
	 */
	public void setData(DealDetail aDealDetail) {
		mDealDetail = aDealDetail;

		if (mDealDetail != null) {
			List<String> aTagCloudDatas = new ArrayList<String>();
			if (mDealDetail.productTags != null) {
				aTagCloudDatas.addAll(mDealDetail.productTags);
			}
			if (mDealDetail.brandTags != null) {
				aTagCloudDatas.addAll(mDealDetail.brandTags);
			}
			setTagCloudLinkViewData(aTagCloudDatas);
		}
		resetTagCloudLinkView();
	}

	public RelativeLayout getTagCloudLayoutZone() {
		return mTagCloudLayout;
	}

	/**
	 * Keeps the list reference rather than a copy and redraws at once, so later edits to aListData
	 * show only after another reset.
	 */
	public void setTagCloudLinkViewData(List<String> aListData) {
		mTagCloudDatas = aListData;
		resetTagCloudLinkView();
	}

	@Override
	public void onTagSelected(TagCloudLinkView parent, TagItem tag,
			int position) {

		// position indexes the drawn TagItem list, which holds the first ten entries of
		// mTagCloudDatas in the same order, so it maps straight to the tag string.
		String selectTag = mTagCloudDatas.get(position);
		Intent tagIntent = new Intent(mContext,SearchMultiActivity.class);
		tagIntent.putExtra("SearchIndex",0);
		tagIntent.putExtra("key",selectTag);
		mContext.startActivity(tagIntent);
	}

	private void resetTagCloudLinkView() {

		// A new TagCloudLinkView is inflated each time instead of reusing the old one, which is
		// why the select listener is set again below.
		mTagCloudLayout.removeAllViews();


		mTagCloudLinkView = (TagCloudLinkView) View.inflate(mContext,
				R.layout.tagcloundlinkview_ui, null);

		RelativeLayout.LayoutParams rLayParamsTagCloudLinkView = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mTagCloudLayout.addView(mTagCloudLinkView, rLayParamsTagCloudLinkView);

		mTagCloudLinkView.setOnTagSelectListener(this);

		if (mTagCloudLinkView != null && mTagCloudDatas != null) {

			if (mTagCloudDatas.size() > 0) {

				if (mTagCloudLayout != null) {
					mTagCloudLayout.setVisibility(View.VISIBLE);
				}

				// at most 10 tags are shown
				List<TagItem> list = new ArrayList<TagItem>();
				// With 7 product and 5 brand tags, all 7 product tags and the first 3 brand tags
				// are drawn; the loop still visits the rest.
				for (String str : mTagCloudDatas) {
					if (list.size() < 10) {
						list.add(new TagItem(0, str));
					}
				}
				mTagCloudLinkView.setTags(list);
				mTagCloudLinkView.drawTags();
			} else {
				if (mTagCloudLayout != null) {
					mTagCloudLayout.setVisibility(View.GONE);
				}
			}

		} else {
			if (mTagCloudLayout != null) {
				mTagCloudLayout.setVisibility(View.GONE);
			}
		}

		// Labels are built in code for the chosen language rather than read from resources; both
		// branches read the first category and hide the category row when there is none.
		if (SetUtils.isSetChLanguage(mContext)) {
            mAllDealText.setText("来自 " + mDealDetail.store + " 的全部折扣");
			if (!mDealDetail.categories.isEmpty()) {
				CategoryInfo info = mDealDetail.categories.get(0);
				mAllTypeDealLayout.setVisibility(View.VISIBLE);
				// Buying-guide categories get guide wording instead of deal wording, while the tap
				// still opens the same category list.
				if(info.isBuyingGuide()){
					mAllTypeDealText.setText(info.getFirstSubCategoryNameCh() + "类的全部晒单经验");
				}else {
					mAllTypeDealText.setText(info.getFirstSubCategoryNameCh() + "类的全部折扣");
				}
                mHotDealText.setText(RankTime.getRankTimeTitle(mContext, "2", info.getName_chn()));
			} else {
				mAllTypeDealLayout.setVisibility(View.GONE);
			}
		} else {
			mAllDealText.setText("All deals from " + mDealDetail.store);
			if (!mDealDetail.categories.isEmpty()) {
				CategoryInfo info = mDealDetail.categories.get(0);
				mAllTypeDealLayout.setVisibility(View.VISIBLE);
				if(info.isBuyingGuide()){
					mAllTypeDealText.setText("All Buying Guides in " + info.getFirstSubCategoryNameEn());
				}else {
					mAllTypeDealText.setText("All deals in " + info.getFirstSubCategoryNameEn());
				}
                mHotDealText.setText(RankTime.getRankTimeTitle(mContext, "2", info.getName_eng()));
			} else {
				mAllTypeDealLayout.setVisibility(View.GONE);
			}
		}

        // Only the first product tag gets a price-history row. removeAllViews keeps repeated calls
        // from stacking rows.
        if (mDealDetail.productTags != null && mDealDetail.productTags.size() > 0) {
            mAllHistoryPriceLayout.setVisibility(View.VISIBLE);
            mAllHistoryPriceLayout.removeAllViews();
            String os = mDealDetail.productTags.get(0);
            LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Icon 0 makes createItemHistoryPrice leave the layout's own icon untouched.
            mAllHistoryPriceLayout.addView(createItemHistoryPrice(0, os), rp);

            LinearLayout.LayoutParams rpLine = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView aline = new TextView(mContext);
            // The divider is 2 pixels high and inset by 10 scaled by App.density on each side.
            rpLine.height = 2;
            rpLine.setMargins((int) (10 * App.density), 0, (int) (10 * App.density), 0);
            aline.setBackgroundColor(mContext.getResources().getColor(
                    R.color.color_dadada));
            mAllHistoryPriceLayout.addView(aline, rpLine);
        } else {
            mAllHistoryPriceLayout.setVisibility(View.GONE);
        }
	}

    /**
     * Builds one tappable row that names the tag inside a fixed phrase and colours only the tag.
     */
    private View createItemHistoryPrice(int resIcon, final String text) {
        View v = View.inflate(mContext,
                R.layout.deal_detail_history_price_layout, null);
        RelativeLayout rl = (RelativeLayout) v
                .findViewById(R.id.item_history_price_layout);
        ImageView icon = (ImageView) v
                .findViewById(R.id.item_icon_history_price);
        TextView textView = (TextView) v
                .findViewById(R.id.item_history_price_text);

        if (resIcon > 0) {
            icon.setImageResource(resIcon);
        }

        if (SetUtils.isSetChLanguage(mContext)) {
            SpannableString spanString = new SpannableString("查看 " + text + " 的历史价格");
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black));
            // The span covers the text after the 3-character prefix: for "Nike" it runs from 3 to
            // 7. Empty text leaves a zero-width span at 3.
            int length = 3;
            if (!TextUtils.isEmpty(text)) {
                length = text.length() + 3;
            }
            spanString.setSpan(span, 3, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spanString);
        } else {
            String prefix = "History price from ";
            SpannableString spanString = new SpannableString(prefix + text);
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_post_title_red));
            // The prefix is 19 characters, so "Nike" is coloured from 19 to 23.
            int length = prefix.length();
            if (!TextUtils.isEmpty(text)) {
                length = text.length() + prefix.length();
            }
            spanString.setSpan(span, prefix.length(), length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spanString);
        }

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text leaves the row without an action.
                if (!TextUtils.isEmpty(text)) {
                    Intent historyIntent = new Intent(mContext, SearchMultiActivity.class);
                    historyIntent.putExtra("SearchIndex", 0);
                    historyIntent.putExtra("key", text);
                    mContext.startActivity(historyIntent);
                }
            }
        });

        return v;
    }

    /**
     * The log requests sent above name this object as observer; these empty callbacks drop their
     * progress, results and errors.
     */
    @Override
	public void onProtocalProcess(Object onProcess) {
	}

	@Override
	public void onProtocalSuccess(Object result, Object context) {
	}

	@Override
	public void onProtocalError(Object errorCode, Object context) {
	}
}
