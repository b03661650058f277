/*
 * Builds all its children in code in the constructor, with every button hidden. A button is shown
 * once its setter gives it an image or non-empty text. The buttons and the title share this view
 * as their click listener, and onClick maps the clicked view to one of the listener's four
 * callbacks. All sizes derive from one bar height, which sets the buttons' squares and the title's
 * side margins.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mb.library.ui.core.internal.OnTitleClickListener;

/**
 * The screens' title bar: a back button on the left, the title in the centre, and on the right a
 * text button and up to two image buttons. Each side shows only once something is set on it, and
 * every click goes to the OnTitleClickListener.
 */
public class TopTitleView extends RelativeLayout implements View.OnClickListener {

    protected ImageButton mLeftBtn;
    protected TextView mCenterText;
    /**
     * Public, and also reachable as rightButton and rightTextView: all three name the same Button.
     */
    public Button mRightBtn;
    protected ImageButton mRightImage;
    protected ImageButton mSedRightImage;
    private OnTitleClickListener mListener;

    public TopTitleView(Context context) {
        this(context, null);
    }

    public TopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 48dp in pixels, e.g. 144px at density 3; it sizes the square image buttons and the
        // title's margins.
        int barHeight = (int) (48 * density);
        // A minimum, not a fixed height, so a taller layout height still applies.
        setMinimumHeight(barHeight);
        setBackgroundColor(Color.WHITE);

        mLeftBtn = new ImageButton(context);
        mLeftBtn.setBackgroundColor(Color.TRANSPARENT);
        mLeftBtn.setVisibility(GONE);
        LayoutParams left = new LayoutParams(barHeight, barHeight);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(mLeftBtn, left);

        // Children go left to right in the order added: second image, then image, then the text
        // button at the right edge.
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(right, rightParams);
        mSedRightImage = new ImageButton(context);
        mSedRightImage.setBackgroundColor(Color.TRANSPARENT);
        mSedRightImage.setVisibility(GONE);
        right.addView(mSedRightImage, new LinearLayout.LayoutParams(barHeight, barHeight));
        mRightImage = new ImageButton(context);
        mRightImage.setBackgroundColor(Color.TRANSPARENT);
        mRightImage.setVisibility(GONE);
        right.addView(mRightImage, new LinearLayout.LayoutParams(barHeight, barHeight));
        mRightBtn = new Button(context);
        mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightBtn.setTextColor(Color.BLACK);
        mRightBtn.setBackgroundColor(Color.TRANSPARENT);
        mRightBtn.setVisibility(GONE);
        right.addView(mRightBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barHeight));

        mCenterText = new TextView(context);
        mCenterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterText.setTextColor(Color.BLACK);
        mCenterText.setGravity(Gravity.CENTER);
        mCenterText.setSingleLine(true);
        // A long title loses its middle, keeping both ends visible.
        mCenterText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        center.addRule(CENTER_IN_PARENT);
        // The title is centred in the whole bar; margins of one bar height on each side keep it
        // off a single square button.
        center.leftMargin = barHeight;
        center.rightMargin = barHeight;
        addView(mCenterText, center);

        mLeftBtn.setOnClickListener(this);
        mCenterText.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mRightImage.setOnClickListener(this);
        mSedRightImage.setOnClickListener(this);
        rightButton = mRightBtn;
        rightTextView = mRightBtn;
    }

    /** The right button under the older screens' names. */
    public Button rightButton;
    public TextView rightTextView;

    public void setLeftVisibility(boolean visible) {
        mLeftBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Same as setBackButtonRes: both go through setLeftImageRes, which also shows the button.
     */
    public void setLeftIcon(int imageRes, int backgroundRes) {
        setLeftImageRes(imageRes, backgroundRes);
    }

    public void setBackButtonRes(int imageRes, int backgroundRes) {
        setLeftImageRes(imageRes, backgroundRes);
    }

    public TextView getCentTextView() {
        return mCenterText;
    }

    public void showRightText() {
        mRightBtn.setVisibility(VISIBLE);
    }

    /**
     * Looks up the text resource and goes through the CharSequence overload, so an empty string
     * hides the button.
     */
    public void setBtnText(int textRes) {
        setBtnText(getContext().getText(textRes));
    }

    /** Back to the plain bar: white, black title, no right button or images. */
    public void resetStyle() {
        setBackgroundColor(Color.WHITE);
        mCenterText.setTextColor(Color.BLACK);
        mRightBtn.setVisibility(GONE);
        mRightImage.setVisibility(GONE);
        mSedRightImage.setVisibility(GONE);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are dropped.
        if (mListener == null) {
            return;
        }
        if (v == mLeftBtn) {
            mListener.onLeftTitleClick(v);
        } else if (v == mRightBtn || v == mRightImage) {
            mListener.onRightTitleClick(v);
        } else if (v == mSedRightImage) {
            mListener.onSedRightTitleClick(v);
        } else if (v == mCenterText) {
            mListener.onCenterTitleClick(v);
        }
    }

    public View getLeftView() {
        return mLeftBtn;
    }

    /**
     * Returns the first right image, not the text button.
     */
    public View getRightView() {
        return mRightImage;
    }

    public void setLeftImageRes(int imageRes) {
        mLeftBtn.setImageResource(imageRes);
        mLeftBtn.setVisibility(VISIBLE);
    }

    public void setLeftImageRes(int imageRes, int backgroundRes) {
        setLeftImageRes(imageRes);
        // The background replaces the transparent one set in the constructor.
        mLeftBtn.setBackgroundResource(backgroundRes);
    }

    public void setCenterText(CharSequence text) {
        mCenterText.setText(text);
    }

    public void setCenterText(int textRes) {
        mCenterText.setText(textRes);
    }

    /** Takes a colour resource. */
    public void setCenterTextColor(int colorRes) {
        // colorRes must name a colour resource; ContextCompat.getColor throws
        // Resources.NotFoundException for an id it cannot resolve.
        mCenterText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setCenterTruncateAt(TextUtils.TruncateAt where) {
        mCenterText.setEllipsize(where);
    }

    /** Takes a colour resource. */
    public void setBackGround(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setBtnText(CharSequence text) {
        mRightBtn.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the button again.
        mRightBtn.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setBtnBg(int backgroundRes) {
        mRightBtn.setBackgroundResource(backgroundRes);
    }

    /**
     * Same effect as setBtnBg.
     */
    public void setRightTextBg(int backgroundRes) {
        mRightBtn.setBackgroundResource(backgroundRes);
    }

    public void setRightImageRes(int imageRes) {
        mRightImage.setImageResource(imageRes);
        // Setting an image is what makes a right image visible; resetStyle hides it again.
        mRightImage.setVisibility(VISIBLE);
    }

    public void setSedRightImageRes(int imageRes) {
        mSedRightImage.setImageResource(imageRes);
        mSedRightImage.setVisibility(VISIBLE);
    }
}
