/*
 * A vertical LinearLayout that limits a child TextView, found by id after inflation, to a set
 * number of lines while collapsed. onMeasure measures the text with no line limit to record its
 * full height, then puts back the collapsed limit and measures again. The line count and animation
 * duration come from XML attributes, and a flag decides whether touches are kept from the
 * children.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;


public class ExpandableTextView extends LinearLayout {
    /**
     * Assigned in onFinishInflate, so it is null until the view has been inflated from XML with a
     * child of that id.
     */
    TextView sourceTextView;
    int collapsedLines = 0;
    int animDuration = 0;

    boolean hasText = false;

    int fullHeight = 0;
    boolean collapsed = true;
    int expandedHeight = 0;
    int extraHeight = 0;
    ExpandListener listener;
    boolean interceptTouch = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    private int measureTextHeight(TextView textView) {
        // Height of all laid-out lines plus top and bottom compound padding; getLayout is only
        // available after the TextView has been measured, which the earlier onMeasure passes
        // ensure.
        return (textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingBottom() + textView.getCompoundPaddingTop());
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextViewAttr);
        // Index 1 is the collapsed line count, default 2; index 0 is the duration, default 500.
        collapsedLines = typedArray.getInteger(1, 2);
        animDuration = typedArray.getInteger(0, 500);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sourceTextView = (TextView) findViewById(R.id.id_source_textview);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        sourceTextView.setMaxLines(Integer.MAX_VALUE);//解除最大行数限制，测量出textview总高度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text with fewer lines than collapsedLines, e.g. 1 line with the default of 2, keeps the
        // unlimited measure and records no heights; text of exactly that many lines continues.
        if (sourceTextView.getLineCount() < collapsedLines) {//如果少于限定的行数，则不需要收缩
            return;
        }
        fullHeight = measureTextHeight(sourceTextView);//记录完整textview时的高度
        if (collapsed) {
            sourceTextView.setMaxLines(collapsedLines);//折叠状态下恢复限定的行数
        }
        // Third pass so the measured size matches the collapsed line limit.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (collapsed) {
            // Posted so the heights are read after layout, when getHeight holds the laid-out size;
            // extraHeight is the space this view takes beyond the text.
            sourceTextView.post(new Runnable() {
                @Override
                public void run() {
                    extraHeight = getHeight() - sourceTextView.getHeight();
                    expandedHeight = getMeasuredHeight();
                }
            });

        }
    }

    public void setHint(Spanned source) {
        hasText = true;
        sourceTextView.setText(source);
    }

    public void setText(final CharSequence charSequence) {
        hasText = true;
        sourceTextView.setText(charSequence);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public void setText(String text) {
        hasText = true;
        sourceTextView.setText(text);
    }

    public CharSequence getText() {
        return sourceTextView.getText();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While true, every touch stops here and goes to this view's own onTouchEvent instead of
        // the children.
        if (interceptTouch) {
            return true;
        } else {
            return false;
        }
    }


    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    public interface ExpandListener {
    }
}
