/*
 * Turns a subject's list of SubjectItem entries into list rows, one per item, choosing one of six
 * row layouts from each item's type string. getView inflates a layout only when there is no
 * recycled view and stores a holder in the view's tag so that later calls skip the lookups. It
 * then fills the row with the matching set*Data method. Screen width and density are read once in
 * the constructor, and image sizes are derived from the width. Taps on posts and buy links go
 * through Myonclick, which opens the post detail screen or a web view with the stored id or URL.
 */
package com.draleren.expressnews.pribenex.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTip;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectItem;
import com.belvonor.android.R;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.xml.MHtmlStrToSpannFormat;
import com.mb.library.utils.xml.MyHtmlTagHandler;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.pribenex.main.PribeNexBaseAdapter;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.pribenex.tipview.TipImageView;
import com.draleren.expressnews.pribenex.tipview.TipView;
import com.draleren.expressnews.web.WebViewActivity;

import java.util.ArrayList;

/**
 * 文章
 * 
 * 
 */
public class SubjectDetailAdapter extends PribeNexBaseAdapter {
	private Context context;
	protected LayoutInflater mLayoutInflater;
	private ArrayList<SubjectItem> items;
	/**
	 * These values must stay in the range 0 to 5 with no gaps, because ListView uses them as
	 * indexes below getViewTypeCount().
	 */
	public static final int TYPE_TITLE = 0;
	public static final int TYPE_SUBTITLE = 1;
	public static final int TYPE_DESCRIPTION = 2;
	public static final int TYPE_POST = 3;
	public static final int TYPE_BUYURL = 4;
	public static final int TYPE_IMG = 5;
	/** 屏幕宽度 */
	int screenWidth;
	private float mDensity = 1;
	private Activity mActivity;

	/**
	 * The metrics come from mActivity's window, so mActivity must be non-null. They are not
	 * refreshed later, so rows keep the width measured at construction.
	 */
	public SubjectDetailAdapter(Activity mActivity, Context context,
			ArrayList<SubjectItem> items) {
		super(context);
		this.mLayoutInflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.mActivity = mActivity;
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		mDensity = dm.density;
	}

	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of failing.
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		// Rows are read straight from items by position in getView, so this adapter does not use
		// getItem or getItemId.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of TYPE_ constants; ListView keeps one recycle pool per type and
		// rejects types at or above this count.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps the server type string to a row type, for example "buyUrl" gives TYPE_BUYURL (4).
		// Unknown strings fall through to the base adapter's answer.
		SubjectItem item = items.get(position);
		String type = item.getType();
		if ("title".equals(type)) {
			return TYPE_TITLE;
		} else if ("subTitle".equals(type)) {
			return TYPE_SUBTITLE;
		} else if ("description".equals(type)) {
			return TYPE_DESCRIPTION;
		} else if ("post".equals(type)) {
			return TYPE_POST;
		} else if ("buyUrl".equals(type)) {
			return TYPE_BUYURL;
		} else if ("image".equals(type)) {
			return TYPE_IMG;
		} else {
			return super.getItemViewType(position);
		}
	}

	/**
	 * The casts on getTag() depend on ListView only handing back a convertView of the same view
	 * type. The three text types all share subject_item_title and SubItemTitleViewHolder, so any
	 * of them can reuse the others' rows.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_TITLE:
			SubItemTitleViewHolder aTitleHolder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.subject_item_title, null);
				aTitleHolder = setSubTitleView(convertView);
				convertView.setTag(aTitleHolder);
			} else {
				aTitleHolder = (SubItemTitleViewHolder) convertView.getTag();
			}
			// A failure while binding is printed and swallowed, so the row is still returned with
			// whatever it showed before.
			try {
				setTitleData(aTitleHolder, items.get(position).getTitle(),
						TYPE_TITLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TYPE_SUBTITLE:
			SubItemTitleViewHolder aSubTitleHolder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.subject_item_title, null);
				aSubTitleHolder = setSubTitleView(convertView);
				convertView.setTag(aSubTitleHolder);
			} else {
				aSubTitleHolder = (SubItemTitleViewHolder) convertView.getTag();
			}
			try {
				setTitleData(aSubTitleHolder, items.get(position).getSubTitle(),
						TYPE_SUBTITLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TYPE_DESCRIPTION:
			SubItemTitleViewHolder aSubDescHolder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.subject_item_title, null);
				aSubDescHolder = setSubTitleView(convertView);
				convertView.setTag(aSubDescHolder);
			} else {
				aSubDescHolder = (SubItemTitleViewHolder) convertView.getTag();
			}
			try {
				setTitleData(aSubDescHolder, items.get(position).getDescription(),
						TYPE_DESCRIPTION);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case TYPE_POST:
			SubItemPostViewHolder aSubPostHolder = null;

			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.subject_item_post,null);
				aSubPostHolder = setSubPostView(convertView);
				convertView.setTag(aSubPostHolder);
			} else {
				aSubPostHolder = (SubItemPostViewHolder) convertView.getTag();
			}
			try {
				setPostData(aSubPostHolder, items.get(position).getPost());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TYPE_BUYURL:
			SubItemBuyUrlViewHolder aSubBuyUrlHolder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.subject_item_buyurl, null);
				aSubBuyUrlHolder = setSubBuyUrlView(convertView);
				convertView.setTag(aSubBuyUrlHolder);
			} else {
				aSubBuyUrlHolder = (SubItemBuyUrlViewHolder) convertView.getTag();
			}
			try {
				setBuyUrlData(aSubBuyUrlHolder, items.get(position).getBuyUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case TYPE_IMG:
			SubItemImgViewHolder aSubImgHolder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.subject_item_img,null);
				aSubImgHolder = setSubImgView(convertView);
				convertView.setTag(aSubImgHolder);
			} else {
				aSubImgHolder = (SubItemImgViewHolder) convertView.getTag();
			}
			try {
				setImgData(aSubImgHolder, items.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			// Any other type returns convertView untouched, with no layout inflated.
			break;
		}

		return convertView;
	}

	/**
	 * Holds the header-style row views. A holder is attached to a row once and then reused, so
	 * every setter must reset any state it changes.
	 */
	public static class SubItemTitleViewHolder {
		private TextView title_text;
		private View subject_item_line;
		private View subject_item_view;
	}

	public static class SubItemImgViewHolder {
		private ImageView image;
	}

	public static class SubItemBuyUrlViewHolder {
		private RelativeLayout buyurl_lin;
		private ImageView buyImg;
		private TextView buyStore;
		private TextView buyTitle;
		private TextView buyPrice;
		private StrikeThroughTextView mListPrice;
	}

	/**
	 * Holder for a post row. Some fields are not looked up in setSubPostView, so only the fields
	 * it assigns can be used.
	 */
	public static class SubItemPostViewHolder {
		private LinearLayout pribenex_img_lin;
		private LinearLayout post_lin;
		private LinearLayout lin_todetail;
		private LinearLayout followlin;
		private RelativeLayout user_cc_rel;
		private LinearLayout buyurl_post_lin;
		private CircleImageView userpic;
		private TextView user_lv;
		private TextView username;
		private TextView followtext;
		private TextView user_cc;
		private ImageView addicon;
	}

	public SubItemTitleViewHolder setSubTitleView(View view) {
		SubItemTitleViewHolder aViewHolder = new SubItemTitleViewHolder();
		aViewHolder.subject_item_view = view
				.findViewById(R.id.subject_item_view);
		aViewHolder.subject_item_line = view
				.findViewById(R.id.subject_item_line);
		aViewHolder.title_text = (TextView) view.findViewById(R.id.title_text);
		return aViewHolder;
	}

	public SubItemPostViewHolder setSubPostView(View view) {
		SubItemPostViewHolder aViewHolder = new SubItemPostViewHolder();
		aViewHolder.pribenex_img_lin = (LinearLayout) view
				.findViewById(R.id.pribenex_img_lin);
		aViewHolder.post_lin = (LinearLayout) view
				.findViewById(R.id.post_lin);
		aViewHolder.followlin = (LinearLayout) view
				.findViewById(R.id.followlin);
		aViewHolder.buyurl_post_lin = (LinearLayout) view
				.findViewById(R.id.buyurl_post_lin);
		aViewHolder.user_cc_rel = (RelativeLayout) view
				.findViewById(R.id.user_cc_rel);
		aViewHolder.userpic = (CircleImageView) view
				.findViewById(R.id.user_icon);
		aViewHolder.user_lv = (TextView) view.findViewById(R.id.user_lv);
		aViewHolder.username = (TextView) view.findViewById(R.id.user_name);
		aViewHolder.followtext = (TextView) view.findViewById(R.id.follow_btn);
		aViewHolder.user_cc = (TextView) view.findViewById(R.id.user_cc);
		aViewHolder.addicon = (ImageView) view.findViewById(R.id.add_icon);
		return aViewHolder;
	}

	public SubItemBuyUrlViewHolder setSubBuyUrlView(View convertView) {
		SubItemBuyUrlViewHolder holder = new SubItemBuyUrlViewHolder();
		holder.buyurl_lin = (RelativeLayout) convertView
				.findViewById(R.id.buyurl_lin);
		holder.buyImg = (ImageView) convertView.findViewById(R.id.buy_img);
		holder.buyStore = (TextView) convertView.findViewById(R.id.buy_store);
		holder.buyTitle = (TextView) convertView.findViewById(R.id.buy_title);
		holder.buyPrice = (TextView) convertView.findViewById(R.id.buy_price);
		holder.mListPrice = (StrikeThroughTextView) convertView
				.findViewById(R.id.item_list_price);
		return holder;
	}

	public SubItemImgViewHolder setSubImgView(View view) {
		SubItemImgViewHolder aViewHolder = new SubItemImgViewHolder();
		aViewHolder.image = (ImageView) view.findViewById(R.id.image);
		return aViewHolder;
	}

	/**
	 * Each branch sets visibility, size and colour itself because a recycled row may carry another
	 * text type's settings. Sizes are in scaled pixels, the default unit of setTextSize(float).
	 */
	protected void setTitleData(SubItemTitleViewHolder aViewHolder,
			String title, int type) {
		if (type == TYPE_TITLE) {
			aViewHolder.subject_item_view.setVisibility(View.VISIBLE);
			aViewHolder.subject_item_line.setVisibility(View.VISIBLE);
			aViewHolder.title_text.setTextSize(16);
			aViewHolder.title_text.setText(title);
			aViewHolder.title_text.setTextColor(mActivity.getResources().getColor(R.color.black));
			// Only the title branch sets gravity, so centring set here stays on this TextView
			// until something else changes it.
			aViewHolder.title_text.setGravity(Gravity.CENTER_HORIZONTAL);
		} else if (type == TYPE_SUBTITLE) {
			aViewHolder.subject_item_view.setVisibility(View.GONE);
			aViewHolder.subject_item_line.setVisibility(View.GONE);
			aViewHolder.title_text.setText(title);
			aViewHolder.title_text.setTextSize(14);
			aViewHolder.title_text.setTextColor(mActivity.getResources().getColor(R.color.red));
		} else if (type == TYPE_DESCRIPTION) {
			aViewHolder.subject_item_view.setVisibility(View.GONE);
			aViewHolder.subject_item_line.setVisibility(View.GONE);
			aViewHolder.title_text.setTextSize(12);
			aViewHolder.title_text.setTextColor(mActivity.getResources().getColor(R.color.black));
			// Description text is HTML. It is first passed through MHtmlStrToSpannFormat, then
			// parsed with no image getter and a custom tag handler for tags Html does not support
			// itself.
			aViewHolder.title_text.setText(Html.fromHtml(MHtmlStrToSpannFormat
					.mSpannFormat(title), null,new MyHtmlTagHandler()));
		}
	}

	/**
	 * Binds a post row. Tapping the post body opens its detail screen, and the optional
	 * description and buy link rows are hidden when their text is empty. The level badge shows a
	 * VIP icon with no text, or a level icon with the user's level.
	 */
	protected void setPostData(SubItemPostViewHolder holder, final SubjectItem.Post post) {
		holder.post_lin.setOnClickListener(new Myonclick(post.getId()));
		// Rebuilds the image strip from the post's images and gives the strip its own click
		// handler with the same post id.
		settagimg(post.getId(), post.getImages(), holder);
		// 头像图片
		mImageLoader.displayImage(post.getUser().getAvatar(),holder.userpic);
		// 用户昵称
		holder.username.setText(post.getUser().getName());
		if (!TextUtils.isEmpty(post.getDescription())) {
			holder.user_cc_rel.setVisibility(View.VISIBLE);
			holder.user_cc.setText(post.getDescription());
		} else {
			holder.user_cc_rel.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(post.getBuyUrl())) {
			holder.buyurl_post_lin.setVisibility(View.VISIBLE);
			holder.buyurl_post_lin.setOnClickListener(new Myonclick(post.getBuyUrl()));
		} else {
			holder.buyurl_post_lin.setVisibility(View.GONE);
		}

		if (post.getUser().getVip()) {
			Drawable imglv = mActivity.getResources().getDrawable(R.drawable.belvonor_vip);
			// setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
			// set first or the icon has no size.
			imglv.setBounds(0, 0, imglv.getMinimumWidth(),imglv.getMinimumHeight());
			holder.user_lv.setCompoundDrawables(imglv, null, null, null);
			holder.user_lv.setText("");
		} else {
			Drawable imglv = mActivity.getResources().getDrawable(R.drawable.belvonor_lv);
			imglv.setBounds(0, 0, imglv.getMinimumWidth(),imglv.getMinimumHeight());
			holder.user_lv.setCompoundDrawables(imglv, null, null, null);
			holder.user_lv.setText(post.getUser().getLevel());
		}
	}

	private void setImgData(SubItemImgViewHolder holder, SubjectItem item) {
		// Keeps the image's aspect ratio at full screen width. For example, a 750×500 image on a
		// 1080-pixel screen gets 1080*500/750 = 720 pixels. Multiplying before dividing keeps
		// integer precision.
		int shwight = screenWidth * item.getHeight() / item.getWidth();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, shwight);
		if (lp != null) {
			holder.image.setLayoutParams(lp);
		}
		mImageLoader.displayImage(item.getImage(), holder.image, optionsimg);
	}

	/**
	 * An empty title hides the whole clickable buy row, so no click handler matters then. The
	 * product image is loaded whatever the title is, and store and price are shown or hidden on
	 * their own.
	 */
	private void setBuyUrlData(SubItemBuyUrlViewHolder holder, SubjectItem.BuyUrl buturl) {
		if (!TextUtils.isEmpty(buturl.getTitle())) {
			holder.buyurl_lin.setVisibility(View.VISIBLE);
			holder.buyurl_lin.setOnClickListener(new Myonclick(buturl.getBuyUrl()));
			holder.buyTitle.setVisibility(View.VISIBLE);
			holder.buyTitle.setText(buturl.getTitle());
		} else {
			holder.buyurl_lin.setVisibility(View.GONE);
			holder.buyTitle.setVisibility(View.GONE);
		}
		mImageLoader.displayImage(buturl.getImage(), holder.buyImg, options);

		if (!TextUtils.isEmpty(buturl.getStoreName())) {
			holder.buyStore.setVisibility(View.VISIBLE);
			holder.buyStore.setText(buturl.getStoreName());
		} else {
			holder.buyStore.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(buturl.getPrice())) {
			holder.buyPrice.setVisibility(View.VISIBLE);
			holder.buyPrice.setText(buturl.getPrice());
		} else {
			holder.buyPrice.setVisibility(View.GONE);
		}

		// The list price is cleared only when the price is empty; otherwise its text is left as it
		// was.
		if (TextUtils.isEmpty(buturl.getPrice())) {
			holder.mListPrice.setText("");
		}

	}

	/**
	 * One listener class for several rows; what param holds depends on the view it is attached to.
	 * post_lin and pribenex_img_lin carry a post id, while buyurl_post_lin and buyurl_lin carry a
	 * URL. A view with any other id does nothing on click.
	 */
	public class Myonclick implements View.OnClickListener {
		String param;

		public Myonclick(String param) {
			this.param = param;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.post_lin:
			case R.id.pribenex_img_lin:
				Intent intenti = new Intent(mActivity,PribeNexDetailsActivity.class);
				intenti.putExtra("pribenexId", param);
				mActivity.startActivity(intenti);
				
				break;
			case R.id.buyurl_post_lin:
			case R.id.buyurl_lin:
				Intent lIntent = new Intent(mActivity,WebViewActivity.class);
				lIntent.putExtra("url", param);
				// The web view title is the fixed Chinese word for "buy", whatever the app
				// language.
				lIntent.putExtra("title", "购买");
				mActivity.startActivity(lIntent);
				break;

			}
		}

	}

	/**
	 * Rebuilds the image strip for a post. Children are removed before adding so a recycled row
	 * does not pile up images from earlier posts. When images is null, the strip is left empty.
	 */
	public void settagimg(final String postid, ArrayList<PribeNexImage> images,final SubItemPostViewHolder holder) {
		int i = 0;
		holder.pribenex_img_lin.removeAllViews();
		holder.pribenex_img_lin.setOnClickListener(new Myonclick(postid));
		if (images != null) {
			for (PribeNexImage item : images) {
				// Each image is a square as wide as the screen, with a 20-pixel gap below it.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenWidth);
				
				TipImageView tipImgv;
				if (holder.pribenex_img_lin.getTag() != null) {
					tipImgv = (TipImageView) holder.pribenex_img_lin.getTag();
				} else {
					tipImgv = new TipImageView(context);
				}
				
				lp.bottomMargin = 20;
				holder.pribenex_img_lin.addView(tipImgv, lp);
				
				tipImgv.setPribeNexImage(item);
				holder.pribenex_img_lin.setTag(R.id.tag_first, tipImgv);
				// A tapped tip point opens the tag detail screen for its brand. If the brand has
				// no display name, nothing opens.
				tipImgv.setTagViewListener(new TipView.TipClickListener() {
					@Override
					public void onTagClick(View view, com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint point) {
						PribeNexTip tip = new PribeNexTip();
						tip.setBrand(point.getBrand());
						if (TextUtils.isEmpty(tip.getDisplayBrandName(mActivity))) {
							return;
						}
						Intent intent = new Intent(mActivity, TagDetailAct.class);
						intent.putExtra("flagtagname", tip.getDisplayBrandName(mActivity));
						intent.putExtra("type", "brand");
						mActivity.startActivity(intent);
					}
				});
				i++;
			}
		}

	}
}
