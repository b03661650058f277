/*
 * Binds a mixed feed list in which each entry is either a post card or a subject banner. It
 * inflates one row layout that holds both cards and shows only the one that matches the entry
 * type. getView reuses rows through a ViewHolder, and setViewData sends post entries to
 * setPribeNexData, which fills the author, follow state, counters, a square image pager and a tips
 * line built by gettips. Follow, like and share taps go through myOnclick, which sends requests
 * with this adapter as the observer and a map that names the post to update. onProtocalSuccess
 * applies the change to the post model, and both the success and error callbacks post to
 * mhHandler, which closes the progress dialog, clears the follow map and redraws the list.
 */
package com.draleren.expressnews.pribenex.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.SimpleBrand;
import com.CalleTo.CalleTo.ProtocalProcess.Model.ListSelect.ListSelectStr;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexMixData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Product;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.ui.widget.MyDialog;
import com.mb.library.utils.text.LanguageUtils;
import com.draleren.expressnews.pribenex.TextViewFixTouchtigs;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.pribenex.sharepop.PopMenuListener;
import com.draleren.expressnews.pribenex.subject.SubjectDetailActivity;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.draleren.expressnews.web.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends the library BaseAdapter over PribeNexMixData and acts as ProtocalObserver for its own
 * API requests, so each request started from a row reports back to this instance.
 */
@Deprecated
public class PribeNexExtAdapter extends BaseAdapter<PribeNexMixData> implements
		ProtocalObserver {

	private static final String TAG = PribeNexExtAdapter.class.getSimpleName();

	/**
	 * Sent as the "type" extra to PribeNexDetailsActivity and in like broadcasts; nothing in this
	 * class changes it from "recommend".
	 */
	private String type = "recommend";
	
	/**
	 * Screen width in pixels, read once in the constructor. Post images are sized to a square of
	 * this width, and subject images take 40 percent of it as their height.
	 */
	private int screenWidth;
	public static final String SEARCH_TYPE = "TYPE_POST";
	ArrayList<ListSelectStr> str;
	private Activity mActivity;
	private float mDensity = 1f;
	/**
	 * Keys of a request's extra map; onProtocalSuccess looks up each one to decide which model
	 * change to apply.
	 */
	private static final String API_ADDFAVORITE = "api_addfavorite";
	private static final String API_DELFAVORITE = "api_delfavorite";
	private static final String API_LIKE = "api_like";
	private static final String API_UNLIKE = "api_unlike";
	/**
	 * Follow request context shared by all rows: key 0 holds a post whose author is being
	 * followed, and key 1 one being unfollowed. mhHandler clears it after each response, and a
	 * second tap before then replaces the entry under the same key.
	 */
	HashMap<Integer, PribeNex> extra = new HashMap<Integer, PribeNex>();
	/**
	 * Like and unlike client, created once in the constructor and shared by every row's listener.
	 */
	APIPribeNex api;
	/**
	 * Shown while a follow or unfollow request runs and cancelled by mhHandler; it is made
	 * cancelable before each show, so the user can dismiss it.
	 */
	protected CustomProgressDialog sProgressDialog;
	/**
	 * Runs on the thread that created the adapter. It closes the progress dialog and refreshes
	 * rows after any request, successful or failed.
	 */
	public Handler mhHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Runs after every response, including like requests, which never show the dialog.
			if (sProgressDialog != null) {
				sProgressDialog.setCancelable(true);
				sProgressDialog.cancel();
			}
			// Emptying the follow map here keeps a later success callback from applying an old
			// follow change again.
			extra.clear();
			// Rebinding every visible row is how the model changes made in onProtocalSuccess reach
			// the screen.
			notifyDataSetChanged();
			System.out.println(TAG + "  notifyDataSetChanged---");
		}

	};
	
	/**
	 * Follow button labels, chosen by app language once in the constructor; setPribeNexData picks
	 * one per row.
	 */
	private String followstr;
	private String followedstr;
	private String followedstrme;

	/**
	 * The list passed in becomes mDatas by reference, so changes the caller makes to it appear
	 * after notifyDataSetChanged.
	 */
	public PribeNexExtAdapter(Activity activity, int textViewResourceId,
			ArrayList<PribeNexMixData> aDatas) {
		super(activity, textViewResourceId);
		mActivity = activity;
		mDatas = aDatas;
		// Density and width are read once here from the activity's display metrics.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		mDensity = dm.density;
		screenWidth = dm.widthPixels;
		str = new ArrayList<ListSelectStr>();
		api = new APIPribeNex(mActivity);
		followstr = LanguageUtils.getStringByLan(mContext, "关注", "Follow");
		followedstr = LanguageUtils.getStringByLan(mContext, "已关注", "Followed");
		followedstrme= LanguageUtils.getStringByLan(mContext, "相互关注", "Friends");
		// Options for subject banners: cached in memory and on disk and decoded as RGB_565 at two
		// bytes per pixel. The placeholder shows while loading, on failure and for an empty URI,
		// and a recycled view keeps its old image until the new one loads.
		optionsSubject = new DisplayImageOptions.Builder().cacheInMemory(true)
				.resetViewBeforeLoading(false).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.image_placeholder)
				.showImageOnFail(R.drawable.image_placeholder)
				.showImageForEmptyUri(R.drawable.image_placeholder).build();
		// When the activity is nested inside a parent activity, the dialog is built on the parent
		// instead.
		if (mActivity.getParent() != null) {
			sProgressDialog = CustomProgressDialog
					.createDialog(mActivity.getParent());
		} else {
			sProgressDialog = CustomProgressDialog
					.createDialog(mActivity);
		}
		sProgressDialog.setMessage("loading...");
	}

	@Override
	protected Object setUpView(View aView) {
		// Looks up each widget once per inflated row; getView stores the holder as the row's tag,
		// so recycled rows skip these lookups. Post widgets are searched inside the post card
		// container and subject widgets inside the subject card, so both included layouts must be
		// present in the row layout.
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.pribenexItemView = (LinearLayout) aView
				.findViewById(R.id.include_item_pribenex);
		aViewHolder.pribenexItemFrTagText = (TextView) aViewHolder.pribenexItemView
				.findViewById(R.id.fr_tag_text);
		aViewHolder.pribenexItemFrTaglin = (LinearLayout) aViewHolder.pribenexItemView
				.findViewById(R.id.fr_tag_layout);
		
		aViewHolder.pribenexItemLintoDetail=(LinearLayout) aViewHolder.pribenexItemView.findViewById(R.id.layout_item_user);
		
		aViewHolder.pribeNexItemUserImage = (CircleImageView) aViewHolder.pribenexItemView
				.findViewById(R.id.user_icon);

		aViewHolder.pribenexItemUserName = (TextView) aViewHolder.pribenexItemView
				.findViewById(R.id.user_name);
		aViewHolder.pribenexItemUserLV = (TextView) aViewHolder.pribenexItemView
				.findViewById(R.id.user_lv);
		aViewHolder.pribenexItemTimeLin = (LinearLayout) aViewHolder.pribenexItemView
				.findViewById(R.id.time_layout);
		aViewHolder.pribenexItemTime = (TextView) aViewHolder.pribenexItemView
				.findViewById(R.id.pribenex_time);
		aViewHolder.pribenexItemFollowLin = (LinearLayout) aViewHolder.pribenexItemView
				.findViewById(R.id.follow_layout);
		aViewHolder.pribenexItemAddIcon = (ImageView) aViewHolder.pribenexItemView
				.findViewById(R.id.add_icon);
		aViewHolder.pribenexItemFollowBtn = (TextView) aViewHolder.pribenexItemView
				.findViewById(R.id.follow_btn);
		aViewHolder.pribenexItemPribenexImgLin = (LinearLayout) aViewHolder.pribenexItemView
				.findViewById(R.id.pribenex_img_lin);
		aViewHolder.pribenexItemIMG = (ImageView) aViewHolder.pribenexItemView
				.findViewById(R.id.img);
		aViewHolder.pribenexItemDescription = (TextView) aViewHolder.pribenexItemView
				.findViewById(R.id.pribenex_description);
		
		aViewHolder.pribenexItemPribenexTips = (TextViewFixTouchtigs) aViewHolder.pribenexItemView
				.findViewById(R.id.pribenex_tips);
		aViewHolder.pribenexItemPribenexLike = (TextView) aViewHolder.pribenexItemView
				.findViewById(R.id.pribenex_like);
		aViewHolder.pribenexItemPribenexComment = (TextView) aViewHolder.pribenexItemView
				.findViewById(R.id.pribenex_comment);
		aViewHolder.pribenexItemPribenexShare = (TextView) aViewHolder.pribenexItemView
				.findViewById(R.id.pribenex_share);
		// Cast to PribeNexViewPagerLayout, so the layout must declare that class under this id or
		// the cast throws.
		aViewHolder.pribenexImg = (PribeNexViewPagerLayout) aViewHolder.pribenexItemView
				.findViewById(R.id.pribenex_img);
		
		aViewHolder.subjectItemView = (LinearLayout) aView
				.findViewById(R.id.include_item_subject);
		aViewHolder.subjectItemTitle = (TextView) aViewHolder.subjectItemView
				.findViewById(R.id.subject_item_title);
		aViewHolder.subjectItemTitleLine = (View) aViewHolder.subjectItemView
				.findViewById(R.id.subject_item_title_line);
		aViewHolder.subjectItemImage = (ImageView) aViewHolder.subjectItemView
				.findViewById(R.id.subject_item_image);
		return aViewHolder;
	}

	@Override
	protected void setViewData(Object holder, Object data) {
		// Shows one card per row: a post entry hides the subject card and the reverse, and a null
		// entry hides both. A type other than "post" or "subject" changes neither card, so a
		// recycled row keeps the visibility from its previous binding.
		ViewHolder aViewHolder = (ViewHolder) holder;
		PribeNexMixData aPribeNexMixData = (PribeNexMixData) data;
		if (aPribeNexMixData != null) {
			if ("post".equals(aPribeNexMixData.getType())) {
				aViewHolder.pribenexItemView.setVisibility(View.VISIBLE);
				aViewHolder.subjectItemView.setVisibility(View.GONE);

				setPribeNexData(holder, aPribeNexMixData.getPribeNex());
			} else if ("subject".equals(aPribeNexMixData.getType())) {
				aViewHolder.pribenexItemView.setVisibility(View.GONE);
				aViewHolder.subjectItemView.setVisibility(View.VISIBLE);

				setSubjectData(holder, aPribeNexMixData.getSubjectList());
			}
		} else {
			aViewHolder.pribenexItemView.setVisibility(View.GONE);
			aViewHolder.subjectItemView.setVisibility(View.GONE);
		}
	}

	private String tageName ;

	/**
	 * Fills the post card from one post; a null post leaves the recycled views as they were. The
	 * author must be non-null, since its id, follow flags, name and avatar are read without
	 * checks.
	 */
	public void setPribeNexData(Object holder,
			PribeNex mPribeNex) {
		System.out.println(TAG + " setPribeNexData");

		final ViewHolder aViewHolder = (ViewHolder) holder;
		final PribeNex aPribeNex = mPribeNex;
		
		if (aPribeNex != null) {
			// A matched brand shows a line naming the followed tag in red. It prefers the English
			// title and falls back to the Chinese one when the English title is empty.
			if(aPribeNex.getMatchBrand() != null){
				aViewHolder.pribenexItemFrTagText.setVisibility(View.VISIBLE);
				String titleEn ;
				if(!TextUtils.isEmpty(aPribeNex.getMatchBrand().getTitleEn())){
					titleEn =  aPribeNex.getMatchBrand().getTitleEn();
				}else{
					titleEn =  aPribeNex.getMatchBrand().getTitleCn();
				}
				Spanned mSpanned = Html.fromHtml("来自您关注的<font color ='#de2d2d'>#"
						+ titleEn + "#</font>标签");
				// tageName is one field shared by all rows. The tag click uses the value copied when
				// this row is bound.
				tageName = titleEn;
				aViewHolder.pribenexItemFrTagText.setText(mSpanned);
			}else{
				aViewHolder.pribenexItemFrTagText.setVisibility(View.GONE);
			}
			
			final String rowTageName = tageName;
			aViewHolder.pribenexItemFrTaglin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, TagDetailAct.class);
					intent.putExtra("flagtagname", rowTageName);
					mActivity.startActivity(intent);
				}
			});
			
			// The time row stays hidden in this list whatever the post carries.
			aViewHolder.pribenexItemTimeLin.setVisibility(View.GONE);

			// The follow control is hidden only for the signed-in user's own posts. A signed-out
			// user sees it, and a tap sends them to login.
			if (UserHelp.isLogin(mContext) && aPribeNex.getAuthor().getId().equals(UserHelp.getUserId(mContext))) {
				aViewHolder.pribenexItemFollowLin.setVisibility(View.GONE);
			} else {
				aViewHolder.pribenexItemFollowLin.setVisibility(View.VISIBLE);
				// Three states: not followed shows the add icon and Follow; followed and following
				// back shows Friends; followed one way shows Followed.
				if (!aPribeNex.getAuthor().getIsFollowed()) {
					aViewHolder.pribenexItemFollowBtn.setText(followstr);
					aViewHolder.pribenexItemAddIcon
							.setImageResource(R.drawable.user_profile_add_fans_d);
				}else{
					if(aPribeNex.getAuthor().getIsFollowingMe() && aPribeNex.getAuthor().getIsFollowed()){
						aViewHolder.pribenexItemAddIcon.setImageResource(R.drawable.add_followme_icon);
						aViewHolder.pribenexItemFollowBtn.setText(followedstrme);
					}else{
						aViewHolder.pribenexItemAddIcon
						.setImageResource(R.drawable.add_ok_icon);
						aViewHolder.pribenexItemFollowBtn.setText(followedstr);
					}
				}

			}
			// The listener is attached even when the control is hidden; it captures this post, so
			// a follow request updates this post's author.
			aViewHolder.pribenexItemFollowLin
					.setOnClickListener(new myOnclick(aPribeNex));

			aViewHolder.pribenexItemUserName.setText(aPribeNex.getAuthor()
					.getName());
			// The avatar uses the base adapter's options, not optionsSubject.
			mImageLoader.displayImage(aPribeNex.getAuthor().getAvatar(),
					aViewHolder.pribeNexItemUserImage, options);

			// The description is also set again inside setDataPartOfPribeNex, which repeats this
			// check.
			if (aPribeNex.getDescription() != null
					&& aPribeNex.getDescription().length() > 0) {
				aViewHolder.pribenexItemDescription.setVisibility(View.VISIBLE);
				aViewHolder.pribenexItemDescription.setText(""+ aPribeNex.getDescription());
			}else{
				aViewHolder.pribenexItemDescription.setVisibility(View.GONE);
			}
			
			
			setDataPartOfPribeNex(aPribeNex, aViewHolder);

			// Sizes the pager as a square and hands it the post's images.
			setPribeNexTagImg(aPribeNex, aViewHolder.pribenexImg);
			aViewHolder.pribenexItemLintoDetail.setOnClickListener(new myOnclick(aPribeNex));

			// gettips returns an empty string when nothing qualifies. Any real entry adds at least
			// five characters, four spaces and one name character, so a length above 3 means at
			// least one entry.
			SpannableString ss = gettips(mActivity, aPribeNex);

			if (ss.length() >3) {
				aViewHolder.pribenexItemPribenexTips
						.setVisibility(View.VISIBLE);

				// Replaces the first character, a space, with the brand icon; this relies on every
				// entry starting with four spaces.
				ss.setSpan(new ImageSpan(mContext,
						R.drawable.pribenex_brand_icon), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Clickable spans react to taps only when the TextView has a link movement method;
				// this one comes from TextViewFixTouchtigs.
				aViewHolder.pribenexItemPribenexTips
						.setMovementMethod(TextViewFixTouchtigs.LocalLinkMovementMethod
								.getInstance());
				aViewHolder.pribenexItemPribenexTips.setText(ss);
			} else {
				aViewHolder.pribenexItemPribenexTips.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Sets the description, the like icon, the three counters and the author's badge. Each counter
	 * shows its number when positive and otherwise a label in the app language; for example, 0
	 * likes shows " Like" or " 喜欢".
	 */
	public void setDataPartOfPribeNex(PribeNex pribeNex, ViewHolder holder) {
		if (pribeNex.getDescription() != null
				&& pribeNex.getDescription().length() > 0) {
			holder.pribenexItemDescription.setVisibility(View.VISIBLE);
			holder.pribenexItemDescription.setText("" + pribeNex.getDescription());
		}else{
			holder.pribenexItemDescription.setVisibility(View.GONE);
		}
		
		// setCompoundDrawables draws nothing for a drawable without bounds, so each drawable gets
		// bounds equal to its minimum size first.
		Drawable img = null;
		if (pribeNex.getIsLike()) {
			img = mActivity.getResources().getDrawable(R.drawable.pribenex_like_p);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		}else{
			img = mActivity.getResources().getDrawable(R.drawable.pribenex_list_heart_bg1);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		}
		holder.pribenexItemPribenexLike.setCompoundDrawables(img, null, null, null);
		
		if(pribeNex.getShareUserCount() > 0){
			holder.pribenexItemPribenexShare.setText(" " + pribeNex.getShareUserCount());
		}else{
			holder.pribenexItemPribenexShare.setText(" " + (SetUtils.isSetChLanguage(mActivity)?"分享":"Share"));
		}
		if(pribeNex.getCommentNum() > 0){
			holder.pribenexItemPribenexComment.setText(" " + pribeNex.getCommentNum());
		}else{
			holder.pribenexItemPribenexComment.setText(" " + (SetUtils.isSetChLanguage(mActivity)?"评论":"Comment"));
		}
		if(pribeNex.getLikeNum() > 0){
			holder.pribenexItemPribenexLike.setText(" " + pribeNex.getLikeNum());
		}else{
			holder.pribenexItemPribenexLike.setText(" " + (SetUtils.isSetChLanguage(mActivity)?"喜欢":"Like"));
		}
		
		// VIP authors get the VIP badge with no text; others get the level badge followed by their
		// level string.
		if(pribeNex.getAuthor().getVip()){
			img = mActivity.getResources().getDrawable(R.drawable.belvonor_vip);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			holder.pribenexItemUserLV.setText("");
		}else{
			img = mActivity.getResources().getDrawable(R.drawable.belvonor_lv);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			holder.pribenexItemUserLV.setText(pribeNex.getAuthor().getLevel());
		}
		
		holder.pribenexItemUserLV.setCompoundDrawables(img, null, null, null);
		
		// Tapping the level badge opens the level rules page through myOnclick.
		holder.pribenexItemUserLV.setOnClickListener(new myOnclick(pribeNex));
	}

	/**
	 * Casts the pager's layout params to LinearLayout params, so its parent must be a
	 * LinearLayout. Width and height both become screenWidth, for example 1080 x 1080 pixels on a
	 * 1080-pixel-wide screen.
	 */
	public void setPribeNexTagImg(PribeNex pribeNex, PribeNexViewPagerLayout view) {
		android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view
				.getLayoutParams();
		if (lp != null) {
			lp.width = screenWidth;
			lp.height = screenWidth;
			view.setLayoutParams(lp);
		}
		view.setAdList(pribeNex.getImages(), pribeNex);
	}

	protected DisplayImageOptions optionsSubject;

	/**
	 * Fills the subject banner with a full-width image whose height is 4/10 of the width. A
	 * 1080-pixel width gives 1080 * 4 / 10 = 432 pixels, because multiplying first keeps integer
	 * division exact. A tap opens SubjectDetailActivity with the subject id.
	 */
	public void setSubjectData(Object holder,
			final SubjectList subjectList) {
		System.out.println(TAG + " setSubjectData");
		ViewHolder aViewHolder = (ViewHolder) holder;
		final SubjectList aSubjectList = subjectList;
		if (aSubjectList != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) aViewHolder.subjectItemImage
					.getLayoutParams();
			if (params != null) {
				params.width = screenWidth;
				// 4:10
				params.height = (screenWidth) * 4 / 10;
				aViewHolder.subjectItemImage.setLayoutParams(params);
			}

			mImageLoader.displayImage(aSubjectList.getImage(),
					aViewHolder.subjectItemImage, optionsSubject);
			
			// The listener captures this row's subject, so each bind replaces the listener left by
			// the row's previous entry.
			aViewHolder.subjectItemImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, SubjectDetailActivity.class);
					i.putExtra(SubjectDetailActivity.subjectidkey, aSubjectList.getId());
					mContext.startActivity(i);
				}
			});
		}
	}

	/**
	 * A new row inflates the combined layout and caches its holder as the tag, and a recycled row
	 * reads the holder back. position must be a valid index into mDatas.
	 */
	@Override
	protected View getView(int position, View convertView) {
		ViewHolder aViewHolder;
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.moonshowlist_item_ext);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}

		setViewData(aViewHolder, mDatas.get(position));

		return convertView;
	}

	/**
	 * Holds the widgets of both cards for one row; setViewData decides which card is visible.
	 */
	class ViewHolder {
		/* 帖子卡片视图 */
		public LinearLayout pribenexItemView;
		public LinearLayout pribenexItemFrTaglin;
		public TextView pribenexItemFrTagText;
		public LinearLayout pribenexItemLintoDetail;
		
		public CircleImageView pribeNexItemUserImage;
		public TextView pribenexItemUserName;
		public TextView pribenexItemUserLV;
		public LinearLayout pribenexItemTimeLin;
		public TextView pribenexItemTime;
		public LinearLayout pribenexItemFollowLin;
		public ImageView pribenexItemAddIcon;
		public TextView pribenexItemFollowBtn;

		public LinearLayout pribenexItemPribenexImgLin;
		public ImageView pribenexItemIMG;
		
		public TextView pribenexItemDescription;
		
		public PribeNexViewPagerLayout pribenexImg;
		
		public TextViewFixTouchtigs pribenexItemPribenexTips;
		public TextView pribenexItemPribenexLike;
		public TextView pribenexItemPribenexComment;
		public TextView pribenexItemPribenexShare;

		/* 活动卡片视图 */
		public LinearLayout subjectItemView;

		public TextView subjectItemTitle;

		public View subjectItemTitleLine;

		public ImageView subjectItemImage;

	}

	/**
	 * Builds the tips line: a featured marker, then brand names and product names from every image
	 * tip, then the store name, then tag titles. Each entry is prefixed with four spaces and
	 * skipped when already present. The first pass builds the text, and the second rebuilds the
	 * same text in builder1 so each entry's start and end offsets can be measured for its
	 * clickable span. Both passes must apply the same checks in the same order or the spans drift.
	 */
	public static SpannableString gettips(Activity mActivity,PribeNex pribeNex) {

		StringBuilder builder = new StringBuilder();
		StringBuilder builder1 = new StringBuilder();

		if (pribeNex.getIsRecommend()) {
			builder.append("    精选");
			builder1.append("    精选");
		}
		// Every tip must have a brand and a product, since both are dereferenced without null
		// checks.
		if(pribeNex.getImages() != null){
			for (int i = 0; i < pribeNex.getImages().size(); i++) {
				if(pribeNex.getImages().get(i).getTips() != null){
					for (int j = 0; j < pribeNex.getImages().get(i).getTips().size(); j++) {
						String mbrandstr = null;
						final SimpleBrand sBrand = pribeNex.getImages().get(i).getTips().get(j).getBrand();
						
						if(!TextUtils.isEmpty(sBrand.getTitleEn())){
							mbrandstr = sBrand.getTitleEn();
						}else{
							mbrandstr = sBrand.getTitleCn();
						}
						
						// indexOf below 1 counts the name as absent: -1 means not found, and
						// offset 0 needs a name that begins with spaces. Matching ignores case and
						// works on substrings; for example, with "    NIKE AIR" present, a later
						// "Nike" is skipped.
						if (!TextUtils.isEmpty(mbrandstr)
								&& (builder.toString().toUpperCase().indexOf(mbrandstr.toUpperCase()) < 1)) {
							builder.append("    " + mbrandstr);
						}
					}
				}
			}

			// Product names come after all brand names, so a product whose name appears inside
			// text already listed is skipped.
			for (int i = 0; i < pribeNex.getImages().size(); i++) {
					if(pribeNex.getImages().get(i).getTips() != null){
						for (int j = 0; j < pribeNex.getImages().get(i).getTips().size(); j++) {
							String mproductstr = null;
							final Product product = pribeNex.getImages().get(i).getTips().get(j).getProduct();
							mproductstr = product.getName();
							
							if (!TextUtils.isEmpty(mproductstr)
									&& (builder.toString().toUpperCase().indexOf(mproductstr.toUpperCase()) < 1)) {
								builder.append("    " + mproductstr);
							}
						}
					}
			}

		}

		// The store name gets the same case-insensitive duplicate check; the tags that follow must
		// have non-null titles.
		if (pribeNex.getStore() != null && pribeNex.getStore().getName() != null
				&& (builder.toString().toUpperCase().indexOf(pribeNex.getStore().getName().toUpperCase()) < 1)) {
			builder.append("    " + pribeNex.getStore().getName());
		}
		if(pribeNex.getTags() != null){
			for (int i = 0; i < pribeNex.getTags().size(); i++) {
				String tag = pribeNex.getTags().get(i).getTitle();
				if (builder.toString().toUpperCase().indexOf(tag.toUpperCase()) < 1) {
					builder.append("    " + tag);
				}
			}
		}

		// The SpannableString is built from the final text before any spans exist; the second pass
		// attaches spans to offsets in it.
		SpannableString ss = new SpannableString(builder);
		// start and end hold the offsets of the entry just appended to builder1.
		int start = 0;
		int end = 0;

		// The featured marker "    精选" has six characters, so the span over offsets 2 to 6 covers
		// its last two spaces and the two marker characters.
		if (pribeNex.getIsRecommend()) {
			ss.setSpan(new TipsClickableSpan(mActivity, "精选", "brand",0xffff4565),
					2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if(pribeNex.getImages() != null){
			for (int i = 0; i < pribeNex.getImages().size(); i++) {
				if(pribeNex.getImages().get(i).getTips() != null){
					for (int j = 0; j < pribeNex.getImages().get(i).getTips().size(); j++) {
						String mbrandstr = null;
						final SimpleBrand sBrand = pribeNex.getImages().get(i).getTips().get(j).getBrand();
						
						if(!TextUtils.isEmpty(sBrand.getTitleEn())){
							mbrandstr = sBrand.getTitleEn();
						}else{
							mbrandstr = sBrand.getTitleCn();
						}
						if (!TextUtils.isEmpty(mbrandstr)
								&& (builder1.toString().toUpperCase().indexOf(mbrandstr.toUpperCase()) < 1)) {
							// Traced for a featured post with brand "Nike": builder1 is "    精选"
							// (6 characters), and appending "    Nike" (8) gives end 14 and start
							// 6, so the span covers the four spaces and the name.
							String thisstr = "    " + mbrandstr;
							builder1.append(thisstr);
							end = builder1.length();
							start = end - thisstr.length();
							ss.setSpan(new TipsClickableSpan(mActivity, mbrandstr,
									"brand", 0xffff4565), start, end,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}

			for (int i = 0; i < pribeNex.getImages().size(); i++) {
				if(pribeNex.getImages().get(i).getTips() != null){
					for (int j = 0; j < pribeNex.getImages().get(i).getTips().size(); j++) {
						String mproductstr = null;
						final Product product = pribeNex.getImages().get(i).getTips().get(j).getProduct();
						
						mproductstr = product.getName();
						if (!TextUtils.isEmpty(mproductstr)
								&& (builder1.toString().toUpperCase().indexOf(mproductstr.toUpperCase()) < 1)) {
							String thisstr = "    " + mproductstr;
							builder1.append(thisstr);
							end = builder1.length();
							start = end - thisstr.length();
							// Products carry a null kind, as tags do; brands and the featured
							// marker use "brand", and the store uses "store".
							ss.setSpan(new TipsClickableSpan(mActivity, mproductstr, null, 0xffff4565),
									start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}

		}

		if (pribeNex.getStore() != null && pribeNex.getStore().getName() != null
				&& (builder1.toString().toUpperCase()
						.indexOf(pribeNex.getStore().getName().toUpperCase()) < 1)) {
			// Appended before thisstr is built, but subtracting the length of the same four-space
			// string from end still lands on the entry's first space.
			builder1.append("    " + pribeNex.getStore().getName());
			String thisstr = "    " + pribeNex.getStore().getName();
			end = builder1.length();
			start = end - thisstr.length();
			ss.setSpan(new TipsClickableSpan(mActivity, pribeNex.getStore().getName(),
					"store", 0xffff4565), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if(pribeNex.getTags() != null){
			for (int i = 0; i < pribeNex.getTags().size(); i++) {
				String tag = pribeNex.getTags().get(i).getTitle();
				if (builder1.toString().toUpperCase().indexOf(tag.toUpperCase()) < 1) {
					builder1.append("    " + tag);
					String thisstr = "    " + pribeNex.getTags().get(i).getTitle();
					end = builder1.length();
					start = end - thisstr.length();
					ss.setSpan(new TipsClickableSpan(mActivity, tag, null,0xffff4565),
						start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return ss;
	}

	/**
	 * One listener per bound view, capturing the post and its author. onClick dispatches on the
	 * clicked view's id, so the same class serves the follow control, the user row and the level
	 * badge. The constructor reads getAuthor on the post and builds an APIUser for follow
	 * requests.
	 */
	public class myOnclick implements View.OnClickListener {
		PribeNex pribeNex;
		UserInfo info;
		APIUser apiUser;
		/**
		 * Request context for like and unlike from this listener; it is passed to api and comes
		 * back as the extra argument of onProtocalSuccess.
		 */
		HashMap<String, PribeNex> extramap = new HashMap<String, PribeNex>();

		public myOnclick(PribeNex pribeNex) {
			this.pribeNex = pribeNex;
			this.info = pribeNex.getAuthor();
			apiUser = new APIUser(mActivity);
		}

		@Override
		public void onClick(View v) {
			// pribeNex cannot be null here, because the constructor already dereferenced it.
			if (pribeNex != null) {
				switch (v.getId()) {

				case R.id.follow_layout:
					// Follow actions need a signed-in user; otherwise LoginActivity opens with a
					// slide-up animation, as in the comment and like branches.
					if (UserHelp.isLogin(mActivity)) {
						if (info.getIsFollowed()) {
							// The unfollow entry is stored before the dialog opens. If the user
							// cancels, the entry is removed.
							extra.put(1, pribeNex);
							MyDialog dialog = new MyDialog(mActivity) {
								@Override
								public void setconfirm() {
									// Key 1 in extra tells onProtocalSuccess to mark the author
									// unfollowed once the request succeeds.
									apiUser.unUserFollow(info.getId(),
											PribeNexExtAdapter.this, extra);
									if (sProgressDialog != null) {
										sProgressDialog.setCancelable(true);
										sProgressDialog.show();
									}
								}

								@Override
								public void setcancle() {
									extra.remove(1);

								}
							};
							dialog.setContent(LanguageUtils.getStringByLan(mActivity,
									"确认取消关注该用户吗？", "Are you sure to unfollow this user?"));
							dialog.setTitle(SetUtils.isSetChLanguage(mActivity) ? mActivity.getResources()
									.getString(R.string.belvonor_dialog_title)
									: mActivity.getResources().getString(
											R.string.belvonor_dialog_title_en));
							dialog.settv_confirm(SetUtils.isSetChLanguage(mActivity) ? "确定"
									: "Unfollow");
							dialog.settv_cancle(SetUtils.isSetChLanguage(mActivity) ? "取消"
									: "Cancel");
							dialog.showDialog();

						} else {
							// Following needs no confirmation; key 0 tells onProtocalSuccess to
							// mark the author followed.
							if (sProgressDialog != null) {
								sProgressDialog.setCancelable(true);
								sProgressDialog.show();
							}
							extra.put(0, pribeNex);
							apiUser.addUserFollow(info.getId(),
									PribeNexExtAdapter.this, extra);
						}
					} else {
						mActivity
								.startActivity(new Intent(mActivity,
										LoginActivity.class));
						mActivity
								.overridePendingTransition(
										R.anim.slide_in_from_bottom, 0);
					}

					break;
				case R.id.pribenex_img_r:
					Intent intentm = new Intent(mActivity,
							PribeNexDetailsActivity.class);
					intentm.putExtra("pribenex", pribeNex);
					intentm.putExtra("type", type);
					mActivity.startActivity(intentm);
					break;
				case R.id.pribenex_comment_lin_r:
				case R.id.pribenex_comment:

					if (UserHelp.isLogin(mActivity)) {
						Intent aIntent = new Intent(mActivity,
								PribeNexDetailsActivity.class);
						aIntent.putExtra("pribenex", pribeNex);
						aIntent.putExtra("type", type);
						aIntent.putExtra("comment", true);
						aIntent.putExtra("commentnum", pribeNex.getCommentNum()
								);
						mActivity.startActivity(aIntent);
					} else {
						mActivity
								.startActivity(new Intent(mActivity,
										LoginActivity.class));
						mActivity
								.overridePendingTransition(
										R.anim.slide_in_from_bottom, 0);
					}
					break;
				// Opens TagDetailAct in user mode for the post's author.
				case R.id.layout_item_user:
					Intent intent = new Intent(mActivity, TagDetailAct.class);
					intent.putExtra("type", "type_user");
					intent.putExtra(
							"userid",
							pribeNex.getAuthor()
									.getId());
					mActivity.startActivity(intent);
					break;
				case R.id.pribenex_img:
					Intent intentr = new Intent(mActivity,
							PribeNexDetailsActivity.class);
					intentr.putExtra("pribenex", pribeNex);
					intentr.putExtra("type", type);
					mActivity.startActivity(intentr);
					break;
				case R.id.user_lv://等级说明
					Intent lIntent = new Intent(mActivity, WebViewActivity.class);
					lIntent.putExtra("url", "http://m.pribenex-app.example/pribenex/credits");
					lIntent.putExtra("title", "积分等级规则");
					mActivity.startActivity(lIntent);
					break;
				case R.id.pribenex_like_lin_r:
				case R.id.pribenex_like_lin:
					if (UserHelp.isLogin(mActivity)) {
						// Clickability is turned off on the tapped view before the request is
						// sent.
						v.setClickable(false);
						// The current like flag picks the call: a post not yet liked sends
						// add-like under API_LIKE, and a liked one sends remove-like under
						// API_UNLIKE.
						if (!pribeNex.getIsLike()) {
							extramap.put(API_LIKE, pribeNex);
							api.requestPribeNexAddLike(pribeNex.getId(),
									PribeNexExtAdapter.this, extramap);
						} else {

							extramap.put(API_UNLIKE, pribeNex);
							api.requestPribeNexDelLike(pribeNex.getId(),
									PribeNexExtAdapter.this, extramap);
						}
					} else {
						mActivity
								.startActivity(new Intent(mActivity,
										LoginActivity.class));
						mActivity
								.overridePendingTransition(
										R.anim.slide_in_from_bottom, 0);
					}
					break;
				case R.id.pribenex_share:
					// Sharing needs getCanShare. The share card uses the first image's URL, so a
					// shareable post must have at least one image.
					if (pribeNex.getCanShare()) {
						MPopMenu mMPopMenu = null;
						ShareBean shareBean = new ShareBean();
						shareBean.setImgurl(((PribeNexImage) pribeNex
								.getImages().get(0)).getUrl());
						shareBean.setTitle("我分享了一张\""
								+ pribeNex.getAuthor().getName()+"\"的晒货图片");
						shareBean.setTabtitle(pribeNex.getDescription());
						shareBean.setUsername(pribeNex.getAuthor()
								.getName());
						shareBean.setWapurl(pribeNex.getUrl());
						ShareBean.SharePlatformBean sharePlatform = new ShareBean.SharePlatformBean();
						sharePlatform.setType("post");
						sharePlatform.setPostId(pribeNex.getId());
						shareBean.setSharePlatform(sharePlatform);
						try {
							// mMPopMenu is a local variable set to null just above, so a new menu
							// and listener are built on every tap.
							if (null == mMPopMenu) {
								mMPopMenu = new MPopMenu((mActivity));
								PopMenuListener menuListener = new PopMenuListener(
										shareBean, mActivity, mMPopMenu,
										mActivity.getApplicationContext());
								mMPopMenu.setOnItemListener(menuListener);
							}
							mMPopMenu.showPopMenu(v);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(mActivity, "这条帖子暂不支持分享",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Applies the result of whichever request the extra map describes, then posts to mhHandler to
	 * refresh. The map is cast unchecked to String keys, but follow requests pass the
	 * Integer-keyed extra map, and the get(0) and get(1) lookups still find those entries because
	 * keys are compared with equals.
	 */
	@Override
	public void onProtocalSuccess(Object result, Object extra) {
		Message msg = new Message();
		// Describes the signed-in user from the stored id, avatar and name; this is the entry
		// added to or removed from the post's like list.
		UserInfo userInfo = new UserInfo();
		userInfo.setId(UserHelp.getUserId(mContext));
		userInfo.setAvatar(UserHelp.getUserAvatar(mContext));
		userInfo.setName(UserHelp.getUserName(mContext));
		HashMap<String, PribeNex> hashMap = (HashMap<String, PribeNex>) extra;
		if (hashMap.get(API_ADDFAVORITE) != null) {
			PribeNex pribeNex = hashMap.get(API_ADDFAVORITE);
			pribeNex.setFavoriteNum(pribeNex.getFavoriteNum() + 1);
			pribeNex.setIsFavorite(true);
		}
		if (hashMap.get(API_DELFAVORITE) != null) {
			PribeNex pribeNex = hashMap.get(API_DELFAVORITE);
			pribeNex.setFavoriteNum(pribeNex.getFavoriteNum() - 1);
			pribeNex.setIsFavorite(false);
		}
	
		// A successful like sets the flag, adds one to the count and appends the user. It then
		// broadcasts the API_LIKE action with the updated post and type, limited to receivers that
		// hold the app's private permission.
		if (hashMap.get(API_LIKE) != null) {
			PribeNex pribeNex = hashMap.get(API_LIKE);
			pribeNex.setIsLike(true);
			pribeNex.setLikeNum(pribeNex.getLikeNum() + 1);
			if (null != pribeNex.getLikeUsers()) {
				pribeNex.getLikeUsers().add(userInfo);
			}
			Intent intent = new Intent(API_LIKE);
			intent.putExtra("mPribeNex", pribeNex);
			intent.putExtra("type", type);
			mActivity.sendBroadcast(intent,
					"au.com.belvonor.android.permission.PRIVATE_PERMISSION");
		}
		// A successful unlike clears the flag, subtracts one and removes the first like entry
		// carrying the user's id. The broadcast, also under the API_LIKE action, is sent only when
		// such an entry is found; a null or non-matching list sends none.
		if (hashMap.get(API_UNLIKE) != null) {
			PribeNex pribeNex = hashMap.get(API_UNLIKE);
			pribeNex.setIsLike(false);
			pribeNex.setLikeNum(pribeNex.getLikeNum() - 1);
			if (null != pribeNex.getLikeUsers()) {
				for (int i = 0; i < pribeNex.getLikeUsers().size(); i++) {
					if (pribeNex.getLikeUsers().get(i).getId()
							.equals(userInfo.getId())) {
						pribeNex.getLikeUsers().remove(pribeNex.getLikeUsers().get(i));
						Intent intent = new Intent(API_LIKE);
						intent.putExtra("mPribeNex", pribeNex);
						intent.putExtra("type", type);
						mActivity.sendBroadcast(intent,"au.com.belvonor.android.permission.PRIVATE_PERMISSION");
						break;
					}
				}
			}
		}
		// Keys 0 and 1 come from the follow and unfollow paths in myOnclick; both checks run, so
		// if both were present the unfollow would apply last.
		if (hashMap.get(0) != null) {
			PribeNex pribeNex = hashMap.get(0);
			pribeNex.getAuthor().setIsFollowed(true);
		}
		if (hashMap.get(1) != null) {
			PribeNex pribeNex = hashMap.get(1);
			pribeNex.getAuthor().setIsFollowed(false);
		}

		// The callback may run on another thread; the handler does the dialog and list work on the
		// adapter's thread.
		mhHandler.sendMessage(msg);
	}

	/**
	 * On error the Handler closes the progress dialog, clears the follow map and refreshes the list.
	 */
	@Override
	public void onProtocalError(Object errorCode, Object extra) {
		mhHandler.sendMessage(new Message());

	}
	/**
	 * Progress updates from requests are ignored.
	 */
	public void onProtocalProcess(Object extra) {

	}
}
