/*
 * Shows the result of a prize redemption. With type 0 it shows a success message whose link leads
 * to the prize list, plus buttons to view prizes or copy the redemption code. With type 1 it shows
 * a mailing notice that highlights the prize name and the tracking number, with the buttons
 * hidden. Intent extras are read into fields before init(0), and setupView, setCh and setEn branch
 * on them; setCh and setEn build the same messages in Chinese or English from coloured
 * SpannableStrings.
 */
package com.draleren.expressnews.push.prizeadd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.draleren.expressnews.more.set.SetUtils;

/**
 * 兑换成功页面
 * 
 */
public class ExchangeSuccessActivity extends BaseSimpleActivity {

	/**
	 * The prize name, redemption code and tracking number keep their empty defaults when the
	 * intent lacks the extra.
	 */
	String prizeaddName = "";
	String prizeaddCode = "";
	String emailCode = "";// 邮寄查询号码
	int type = 0;// 0 兑换成功，1 发送邮寄

	private TextView exchange_success_info;// 兑换或者邮寄描述
	private Button see_exchange_btn,copy_exchange_btn;
	
	
	// -----以下默认兑换成功状态（背景和按钮）--------
	private LinearLayout btnLayout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_success_layout);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		if (intent.hasExtra("prizeaddName")) {
			prizeaddName = intent.getStringExtra("prizeaddName");
		}
		if (intent.hasExtra("prizeaddCode")) {
			prizeaddCode = intent.getStringExtra("prizeaddCode");
		}
		if (intent.hasExtra("EmailCode")) {
			emailCode = intent.getStringExtra("EmailCode");
		}
		// Called only after the extras are in fields, since the view setup reads type and the
		// prize values.
		init(0);
	}

	@Override
	protected void setupView() {
		btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
		// Any type other than 0 or 1 leaves the button row as the layout has it, and setCh and
		// setEn then set no message text.
		if (type == 0) {
			btnLayout.setVisibility(View.VISIBLE);
		} else if (type == 1) {
			btnLayout.setVisibility(View.GONE);
		}
		exchange_success_info = (TextView) findViewById(R.id.exchange_success_info);
		see_exchange_btn = (Button) findViewById(R.id.see_exchange_btn);
		copy_exchange_btn = (Button) findViewById(R.id.copy_exchange_btn);
		// Both buttons route to this activity's onClick.
		see_exchange_btn.setOnClickListener(this);
		copy_exchange_btn.setOnClickListener(this);
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the prize list without finishing this page, so Back returns here.
            case R.id.see_exchange_btn:
                Intent iPrizeadd = new Intent(this, PrizeActivity.class);
                startActivity(iPrizeadd);
                break;
            case R.id.copy_exchange_btn:
            	ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
            	// Puts the redemption code on the clipboard through the android.text
            	// ClipboardManager; the toast language follows the app's language setting.
            	cmb.setText(prizeaddCode);
            	if(SetUtils.isSetChLanguage(this)){
            		Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
            	}else{
            		Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
            	}
                break;
        }
    }

	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
		mTopTitleView.setCenterTextColor(R.color.black);
	}

	@Override
	protected void setCh() {
		// The title is the same prize-sent text for both types; only the info message differs.
		mTopTitleView.setCenterText("您的奖品已发出");
		if(type==0){
			setSuccessInfoSpan();
		}else if(type ==1){
			setSentInfoSpan();
		}
		see_exchange_btn.setText("查看礼品卡/优惠券");
		copy_exchange_btn.setText("复制和使用");
	}
	
	/**
	 * 设置兑换提示文本
	 */
	private void setSuccessInfoSpan(){
		String SpanString2 ="个人中心>礼品卡/优惠券";
		// This is the offset where the prize name starts. The prefix '您已经成功兑换“' is 8 characters,
		// so a name 'Gift' is coloured over 8..12, and an empty name gives a zero-length span at
		// 8.
		int prizeadBeginLen = "您已经成功兑换“".length();
		int prizeaddLen = ("您已经成功兑换“"+prizeaddName+"“您可以去“").length();
		String prizeaddInfo = "您已经成功兑换“"+prizeaddName+"“您可以去“";
		String prizeaddInfoClick = "”中去查看您刚刚兑换的优惠券，北美君还会持续提供更多更好的兑换商品，敬请期待！再次感谢您对北美君的支持^_^";
		SpannableString spanString = new SpannableString(prizeaddInfo);
		SpannableString spanStringClick = new SpannableString(SpanString2);
		SpannableString spanStringClickEnd = new SpannableString(prizeaddInfoClick);
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
		// The link part is its own SpannableString, so the clickable span covers exactly the whole
		// of SpanString2 and nothing around it.
		ClickableSpan clickSpan = new CustomizedClickableSpan(this,SpanString2);
		spanString.setSpan(span, prizeadBeginLen, prizeadBeginLen+(TextUtils.isEmpty(prizeaddName) ? 0 : prizeaddName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStringClick.setSpan(clickSpan, 0, TextUtils.isEmpty(SpanString2) ? 0 : SpanString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// setText and the two appends join the three parts into one text, and each part keeps its
		// own spans.
		exchange_success_info.setText(spanString);
		exchange_success_info.append(spanStringClick);
		exchange_success_info.append(spanStringClickEnd);
		// LinkMovementMethod is what makes the TextView pass taps on to the ClickableSpan; without
		// it the link would not react.
		exchange_success_info.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * 设置邮寄提示文本
	 */
	private void setSentInfoSpan(){
		int prizeadBeginLen = "您获得的“".length();
		// This is the offset where the tracking number starts, since prizeaddInfo begins with this
		// same text. With the name 'Gift' it is 5 + 4 + 16 = 25, so the code 'A123' is coloured
		// over 25..29.
		int prizeadMiddleLen = ("您获得的“"+prizeaddName+"“已经给您邮寄，邮寄查询号码是：").length();
		String prizeaddInfo = "您获得的“"+prizeaddName+"“已经给您邮寄，邮寄查询号码是："+emailCode+"；请注意查收您的奖品；再次感谢参与北美君的有奖活动，请继续支持北美君哦！";
		SpannableString spanString = new SpannableString(prizeaddInfo);
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
		// A second span object is needed: setting the same span again would move it rather than
		// add a second coloured range.
		ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
		spanString.setSpan(span, prizeadBeginLen, prizeadBeginLen+(TextUtils.isEmpty(prizeaddName) ? 0 : prizeaddName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(span1, prizeadMiddleLen, prizeadMiddleLen+(TextUtils.isEmpty(emailCode) ? 0 : emailCode.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		exchange_success_info.setText(spanString);
	}
	
	@Override
	protected void setEn() {
		mTopTitleView.setCenterText("Prizeadd sent");
		if(type==0){
			setSuccessInfoSpanEn();
		}else if(type ==1){
			setSentInfoSpanEn();
		}
		see_exchange_btn.setText("See");
		copy_exchange_btn.setText("Copy");
	}
	
	/**
	 * 设置兑换提示文本
	 */
	private void setSuccessInfoSpanEn(){
		String SpanString2 ="Personal center > gift cards / coupons";
		// The offsets work the same way as in the Chinese version. The English prefix is 32
		// characters, so a name 'Gift' is coloured over 32..36.
		int prizeadBeginLen = "You have successfully exchange '".length();
		int prizeaddLen = ("You have successfully exchange '"+prizeaddName+"' you can go'").length();
		String prizeaddInfo = "You have successfully exchange '"+prizeaddName+"' you can go'";
		String prizeaddInfoClick = "' to see the coupons you have just exchanged, the North American Eagle will continue to provide more and better exchange of goods, please look forward to! Thank you again for your support of North America.^_^";
		SpannableString spanString = new SpannableString(prizeaddInfo);
		SpannableString spanStringClick = new SpannableString(SpanString2);
		SpannableString spanStringClickEnd = new SpannableString(prizeaddInfoClick);
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
		ClickableSpan clickSpan = new CustomizedClickableSpan(this,SpanString2);
		spanString.setSpan(span, prizeadBeginLen, prizeadBeginLen+(TextUtils.isEmpty(prizeaddName) ? 0 : prizeaddName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStringClick.setSpan(clickSpan, 0, TextUtils.isEmpty(SpanString2) ? 0 : SpanString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		exchange_success_info.setText(spanString);
		exchange_success_info.append(spanStringClick);
		exchange_success_info.append(spanStringClickEnd);
		exchange_success_info.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * 设置邮寄提示文本
	 */
	private void setSentInfoSpanEn(){
		// The prefix ends in a curly quote and a space, 9 characters in all; the tracking number
		// starts at prizeadMiddleLen, as in the Chinese version.
		int prizeadBeginLen = "You got“ ".length();
		int prizeadMiddleLen = ("You got“ "+prizeaddName+"“ have been mailed to you, mailing inquiries number is ").length();
		String prizeaddInfo = "You got“ "+prizeaddName+"“ have been mailed to you, mailing inquiries number is "+emailCode+"; please check your prize; thanks again in North American monarch prize activities, please continue to support the North American monarch oh!";
		SpannableString spanString = new SpannableString(prizeaddInfo);
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
		ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
		spanString.setSpan(span, prizeadBeginLen, prizeadBeginLen+(TextUtils.isEmpty(prizeaddName) ? 0 : prizeaddName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(span1, prizeadMiddleLen, prizeadMiddleLen+(TextUtils.isEmpty(emailCode) ? 0 : emailCode.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		exchange_success_info.setText(spanString);
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

}
