/*
 * Shows one store's image, opening hours, a store link, a discussion link and a share button, and
 * sends the store to several share targets. The store comes in through newInstance, is restored in
 * onCreate, and is kept in mBFStore across state saves. onCreateView builds the image loader, the
 * popup menu and the click listeners. Taps go to onClick, and share-menu picks go through
 * mShareListener to doShareAction, which calls one share method per index. The Weibo handler is
 * registered in onActivityCreated, and Facebook results come back through onActivityResult.
 */
package com.draleren.expressnews.bf.store.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import androidx.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.belvonor.android.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.net.Facebook;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.MPopMenu;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.model.WeiboApi;
import com.draleren.expressnews.model.WeixinApi;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * android.text.ClipboardManager and onAttach(Activity) are deprecated APIs, so the warnings are
 * silenced for the whole class.
 */
@SuppressWarnings("deprecation")
public class BFStoreInfoBasicFragment extends BaseSimpleFragment
{

	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoader 		mImageLoader;
	private BFStore  mBFStore;
	/**
	 * Set in onAttach and used by the popup menu, the link forwarding and most share methods, so
	 * it is null before the fragment is attached.
	 */
	private Activity mActivity;
	/**
	 * Created and registered in onActivityCreated; share2Sina passes it to WeiboApi, so Weibo
	 * sharing depends on that step having run.
	 */
	protected WbShareHandler shareHandler;
	MPopMenu         mMPopMenu;
	/**
	 * Stays null until onCreateView binds it; setLoadData checks it to know whether the view
	 * exists yet.
	 */
	private ImageView mIcon  = null;
	
    /**
     * The store goes into the arguments under "aBFStore", the same key that onSaveInstanceState
     * writes and onCreate reads.
     */
    public static BFStoreInfoBasicFragment newInstance(BFStore  aBFStore) {
    	BFStoreInfoBasicFragment  aPostContentFragment = new BFStoreInfoBasicFragment();
        Bundle args = new Bundle();
        args.putSerializable("aBFStore", aBFStore);
        aPostContentFragment.setArguments(args);
        return aPostContentFragment;
	}
	

    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	mActivity = activity;
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // Saving the current field keeps a store that setLoadData swapped in, instead of falling
        // back to the original argument.
        outState.putSerializable("aBFStore", mBFStore);
    }

	
	
	public void initImageLoader(){
		mImageLoader = ImageLoader.getInstance();

		// A blank or failed image URL shows the large placeholder. Images are cached on disk but
		// not in memory, and they are not scaled.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.deal_placeholder_big)
				.showImageOnFail(R.drawable.deal_placeholder_big)
				.cacheInMemory(false).resetViewBeforeLoading(false)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.NONE).build();
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state comes before arguments, so a recreated fragment keeps the latest store. If
		// neither exists, mBFStore stays null and onCreateView's first use of it throws inside its
		// catch.
		if (savedInstanceState != null) {
			mBFStore = (BFStore) savedInstanceState.getSerializable("aBFStore");
		} else  if (getArguments() != null){
			mBFStore = (BFStore) getArguments().getSerializable("aBFStore");
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View  mMainView  = inflater.inflate(R.layout.belvonor_bf_store_info_basic_layout, null);
        // Any exception while binding views is printed, and the bare view is still returned with
        // whatever was set before the failure.
        try
        {
        	
            // Must run before any displayImage call. Because mIcon is only set after this,
            // setLoadData's mIcon check also ensures the loader exists.
            initImageLoader();
            
            mMPopMenu  = new MPopMenu(mActivity);
            // Item clicks in the share popup go to mShareListener.
            mMPopMenu.setOnItemListener(mShareListener);
            mIcon    = (ImageView) mMainView.findViewById(R.id.bf_store_img);

            TextView  aPenTime    = (TextView) mMainView.findViewById(R.id.bf_store_open_time);
            TextView  aAdress    = (TextView) mMainView.findViewById(R.id.bf_store_address);
            TextView  aBBS    = (TextView) mMainView.findViewById(R.id.bf_store_bbs);
            TextView  aShare    = (TextView) mMainView.findViewById(R.id.bf_store_share);

            mImageLoader.displayImage(mBFStore.imageUrl, mIcon, mDisplayImageOptions);
            // The language setting picks Chinese or English labels. An empty or null bbsCount
            // shows as zero, for example "" gives "Comments (0)" and "12" gives "Comments (12)".
            if (SetUtils.isSetChLanguage(mActivity))
    		{
                aPenTime.setText("开门时间: "+mBFStore.openTime);
                aAdress.setText("查看地址");
                aBBS.setText("参加讨论("+(TextUtils.isEmpty(mBFStore.bbsCount) ? "0" : mBFStore.bbsCount)+")");
                aShare.setText("分享");
    		}
            else
            {
            	  aPenTime.setText("Opening hours: "+mBFStore.openTime);
                  aAdress.setText("Online Store");
                  aBBS.setText("Comments ("+ (TextUtils.isEmpty(mBFStore.bbsCount) ? "0" : mBFStore.bbsCount)+")");
                  aShare.setText("Share");
            }
            // Each of the three rows sends its click to this fragment's onClick, which switches on
            // these layout ids.
            mMainView.findViewById(R.id.bf_store_address_layout).setOnClickListener(this);
            mMainView.findViewById(R.id.bf_store_bbs_layout).setOnClickListener(this);
            mMainView.findViewById(R.id.bf_store_share_layout).setOnClickListener(this);
            
            
        }catch (Exception e){
        	e.printStackTrace();
        }

        return mMainView;
    }
    
    @Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here, after the host activity exists, so Weibo shares can use it.
		shareHandler  = new WbShareHandler(mActivity);
        shareHandler.registerApp();
    		
	}
	
    /**
     * Replaces the store but only redraws the image. The text labels keep the values from
     * onCreateView. If called before the view exists, the store is just kept for onCreateView to
     * use.
     */
    public void  setLoadData(BFStore aBFStore)
    {
    	this.mBFStore  = aBFStore;
    	if (mIcon != null)
    	{
    		mImageLoader.displayImage(mBFStore.imageUrl, mIcon, mDisplayImageOptions);
    	}
    }
    
    

	@Override
	public void onClick(View view) {
		
		switch (view.getId())
		{
			//点击地址
			case R.id.bf_store_address_layout:
				// The address row opens the store URL, and the discussion row below opens the
				// forum URL, both with an empty title.
				ForwardUtils.forward2Web("", mBFStore.storeUrl, mActivity);
				break;
			 //点击论坛
			case R.id.bf_store_bbs_layout:
				ForwardUtils.forward2Web("", mBFStore.forumUrl, mActivity);
				break;   	
			//点击分享
			case R.id.bf_store_share_layout:		
				// The share popup is anchored to the store image.
				mMPopMenu.showPopMenu(mIcon);
			break;   	
		}
	}
	
	
	private AdapterView.OnItemClickListener mShareListener  = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked row is passed through MPopMenu.withFacebook first, so doShareAction
			// receives that returned index, not the raw row position. The menu is closed before
			// the share starts.
			position = MPopMenu.withFacebook(mActivity, position);
			mMPopMenu.dismiss();
			doShareAction(position);
		}
	};
	
	/**
	 * Indices 0 to 8 map to WeChat, WeChat friends, Weibo, QQ, QZone, Facebook, email, copy link
	 * and SMS. Any other index does nothing.
	 */
	private void doShareAction(int actions) {
		switch (actions) {
		case 0

				:
			share2Weixin(false);
			break;
		case 1:
			share2Weixin(true);
			break;
		case 2:
			share2Sina();
			break;
		case 3:
			share2QQF();
			break;
		case 4:
			share2QQZ();
			break;
		case 5:
			share2FaceBook();
			break;
		case 6:
			share2Email();
			break;
		case 7:
			shareCopyLink();
			break;
		case 8:
			share2Sms();
			break;
		
		}

	}
    
    private void share2FaceBook(){
		// Builds the same store-name plus link text that the SMS, email, QQ, QZone and WeChat
		// paths use, with the store image and the store URL attached.
		ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
				.setContentDescription(mBFStore.storeName + " 黑色星期五 Deal " +mBFStore.link)
				.setImageUrl(Uri.parse(mBFStore.imageUrl))
				.setContentUrl(Uri.parse(mBFStore.storeUrl)).build();
		// Facebook.getInstance is called with the activity before shareFeedContent. The callback
		// only prints errors, and cancel or success are ignored.
		Facebook.getInstance(getActivity());
		Facebook.shareFeedContent(shareLinkContent, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(Sharer.Result result) {
			}

		});
	}

	private void share2Sms() {
		// "smsto:" has no recipient, so the user enters one in the messaging app.
		Uri uri = Uri.parse("smsto:");
		  
        Intent it = new Intent();  
        it.setData(uri); 
        
        it.putExtra("sms_body", mBFStore.storeName + " 黑色星期五 Deal " +mBFStore.link);

        // On 4.4 and later the intent is SENDTO, aimed at the default SMS app when one is set.
        // Older versions use VIEW with the SMS directory type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4+
            it.setAction(Intent.ACTION_SENDTO);
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());

            if (defaultSmsPackageName != null) {
               it.setPackage(defaultSmsPackageName);
            }

        } else {
            it.setAction(Intent.ACTION_VIEW);
            it.setType("vnd.android-dir/mms-sms");
        }

        // Failures such as no matching activity are printed, so the fragment does not crash.
        try {
            startActivity(it);
        }catch (Exception e)
        {
        	e.printStackTrace();
        }
	}
    private void shareCopyLink(){	
		// Copies only the store link and confirms with a toast in the chosen language.
		ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
		cmb.setText(mBFStore.link);
		Toast.makeText(getActivity(), SetUtils.isSetChLanguage(getActivity()) ? "已经复制到粘贴板" : "Copy success", Toast.LENGTH_SHORT).show();
	}
    private void share2Renren() {
    	
    }
    
    
    private void share2QQ() {
    	
    }
    


	private void share2QQZ() {
		// For QZone the image URL goes in as a one-item list, while share2QQF passes it as a
		// single string and adds the app name.
		Bundle params = new Bundle();
	    params.putInt("req_type", 1);
	    params.putString("title", mBFStore.storeName);
	    params.putString("summary", mBFStore.storeName + " 黑色星期五 Deal " +mBFStore.link);
	    params.putString("targetUrl",  mBFStore.storeUrl);
	    ArrayList<String> aImgs  = new ArrayList<String>();
	    aImgs.add(mBFStore.imageUrl);
	    params.putStringArrayList("imageUrl", aImgs);
	    final Tencent aTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
	    // The Tencent call is posted to the UI thread. All three listener callbacks are empty, so
	    // the result is ignored.
	    mActivity.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	aTencent.shareToQzone(mActivity, params, new IUiListener() {
					
					@Override
					public void onError(UiError e) {
					}
					
					@Override
					public void onComplete(Object response) {
					}
					
					@Override
					public void onCancel() {
					}
				});
		    }
		});
		
		
	}

    private void share2QQF() {
    	Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", mBFStore.storeName);
		params.putString("summary", mBFStore.storeName + " 黑色星期五 Deal " +mBFStore.link);
		params.putString("targetUrl", mBFStore.storeUrl);
		params.putString("imageUrl", mBFStore.imageUrl);
		params.putString("appName", getString(org.insta.R.string.app_name));
	
		// Set up like share2QQZ, but it uses shareToQQ with the string-based parameters above.
		final Tencent aTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
		
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	aTencent.shareToQQ(mActivity, params,  new IUiListener() {
    				
    				@Override
    				public void onError(UiError e) {
    				}
    				
    				@Override
    				public void onComplete(Object response) {
    				}
    				
    				@Override
    				public void onCancel() {}
    			});
            }
        });
 		
	}

   
    
    private void share2Email() {
		// Plain-text send with the store name as subject, shown in a chooser titled with the app
		// name.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
	    emailIntent.setType("text/plain");
	    emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, mBFStore.storeName);
	    emailIntent.putExtra(Intent.EXTRA_TEXT,mBFStore.storeName + " 黑色星期五 Deal " +mBFStore.link);
	    startActivity(Intent.createChooser(emailIntent, mActivity.getString(org.insta.R.string.app_name)));
	}
    
    
    private void share2Sina() {
		
		// Shows a toast and stops if no store has been loaded yet.
		if(mBFStore == null) {
			Toast.makeText(mActivity, "数据未初始化"   , Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Weibo text is the shared store text plus a fixed attribution suffix.
		String text = mBFStore.storeName + " 黑色星期五 Deal " +mBFStore.link + "  (来自 @示例应用  Android客户端下载地址:http://download.example/app )";
		// 调用sina share
		new WeiboApi(shareHandler).share2Sina(text, mBFStore.imageUrl);
	}
    
	private void share2Weixin(final boolean is2Friend)
	{
	    // The WeChat send runs on a new background thread. Case 0 passes false and case 1 passes
	    // true for is2Friend.
	    new Thread(new Runnable() {
            @Override
            public void run() {
            	WeixinApi.creaeteWeixinApi(mActivity).send2Weixin(mBFStore.storeName + " 黑色星期五 Deal " +mBFStore.link, mBFStore.storeName,mBFStore.imageUrl,is2Friend);
            }
        }).start();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Passes activity results to the Facebook singleton so a share started here can
			// finish. Any exception is printed.
			Facebook.getInstance().onActivityResult(requestCode, resultCode, data);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	

}
