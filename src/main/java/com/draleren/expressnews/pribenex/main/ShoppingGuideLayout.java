/*
 * Builds and drives one list header card that shows the first article of a list, with like,
 * favourite, comment, author and follow controls. The host constructs it with an Activity, calls
 * getHeadView to inflate the layout and bind every view field, then calls setData with the list;
 * setData and changeLanguage use those fields, so getHeadView must come first. Like, favourite and
 * follow clicks send requests through the API classes with this object as observer, plus a map
 * that carries the shown article under a key naming the action. onProtocalSuccess updates that
 * same article object in place, then posts an empty message to mHandler, which redraws counts,
 * icons and the follow label from the guide field.
 */
package com.draleren.expressnews.pribenex.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Api.shoppingguide.APIShoppingGuide;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.MyDialog;
import com.mb.library.utils.text.LanguageUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.pribenex.TextViewFixTouchtigs;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.draleren.expressnews.shoppingguide.main.ShoppingGuidePagerActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the fixed views it binds and as the observer for every request
 * it starts, so both callbacks dispatch either on view ids or on the keys of the extra map.
 */
public class ShoppingGuideLayout implements OnClickListener,ProtocalObserver {

	private static final String TAG = ShoppingGuideLayout.class.getSimpleName();
	/**
	 * Keys of the extra map sent with like and favourite requests; onProtocalSuccess checks which
	 * key is present to know which action succeeded. API_LIKE also serves as the broadcast action
	 * for changed like state.
	 */
	private static final String API_LIKE = "api_like";
	private static final String API_UNLIKE = "api_unlike";
	private static final String API_ADDFAVORITE = "api_addfavorite";
	private static final String API_DELFAVORITE = "api_delfavorite";

	/**
	 * Callback type a host can register through setIChangeTagFramgent.
	 */
	public interface IChangeTabFragment {
		public void onChangeTagFragment(int position);
	}

	/**
	 * Kept as an Activity rather than a plain Context because clicks call startActivity and
	 * overridePendingTransition on it.
	 */
	private Activity mContext;
	private LayoutInflater mLayoutInflater;
	public View mView;
	private String mSize;
	private int screenWidth;

	/**
	 * Both option sets are built once in init and reused for every displayImage call.
	 */
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions options;
	protected DisplayImageOptions optionsHeader;

	LinearLayout guide_main_view;
	LinearLayout guide_title;
	private TextView mTitle;
	private TextView mViewAll;
	protected IChangeTabFragment mIChangeTabFragment;
	
	RelativeLayout mShoppingGuideBgLayout;
	RelativeLayout mProductLayout;
	LinearLayout mBuyLayout;
	TextView mTvText;
	ImageView mImage;
	TextView mTvViews;
	TextView mTvLikes;
	TextView mTvFavs;
	TextView mTvShared;
	TextView mTvCart;
	RecyclerView mRecyclerView;
	CircleImageView mUserIcon;
	TextView mTvName;
	TextView mTvLv;
	TextView mTvComments;
	ImageView mImageType;
	ImageView mImageItemShare;
	TextViewFixTouchtigs mTvFixTouchtigs;
	
	TextView mPostTime;
	LinearLayout mFrTagLayout;
	TextView mTvFrTag;
	View mBottomGrayLineInner;
	LinearLayout mUserInfoLayout;
	
	/**
	 * Article currently shown, set by setData and read by the click handlers, viewGuideDetail and
	 * the mHandler redraw. It stays null until setData gets a non-empty list, which is why those
	 * paths check it.
	 */
	ArticleInfo guide;
	
	ImageView addicon;
	TextView followText;
	
	/**
	 * mDensity is assigned here because the field initializer that sets it to 1.0f runs before the
	 * constructor body, so this value wins; it scales the 5dp drawable padding.
	 */
	public ShoppingGuideLayout(Activity context) {
		this.mContext = context;
		mDensity = this.mContext.getResources().getDisplayMetrics().density;
		init();
	}
	
	private void init() {
		
		mLayoutInflater = LayoutInflater.from(mContext);

		screenWidth = App.screenWidth;

		// Square size string from the screen width, e.g. a width of 1080 gives "1080_1080_2".
		mSize = screenWidth + "_" + screenWidth + "_2";

		mImageLoader = ImageLoader.getInstance();
		// Both sets cache in memory and on disk and decode as RGB_565, two bytes a pixel with no
		// alpha; they differ only in the placeholder shown while loading, on failure and for an
		// empty URI.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.resetViewBeforeLoading(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.deal_placeholder_rectangle)
				.showImageOnFail(R.drawable.deal_placeholder_rectangle)
				.showImageForEmptyUri(R.drawable.deal_placeholder_rectangle)
				.build();
		optionsHeader = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.resetViewBeforeLoading(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.account_avatar)
				.showImageOnFail(R.drawable.account_avatar)
				.showImageForEmptyUri(R.drawable.account_avatar)
				.build();
		
		
	}

	/**
	 * Inflates a new layout on every call and rebinds all view fields to it, so a second call
	 * leaves the previously returned view without live fields. The main card starts hidden until
	 * setData receives data.
	 */
	public View getHeadView() {
		mView = mLayoutInflater.inflate(R.layout.shopping_guide_list_item,null);

		guide_main_view = (LinearLayout) mView.findViewById(R.id.guide_main_view);
		guide_main_view.setVisibility(View.GONE);
		
		guide_title = (LinearLayout) mView.findViewById(R.id.guide_title);
		guide_title.setOnClickListener(this);
		// The title row is inflated on its own and placed into guide_title after clearing it, so a
		// click anywhere on the row reaches the guide_title case in onClick.
		View titleView = mLayoutInflater.inflate(R.layout.m_selected_topics_layout, null);
		mTitle = (TextView) titleView.findViewById(R.id.title_topic);
		mViewAll = (TextView) titleView.findViewById(R.id.text_topics_all);
		
		// Must come after mTitle and mViewAll are found, since changeLang writes to them.
		this.changeLang(SetUtils.isSetChLanguage(mContext));
		
		guide_title.removeAllViews();
		guide_title.addView(titleView);

		mShoppingGuideBgLayout = (RelativeLayout) mView.findViewById(R.id.shopping_guide_bg_layout);
		mShoppingGuideBgLayout.setOnClickListener(this);
		
		mProductLayout = (RelativeLayout) mView.findViewById(R.id.product_layout);
		mBuyLayout = (LinearLayout) mView.findViewById(R.id.buy_view);
		mTvText = (TextView) mView.findViewById(R.id.item_text);
		mImage = (ImageView) mView.findViewById(R.id.item_image);
		mTvViews = (TextView) mView.findViewById(R.id.item_viewed);		
		mTvLikes = (TextView) mView.findViewById(R.id.item_like);		
		mTvFavs = (TextView) mView.findViewById(R.id.item_fav);
		mTvShared = (TextView) mView.findViewById(R.id.item_shared);
		mTvCart = (TextView) mView.findViewById(R.id.pic_pay_icon);
		mRecyclerView = (RecyclerView) mView.findViewById(R.id.item_recyclerview);
		mUserIcon = (CircleImageView) mView.findViewById(R.id.user_icon);
		mTvName = (TextView) mView.findViewById(R.id.user_name);
		mTvLv = (TextView) mView.findViewById(R.id.user_lv);
		// Adds the divider above the first item as well as between items.
		DmDividerItemDecoration dividerItemDecoration = new DmDividerItemDecoration(mContext, 0, R.drawable.dm_recycler_horiz_divider_6dp);
		dividerItemDecoration.setFirstItemTopDividerEnable(true);
		mRecyclerView.addItemDecoration(dividerItemDecoration);
		mTvComments = (TextView) mView.findViewById(R.id.item_comments);
		mImageType = (ImageView) mView.findViewById(R.id.item_image_type);
		mImageItemShare = (ImageView) mView.findViewById(R.id.item_image_share);
		mTvFixTouchtigs = (TextViewFixTouchtigs) mView.findViewById(R.id.pribenex_tips);
		
		mPostTime = (TextView) mView.findViewById(R.id.post_time);
		mFrTagLayout = (LinearLayout) mView.findViewById(R.id.fr_tag_layout);
		mTvFrTag = (TextView) mView.findViewById(R.id.fr_tag_text);
		mBottomGrayLineInner = mView.findViewById(R.id.bottom_gary_line_inner);
		mUserInfoLayout = (LinearLayout) mView.findViewById(R.id.layout_item_user);
		
		// The follow layout is found only to attach the listener; its click goes to the
		// follow_layout case in onClick.
		mView.findViewById(R.id.follow_layout).setOnClickListener(this);
		addicon = (ImageView) mView.findViewById(R.id.add_icon);
		followText = (TextView) mView.findViewById(R.id.follow_btn);
		
		return mView;
	}
	
	public void setIChangeTagFramgent(IChangeTabFragment iChangeTabFragment) {
		mIChangeTabFragment = iChangeTabFragment;
	}

	/**
	 * Public entry for a language switch after getHeadView has bound the title views.
	 */
	public void changeLanguage(boolean isCh) {
		this.changeLang(isCh);
	}

	private void changeLang(boolean isCh) {
		mTitle.setText(isCh ? "攻略文章" : "Selected articles");
		mViewAll.setText(isCh ? "全部" : "All");
	}
	
	/**
	 * Shows only element 0; a null or empty list hides the card. Any exception inside is caught
	 * and printed, so steps already applied before it stay on screen.
	 */
	public void setData(List<ArticleInfo> aList){
		try {
			if (aList != null && aList.size() > 0) {
				guide_main_view.setVisibility(View.VISIBLE);
				ArticleInfo info = aList.get(0);
					guide = info;

					mTvText.setText(info.title);
					
					// Each count shows as a number when positive and as a fixed Chinese label
					// otherwise, e.g. a like count of 12 shows "12" while 0 shows the label.
					if (info.getViewNum() > 0) {
						mTvViews.setText("" + info.getViewNum());
					} else {
						mTvViews.setText("看过");
					}

					if (info.getLikeNum() > 0) {
						mTvLikes.setText("" + info.getLikeNum());
					} else {
						mTvLikes.setText("喜欢");
					}

					if (info.getFavoriteNum() > 0) {
						mTvFavs.setText("" + info.getFavoriteNum());
					} else {
						mTvFavs.setText("收藏");
					}

					if (info.getShareUserCount() > 0) {
						mTvShared.setText("" + info.getShareUserCount());
					} else {
						mTvShared.setText("分享");
					}

					if (info.getCommentNum() > 0) {
						mTvComments.setText("" + info.getCommentNum());
					} else {
						mTvComments.setText("评论");
					}
					
					// Views and shares counts and the share icon are hidden; likes, favourites and
					// comments stay visible.
					mTvViews.setVisibility(View.GONE);
					mTvLikes.setVisibility(View.VISIBLE);
					mTvFavs.setVisibility(View.VISIBLE);
					
					mTvShared.setVisibility(View.GONE);
					mTvComments.setVisibility(View.VISIBLE);
					
					mImageItemShare.setVisibility(View.GONE);
					
					mImageType.setImageResource(R.drawable.icon_article_type);
					
					// Prefers the English brand title and falls back to the Chinese one when
					// English is empty. The name goes inside # marks in a red font tag that
					// Html.fromHtml renders, and is kept in tagName for the tag click.
					if (info.getMatchBrand() != null) {
						mTvFrTag.setVisibility(View.VISIBLE);
						String s;
						if (!TextUtils.isEmpty(info.getMatchBrand().getTitleEn())) {
							s = info.getMatchBrand().getTitleEn();
						} else {
							s = info.getMatchBrand().getTitleCn();
						}
						Spanned mSpanned = Html.fromHtml("来自您关注的<font color ='#de2d2d'>#" + s + "#</font>标签");
						tagName = s;
						mTvFrTag.setText(mSpanned);
					} else {
						mTvFrTag.setVisibility(View.GONE);
					}
					
					// The listener reads tagName at click time, so it opens the tag page for the
					// brand from the most recent setData that had one.
					mFrTagLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext , TagDetailAct.class);
							intent.putExtra("flagtagname", tagName);
							mContext.startActivity(intent);
						}
					});
					
					// Published time is in seconds; multiplying by the long 1000L keeps the
					// product in long, since an int product would overflow above about 2,147,483
					// seconds.
					mPostTime.setText(DateTimeUtil.getInterval(info.getPublishedTime()*1000L , SetUtils.isSetChLanguage(mContext)));
					
					mPostTime.setVisibility(View.GONE);
					mFrTagLayout.setVisibility(View.GONE);
					
					// Tips show only when longer than three characters. The first character is
					// covered by the brand icon ImageSpan and the colour span runs from index 1 to
					// the end, so the icon keeps its own colours.
					SpannableString ss = PribeNexMainListAdapter.gettips(mContext, info );
					if(ss.length() > 3) {
						mTvFixTouchtigs.setVisibility(View.VISIBLE);
						ss.setSpan(new ImageSpan(mContext, R.drawable.pribenex_brand_icon_gary), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mTvFixTouchtigs.setMovementMethod(TextViewFixTouchtigs.LocalLinkMovementMethod.getInstance());
						ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dm_tag_color)), 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) ;
						mTvFixTouchtigs.setTextColor(mContext.getResources().getColor(R.color.dm_tag_color));
						mTvFixTouchtigs.setText(ss);
					} else {
						mTvFixTouchtigs.setVisibility(View.GONE);
					}
					
					mUserInfoLayout.setOnClickListener(this);
					
					// With an author, VIP shows the VIP drawable and empty text, others show the
					// level drawable and level text. setBounds is needed because
					// setCompoundDrawables uses the drawable's current bounds, unlike
					// setCompoundDrawablesWithIntrinsicBounds. Without an author the name is
					// blanked, the level is made INVISIBLE so it keeps its space, and the default
					// avatar is set.
					if (info.getAuthor() != null) {
						mTvName.setText(info.getAuthor().getName());
						mTvLv.setVisibility(View.VISIBLE);
						if(info.getAuthor().getVip()) {
							Drawable imglv = mContext.getResources().getDrawable(R.drawable.belvonor_vip);
							imglv.setBounds(0, 0, imglv.getMinimumWidth(), imglv.getMinimumHeight());
							mTvLv.setCompoundDrawables(imglv, null, null, null);
							mTvLv.setText("");
						} else {
							Drawable imglv = mContext.getResources().getDrawable(R.drawable.belvonor_lv);
							imglv.setBounds(0, 0, imglv.getMinimumWidth(), imglv.getMinimumHeight());
							mTvLv.setCompoundDrawables(imglv, null, null, null);
							mTvLv.setText(info.getAuthor().getLevel());
						}
						mImageLoader.displayImage(info.getAuthor().getAvatar(),mUserIcon, optionsHeader);
					} else {
						mTvName.setText("");
						mTvLv.setVisibility(View.INVISIBLE);
						mUserIcon.setImageResource(R.drawable.account_avatar);
					}
					
					// The buy row shows the number of products; the product layout is hidden in
					// both branches.
					if (info.getSp() != null && info.getSp().size() > 0) {
						mBuyLayout.setVisibility(View.VISIBLE);
						mTvCart.setText(""+ info.getSp().size());
						mProductLayout.setVisibility(View.GONE);
					} else {
						mProductLayout.setVisibility(View.GONE);
						mBuyLayout.setVisibility(View.GONE);
					}
					
					mImageLoader.displayImage(info.image.getUrl(), mImage,options);
					Drawable draw;
					if (info.getIsLike()) {
						// Padding is 5dp rounded to pixels, e.g. density 3.0 gives 15.5 and casts
						// to 15 px, density 1.5 gives 8.
						mTvLikes.setCompoundDrawablePadding((int) (mDensity * 5.0f + 0.5f));
						draw = mContext.getResources().getDrawable(R.drawable.icon_listitem_like_pressed);
						mTvLikes.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
					} else {
						mTvLikes.setCompoundDrawablePadding((int) (mDensity * 5.0f + 0.5f));
						draw = mContext.getResources().getDrawable(R.drawable.icon_listitem_like);
						mTvLikes.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
					}

					if (info.getIsFavorite()) {
						mTvFavs.setCompoundDrawablePadding((int) (mDensity * 5.0f + 0.5f));
						draw = mContext.getResources().getDrawable(R.drawable.icon_listitem_fav_pressed);
						mTvFavs.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
					} else {
						mTvFavs.setCompoundDrawablePadding((int) (mDensity * 5.0f + 0.5f));
						draw = mContext.getResources().getDrawable(R.drawable.icon_listitem_fav);
						mTvFavs.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
					}

					// Requires login, otherwise opens the login screen with a slide-up animation.
					// isLoadingNet lets one like or favourite request run at a time and is cleared
					// in onProtocalSuccess or onProtocalError. post content goes through
					// APIPribeNex, guide content through APIShoppingGuide, and the current like
					// state chooses add or remove. info is the same object as guide, so the
					// success callback's in-place update is what the redraw reads.
					mTvLikes.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (UserHelp.isLogin(mContext)) {
								if (!isLoadingNet) {
									isLoadingNet = true;

									HashMap<String, PribeNex> extramap = new HashMap<String, PribeNex>();
									boolean isLike = info.getIsLike();
									if ("post".equals(info.contentType)) {
										APIPribeNex api = new APIPribeNex(
												mContext);
										if (!info.getIsLike()) {
											// Storing info in a HashMap of PribeNex compiles only
											// because ArticleInfo is a PribeNex.
											extramap.put(API_LIKE, info);
											api.requestPribeNexAddLike(info.getId(), ShoppingGuideLayout.this, extramap);
										} else {
											extramap.put(API_UNLIKE, info);
											api.requestPribeNexDelLike(info.getId(), ShoppingGuideLayout.this, extramap);
										}
									} else if ("guide".equals(info.contentType)) {
										if (isLike) {
											extramap.put(API_UNLIKE, info);
											APIShoppingGuide api = new APIShoppingGuide(
													mContext);
											api.dellikeShoppingGuide(info.getId(), ShoppingGuideLayout.this, extramap);
										} else {
											extramap.put(API_LIKE, info);
											APIShoppingGuide api = new APIShoppingGuide(
													mContext);           
											api.likeShoppingGuide(info.getId(), ShoppingGuideLayout.this, extramap);
										}
									}
								}
							} else {
								mContext.startActivity(new Intent(mContext,LoginActivity.class));
								mContext.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
							}
						}
					});

					// Same scheme as likes, keyed by the current favourite state; the APIPribeNex
					// made up front serves only post content, guide content makes its own
					// APIShoppingGuide.
					mTvFavs.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							boolean isFav = info.getIsFavorite();

							if (UserHelp.isLogin(mContext)) {
								if (!isLoadingNet) {
									isLoadingNet = true;
									HashMap<String, PribeNex> extramap = new HashMap<String, PribeNex>();
									APIPribeNex api = new APIPribeNex(mContext);
									if ("post".equals(info.contentType)) {
										if (isFav) {
											extramap.put(API_DELFAVORITE, info);
											api.requestPribeNexDelFavorite(info.getId(), ShoppingGuideLayout.this, extramap);
										} else {
											extramap.put(API_ADDFAVORITE, info);
											api.requestPribeNexAddFavorite(info.getId(), ShoppingGuideLayout.this, extramap);
										}
									} else if ("guide".equals(info.contentType)) {
										if (isFav) {
											extramap.put(API_DELFAVORITE, info);
											APIShoppingGuide api1 = new APIShoppingGuide(mContext);
											api1.delFavoriteShoppingGuide(info.getId(), ShoppingGuideLayout.this, extramap);
										} else {
											extramap.put(API_ADDFAVORITE, info);
											APIShoppingGuide api1 = new APIShoppingGuide(mContext);
											api1.addFavoriteShoppingGuide(info.getId(), ShoppingGuideLayout.this, extramap);
										}
									}
								} 
							} else {
								mContext.startActivity(new Intent(mContext,LoginActivity.class));
								mContext.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
							}
						}
					});
					
					// Comment count and title clicks share the detail path in onClick with the
					// background layout.
					mTvComments.setOnClickListener(this);
					mTvText.setOnClickListener(this);
			} else {
				guide_main_view.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on the view id; ids with no case are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_title:
			mContext.startActivity(new Intent(mContext, ShoppingGuidePagerActivity.class));
			break;
		case R.id.shopping_guide_bg_layout:
		case R.id.item_text:
		case R.id.item_comments:
			viewGuideDetail();
			break;
		// Opens the tag detail screen in user mode with the author's id; does nothing when no
		// article or author is set.
		case R.id.layout_item_user:
			if(guide != null && guide.getAuthor() != null) {
				Intent intent = new Intent(mContext,TagDetailAct.class);
				intent.putExtra("type", "type_user");
				intent.putExtra("userid", guide.getAuthor().getId());
				mContext.startActivity(intent);
			}
			
			break;
		// Requires login. Follow requests use an Integer-keyed map, 0 for follow and 1 for
		// unfollow, which onProtocalSuccess reads back. Unfollow waits for dialog confirmation,
		// follow is sent at once; neither path uses isLoadingNet.
		case R.id.follow_layout:
			if (UserHelp.isLogin(mContext)) {
			if(guide != null  && guide.getAuthor() != null) {
				final HashMap<Integer, PribeNex> extra = new HashMap<Integer, PribeNex>();
				final APIUser apiUser = new APIUser(mContext);
				// already followed: ask before unfollowing
				if (guide.getAuthor().getIsFollowed()) {
					
					extra.put(1, guide);// key 1 marks an unfollow request
					MyDialog dialog = new MyDialog(mContext) {
						
						@Override
						public void setconfirm() {
							apiUser.unUserFollow(guide.getAuthor().getId(), ShoppingGuideLayout.this, extra);
						}
						
						// Cancelling sends no request and leaves the follow state as it is.
						@Override
						public void setcancle() {
						}
					};
					// Dialog texts follow the language setting, Chinese or English.
					dialog.setContent(LanguageUtils.getStringByLan(mContext,"确认取消关注该用户吗？", "Are you sure to unfollow this user?"));
					dialog.setTitle(SetUtils.isSetChLanguage(mContext) ? mContext
							.getResources().getString(
									R.string.belvonor_dialog_title)
							: (mContext.getResources()
									.getString(R.string.belvonor_dialog_title_en)));
					
					dialog.settv_confirm(SetUtils.isSetChLanguage(mContext) ? "确定" : "Unfollow");
					dialog.settv_cancle(SetUtils.isSetChLanguage(mContext) ? "取消" : "Cancel");
					dialog.showDialog();
				} else {
					extra.put(0, guide);// key 0 marks a follow request
					apiUser.addUserFollow(guide.getAuthor().getId(), this, extra);
				}
				
			}
			} else {
				mContext.startActivity(new Intent(mContext,LoginActivity.class));
				mContext.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Passes both the id and the article object to the detail screen; no article means no
	 * navigation.
	 */
	private void viewGuideDetail() {
		if (guide != null) {
			Intent i = new Intent(mContext , GuideDetailActivity.class);
			i.putExtra("guideid", guide.getId());
			i.putExtra("guide", guide);
			mContext.startActivity(i);
		}
	}
	
	/**
	 * Brand name from the last setData whose article had a matching brand; read by the tag click
	 * listener.
	 */
	String tagName;

	/**
	 * True while a like or favourite request is pending; blocks new ones until a callback clears
	 * it.
	 */
	boolean isLoadingNet = false;
	private float mDensity = 1.0f;


	/**
	 * Casts extra to a String-keyed map whatever the request. Generics are erased, so the Integer
	 * keys from follow requests survive the cast and are found by get(0) and get(1), while the
	 * string lookups return null for such a map. Each branch changes the shared article in place
	 * so the later redraw sees it.
	 */
	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
		// A profile of the signed-in user built from stored values, used to add to or remove from
		// the article's like users.
		Message msg = new Message();
		app.auth.UserProfile userInfo = new app.auth.UserProfile();
		userInfo.setId(UserHelp.getUserId(mContext));
		userInfo.setAvatar(UserHelp.getUserAvatar(mContext));
		userInfo.setName(UserHelp.getUserName(mContext));

		HashMap<String, PribeNex> hashMap = (HashMap<String, PribeNex>) extra;

		if (hashMap.get(API_ADDFAVORITE) != null) {
			PribeNex pribeNex = hashMap.get(API_ADDFAVORITE);
			// Favourite success moves the count by one, e.g. 4 becomes 5 on add and 3 on remove,
			// and sets the flag to match.
			pribeNex.setFavoriteNum(pribeNex.getFavoriteNum() + 1);
			pribeNex.setIsFavorite(true);
		}
		if (hashMap.get(API_DELFAVORITE) != null) {
			PribeNex pribeNex = hashMap.get(API_DELFAVORITE);
			pribeNex.setFavoriteNum(pribeNex.getFavoriteNum() - 1);
			pribeNex.setIsFavorite(false);
		}
		// Like success sets the flag, adds one, appends the current user when a like-user list
		// exists, and broadcasts the updated object only to receivers holding the given
		// permission.
		if (hashMap.get(API_LIKE) != null) {
			PribeNex pribeNex = hashMap.get(API_LIKE);
			pribeNex.setIsLike(true);
			pribeNex.setLikeNum(pribeNex.getLikeNum() + 1);
			if (pribeNex.getLikeUsers() != null) {
				pribeNex.getLikeUsers().add(userInfo);
			}
			Intent intent = new Intent(API_LIKE);
			intent.putExtra("mPribeNex", pribeNex);
			mContext.sendBroadcast(intent,
					"au.com.belvonor.android.permission.PRIVATE_PERMISSION");
		}
		// Unlike success removes the first like user whose id equals the current user's and
		// broadcasts only when such a match is found; break stops after that one removal, so the
		// loop never continues over a shifted list.
		if (hashMap.get(API_UNLIKE) != null) {
			PribeNex pribeNex = hashMap.get(API_UNLIKE);
			pribeNex.setIsLike(false);
			pribeNex.setLikeNum(pribeNex.getLikeNum() - 1);
			if (pribeNex.getLikeUsers() != null) {
				for (int i = 0; i < pribeNex.getLikeUsers().size(); i++) {
					if ((pribeNex.getLikeUsers().get(i)).getId().equals(
							userInfo.getId())) {
						pribeNex.getLikeUsers().remove(
								pribeNex.getLikeUsers().get(i));
						Intent intent = new Intent(API_LIKE);
						intent.putExtra("mPribeNex", pribeNex);
						mContext.sendBroadcast(intent,
								"au.com.belvonor.android.permission.PRIVATE_PERMISSION");
						break;
					}
				}
			}
		}
		
		// Follow success marks the author as followed; key 1 marks unfollow success and clears the
		// flag.
		if (hashMap.get(0) != null) {
			PribeNex pribeNex = hashMap.get(0);
			if(pribeNex.getAuthor() !=null) {
				pribeNex.getAuthor().setIsFollowed(true);
			}
		}
		
		if (hashMap.get(1) != null) {
			PribeNex pribeNex = hashMap.get(1);
			if(pribeNex.getAuthor() !=null) {
				pribeNex.getAuthor().setIsFollowed(false);
			}
		}
		
		// The empty message only triggers the redraw. The no-argument Handler constructor bound
		// mHandler to the Looper of the thread that built this object, so handleMessage runs
		// there. The flag is cleared last.
		mHandler.sendMessage(msg);
		isLoadingNet = false;
	}

	/**
	 * Failure only clears the flag so the next click can send; counts, flags and the view stay as
	 * they were.
	 */
	@Override
	public void onProtocalError(Object errorCode, Object extra) {
		isLoadingNet = false;
	}

	@Override
	public void onProtocalProcess(Object obj) {

	}
	/**
	 * Redraws from guide after every success. Unlike setData, counts always show as numbers, so
	 * unliking at a count of 1 shows "0" rather than the label.
	 */
	public Handler mHandler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (guide != null) { 
				mTvLikes.setText("" + guide.getLikeNum());
				mTvFavs.setText("" + guide.getFavoriteNum());
				
				Drawable draw;
				if (guide.getIsLike()) {
					mTvLikes.setCompoundDrawablePadding((int) (mDensity * 5.0f + 0.5f));
					draw = mContext.getResources().getDrawable(R.drawable.icon_listitem_like_pressed);
					mTvLikes.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
				} else {
					mTvLikes.setCompoundDrawablePadding((int) (mDensity * 5.0f + 0.5f));
					draw = mContext.getResources().getDrawable(R.drawable.icon_listitem_like);
					mTvLikes.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
				}

				if (guide.getIsFavorite()) {
					mTvFavs.setCompoundDrawablePadding((int) (mDensity * 5.0f + 0.5f));
					draw = mContext.getResources().getDrawable(R.drawable.icon_listitem_fav_pressed);
					mTvFavs.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
				} else {
					mTvFavs.setCompoundDrawablePadding((int) (mDensity * 5.0f + 0.5f));
					draw = mContext.getResources().getDrawable(R.drawable.icon_listitem_fav);
					mTvFavs.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
				}
				
				// Follow state maps to three labels: not followed, followed and following back,
				// followed only.
				String followstr = LanguageUtils.getStringByLan(mContext,"关注","Follow");
				String followedstr = LanguageUtils.getStringByLan(mContext,"已关注","Followed");
				String followedstrme = LanguageUtils.getStringByLan(mContext,"相互关注","Friends");
				
				// Of the shown code, only this redraw sets the follow label and icon, so they
				// change only after a request succeeds.
				if (guide.getAuthor() != null) {
					if (!guide.getAuthor().getIsFollowed()) {
						followText.setText(followstr);
						addicon.setImageResource(R.drawable.user_profile_add_fans_d);
					}else {
						if (guide.getAuthor().getIsFollowingMe() && guide.getAuthor().getIsFollowed()) {
							addicon.setImageResource(R.drawable.add_followme_icon);
							followText.setText(followedstrme);
						}else {
							addicon.setImageResource(R.drawable.add_ok_icon);
							followText.setText(followedstr);
						}
					}
					// VIP clears the level text, otherwise the author's level is written.
					mTvLv.setVisibility(View.VISIBLE);
					if(guide.getAuthor().getVip()) {
						Drawable imglv = mContext.getResources().getDrawable(R.drawable.belvonor_vip);
						imglv.setBounds(0, 0, imglv.getMinimumWidth(), imglv.getMinimumHeight());
						mTvLv.setText("");
					} else {
						Drawable imglv = mContext.getResources().getDrawable(R.drawable.belvonor_lv);
						imglv.setBounds(0, 0, imglv.getMinimumWidth(), imglv.getMinimumHeight());
						mTvLv.setText(guide.getAuthor().getLevel());
					}
				} else {
					// Without an author the level is hidden but keeps its space, and the follow
					// control falls back to its unfollowed look.
					mTvLv.setVisibility(View.INVISIBLE);
					followText.setText(followstr);
					addicon.setImageResource(R.drawable.user_profile_add_fans_d);
				}
			}
			
			
		}
	};

}
