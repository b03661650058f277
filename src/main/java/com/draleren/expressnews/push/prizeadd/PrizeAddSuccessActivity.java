/*
 * Shows a confirmation page after a prize is sent, built from two intent extras, the activity name
 * and the prize name, which onCreate reads before calling setupPage(0). The language-specific text
 * methods each fill the same two TextViews. The first gets a success sentence with both names
 * colored. The second gets a submit notice with "24小时" or "24 hours" colored and an account path
 * made clickable through CustomizedClickableSpan. Those methods dereference the views that
 * initViews looks up, so they rely on initViews having run first.
 */
package com.draleren.expressnews.push.prizeadd;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

public class PrizeAddSuccessActivity extends SlideBackAppCompatActivity {
    private TextView successInfoView;
    private TextView submitInfoView;
    String activityName="";
    String prizeName="";
    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(0,
                R.anim.slide_out_to_bottom);
    }

    @Override
    public void onLeftTitleClick(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prizeadd_success_layout);
        // getStringExtra yields null for a missing key. The isEmpty checks below catch both null
        // and "" before the text methods build strings from these fields.
        activityName=getIntent().getStringExtra("activityName");
        prizeName=getIntent().getStringExtra("prizeaddName");
        // These fixed names are used only when the caller passed no value in the intent extras.
        if(TextUtils.isEmpty(activityName)) activityName="#xxxxx#";
        if(TextUtils.isEmpty(prizeName)) prizeName="aaaaa!";
        setupPage(0);
    }

    @Override
    protected void initChineseText() {
        titleBar.setCenterText("您的奖品已发出");
        titleBar.setCenterTextColor(R.color.black);
        setChineseSuccessText();
        setChineseSubmitText();
    }

    @Override
    protected void initEnglishText() {
        titleBar.setCenterText("Prizeadd sent");
        setEnglishSuccessText();
        setEnglishSubmitText();
    }


    @Override
    protected void initViews() {
        successInfoView=(TextView)this.findViewById(R.id.prizeadd_success_info);
        submitInfoView=(TextView)this.findViewById(R.id.prizeadd_submit_info);
    }
    @Override
    protected void initTitleBar() {
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    //高亮显示活动名和奖品名
    private void setChineseSuccessText(){

        // 2 is the length of the "您在" prefix, so the activity name starts at index 2. With the
        // fallback name "#xxxxx#" (7 characters), the colored span covers indexes 2 up to 9.
        int activityIndex=2;
        // The length of everything before the prize name, so it marks where prizeName starts in
        // successText. This prefix must stay identical to the one built on the next line, or the
        // color lands on the wrong characters.
        int prizeAddIndex=("您在"+activityName+"有奖活动中获得最佳晒货奖！将获得").length();
        String successText="您在"+activityName+"有奖活动中获得最佳晒货奖！将获得"+prizeName+"晒货君还会推出更多好活动，敬请期待！";
        SpannableString spanText=new SpannableString(successText);
        ForegroundColorSpan titleColor=new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        ForegroundColorSpan prizeColor=new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored. An empty name
        // gives a zero-length span, which colors nothing.
        spanText.setSpan(titleColor,activityIndex,activityIndex+(TextUtils.isEmpty(activityName)?0:activityName.length()),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(prizeColor,prizeAddIndex,prizeAddIndex+(TextUtils.isEmpty(prizeName)?0:prizeName.length()),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        successInfoView.setText(spanText);
    }

//    您的奖励已经提交成功，我们会在24小时内将奖品寄出或添加到“个人中心>礼品卡/优惠券”账户中，有机会添加后会再次提醒您！欢迎支持澳洲君的活动，更好的活动和奖品等你来！
    private void setChineseSubmitText(){
        int titleIndex=(new StringBuilder().append("您的奖励已经提交成功，我们会在").append("24小时").append("内将奖品寄出或添加到“").toString()).length();
        // The length of the first piece, so "24小时" starts here; the span below covers exactly its
        // 4 characters.
        int timeIndex="您的奖励已经提交成功，我们会在".length();
        String submitText=new StringBuilder().append("您的奖励已经提交成功，我们会在").append("24小时").append("内将奖品寄出或添加到“").toString();
        SpannableString spanText=new SpannableString(submitText);

        // The path is kept in its own SpannableString so its ClickableSpan runs from 0 to the path
        // length with no offset arithmetic. It ends up between the first piece and the closing
        // text.
        String path="个人中心>礼品卡/优惠券";
        SpannableString spanTitleText=new SpannableString(path);

        SpannableString endText = new SpannableString("”账户中，有机会添加后会再次提醒您！欢迎支持澳洲君的活动，更好的活动和奖品等你来！");

        ForegroundColorSpan titleColor=new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        CustomizedClickableSpan titleClickSpan = new  CustomizedClickableSpan(this,path);

        spanText.setSpan(titleColor,timeIndex,timeIndex+(TextUtils.isEmpty("24小时")?0:"24小时".length()),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTitleText.setSpan(titleClickSpan,0,TextUtils.isEmpty(path)?0:path.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText followed by two appends joins the three pieces in reading order, and each piece
        // keeps its own spans.
        submitInfoView.setText(spanText);
        submitInfoView.append(spanTitleText);
        submitInfoView.append(endText);
        // Without LinkMovementMethod, the TextView does not pass touches to a ClickableSpan, so
        // the path would not respond to taps.
        submitInfoView.setMovementMethod(LinkMovementMethod.getInstance());



    }

    //Highlights the activity name and the prize name

    private void setEnglishSuccessText(){
        // "You in " is 7 characters, so the activity name span starts at index 7. As in the
        // Chinese version, this prefix and the one in successText must match.
        int activityIndex=("You in ").length();
        int prizeAddIndex=("You in "+activityName+" award for the best prize in the event of a prize! Would get ").length();
        String successText="You in "+activityName+" award for the best prize in the event of a prize! Would get "+prizeName+" brightcart Will also launch more good activities, please look forward to!";
        SpannableString spanText=new SpannableString(successText);
        ForegroundColorSpan titleColor=new ForegroundColorSpan(getResources().getColor(R.color.color_post_title_red));
        ForegroundColorSpan prizeColor=new ForegroundColorSpan(getResources().getColor(R.color.color_post_title_red));
        spanText.setSpan(titleColor,activityIndex,activityIndex+(TextUtils.isEmpty(activityName)?0:activityName.length()),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(prizeColor,prizeAddIndex,prizeAddIndex+(TextUtils.isEmpty(prizeName)?0:prizeName.length()),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        successInfoView.setText(spanText);
    }
//Highlights "24 hours" and makes the account path clickable
    private void setEnglishSubmitText(){
        int titleIndex=(new StringBuilder().append("Your reward has been submitted to success and we will be in ").append("24 hours").append("send or add the prize ").toString()).length();
        int timeIndex="Your reward has been submitted to success and we will be in ".length();
        String submitText=new StringBuilder().append("Your reward has been submitted to success and we will be in ").append("24 hours").append("send or add the prize ").toString();
        SpannableString spanText=new SpannableString(submitText);

        String path="Personal center > gift cards / coupons";
        SpannableString spanTitleText=new SpannableString(path);

        SpannableString endText = new SpannableString(", In the account, the opportunity to add will once again remind you! Welcome to support the activities of the North American Jun, better activities and prizes waiting for you to come!");

        ForegroundColorSpan titleColor=new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        CustomizedClickableSpan titleClickSpan = new  CustomizedClickableSpan(this,path);

        // "24 hours" is 8 characters, so the colored span runs from timeIndex to timeIndex + 8.
        spanText.setSpan(titleColor,timeIndex,timeIndex+(TextUtils.isEmpty("24 hours")?0:"24 hours".length()),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTitleText.setSpan(titleClickSpan,0,TextUtils.isEmpty(path)?0:path.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        submitInfoView.setText(spanText);
        submitInfoView.append(spanTitleText);
        submitInfoView.append(endText);
        submitInfoView.setMovementMethod(LinkMovementMethod.getInstance());
    }


}
