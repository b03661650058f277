/*
 * Shows one prize coupon taken from the 'prizeObj' intent extra, with a PrizaInfoHeader at the top
 * and a use button at the bottom. The button's look depends on type (0 valid, 1 expired) and on
 * whether the coupon has a use URL. Only a valid coupon with a URL hands that URL to
 * ForwardUtils.forward2Web when the button is tapped.
 */
package com.draleren.expressnews.push.prizeadd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.message2.PrizeCoupon;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListActivity;
import com.draleren.expressnews.model.ForwardUtils;

public class PrizaInfoActivity extends BaseListActivity {
	private static final String TAG = PrizaInfoActivity.class.getSimpleName();
	private LayoutInflater mLayoutInflater;
	private String mId = "";
	private int type = 0;//0未过期1过期
	private PrizaInfoHeader mPrizaInfoHeader;
	private PrizeCoupon coupons = new PrizeCoupon();
	private Button btnUse;
	private String mUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_pulllist_layout);
		mLayoutInflater = LayoutInflater.from(this);
		mId = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type",0);
		coupons = (PrizeCoupon) getIntent().getSerializableExtra("prizeObj");
		init(0);
	}
	/**
	 * The steps run in this fixed order because setData needs btnUse and mPrizaInfoHeader, which
	 * setupView creates. An exception in any step, for example when the intent has no prizeObj
	 * extra, is printed and skips the remaining steps, while setViewTextLangRes still runs after
	 * the try.
	 */
	@Override
	protected void init(int requestSchema) {
		try {
			setupView();
			setUpTopView();
			initTopView();
			setData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setViewTextLangRes();
	}
	
	private void setData(){
		// setData can change what setupView set. With no URL, a valid coupon's button is hidden
		// and an expired one stays grey and marked expired. With a URL, the URL is kept for
		// onClick and the button is made visible.
		String url = coupons.getUseUrl();
		if(TextUtils.isEmpty(url)){
			if(type==0){
				btnUse.setVisibility(View.GONE);
			}else if(type==1){
				btnUse.setBackgroundResource(R.color.dm_gray158);
				btnUse.setText("已过期");
			}
		}else{
			mUrl = url;
			if(type==0){
				btnUse.setBackgroundResource(R.color.dm_main);
				btnUse.setText("立即使用");
			}else if(type==1){
				btnUse.setBackgroundResource(R.color.dm_gray158);
				btnUse.setText("已过期");
			}
			btnUse.setVisibility(View.VISIBLE);
		}
		mPrizaInfoHeader.setData(coupons);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.use_btn:
			// An expired coupon's grey button ignores taps, and a valid coupon's button is only
			// visible when setData has set mUrl.
			if(type==0){//未过期
				ForwardUtils.forward2Web("立即使用", mUrl, this);
			}
			break;
		}
	}

	@Override
	protected void setupView() {
		LinearLayout mListView = (LinearLayout) findViewById(R.id.mListView);// 上面部分
		LinearLayout mListView_bettom = (LinearLayout) findViewById(R.id.mListView_bettom);// 下面部分
		// --------设置头部----------
		mPrizaInfoHeader = new PrizaInfoHeader(this,type);
		mListView.addView(mPrizaInfoHeader.getHeadView());
		// --------设置底部使用按钮------
		View buttomView = mLayoutInflater.inflate(R.layout.use_button, null);
		btnUse = (Button) buttomView.findViewById(R.id.use_btn);
		btnUse.setOnClickListener(this);// 这里一般是"立即使用"按钮，或者是过期后的显示“已过期”按钮
		if(type==0){
			btnUse.setBackgroundResource(R.color.dm_main);
			btnUse.setText("立即使用");
		}else if(type==1){
			btnUse.setBackgroundResource(R.color.dm_gray158);
			btnUse.setText("已过期");
		}
		mListView_bettom.addView(buttomView);
	}
	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}
	
	@Override
	protected void setCh() {
		mTopTitleView.setCenterText("详情");
	}
	
	@Override
	protected void setEn() {
		mTopTitleView.setCenterText("Details");
	}

}
