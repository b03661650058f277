/*
 * Displays one PribeNexTip, passed as a serializable extra under "moonshowtip", as a single
 * TextView. The text is the brand name and the price joined by two spaces, with the price part
 * coloured. Without that extra, no content view is set and only a line is printed. All other
 * base-class hooks are left empty, so onCreate does all the work.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTip;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseActivity;

public class TagInfoActivity extends BaseActivity {
    private Intent intent;
    private float mDensityDpi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure, such as a wrong extra type or a null tip, is printed and swallowed, leaving
        // the screen without content.
        try {
            intent = getIntent();
            mDensityDpi = getResources().getDisplayMetrics().scaledDensity;
            if (intent.hasExtra("moonshowtip")) {
                // The cast assumes the sender stored a PribeNexTip under this key.
                PribeNexTip tip = (PribeNexTip)intent.getSerializableExtra("moonshowtip");
                TextView tv = new TextView(this);
                tv.setText(getDisplaySpannableText(this, tip));
                setContentView(tv);
            } else {
                System.out.println("no contentView");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Example: a 4-character brand and priceStr "U12" give the 9-character text "brand  U12", and
     * the colour span covers 6 to 9. With an empty brand the span covers the whole price. With an
     * empty price the span is empty at the brand's end, and with both empty it is an empty span at
     * 0.
     */
    private SpannableString getDisplaySpannableText(Context context ,PribeNexTip tip) {
        String brandStr = getDisplayBrandName(context ,tip);
        String priceStr = getPriceText(context ,tip);
        String tempStr = "";
        String totalString;
        if (TextUtils.isEmpty(brandStr)) {
            totalString = priceStr;
        } else {
            if (TextUtils.isEmpty(priceStr)) {
                totalString = brandStr;
            } else {
                // The two-space gap is added only when both parts are present, and its length
                // shifts the span start.
                tempStr = "  ";
                totalString = brandStr + tempStr + priceStr;
            }
        }
        SpannableString ss = new SpannableString(totalString);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.pribenex_tip_price)),
                brandStr.length() + tempStr.length(), brandStr.length() + tempStr.length() + priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
    /**
     * The English title is preferred; the Chinese title is used only when the English one is
     * empty; an empty string when neither is set.
     */
    private String getDisplayBrandName(Context context ,PribeNexTip tip) {
        String brandStr = "";
        if (tip.getBrand() != null) {
            if (!TextUtils.isEmpty(tip.getBrand().getTitleEn())) {
                brandStr = tip.getBrand().getTitleEn();
            } else {
                brandStr = tip.getBrand().getTitleCn() == null ? "" : tip.getBrand().getTitleCn();
            }
        }
        return brandStr;
    }
    /**
     * Unit and value are joined with no separator. The result is empty when the price is null or
     * its value is empty, which then drops the gap above.
     */
    private String getPriceText(Context context ,PribeNexTip tip) {
        String priceStr = "";
        if (tip.getPrice() != null && !TextUtils.isEmpty(tip.getPrice().getValue())) {
            String priceUnit = tip.getPrice().getDisplayUnit(context);
            priceStr = String.format("%s%s", priceUnit, tip.getPrice().getValue());
        }
        return priceStr;
    }
    /**
     * The remaining overrides satisfy BaseActivity's abstract members and do nothing here.
     */
    @Override
    protected void setCh() {

    }

    @Override
    protected void setEn() {

    }

    @Override
    protected void setupView() {

    }

    @Override
    protected void initTopView() {

    }

    @Override
    protected void request(int schemaDef) {

    }

    @Override
    protected void parserMessage(Message msg) {

    }

    @Override
    public void onProtocalSuccess(Object protocalObject, Object json) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onLeftTitleClick(View view) {

    }

    @Override
    public void onCenterTitleClick(View view) {

    }

    @Override
    public void onRightTitleClick(View view) {

    }

    @Override
    public void onSedRightTitleClick(View view) {

    }

    @Override
    public void onThirdRightTitleClick(View view) {

    }
}
