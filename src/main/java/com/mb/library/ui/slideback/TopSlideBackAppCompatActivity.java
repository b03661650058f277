package com.mb.library.ui.slideback;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseActivity;

/**
 * A sheet page that slides in from the bottom and is closed by sliding it back down: pulling a bound
 * list down past a quarter of its height while it is scrolled to its top closes the page, as does
 * closePage(). Subclasses build their views in setupViews().
 */
public class TopSlideBackAppCompatActivity extends BaseActivity {

    private float downY = -1;

    /** Builds the page's views; called by the subclass once its layout is set. */
    protected void setupViews() {
    }

    /** Closes the page, sliding it out to the bottom. */
    public void closePage() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    /** Closes the page with no animation (when it has nothing to show). */
    public void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    /** Lets a pull down on the list, while it is at its top, move the page down and close it. */
    @SuppressLint("ClickableViewAccessibility")
    protected void bindRecyclerView(RecyclerView listView) {
        listView.setOnTouchListener((v, event) -> onListTouch(listView, event));
    }

    private boolean onListTouch(RecyclerView listView, MotionEvent event) {
        View page = getWindow().getDecorView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = event.getRawY();
                }
                float dy = event.getRawY() - downY;
                if (dy > 0 && !listView.canScrollVertically(-1)) {
                    page.setTranslationY(dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = page.getTranslationY();
                downY = -1;
                if (moved > 0) {
                    if (moved > listView.getHeight() / 4f) {
                        closePage();
                    } else {
                        page.setTranslationY(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
