/*
 * Shows a list of elements as tag views. refreshViews makes one child for each element through
 * createItemView and the bind listener, then adds the optional last custom view as the final
 * child. onMeasure measures every child at its natural size. It then either fills a single line
 * and keeps room for the last view, noting in fits which tags are shown, or wraps the tags onto as
 * many lines as they need. onLayout places the children by the same rules and reuses fits and
 * widthOf, so it depends on a measure pass having run since the children last changed.
 */
package com.draleren.expressnews.local;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tags made from dataList: one item view for each element (createItemView, filled by the
 * OnBindViewDataListener). With a last custom view (a "more" button, getLastCustomView) the tags
 * stay on one line: those that fit before the button show, the rest are left out. Without one the
 * tags wrap onto as many lines as they need.
 */
public abstract class CustomTagView<T> extends ViewGroup {

    public interface OnBindViewDataListener<T> {
        void onBindViewData(View view, T data, int pos);
    }

    protected Context mContext;
    protected List<T> dataList = new ArrayList<>();
    private OnBindViewDataListener<T> bindListener;
    private View lastView;
    /** In one-line mode: which children fit before the last custom view. */
    private boolean[] fits = new boolean[0];
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public CustomTagView(Context context) {
        this(context, null);
    }

    public CustomTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        // Eight dp rounded to pixels. For example, density 2.75 gives 8 * 2.75 + 0.5 = 22.5, which
        // truncates to 22 px.
        horizontalSpacing = (int) (8 * density + 0.5f);
        verticalSpacing = (int) (8 * density + 0.5f);
    }

    /**
     * Returning null skips that element in refreshViews, so it gets no view and no bind call.
     */
    protected abstract View createItemView(int pos);

    /** The view after the tags (e.g. a "more" button), or null for none. */
    protected abstract View getLastCustomView();

    protected abstract float getLastCustomViewWidth();

    /** The width an element's tag needs, used when its view can't be measured. */
    protected abstract float getItemWidth(T data);

    public void setOnBindViewDataListener(OnBindViewDataListener<T> listener) {
        this.bindListener = listener;
    }

    /**
     * Copies the elements into the view's own list, and a null list just empties it. It then
     * rebuilds every child view.
     */
    public void setListData(List<T> data) {
        dataList.clear();
        if (data != null) dataList.addAll(data);
        refreshViews();
    }

    /** Makes the views again from dataList. */
    public void refreshViews() {
        // All children are dropped and made again. getLastCustomView is asked each time, so the
        // last custom view always ends up as the final child.
        removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            View item = createItemView(i);
            if (item == null) continue;
            if (bindListener != null) bindListener.onBindViewData(item, dataList.get(i), i);
            addView(item);
        }
        lastView = getLastCustomView();
        if (lastView != null) addView(lastView);
        requestLayout();
    }

    /** The width of text at a size in sp. */
    protected float measureTextWidth(String text, int sp) {
        // Null text has width 0. The size is converted from sp through the display metrics before
        // the text is measured.
        if (text == null) return 0;
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return paint.measureText(text);
    }

    /**
     * Uses the measured width. When that is 0, it falls back to getItemWidth for a tag or
     * getLastCustomViewWidth for the last view. The last view is passed index -1, so it never
     * reads dataList.
     */
    private int widthOf(View child, int index) {
        int w = child.getMeasuredWidth();
        if (w == 0 && child != lastView && index < dataList.size()) w = (int) getItemWidth(dataList.get(index));
        if (w == 0 && child == lastView) w = (int) getLastCustomViewWidth();
        return w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, available is Integer.MAX_VALUE. Otherwise it is the given size less
        // the horizontal padding.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Children are measured unconstrained both ways, so each tag reports its full natural size
        // and is never squeezed to fit.
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), childSpec, childSpec);
        }
        int height;
        int usedWidth = 0;
        if (lastView != null) {
            // Keeps room for the last view and one gap. For example, available 300, last view 60
            // and spacing 22 give a limit of 218.
            int limit = available == Integer.MAX_VALUE ? available : available - widthOf(lastView, -1) - horizontalSpacing;
            int x = 0, lineHeight = lastView.getMeasuredHeight();
            fits = new boolean[getChildCount()];
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == lastView) continue;
                int w = widthOf(child, i);
                // Each tag is tested on its own, so a narrow tag can still fit after a wide one
                // was left out. Example with limit 218, spacing 22 and tags of 100, 150 and 80:
                // 100 fits (x becomes 122), 122 + 150 = 272 does not, 122 + 80 = 202 fits.
                fits[i] = x + w <= limit;
                if (fits[i]) {
                    x += w + horizontalSpacing;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                }
            }
            // x already includes a gap after the last shown tag, so this adds the last view's
            // width right after that gap.
            usedWidth = x + widthOf(lastView, -1);
            height = lineHeight;
        } else {
            int x = 0, lineHeight = 0;
            height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int w = widthOf(child, i);
                // A line breaks only when it already holds something (x > 0). A tag wider than
                // available therefore sits alone on its own line.
                if (x > 0 && x + w > available) {
                    height += lineHeight + verticalSpacing;
                    x = 0;
                    lineHeight = 0;
                }
                x += w + horizontalSpacing;
                // Leaves out the gap after the line's last tag.
                usedWidth = Math.max(usedWidth, x - horizontalSpacing);
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            height += lineHeight;
        }
        // EXACTLY keeps the given width. In other modes the width is the content width plus
        // padding, while the height goes through resolveSize.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = widthOf(child, i), h = child.getMeasuredHeight();
            // Hidden tags get an empty rectangle. The length check also treats any child beyond
            // the fits from the last measure as hidden.
            if (lastView != null && child != lastView && (i >= fits.length || !fits[i])) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Wraps only without a last view, using the same test as onMeasure so the lines match
            // the measured height. In one-line mode x advances only for shown tags, so the last
            // view follows the last one that fits.
            if (lastView == null && x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
