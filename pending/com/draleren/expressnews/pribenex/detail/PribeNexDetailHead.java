/*
 * Builds and fills the header of a post detail screen: author avatar, name, level badge, follow
 * button, time, description, brand tags, author medals, full-width tagged images and a row of
 * avatars of users who liked the post. getHeadView must run first, because it inflates the layout
 * and assigns every view field that setHeaderData later fills through bindData2View. Follow and
 * like requests are sent with this object as observer and a string tag; onProtocalSuccess uses
 * that tag to pick the branch, updates the shared PribeNex model and broadcasts it. The isRequest
 * flag is shared by both request paths so that only one request is in flight at a time.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTip;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.pribenex.TextViewFixTouchtigs;
import com.draleren.expressnews.pribenex.main.PribeNexMainListAdapter;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.pribenex.tipview.TipImageView;
import com.draleren.expressnews.pribenex.tipview.TipView;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.draleren.expressnews.web.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for header views, as the observer of follow and like requests, and as
 * the callback handed to the like-avatar adapter.
 */
public class PribeNexDetailHead implements View.OnClickListener,ProtocalObserver,
        ReplyCallback {
    private static final String TAG = PribeNexDetailHead.class.getSimpleName();
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    public View mView;
    private Context mContext;
    private PribeNex mPribeNex;
    
    private CircleImageView userIcon;
    private TextView mUserName;
    private TextView mUserLevel;
    private TextView mEssential;
    
    private RelativeLayout mAddLayout;
    private ImageView mAddIcon;
    private TextView mFollowBtn;
    
    private TextView mPublishedTime;
    private TextView mDescription;
    private TextView mTags;
    private LinearLayout mLayoutPribenexImgs;

    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mMedalsLayout;
    private GridView mGridView;
    private int screenWidth;
    private float mDensity = 1;
    private UserHeadAdapter aAdapter;
    
    /**
     * Never read here except to be copied into each broadcast, so receivers can tell which list or
     * screen the update came from.
     */
    private String mType = "";
    
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions options;
    protected DisplayImageOptions iconRefOptions;
    
    protected CustomProgressDialog sProgressDialog;
    /**
     * Set to true when a follow or like request is sent and cleared on either protocol result;
     * while true, further taps on follow or like are ignored.
     */
    private boolean isRequest = false;
    
    /**
     * Caches screen width and density because image, grid and medal sizes below are all derived
     * from them.
     */
    public PribeNexDetailHead(Activity activity,String type) {
        mActivity = activity;
        mContext = activity;
        mType = type;
        mLayoutInflater = LayoutInflater.from(mContext);
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        mDensity = activity.getResources().getDisplayMetrics().density;
        
        mImageLoader = ImageLoader.getInstance();
        // Avatar placeholder options, used for the author icon; the medal icons use
        // iconRefOptions, which shows a refresh drawable instead while loading, on failure or for
        // an empty URI.
        options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .resetViewBeforeLoading(false)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageOnLoading(R.drawable.account_avatar)
        .showImageOnFail(R.drawable.account_avatar)
        .showImageForEmptyUri(R.drawable.account_avatar)
        .build();
        
        iconRefOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true).resetViewBeforeLoading(false)
        .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
        .showImageOnLoading(R.drawable.detail_refresh_press)
        .showImageOnFail(R.drawable.detail_refresh_press)
        .showImageForEmptyUri(R.drawable.detail_refresh_press).build();
        
        // When the activity is embedded in a parent activity, the dialog is created against the
        // parent.
        if (activity.getParent() != null) {
            sProgressDialog = CustomProgressDialog.createDialog(activity.getParent());
         } else {
            sProgressDialog = CustomProgressDialog.createDialog(activity);
         }
         sProgressDialog.setMessage("loading...");
        
    }
    
    public View getHeadView(){
        // Inflated with a null parent, so the caller decides where the returned view is attached,
        // typically as a list header.
        mView = mLayoutInflater.inflate(R.layout.pribenex_activity_detail_head_layout, null);
        userIcon = ((CircleImageView)mView.findViewById(R.id.user_icon));
        userIcon.setOnClickListener(this);
        mUserName = ((TextView)mView.findViewById(R.id.user_name));
        mUserLevel = ((TextView)mView.findViewById(R.id.user_level));
        mEssential = ((TextView)mView.findViewById(R.id.essential));
        mUserLevel.setOnClickListener(this);
        
        mAddLayout = ((RelativeLayout)mView.findViewById(R.id.add_layout));
        mAddIcon = ((ImageView)mView.findViewById(R.id.add_icon));
        mFollowBtn = ((TextView)mView.findViewById(R.id.follow_btn));
        mAddLayout.setOnClickListener(this);
        
        mPublishedTime = ((TextView)mView.findViewById(R.id.publishedTime));
        mDescription = ((TextView)mView.findViewById(R.id.description));
        mTags = ((TextView)mView.findViewById(R.id.tags));
        mLayoutPribenexImgs = ((LinearLayout)mView.findViewById(R.id.layout_pribenex_imgs));
        mMedalsLayout = (LinearLayout) mView.findViewById(R.id.item_medals_layout);
        mMedalsLayout.setOnClickListener(this);
        //为ImageViewList设置默认大小
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setMinimumHeight(screenWidth);
        iv.setMinimumWidth(screenWidth);
        iv.setBackgroundResource(R.drawable.deal_placeholder_big);
        mLayoutPribenexImgs.setMinimumHeight(screenWidth);
        mLayoutPribenexImgs.setMinimumWidth(screenWidth);
        mLayoutPribenexImgs.addView(iv);
        // 获赞用户头像
        mHorizontalScrollView = (HorizontalScrollView)this.mView.findViewById(R.id.hscroll);
        mGridView = (GridView)this.mView.findViewById(R.id.userinfo_gridview);
        
        // Records whether a finger is currently on the horizontal avatar strip, so isFlingVer can
        // tell a horizontal drag from a vertical fling.
        mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isTouchScroll = true;
					break;
				case MotionEvent.ACTION_UP:
					isTouchScroll = false;
					break;

				case MotionEvent.ACTION_MOVE:
					isTouchScroll = true;
					break;
				}
				// Returning false leaves the events unconsumed, so the scroll view still scrolls
				// normally.
				return false;
			}
		});
        return mView;
    }

    /**
     * Written by the touch listener on the avatar strip and reset by isFlingVer.
     */
    boolean isTouchScroll = false;
    /**
     * Returns false only when the avatar strip is being touched and is already scrolled away from
     * its start, and it then clears the flag, so the next call returns true. For example, after
     * ACTION_DOWN with scrollX 40 the first call gives false and a second call gives true; with
     * scrollX 0 it gives true at once.
     */
    public boolean isFlingVer (MotionEvent event) {
    	boolean result = false;
    	if (isTouchScroll && mHorizontalScrollView.getScrollX() > 0) {
    		isTouchScroll = false;
    	} else {
    		result = true;
    	}
    	return result;
    }
    
    /**
     * Replaces whatever is in the image container, including the placeholder, with one
     * TipImageView per image; nothing changes if the post or its image list is null.
     */
    private void setData2PribeNexImgs() {
        if (mPribeNex != null && mPribeNex.getImages() != null) {
            List<PribeNexImage> msImages = mPribeNex.getImages();
            mLayoutPribenexImgs.removeAllViews();
    
            int i = 0;
            for (final PribeNexImage item : msImages) {
                // Every image is a square as wide as the screen; all images after the first get a
                // 20 dp gap, rounded, so at density 3 the margin is (int) 60.5 = 60 px.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenWidth);
                if (i != 0) {
                    lp.topMargin = (int)(20*mDensity+0.5f);
                }
                TipImageView tipImgv = new TipImageView(mContext);
                mLayoutPribenexImgs.addView(tipImgv,lp);
                tipImgv.setPribeNexImage(item);
                tipImgv.setTagViewListener(new TipView.TipClickListener() {
                    @Override
                    public void onTagClick(final View view, final com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint tip) {
                        // A tapped tag opens the tag detail screen in brand mode only when it has
                        // a display brand name for the current context.
                        if (!TextUtils.isEmpty(tip.getDisplayBrandName(mContext))) {
                            Intent intent = new Intent(mActivity, TagDetailAct.class);
                            intent.putExtra("flagtagname", tip.getDisplayBrandName(mContext));
                            intent.putExtra("type", "brand");
                            mActivity.startActivity(intent);
                        }
                    }
                });
                i++;
            }
        }
    }
    
    /**
     * Builds a new adapter on each bind and sizes the grid so that every cell is a column of 36 dp
     * in a single row; for example 5 cells at density 2 give a width of 360 px with 5 columns.
     */
    private void setData2GridView() {
    	if (mPribeNex != null &&  mPribeNex.getImages() != null) {
    		aAdapter = new UserHeadAdapter(this.mContext, 0, mPribeNex.getLikeUsers(), 1, PribeNexDetailHead.this);
            mGridView.setAdapter(aAdapter);
            // The total like count and whether the current user liked the post are passed
            // separately from the user list, so the adapter can show both.
            aAdapter.setTotalNum(mPribeNex.getLikeNum());
            aAdapter.setUserIsExist(mPribeNex.getIsLike());
            int numCol = aAdapter.getCount();
        	int mGridWidth = (int) (numCol * 36 * mDensity);
        	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
        	params.width = mGridWidth;

        	mGridView.setLayoutParams(params);
        	mGridView.setNumColumns(numCol);	
    	}
    	// The whole liker section is hidden when the like-user list is null or empty.
    	if (mPribeNex != null && mPribeNex.getLikeUsers() != null && mPribeNex.getLikeUsers().size()>0) {
    	    mView.findViewById(R.id.layout_pribenex_user_info).setVisibility(View.VISIBLE);
    	}
    	else{
    	    mView.findViewById(R.id.layout_pribenex_user_info).setVisibility(View.GONE);
    	}
    }
    
    /**
     * The model is kept by reference, so the protocol callbacks below change this same object
     * before broadcasting it.
     */
    public void setHeaderData(PribeNex aPribeNex){
        mPribeNex = aPribeNex;
        bindData2View();
    }
    /**
     * Fills the views from mPribeNex; with a null post all field updates are skipped, but the
     * image and grid steps still run and leave things unchanged except that the liker section is
     * hidden.
     */
    private void bindData2View(){
        if (mPribeNex != null) {
            
            //设置用户信息
            if (mPribeNex.getAuthor() != null) {
                mImageLoader.displayImage(mPribeNex.getAuthor().getAvatar(), userIcon, options);
                mUserName.setText(mPribeNex.getAuthor().getName());
                UserInfo info = mPribeNex.getAuthor();
                if (info != null) {
                    	
                	// VIP authors get the VIP badge with no text; others get the level badge
                	// followed by their level text.
                	if(info.getVip()){
						Drawable d = mContext.getResources().getDrawable(R.drawable.belvonor_vip);
						d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
						mUserLevel.setCompoundDrawables(d, null, null, null);
						mUserLevel.setText("");
					}else{
						Drawable d = mContext.getResources().getDrawable(R.drawable.belvonor_lv);
						d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
						mUserLevel.setCompoundDrawables(d, null, null, null);
						mUserLevel.setText(info.getLevel());
					}
                    // The follow control is hidden, but still takes its space, when the author is
                    // the logged-in user; otherwise the label and icon show mutual follow,
                    // followed, or not followed, in Chinese or English by the language setting.
                    if(UserHelp.isLogin(mContext) && info.getId().equals(UserHelp.getUserId(mContext))){
                        mAddLayout.setVisibility(View.INVISIBLE);
                        
                    }else{
                        mAddLayout.setVisibility(View.VISIBLE);
                        if (info.getIsFollowed()  && info.getIsFollowingMe()) {
                        	mFollowBtn.setText(SetUtils.isSetChLanguage(mContext) ?  "相互关注" : "Friends");
                        	mAddIcon.setImageResource(R.drawable.add_followme_icon);
                        }else if (info.getIsFollowed()) {
                        	mFollowBtn.setText(SetUtils.isSetChLanguage(mContext) ? "已关注" : "Followed");
                        	mAddIcon.setImageResource(R.drawable.add_ok_icon);
                        }
                        else {
                        	mFollowBtn.setText(SetUtils.isSetChLanguage(mContext)? "关注" : "Follow");
                        	mAddIcon.setImageResource(R.drawable.user_profile_add_fans_d);
                        }
                    }
                }
               
            }
            //设置该moonshow的信息
            mPublishedTime.setText(DateTimeUtil.getInterval(((long)(mPribeNex.getPublishedTime()))*1000,SetUtils.isSetChLanguage(mContext)));
            if (!TextUtils.isEmpty(mPribeNex.getDescription())) {
                mDescription.setVisibility(View.VISIBLE);
                mDescription.setText(mPribeNex.getDescription());
            } else {
                mDescription.setVisibility(View.GONE);
            }
            //moonshow的tag信息
            mPribeNex.getTags();
            // The tag text is shown only when it is longer than 3 characters; its first character
            // is then covered by the brand icon span, and the link movement method makes the tag
            // spans tappable.
            SpannableString ss = PribeNexMainListAdapter.gettips(mActivity,mPribeNex);
            if (!TextUtils.isEmpty(ss) && ss.length() > 3) {
                ss.setSpan(new ImageSpan(mContext, R.drawable.pribenex_brand_icon), 0,
                        1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTags.setMovementMethod(TextViewFixTouchtigs.LocalLinkMovementMethod.getInstance());
                mTags.setVisibility(View.VISIBLE);
                mTags.setText(ss);
            } else {
                mTags.setVisibility(View.GONE);
            }
            // Cleared first so that binding the same header again does not stack duplicate medal
            // icons.
            mMedalsLayout.removeAllViews();
            // A post with no author is treated as having no medals.
            ArrayList<Medal> medals = mPribeNex.getAuthor() != null ? mPribeNex.getAuthor().getMedals() : null;
            if (medals != null && medals.size() > 0) {
                mMedalsLayout.setVisibility(View.VISIBLE);
                // Only the last three medals are shown: for 5 medals firstItem is 2, so indexes 2,
                // 3 and 4 are drawn; for 2 medals firstItem is 0 and both are drawn.
                final int firstItem = medals.size() - 3 >= 0 ? medals.size() - 3 : 0;
                for (int i = firstItem, j = medals.size(); i < j; i++) {
                    try {
                        ImageView imageView = new ImageView(mActivity);
                        // Each medal is a 15 dp square with a 4 dp left margin.
                        android.widget.LinearLayout.LayoutParams llp = new android.widget.LinearLayout.LayoutParams((int) (15 * mDensity),(int) (15 * mDensity));
                        
                        if (i == firstItem) {
                            llp.leftMargin = (int) (4 * mDensity);
                        } else {
                            llp.leftMargin = (int) (4 * mDensity);
                        }
                        mMedalsLayout.addView(imageView, llp);
                        
                        // Tapping a medal opens the medal web page in the app only when a medal
                        // URL is configured.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                String medalUrl = SetUtils.getUserMedalUrl(mActivity);
                                if(!TextUtils.isEmpty(medalUrl)){
                                    ForwardUtils.forward2InsideWeb("",medalUrl, mActivity);
                                }
                            }
                        });
                        ImageLoader.getInstance().displayImage(medals.get(i).miniIconUrl3x, imageView, iconRefOptions);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mMedalsLayout.setVisibility(View.GONE);
            }
        }
        // Runs even when mPribeNex is null; both methods check for null themselves.
        setData2PribeNexImgs();
        setData2GridView();
    }
    
    BaseBean mPribeNexLikeResponseData;
	BaseBean mPribeNexDelLikeResponseData;
	BaseBean mBaseBean;
	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
		isRequest = false;
		if (extra != null) {
			if (extra.equals("api_like")) {
				mPribeNexLikeResponseData = (BaseBean) obj;
				if (mPribeNexLikeResponseData.getResult().getCode() == 0) {
					// The local model is changed only if it is not already liked, so a repeated
					// success cannot add the user twice; the current user is appended to the
					// likers and the count goes up by one.
					if (!mPribeNex.getIsLike()) {
						if (UserHelp.isLogin(mContext)) {
							UserInfo userInfo = new UserInfo();
							userInfo.setId(UserHelp.getUserId(mContext));
							userInfo.setName(UserHelp.getUserName(mContext));
							userInfo.setAvatar(UserHelp.getUserAvatar(mContext));
							if (mPribeNex.getLikeUsers() != null) {
								mPribeNex.getLikeUsers().add(userInfo);
							}
							mPribeNex.setIsLike(true);
							mPribeNex.setLikeNum(mPribeNex.getLikeNum() + 1);
						}
						System.out.println("MShowDetailHead");
						// Every success branch that changes the model broadcasts it under the
						// "api_like" action with the post type, and the broadcast is limited to
						// receivers that hold the given permission.
						Intent intent = new Intent("api_like");
						intent.putExtra("mPribeNex", mPribeNex);
						intent.putExtra("type", mType);
						mContext.sendBroadcast(intent,
								"au.com.belvonor.android.permission.PRIVATE_PERMISSION");
					}
				} else {
					// On a non-zero result code the server's tip text is shown as a toast.
					Toast.makeText(mContext,
							mPribeNexLikeResponseData.getResult().getTips(), Toast.LENGTH_SHORT).show();
				}
			} else if (extra.equals("api_dellike")) {
				mPribeNexDelLikeResponseData = (BaseBean) obj;
				if (mPribeNexDelLikeResponseData.getResult().getCode() == 0) {
					// Unlike is applied only when the post is currently liked: the flag is cleared
					// and likers whose id matches the logged-in user are removed, with the count
					// lowered by one but never below 0.
					if (mPribeNex.getIsLike()) {
						if (UserHelp.isLogin(mContext)) {
							try {
								UserInfo userInfo = new UserInfo();
								userInfo.setId(UserHelp.getUserId(mContext));
								userInfo.setName(UserHelp.getUserName(mContext));
								userInfo.setAvatar(UserHelp.getUserAvatar(mContext));
								mPribeNex.setIsLike(false);
								if (mPribeNex.getLikeUsers() != null) {
									int j = mPribeNex.getLikeUsers().size();
									for (int i = 0; i < j; i++) {
										if (userInfo.getId().equals(mPribeNex.getLikeUsers().get(i).getId())) {
											mPribeNex.getLikeUsers().remove(i);
											j--;//列表缩短后同步调整上限
											mPribeNex.setLikeNum(mPribeNex.getLikeNum() - 1 > -1 ? mPribeNex.getLikeNum() - 1 : 0);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						System.out.println("MShowDetailHead");
						Intent intent = new Intent("api_like");
						intent.putExtra("mPribeNex", mPribeNex);
						intent.putExtra("type", mType);
						mContext.sendBroadcast(intent,
								"au.com.belvonor.android.permission.PRIVATE_PERMISSION");
					}
				} else {
					Toast.makeText(mContext,
							mPribeNexDelLikeResponseData.getResult().getTips(),
							Toast.LENGTH_SHORT).show();
				}
			} else if (extra.equals("FOLLOW")) {
				mBaseBean = (BaseBean) obj;
				if (mBaseBean != null
						&& mBaseBean.getResult().getCode() == 0) {
					// The author's followed flag is set only if it was not already set, and the
					// change is broadcast like a like.
					if (!mPribeNex.getAuthor().getIsFollowed()) {
						mPribeNex.getAuthor().setIsFollowed(true);
						Intent intent = new Intent("api_like");
						intent.putExtra("mPribeNex", mPribeNex);
						intent.putExtra("type", mType);
						mContext.sendBroadcast(intent,"au.com.belvonor.android.permission.PRIVATE_PERMISSION");
					}
				}
			} else if (extra.equals("UNFOLLOW")) {
				mBaseBean = (BaseBean) obj;
				if (mBaseBean != null
						&& mBaseBean.getResult().getCode() == 0) {
					// Mirror of the follow branch: clears the followed flag only if it was set,
					// then broadcasts.
					if (mPribeNex.getAuthor().getIsFollowed()) {
						mPribeNex.getAuthor().setIsFollowed(false);

						Intent intent = new Intent("api_like");
						intent.putExtra("mPribeNex", mPribeNex);
						intent.putExtra("type", mType);
						mContext.sendBroadcast(intent,"au.com.belvonor.android.permission.PRIVATE_PERMISSION");
					}

				}
			}
		}
        // Errors from hiding the dialog are printed rather than passed on.
        try {
            sProgressDialog.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onProtocalError(Object errorCode, Object extra) {
		 isRequest = false;
		 try {
		     if(sProgressDialog != null){
		         sProgressDialog.hide();
		     }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	}

	@Override
	public void onProtocalProcess(Object obj) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        // Opens the author's profile through the tag detail screen in user mode.
        case R.id.user_icon:
            Intent intent = new Intent(mActivity, TagDetailAct.class);
            intent.putExtra("type", "type_user");
            intent.putExtra("userid", mPribeNex.getAuthor().getId());
            mActivity.startActivity(intent);
            break;
		case R.id.user_level:
			// Opens a fixed web page about the points and level rules, titled in Chinese.
			Intent lIntent = new Intent(mActivity, WebViewActivity.class);
			lIntent.putExtra("url" , "http://m.shopnews.example/pribenex/credits");
			lIntent.putExtra("title" , "积分等级规则");
			mActivity.startActivity(lIntent);
			break;
		case R.id.item_medals_layout:
		{
			String medalUrl = SetUtils.getUserMedalUrl(mActivity);
			if(!TextUtils.isEmpty(medalUrl)){
				ForwardUtils.forward2InsideWeb("", medalUrl , mActivity);
			}
			
		}
		break;
		case R.id.add_layout:
			// Logged-in users follow or unfollow the author depending on the current flag, with a
			// cancelable loading dialog; logged-out users are sent to the login screen, which
			// slides in from the bottom.
			if(UserHelp.isLogin(mContext)){
				if(!isRequest){
					if(mPribeNex != null && mPribeNex.getAuthor() != null){
						if (sProgressDialog != null) {
							sProgressDialog.setCancelable(true);
							sProgressDialog.show();
						}
						APIUser api = new APIUser(mContext);
						 if (mPribeNex.getAuthor().getIsFollowed()) {
		                        api.unUserFollow(mPribeNex.getAuthor().getId(), PribeNexDetailHead.this, "UNFOLLOW");
		                    } else {
		                        api.addUserFollow(mPribeNex.getAuthor().getId(), PribeNexDetailHead.this,"FOLLOW");
		                    }
						// This branch runs only when isRequest is false, so the toggle always sets
						// it to true.
						isRequest = isRequest ? false : true;
						
					}
				}
			}else{
				mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
				mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(int item) {
		
	}

	@Override
	public void callback(int item) {
		 //处理用户的是否存在的 v值,0点击事件
        switch (item) {
            case 0:
                if (!isRequest) {
                	if (sProgressDialog != null) {
                        sProgressDialog.setCancelable(true);
                        sProgressDialog.show();
                    }
                    // Sends a like or an unlike depending on whether the post is currently liked;
                    // the tag chosen here selects the branch in onProtocalSuccess.
                    if (!mPribeNex.getIsLike()) {//点赞
                        APIPribeNex api = new APIPribeNex(mContext);
                        api.requestPribeNexAddLike(mPribeNex.getId(), PribeNexDetailHead.this, "api_like");
                    } else {//取消赞
                        APIPribeNex api = new APIPribeNex(mContext);
                        api.requestPribeNexDelLike(mPribeNex.getId(), PribeNexDetailHead.this, "api_dellike");
                    }
                    // As in the follow path, the toggle always sets isRequest to true because this
                    // branch needs it false.
                    isRequest = isRequest ? false : true;
                }
                break;
            default:
                break;
        }
		
	}

}
