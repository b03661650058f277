/*
 * Builds and fills a header view for one prize coupon, showing its image, title, expiry date,
 * code, PIN and description. Call getHeadView before setData, because the view fields stay null
 * until getHeadView looks them up. Tapping the code row or the PIN row copies that row's text to
 * the clipboard and shows a short toast in Chinese or English, depending on the language setting.
 * The type passed to the constructor only decides whether the guiqi label is forced visible.
 */
package com.draleren.expressnews.push.prizeadd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.message2.PrizeCoupon;
import com.belvonor.android.R;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PrizaInfoHeader {
	
	private Context mContext;
	private View mView;
	private LayoutInflater mLayoutInflater;
	
	private ImageView priza_image;
	private TextView priza_title;
	private TextView priza_time;
	private TextView priza_coupon;
	private TextView priza_pin;
	private TextView priza_info;
	
	private RelativeLayout priza_copy_layout;
	private RelativeLayout priza_pin_layout;
	private View priza_copy_line;
	private View priza_pin_line;
	private TextView guiqi;
	
	protected DisplayImageOptions options;
	protected ImageLoader mImageLoader;
	
	/**
	 * When this is 1, setData makes the guiqi label visible; any other value leaves that label as
	 * the layout defines it.
	 */
	private int mType=0;
	
	private Activity mActivity;
	
	public PrizaInfoHeader(Activity pContext,int type) {
		mActivity=pContext;
		mContext = pContext;
		mType=type;
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		
		// Images are cached in memory and on disk, decoded as RGB_565 and drawn with corners of
		// radius 10. The placeholder drawable is shown while loading, on failure and for an empty
		// URI.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.resetViewBeforeLoading(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.deal_placeholder)
		.showImageOnFail(R.drawable.deal_placeholder)
		.showImageForEmptyUri(R.drawable.deal_placeholder)
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
		
	}

	public View getHeadView(){
		// Each call inflates a new view and rebinds every field to it, so setData and the click
		// listener only affect the view returned by the latest call.
		mView = mLayoutInflater.inflate(R.layout.prizainfo_header_layout, null);
		
		
		priza_image=(ImageView) mView.findViewById(R.id.priza_image);
		
		priza_copy_line=mView.findViewById(R.id.priza_copy_line);
		priza_pin_line=mView.findViewById(R.id.priza_pin_line);
		priza_copy_layout=(RelativeLayout) mView.findViewById(R.id.priza_copy_layout);
		priza_pin_layout=(RelativeLayout) mView.findViewById(R.id.priza_pin_layout);
		
		guiqi=(TextView) mView.findViewById(R.id.guiqi);
		priza_title=(TextView) mView.findViewById(R.id.priza_title);
		priza_time=(TextView) mView.findViewById(R.id.priza_time);
		priza_coupon=(TextView) mView.findViewById(R.id.priza_coupon);
		priza_pin=(TextView) mView.findViewById(R.id.priza_pin);
		priza_info=(TextView) mView.findViewById(R.id.priza_info);
		
		priza_copy_layout.setOnClickListener(click);
		priza_pin_layout.setOnClickListener(click);
		
		
		return mView;
	}
	
	
	/**
	 * Both rows share this listener, and the view id picks which text is copied. The clipboard
	 * therefore gets whatever text setData last wrote into that row.
	 */
	private View.OnClickListener click=new View.OnClickListener() {
		
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.priza_copy_layout:
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(priza_coupon.getText());
				if(SetUtils.isSetChLanguage(mContext)){
					Toast.makeText(mContext, "已复制",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, "Copied",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.priza_pin_layout:
				ClipboardManager cmb1 = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb1.setText(priza_pin.getText());
				if(SetUtils.isSetChLanguage(mContext)){
					Toast.makeText(mContext, "已复制",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, "Copied",Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	
	public void setData(PrizeCoupon prize){
		// No load is started for an empty URL, so the image view keeps whatever it already showed.
		if(!TextUtils.isEmpty(prize.getImage())){
			mImageLoader.displayImage(prize.getImage(), priza_image, options);
		}
		priza_title.setText(prize.getTitle());
		try {
			if(mType==1){
				guiqi.setVisibility(View.VISIBLE);
			}
			// The expiry string is read as seconds and multiplied by 1000 for milliseconds, so
			// "1700000000" becomes 1700000000000. An empty string or "0" clears the date. If the
			// string is not numeric, parseLong throws, and the empty catch leaves the previous
			// text in place.
			if(!TextUtils.isEmpty(prize.getExpireTime())) {
				if(!prize.getExpireTime().equals("0")){	
					// The prefix is the same in both languages; only the date pattern follows the
					// language setting.
					priza_time.setText("有效期: "+ DateTimeUtil.fromatTime(Long.parseLong(prize.getExpireTime()) *1000,
							(SetUtils.isSetChLanguage(mContext)?"yyyy年MM月dd日":"yyyy-MM-dd"))
					);
				}else{
					priza_time.setText("");
				}
			}else{
				priza_time.setText("");
			}
		} catch (Exception e) {
		}
		
		
		// When the code is empty, the row and its divider are hidden, but priza_coupon keeps its
		// old text.
		if(!TextUtils.isEmpty(prize.getCode())){
			priza_copy_layout.setVisibility(View.VISIBLE);
			priza_copy_line.setVisibility(View.VISIBLE);
			priza_coupon.setText(prize.getCode());
			
		}else {
			priza_copy_line.setVisibility(View.GONE);
			priza_copy_layout.setVisibility(View.GONE);
		}
		
		// The PIN row follows the same rule as the code row: it is shown only for a non-empty PIN,
		// and its divider goes with it.
		if(!TextUtils.isEmpty(prize.getPin())){
			priza_pin_layout.setVisibility(View.VISIBLE);
			priza_pin_line.setVisibility(View.VISIBLE);
			priza_pin.setText(prize.getPin());
			
		}else {
			priza_pin_line.setVisibility(View.GONE);
			priza_pin_layout.setVisibility(View.GONE);
		}
		
		priza_info.setText(prize.getContent());
	}
	
	
	
	public void setMainView(String mHtmlContent){
	}

	
}
