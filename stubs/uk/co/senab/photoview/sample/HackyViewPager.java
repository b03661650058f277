// Stand-in for PhotoView's sample HackyViewPager (uk.co.senab.photoview.sample), which ships in the
// library's sample app and not in its AAR: a ViewPager that ignores the IllegalArgumentException a
// zoomed PhotoView's multi-touch can make ViewPager throw while intercepting.
package uk.co.senab.photoview.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
