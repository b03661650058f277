/*
 * Shows the first item of a local content list as a single header card. The card holds either an
 * article (guide or post) with its author, or a local deal or event, plus a see-all link when the
 * list has more than one item. createView must run first, because it inflates the layout and fills
 * every view field that setData and the bind methods write to. setData stores the item, city and
 * keyword, resets the header and date views, then branches on the item type into bindGuide or
 * bindLocalDeal. onClick uses that stored state: a card tap logs an analytics event and routes the
 * item's scheme, and a see-all tap opens LocalTabsListActivity.
 */
package local.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image2.GlideImageUtils;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.analytics.AnalyticsConstants;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.local.main.home.LocalTabsListActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import app.format.DateFormatter;

import java.util.ArrayList;

import app.router.DeepLinkRouter;

public class LocalGuideHeader implements View.OnClickListener{
	private Activity activity;
	private LayoutInflater inflater;
	private View rootView;
	private LocalContentItem currentItem;
	private TextView guideItemTitle;
	private ImageView itemIcon;
	private TextView itemTitle;
	private TextView itemDesc;
	private TextView goodNumText;
	private TextView commentNumText;
	private LinearLayout userLayout;
	private CircleImageView userIcon;
	private TextView userNameText;
	private LinearLayout headerLayout;
	private LinearLayout seeAllLayout;
	private TextView seeAllText;
	private View seeAllLine;
	private CityInfo cityTag;
	private String keyword;
	private TextView itemDateText;

	public LocalGuideHeader(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);

	}

	/**
	 * Fills the card for article items. Title and description are hidden first, and then one is
	 * shown, limited to 3 lines: the local title for guide, or the description for post. Favourite
	 * and comment counts are written the same way on either channel, and only the see-all text
	 * changes. A null article hides the whole header.
	 */
	private void bindGuide(Article item, String mType) {
		if (item != null) {
			headerLayout.setVisibility(View.VISIBLE);
			String title = SharedSettings.isChannelCh(activity)? "活动与攻略":"Activities & Guides";
			guideItemTitle.setText(title);
			if (item.getAuthor() != null) {
				if(item.getAuthor().getAvatar()!=null){
					// The avatar loads only when one is present, with the default account drawable
					// as the placeholder.
					GlideImageUtils.displayForActivity(activity, R.drawable.account_avatar, userIcon, item.getAuthor().getAvatar());
				}
				if (!TextUtils.isEmpty(item.getAuthor().getName())) {
					userNameText.setVisibility(View.VISIBLE);
					userNameText.setText(item.getAuthor().getName());
				}else{
					userNameText.setVisibility(View.GONE);
				}
			}
			// Falls back to the default drawable when the article has no image URL.
			if (item.image != null && !TextUtils.isEmpty(item.image.getUrl())) {
				GlideImageUtils.displayForActivity(activity, R.drawable.dealmoonshow_d, itemIcon, item.image.getUrl());
			} else {
				itemIcon.setImageResource(R.drawable.dealmoonshow_d);
			}
			itemTitle.setLines(3);
			itemDesc.setLines(3);
			itemTitle.setVisibility(View.GONE);
			itemDesc.setVisibility(View.GONE);
			itemDesc.setTextColor(activity.getResources().getColor(R.color.dm_gray));
			if ("guide".equals(mType)) {
				itemTitle.setVisibility(View.VISIBLE);
				if(item.local!=null){
					itemTitle.setText(item.local.title);
				}else{
					itemTitle.setText("");
				}
			} else if ("post".equals(mType)) {
				itemDesc.setVisibility(View.VISIBLE);
				itemDesc.setText(item.getDescription());
			}
			if (SharedSettings.isChannelCh(activity.getApplicationContext())) {
				seeAllText.setText("查看全部活动与攻略");
				goodNumText.setText(item.getFavoriteNum() + "");
				commentNumText.setText(item.getCommentNum() + "");
			}else{
				seeAllText.setText("See All Activities & Guides");
				goodNumText.setText(item.getFavoriteNum() + "");
				commentNumText.setText(item.getCommentNum() + "");
			}
		} else {
			headerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the card for local deals with a two-line title and description. A null deal hides the
	 * header.
	 */
	private void bindLocalDeal(LocalGoodsDetail deal, String mType){
		if(deal!=null){
			itemTitle.setVisibility(View.VISIBLE);
			itemDesc.setVisibility(View.VISIBLE);
			itemTitle.setLines(2);
			itemDesc.setLines(2);

			headerLayout.setVisibility(View.VISIBLE);
			String title = SharedSettings.isChannelCh(activity)? "活动与攻略":"Activities & Guides";
			guideItemTitle.setText(title);
			GlideImageUtils.displayForActivity(activity, R.drawable.dealmoonshow_d, itemIcon, deal.imgUrl);

			itemTitle.setText(deal.title);
			// Views are reused, so the date view is hidden in setData and here. Only the local_event case in
			// setData makes it visible again.
			if(deal.local != null && deal.local.getLocalEvent() != null){
				// Formats a range from the event's start time, end time and timezone.
				itemDateText.setText(DateFormatter.formatRange(deal.local.getLocalEvent().getStartTime(), deal.local.getLocalEvent().getEndTime(), deal.local.getLocalEvent().getTimezone()));
			}else{
				itemDateText.setVisibility(View.GONE);
			}
			// "deal" is not in this list, so deal items show shortDesc over two gray lines, while
			// the local types show titleEx on a single coloured line.
			if("local_activity".equals(mType) || "local_guide".equals(mType) || "local_event".equals(mType) || "local".equals(mType)){
				itemDesc.setLines(1);
				itemDesc.setTextColor(activity.getResources().getColor(R.color.color_e5515f));
				itemDesc.setText(deal.titleEx);
			}else{
				itemDesc.setTextColor(activity.getResources().getColor(R.color.dm_gray));
				itemDesc.setLines(2);
				itemDesc.setText(deal.shortDesc);
			}

			if (SharedSettings.isChannelCh(activity.getApplicationContext())) {
				seeAllText.setText("查看全部活动与攻略");
				goodNumText.setText(deal.favNums + "");
				commentNumText.setText(deal.nComment + "");
			}else{
				seeAllText.setText("See All Activities & Guides");
				goodNumText.setText(deal.favNums + "");
				commentNumText.setText(deal.nComment + "");
			}
		}else{
			headerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The header and the see-all row both start hidden, so nothing shows before setData. Calling
	 * setData before this method would reach null view fields.
	 */
	public View createView() {
		rootView = inflater.inflate(R.layout.local_header_guide_layout, null);
		headerLayout=rootView.findViewById(R.id.guide_header_layout);
		rootView.findViewById(R.id.guide_layout).setOnClickListener(this);
		guideItemTitle = (TextView) rootView.findViewById(R.id.guide_item_title);
		itemIcon = (ImageView) rootView.findViewById(R.id.item_icon);
		itemTitle = (TextView) rootView.findViewById(R.id.item_title);
		itemDesc = (TextView)rootView.findViewById(R.id.item_desc);
		goodNumText = (TextView) rootView.findViewById(R.id.item_good_num);
		commentNumText = (TextView) rootView.findViewById(R.id.item_comment_num);
		userLayout=(LinearLayout)rootView.findViewById(R.id.item_user_layout);
		userIcon=(CircleImageView)rootView.findViewById(R.id.item_user_icon);
		userNameText=(TextView)rootView.findViewById(R.id.item_user_name);
		seeAllLayout=(LinearLayout)rootView.findViewById(R.id.see_all_guide_layout);
		seeAllLine = rootView.findViewById(R.id.see_all_guide_layout_line);
		seeAllLayout.setVisibility(View.GONE);
		seeAllLayout.setOnClickListener(this);
		seeAllText=(TextView)rootView.findViewById(R.id.see_all_guide);
		headerLayout.setVisibility(View.GONE);
		itemDateText = (TextView) rootView.findViewById(R.id.item_date);
		return rootView;
	}

	/**
	 * Only data.get(0) is displayed, and having more than one item reveals see-all. Hiding the
	 * header here means a type that matches no case leaves the card hidden. Null or empty data
	 * hides the header but keeps the previous currentItem, city and keyword.
	 */
	public void setData(ArrayList<LocalContentItem> data, CityInfo cityTag, String keyword) {
		if(data!=null&&data.size()>0){
			LocalContentItem d = data.get(0);
			if (data.size() > 1){
				seeAllLayout.setVisibility(View.VISIBLE);
			} else{
				seeAllLayout.setVisibility(View.GONE);
			}
			this.cityTag = cityTag;
			this.keyword = keyword;
			currentItem = d;
			headerLayout.setVisibility(View.GONE);
			itemDateText.setVisibility(View.GONE);
			if(currentItem!=null){
				String type = currentItem.getType();
				switch (type){
					case "guide":
					case "post":
						userLayout.setVisibility(View.VISIBLE);
						Article article = currentItem.getArticle();
						bindGuide(article, type);
						break;
					case "local_event":
						// Falls through to the deal cases, so an event binds like a local deal but
						// with its date visible.
						itemDateText.setVisibility(View.VISIBLE);
						// events are shown like the other local deals
					case "local_activity":
					case "deal":
					case "local":
					case "local_guide":
						userLayout.setVisibility(View.GONE);
						LocalGoodsDetail deal = currentItem.getLocalDeal();
						bindLocalDeal(deal, type);
						break;
					default:
						break;
				}
			}
		}else{
			headerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Any exception during logging or routing is caught and only printed.
		try {
			int id = v.getId();
			if (id == R.id.guide_layout) {
				if (currentItem == null || currentItem.getScheme() == null) {
					return;
				}
				// Builds the analytics key as pt:1|type:<type>|keyid:<id>|name:<name>, for example
				// pt:1|type:post|keyid:42|name:Park. When the item has no article or deal, only
				// pt:1| remains.
				String pageNo = "1";
				StringBuilder keyid = new StringBuilder();
				String name = "";
				String type = "";
				keyid.append("pt:");
				keyid.append(pageNo);
				keyid.append("|");
				if ("post".equals(currentItem.getType())) {
					Article article = currentItem.getArticle();
					if (article != null){
						type = "post";
						name = article.local != null ? article.local.title : "";

						keyid.append("type:");
						keyid.append(type);
						keyid.append("|");
						keyid.append("keyid:");
						keyid.append(article.getId());
						keyid.append("|");
						keyid.append("name:");
						keyid.append(name);
					}

				} else if ("guide".equals(currentItem.getType())) {
					Article article = currentItem.getArticle();
					if (article != null){
						type = "guide";
						name = article.local != null ? article.local.title : "";
						keyid.append("type:");
						keyid.append(type);
						keyid.append("|");
						keyid.append("keyid:");
						keyid.append(article.getId());
						keyid.append("|");
						keyid.append("name:");
						keyid.append(name);
					}
				} else{
					// Every non-article type, events included, is logged as type deal with the
					// local deal's id and title.
					DealSummary deal = currentItem.getLocalDeal();
					if (deal != null){
						type = "deal";
						keyid.append("type:");
						keyid.append(type);
						keyid.append("|");
						keyid.append("keyid:");
						keyid.append(deal.dealId);
						keyid.append("|");
						keyid.append("name:");
						keyid.append(deal.title);
					}
				}
				//analytics
				AnalyticsEvent event = new AnalyticsEvent();
				event.category = "local";
				if (cityTag != null){
					event.cityName = cityTag.getName();
				}
				AnalyticsTracker.INSTANCE.trackActionWithDimensions(AnalyticsConstants.localSearchEvent,
						AnalyticsConstants.clickLocalSearchRecommendEvent, AnalyticsKeyBuilder.pageKeyFor(keyid.toString()), event);


				// Routing runs after logging. An item without a scheme already returned above
				// without logging.
				DeepLinkRouter.routeSchemeDefault(activity, currentItem.getScheme());
			} else if (id == R.id.see_all_guide_layout) {
				Intent intent = new Intent(activity, LocalTabsListActivity.class);
				// Passes an empty city id when no city was given, and passes keyword and
				// mConViewType 4 as they are.
				intent.putExtra("cityId", cityTag != null ? cityTag.getId() : "");
				intent.putExtra("keyword", keyword);
				intent.putExtra("mConViewType", 4);
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
