// Stand-in for the tag cloud library me.next.tagview (its app-typed tag view), which the registry does
// not serve: a flow of tags, one text tag for each item given and in the same order; the bind listener
// fills each tag view from its item (plain text of the item when there is none), a tap reports the
// tapped tag's place.
package me.next.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BelvonorTagView<T> extends ViewGroup {
    private final List<T> tags = new ArrayList<>();
    private OnBindViewDataListener<T> bindListener;
    private TagCloudView.OnTagClickListener clickListener;
    private final int spacing;
    /** At most this many rows of tags are shown (0: no limit); tags that would start a further row are hidden. */
    private int maxLines;

    public BelvonorTagView(Context context) {
        this(context, null);
    }

    public BelvonorTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    /** Shows one tag for each item; a null list shows none. */
    public void setTags(List<T> items) {
        tags.clear();
        removeAllViews();
        if (items == null) {
            return;
        }
        tags.addAll(items);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            TextView view = new TextView(getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setSingleLine();
            view.setPadding(pad, pad / 2, pad, pad / 2);
            T item = tags.get(i);
            if (bindListener != null) {
                bindListener.onBindViewData(view, item);
            } else {
                view.setText(String.valueOf(item));
            }
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onTagClick(position);
                }
            });
            addView(view);
        }
    }

    public void setLines(int lines) {
        maxLines = Math.max(0, lines);
        requestLayout();
    }

    public List<T> getTags() {
        return tags;
    }

    public void setOnBindViewDataListener(OnBindViewDataListener<T> listener) {
        bindListener = listener;
    }

    public void setOnTagClickListener(TagCloudView.OnTagClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int line = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            if (x > 0 && !unbounded && x + child.getMeasuredWidth() > width) {
                if (maxLines > 0 && line >= maxLines) {
                    break;
                }
                line++;
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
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
        int line = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                if (maxLines > 0 && line >= maxLines) {
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                line++;
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    /** Fills a tag's view from its item. */
    public interface OnBindViewDataListener<T> {
        void onBindViewData(View view, T data);
    }
}
