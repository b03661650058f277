/*
 * A tappable label pinned to a tip point, showing the tag title, optional extra text, a type icon,
 * a click indicator and a pulsing RedBookAnimationCircleView. Subclasses choose the layout through
 * getLayoutRes and the icon through updateIcon. setPribenexTip stores the tip and binds it into
 * the views right away. The pulse is started when the view is attached or bound and stopped when
 * it is detached, with the animating flag preventing double starts. Margins worked out by
 * TipLayoutHelper are kept here for the parent to read.
 */
package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;

import model.TagInfo;

public class TipView extends FrameLayout implements View.OnClickListener {

    /**
     * Callback for a tapped tip, given the clicked view and its tip point.
     */
    public interface TipClickListener {
        void onTagClick(View v, PribeNexTipPoint tipInfo);
    }

    private TextView titleText;
    private TextView extendText;
    private ImageView typeIcon;
    private RedBookAnimationCircleView animateIcon;
    private View clickIndicator;
    private LinearLayout descLayout;

    /**
     * Filled in by TipLayoutHelper and read by the parent when it builds layout params; this view
     * never applies them itself.
     */
    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;

    private PribeNexTipPoint pribenexTip;
    private TipClickListener tagViewListener;

    /**
     * Tracks whether the pulse is running, so startAnimation does nothing on repeat calls.
     */
    private boolean animating = false;

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        setOnClickListener(this);
    }

    /**
     * Returns "0" (left) when no tip is bound yet.
     */
    public String getDirection(){
        if(pribenexTip != null){
            return pribenexTip.getArrowDirection();
        }
        return "0";
    }


    /**
     * Runs inside the constructor and calls the overridable getLayoutRes. Child views are looked
     * up only when it returns a positive id; the title uses the text id from the androidx.media R
     * class.
     */
    protected void initViews(Context context) {

        int layoutRes = getLayoutRes();
        if (layoutRes > 0) {
            LayoutInflater.from(context).inflate(layoutRes, this);
            titleText = (TextView) findViewById(R.id.text);
            titleText.setVisibility(VISIBLE);
            extendText = (TextView) findViewById(au.com.belvonor.android.R.id.extend_text);
            typeIcon = (ImageView) findViewById(au.com.belvonor.android.R.id.text_type);
            animateIcon = (RedBookAnimationCircleView) findViewById(au.com.belvonor.android.R.id.animate_icon);
            this.clickIndicator = findViewById(au.com.belvonor.android.R.id.click_indicator);
            descLayout = (LinearLayout) findViewById(au.com.belvonor.android.R.id.desc_layout);
        }
    }

    protected int getLayoutRes(){
        return au.com.belvonor.android.R.layout.pribenex_tip_view_left;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public PribeNexTipPoint getPribenexTip() {
        return pribenexTip;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    /**
     * 更新类型的icon
     */
    protected void updateIcon(TagInfo tag, ImageView typeIcon){

        int iconTypeRes = TagInfo.getResIconForTag(tag.getType());

        if(iconTypeRes > 0) {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageResource(iconTypeRes);
        }else{
            typeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before inflation or with no tip. A tag with no title hides the whole view.
     */
    protected final void bindTag() {

        if (titleText == null || this.pribenexTip == null) {
            return;
        }

        TagInfo tag = pribenexTip.getPribeNexTag();

        if (tag == null || TextUtils.isEmpty(tag.getTitle())) {
            setVisibility(View.GONE);
        } else {

            // If the pulse is not running, it is cancelled first for a clean state; a pulse that
            // is already running is left alone by startAnimation.
            if(!animating){
                stopAnimation();
            }

            startAnimation();

            setVisibility(View.VISIBLE);
            titleText.setText(tag.getTitle());

            // With extra text, the title is cut to one line with an ellipsis. Without it, "sp"
            // tags may use two lines and other types one.
            if (!TextUtils.isEmpty(tag.getExtendInfo())) {
                extendText.setText(tag.getExtendInfo());
                titleText.setEllipsize(TextUtils.TruncateAt.END);
                titleText.setMaxLines(1);
                extendText.setVisibility(View.VISIBLE);
            } else {
                titleText.setEllipsize(null);
                extendText.setText(null);
                extendText.setVisibility(View.GONE);
                if("sp".equals(tag.getType())){
                    titleText.setMaxLines(2);
                }else {
                    titleText.setMaxLines(1);
                }
            }
            titleText.setMaxEms(8);
            titleText.setVisibility(VISIBLE);

            updateIcon(tag, typeIcon);
            // The indicator appears when the tag has a scheme or is a "location" tag.
            clickIndicator.setVisibility(tag.getScheme() != null || "location".equals(tag.getType()) ?
                    View.VISIBLE :
                    View.GONE);
        }
    }

    public void startAnimation() {
        if(animating){
            return;
        }
        animating = true;
        animateIcon.startAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    /**
     * The click listener is set on this view itself in the constructor, so v is this TipView.
     */
    @Override
    public void onClick(View v) {
        if (tagViewListener != null) {
            tagViewListener.onTagClick(v, this.pribenexTip);
        }
    }

    /**
     * Detaching stops the pulse, and attaching again starts it through onAttachedToWindow.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private void stopAnimation(){
        animating = false;
        animateIcon.stopAnimation();
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * Binds immediately; the constructor has already inflated the views, so the bind has something
     * to fill.
     */
    public void setPribenexTip(PribeNexTipPoint tipInfo) {
        this.pribenexTip = tipInfo;
        bindTag();
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setTagViewListener(TipClickListener tagViewListener) {
        this.tagViewListener = tagViewListener;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void release() {
        stopAnimation();
    }
}
