/*
 * Builds and fills the price area of a deal detail screen: a tag cloud of product and brand tags,
 * links to all deals from the same store and the same category, and a history-price row. The
 * constructor inflates the layout and looks up views through initViews, but nothing is filled
 * until setDeal or setTags is called, and each of those ends in refreshTags, which redraws every
 * section from dealModel and tagList. Clicks on tags, the store link or a history row open search
 * through SearchNavigator by casting the context to Activity, while the category link starts
 * DealListAct. The ResponseCallback methods have empty bodies.
 */
package deal.detail2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.disclosure.DisclosureItem;

import tag.TagModel;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.home.DealListAct;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.SearchNavigator;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import callback.ResponseCallback;

import store.Store;

import java.util.ArrayList;
import java.util.List;

import app.category.Category;

public class DealPriceView implements TagCloudLinkView.OnTagSelectListener, View.OnClickListener, ResponseCallback {

	public View rootView;
	private RelativeLayout cloudTipsLayout = null;
	private TagCloudLinkView tagCloudView = null;
	/**
	 * Deal being shown. setDeal replaces it and it may be null, so the readers below check it
	 * before use.
	 */
	private Deal dealModel = null;
	private LayoutInflater inflater;
	/**
	 * Tags for the cloud, holding productTags then brandTags when set through setDeal.
	 * onTagSelected indexes into this list, so it must stay in the same order as the drawn tags.
	 */
	private List<String> tagList = null;
	TextView itemNameText;
	private Context context;
	private View allDealLayout;
	private View allTypeDealLayout;
	private TextView allDealText;
	private TextView allTypeDealText;
	private LinearLayout historyPriceLayout;

	/**
	 * The context must be an Activity by click time, because the search openers cast it.
	 */
	public DealPriceView(Context context, Deal dealModel) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.dealModel = dealModel;
		initViews();
	}

	/**
	 * Inflates one history-price row whose text highlights descText. In the Chinese-channel branch
	 * the span starts at 3 because the prefix "查看 " is three characters, so descText "Foo" is
	 * covered from index 3 to 6. A null or empty descText gives a zero-length span. Clicking the
	 * row searches for descText.
	 */
	private View createHistoryItem(int iconRes, String descText) {
		View itemView = View.inflate(context, R.layout.deal_detail_history_price_layout, null);
		RelativeLayout itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_history_price_layout);
		ImageView iconImage = (ImageView) itemView.findViewById(R.id.item_icon_history_price);
		TextView descTextView = (TextView) itemView.findViewById(R.id.item_history_price_text);
		// Only a positive resource id replaces the layout's default icon, and refreshTags passes
		// 0.
		if (iconRes > 0) {
			iconImage.setImageResource(iconRes);
		}
		if (SharedSettings.isChannelCh(context)) {
			SpannableString spanStr = new SpannableString("查看 " + descText + " 的历史价格");
			spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 3, 3 + (!TextUtils.isEmpty(descText) ? descText.length():0),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			descTextView.setText(spanStr);
		} else {
			String prefix = "History price from ";
			SpannableString spanStr = new SpannableString(prefix + descText);
			// The span starts at the prefix length of 19 and runs over descText, coloured red.
			spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_post_title_red)), prefix.length(), prefix.length() + (!TextUtils.isEmpty(descText) ? descText.length():0),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			descTextView.setText(spanStr);
		}
		itemLayout.setOnClickListener(view ->openHistoryPrice(descText, view));
		return itemView;
	}

	/**
	 * 分类定向
	 */
	private void openCategoryDeals(){
		// Only the first category's first sub-category supplies the title and id passed to
		// DealListAct. A null deal or an empty category list does nothing.
		if (dealModel != null && !dealModel.categories.isEmpty()){
			Intent intent = new Intent(context, DealListAct.class);
			intent.putExtra("title", dealModel.categories.get(0).getFirstSubCategoryDisplayName(context));
			intent.putExtra("id", dealModel.categories.get(0).getFirstSubCategoryId());
			context.startActivity(intent);
		}
	}

	/**
	 * 门店定向
	 */
	private void openStoreDeals(){
		// Searches with the store name and the store id, and both fall back to empty strings when
		// the deal has no store.
		String name = getStoreName();
		SearchNavigator.openSearch((Activity) context, name, getStoreId(), 0);
	}

	/**
	 * The id comes from storeId for a DealWithStore or from the attached Store for a
	 * DisclosureItem. Any other deal type, or a null deal, yields an empty string.
	 */
	private String getStoreId(){
		String id = "";
		if (dealModel != null){
			if (dealModel instanceof DealWithStore){
				id = dealModel.storeId;
			} else if (dealModel instanceof DisclosureItem){
				Store store = ((DisclosureItem)dealModel).getStore();
				id = store != null ? store.getId() : "";
			}
		}
		return id;
	}

	/**
	 * A DealWithStore returns its getStore() value directly. A DisclosureItem reads the name from
	 * its Store, and every other case yields an empty string.
	 */
	private String getStoreName(){
		String name = "";
		if (dealModel != null){
			if (dealModel instanceof DealWithStore){
				DealWithStore d = (DealWithStore)dealModel;
				return d.getStore();
			} else if (dealModel instanceof DisclosureItem){
				Store store = ((DisclosureItem)dealModel).getStore();
				name = store != null ? store.getName() : "";
			}
		}
		return name;
	}

	/**
	 * Only looks up views and wires the two link layouts to onClick. The tag cloud and the history
	 * rows are built later in refreshTags.
	 */
	private void initViews() {
		rootView = inflater.inflate(R.layout.news_detail_price_area, null);
		itemNameText = rootView.findViewById(R.id.item_name);
		allDealLayout = rootView.findViewById(R.id.all_deal_layout);
		allDealLayout.setOnClickListener(this);
		allDealText = rootView.findViewById(R.id.all_deal_text);
		allTypeDealLayout = rootView.findViewById(R.id.all_type_deal_layout);
		allTypeDealLayout.setOnClickListener(this);
		allTypeDealText = rootView.findViewById(R.id.all_deal_type_text);
		historyPriceLayout = rootView.findViewById(R.id.all_history_price_layout);
		cloudTipsLayout = (RelativeLayout) rootView.findViewById(R.id.layout_cloud_tips);
	}

	private void openHistoryPrice(String storeName, View view) {
		// An empty store name opens nothing.
		if (TextUtils.isEmpty(storeName)) {
			return;
		}
		SearchNavigator.openSearch((Activity) context, storeName, "", 0);
	}

	/**
	 * Rebuilds the tag cloud on each call by clearing the container and inflating a new
	 * TagCloudLinkView, so repeated calls do not stack clouds. The container is hidden when
	 * tagList is null or empty. The store and category link texts are set only on the Chinese
	 * channel. The history section shows just the first product tag followed by a divider.
	 */
	private void refreshTags() {
		//标签分类
		cloudTipsLayout.removeAllViews();
		tagCloudView = (TagCloudLinkView) View.inflate(context, R.layout.tagcloundlinkview_ui, null);
		tagCloudView.setShowFirstPadding(false);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		DisplayMetrics mateics = context.getResources().getDisplayMetrics();
		// The top margin is 10 dp in pixels, for example 30 px at density 3.
		int m = (int) (10f * mateics.density);
		params.topMargin = m;
		cloudTipsLayout.addView(tagCloudView, params);
		tagCloudView.setOnTagSelectListener(this);
		if (tagCloudView != null && tagList != null) {
			if (tagList.size() > 0) {
				if (cloudTipsLayout != null) {
					cloudTipsLayout.setVisibility(View.VISIBLE);
				}
				List<TagModel> tagcloudItemModelList = new ArrayList<TagModel>();

				for (String tag : tagList) {
					// Stops adding after 10 models, although the loop still walks the rest of the
					// list.
					if (tagcloudItemModelList.size() < 10) {
						tagcloudItemModelList.add(new TagModel("0", tag));
					}
				}

				tagCloudView.setTags(tagcloudItemModelList);
				tagCloudView.drawTags();
			} else {
				if (cloudTipsLayout != null) {
					cloudTipsLayout.setVisibility(View.GONE);
				}
			}

		} else {
			if (cloudTipsLayout != null) {
				cloudTipsLayout.setVisibility(View.GONE);
			}
		}
		if (SharedSettings.isChannelCh(context)) {
			if (dealModel != null){
				String dealName = "来自 " + getStoreName() + " 的全部折扣";
				allDealText.setText(dealName);
			}
			ArrayList<Category> categoryList = null;
			if (dealModel != null){
				categoryList = dealModel.categories;
			}
			if (categoryList != null && !categoryList.isEmpty()){
				Category category = categoryList.get(0);
				allTypeDealLayout.setVisibility(View.VISIBLE);
				// Buying-guide categories get a different label ending from ordinary categories.
				if (category.isBuyingGuide()){
					String name = category.getFirstSubCategoryNameCh() + "类的全部晒单经验";
					allTypeDealText.setText(name);
				} else {
					String name = category.getFirstSubCategoryNameCh() + "类的全部折扣";
					allTypeDealText.setText(name);
				}
			} else {
				allTypeDealLayout.setVisibility(View.GONE);
			}
		}
		//历史价格
		List<String> historyList = null;
		if (dealModel != null){
			historyList = dealModel.productTags;
		}
		if (historyList != null && historyList.size() > 0){
			historyPriceLayout.setVisibility(View.VISIBLE);
			// Cleared before adding, so a second refresh does not duplicate the row and divider.
			historyPriceLayout.removeAllViews();
			String historyPrice = historyList.get(0);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			historyPriceLayout.addView(createHistoryItem(0, historyPrice), itemParams);
			//line
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView lineText = new TextView(context);
			// The divider is a raw 2 pixels high, while its side margins are 10 dp scaled by
			// App.density.
			lineParams.height = 2;
			int margin = (int)(App.density * 10f);
			lineParams.setMargins(margin,0, margin,0);
			lineText.setBackgroundColor(context.getResources().getColor(R.color.color_dadada));
			historyPriceLayout.addView(lineText, lineParams);
		} else {
			historyPriceLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches on view id. A store click also sends an analytics event carrying the store
		// name.
		int id = view.getId();
		if (id == R.id.all_deal_layout){
			//all deal from store
			openStoreDeals();
			if (dealModel != null) {
				AnalyticsEvent event = new AnalyticsEvent();
				event.storeName = getStoreName();
				AnalyticsTracker.INSTANCE.trackActionWithDimensions("DealDetailsView", "StoreName",null, event);
			}
		} else if (id == R.id.all_type_deal_layout){
			//deals in the same category
			openCategoryDeals();
		} else if (id == R.id.all_history_price_layout){
			//store name as keyword
			if (dealModel != null){
				String keyword = getStoreName();
				SearchNavigator.openSearch((Activity) context, keyword, "", 0);
			}
		}
	}

	public void onFailure(Object tag, Object error) {

	}

	@Override
	public void onStart(final Object tag) {

	}

	public void onUpdate(Object tag, Object data) {

	}

	@Override
	public void onSuccess(Object result, Object tag) {

	}

	/**
	 * Merges productTags then brandTags into a new list and hands it to setTags, which already
	 * refreshes. The final refreshTags call also covers a null deal, in which case tagList keeps
	 * its previous value.
	 */
	public void setDeal(Deal deal){
		this.dealModel = deal;
		if (deal != null){
			List<String> tagList = new ArrayList<>();
			List<String> productTags = dealModel.productTags;
			if (productTags != null){
				tagList.addAll(productTags);
			}
			List<String> brandTags = dealModel.brandTags;
			if (brandTags != null){
				tagList.addAll(brandTags);
			}
			setTags(tagList);
		}
		refreshTags();
	}

	@Override
	public void onTagSelected(TagCloudLinkView parent, com.ns.developer.tagview.entity.TagItem tagModel, int index) {
		// The index is a position among the drawn tags, which are the first 10 of tagList in
		// order, so it maps directly onto tagList.
		String tags = tagList.get(index);
		SearchNavigator.openSearch((Activity) context, tags, "", 0);
	}

	public void setTags(List<String> tags) {
		this.tagList = tags;
		refreshTags();
	}

	public View getRootView() {

		return rootView;
	}

	public RelativeLayout getCloudTipsLayout() {
		return cloudTipsLayout;
	}
}
