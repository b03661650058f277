// Stand-in for the tag cloud library me.next.tagview, which the registry does not serve: a flow of
// checkable tags, one for each text given and in the same order, that reports the tapped tag's place.
package me.next.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;

import java.util.List;

public class TagCloudView extends ViewGroup {
    private OnTagClickListener clickListener;
    private boolean singleLine;
    private final int spacing;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes reach only ViewGroup here; tag text size, padding and look are fixed in
        // code, unlike the library, which reads its own styled attributes for them.
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            AppCompatCheckBox box = new AppCompatCheckBox(getContext());
            box.setButtonDrawable(null);
            box.setText(tags.get(i));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            box.setPadding(pad, pad / 2, pad, pad / 2);
            box.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onTagClick(position);
                }
            });
            addView(box);
        }
    }

    /** With a single line, only the tags that fit on the first row are shown. */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        requestLayout();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            if (x > 0 && !unbounded && x + child.getMeasuredWidth() > width) {
                if (singleLine) {
                    for (int j = i; j < getChildCount(); j++) {
                        getChildAt(j).setVisibility(GONE);
                    }
                    break;
                }
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.setVisibility(VISIBLE);
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(unbounded ? x : width, resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
