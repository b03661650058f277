/*
 * Lets the user pinch a view marked zoomable to enlarge it over the screen, then springs it back.
 * The first two-finger event finds the target under both fingers and opens a translucent
 * full-screen dialog with a black overlay. It leaves a bitmap placeholder in the target's slot
 * and, once the dialog is laid out, moves the target into the dialog at the same window position.
 * Later two-finger events scale the target by the change in finger distance and darken the
 * overlay. An event with any other pointer count animates scale, position and overlay back,
 * returns the view to its saved parent, index and params, and dismisses the dialog; a non-null
 * zoomTarget marks an active session, and animating keeps that release step from running twice.
 */
package app.zoom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import au.com.belvonor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PinchZoom {
    /**
     * When container is set it is the root searched for a target; otherwise the activity's content
     * view is used.
     */
    private View container, zoomTarget;
    /**
     * parentGroup, targetIndex and originalLayoutParams record where the target came from, so
     * restoreView can put it back in the same slot.
     */
    private ViewGroup parentGroup;
    private ViewGroup.LayoutParams originalLayoutParams;
    private Dialog zoomDialog;
    /**
     * The finger distance when the gesture starts, truncated to an int; every later scale is
     * measured against it.
     */
    private double initialDistance;
    /**
     * The target's window position at the start, used for the first margins and as the end point
     * of the return animation.
     */
    private int[] targetLocation;
    private View overlayView, placeholderView;
    private int targetIndex;
    /**
     * The target's params inside the dialog layout. They stay null until attachToLayout runs,
     * which tells the release step whether there is anything to animate.
     */
    private FrameLayout.LayoutParams targetLayoutParams;
    private List<ZoomListener> listeners;
    /**
     * Held weakly, so this helper does not keep a finished Activity alive; events that arrive
     * after it is collected are ignored.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The scaling pivot, relative to the target's top-left corner at the start of the gesture.
     */
    private int pivotX = 0, pivotY = 0;
    private boolean animating = false;

    public PinchZoom(Activity activity) {
        activityRef = new WeakReference<>(activity);
        listeners = new ArrayList<>();
    }

    /**
     * Ends the session: dismisses the dialog, which holds the overlay, and clears the target so
     * the next two-finger event starts a new search.
     */
    private void reset() {
        if (zoomDialog != null) {
            zoomDialog.dismiss();
            zoomDialog = null;
        }
        animating = false;
        overlayView = null;
        clearZoomTarget();
    }

    private void restoreView() {
        notifyListeners(zoomTarget, false);
        if (zoomTarget != null) {
            zoomTarget.setVisibility(View.VISIBLE);
            zoomTarget.setDrawingCacheEnabled(true);
            // Snapshots the view so the placeholder shows its current image while the target moves
            // between parents.
            BitmapDrawable bCurrent = new BitmapDrawable(zoomTarget.getResources(), Bitmap.createBitmap(zoomTarget.getDrawingCache()));
            placeholderView.setBackground(bCurrent);
            ViewGroup parent = (ViewGroup) zoomTarget.getParent();
            if (parent != null) {
                parent.removeView(zoomTarget);
            }
            // Reinserting at the saved index pushes the placeholder one place later before it is
            // removed. If attachToLayout never ran, the target was never moved, so taking it out
            // of parentGroup and adding it back leaves it in place, and removing the absent
            // placeholder does nothing.
            parentGroup.addView(zoomTarget, targetIndex, originalLayoutParams);
            parentGroup.removeView(placeholderView);
            zoomTarget.setDrawingCacheEnabled(false);
        }
        reset();
    }

    // Descends into the child that contains both pointers until a view tagged zoomable is found.
    private View findZoomableChild(MotionEvent event, View parent) {
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            int childCount = viewGroup.getChildCount();
            MotionEvent.PointerCoords p1 = new MotionEvent.PointerCoords();
            event.getPointerCoords(0, p1);
            MotionEvent.PointerCoords p2 = new MotionEvent.PointerCoords();
            event.getPointerCoords(1, p2);
            // Children are tried in index order, and the search commits to the first one whose
            // screen rectangle holds both pointers. If nothing zoomable lies below that child,
            // null comes back without trying later siblings.
            for (int i = 0; i < childCount; ++i) {
                View child = viewGroup.getChildAt(i);
                // A view tagged unzoomable is skipped together with its whole subtree.
                if(child.getTag(R.id.unzoomable) != null){
                    continue;
                }
                Rect r = new Rect();
                int[] childLocation = new int[2];
                child.getLocationOnScreen(childLocation);
                r.left = childLocation[0];
                r.top = childLocation[1];
                r.right = r.left + child.getWidth();
                r.bottom = r.top + child.getHeight();
                if (r.contains((int) p1.x, (int) p1.y) && r.contains((int) p2.x, (int) p2.y)) {
                    if (child.getTag(R.id.zoomable) != null) {
                        return child;
                    } else {
                        return findZoomableChild(event, child);
                    }
                }
            }

        }
        return null;
    }

    /**
     * Runs posted on the dialog layout so its window position is known. Margins are the target's
     * window position minus the layout's: a target at (40, 500) and a layout at (0, 60) give
     * margins 40 and 440, so the view appears where it was.
     */
    private void attachToLayout(FrameLayout layout, View touchedView) {
        if (zoomTarget != null) {
            int[] layoutLocation = new int[2];
            layout.getLocationInWindow(layoutLocation);
            targetLayoutParams = new FrameLayout.LayoutParams(touchedView.getWidth(), touchedView.getHeight());
            targetLayoutParams.leftMargin = targetLocation[0] - layoutLocation[0];
            targetLayoutParams.topMargin = targetLocation[1] - layoutLocation[1];
            // The placeholder takes the target's index and original params, so the siblings keep
            // their places once the target leaves.
            if (placeholderView.getParent() instanceof  ViewGroup) {
                ((ViewGroup) placeholderView.getParent()).removeView(placeholderView);
            }
            parentGroup.addView(placeholderView, targetIndex, originalLayoutParams);
            parentGroup.removeView(zoomTarget);
            // The target is detached from whatever parent it has now, since addView rejects a view
            // that already has a parent.
            if (zoomTarget.getParent() != null) {
                ((ViewGroup) zoomTarget.getParent()).removeView(zoomTarget);
            }
            layout.addView(zoomTarget, targetLayoutParams);
        }
    }

    /**
     * Runs posted after the move. While the session is open it drops the snapshot from the
     * placeholder and turns off the target's drawing cache; once the dialog is gone it does
     * nothing.
     */
    private void clearPlaceholderBackground() {
        if (zoomDialog != null) {
            placeholderView.setBackground(null);
            if (zoomTarget != null) {
                zoomTarget.setDrawingCacheEnabled(false);
            }
        }
    }

    /**
     * Each frame moves the target from its zoomed state toward scale 1 at its original window
     * position and fades the overlay out; with startAlpha 0.3, the halfway frame gives 0.15.
     */
    private void applyAnimationFrame(float startScaleY, float startScaleX, int startLeft, int startTop, int startOffsetX, int startOffsetY, float startAlpha, ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        if (zoomTarget != null) {
            applyScale(fraction, startScaleY, startScaleX, startLeft, startTop, 1f, 1f, startOffsetX, startOffsetY);
        }
        if (overlayView != null) {
            overlayView.setAlpha(startAlpha + fraction * (0f - startAlpha));
        }
    }

    private void clearZoomTarget() {
        if(zoomTarget != null) {
            zoomTarget.invalidate();
            zoomTarget = null;
        }
    }

    /**
     * Listeners run in the order they were added, and a listener added twice is called twice.
     * Changing the list from inside a callback makes the for-each throw
     * ConcurrentModificationException.
     */
    private void notifyListeners(View v, boolean started) {
        for (ZoomListener l : listeners) {
            if (started) {
                l.onZoomStart(v);
            } else {
                l.onZoomEnd(v);
            }
        }
    }

    /**
     * Interpolates the scale and the target's window point linearly. Subtracting the parent's
     * window position turns that point into margins within the dialog layout; at fraction 1 the
     * scale is the end scale and the point is (endLeft, endTop).
     */
    private void applyScale(float fraction, float startScaleY, float startScaleX, int startLeft, int startTop, float endScaleX, float endScaleY, int endLeft, int endTop) {
        zoomTarget.setScaleX(startScaleX + fraction * (endScaleX - startScaleX));
        zoomTarget.setScaleY(startScaleY + fraction * (endScaleY - startScaleY));
        int[] viewLocation = new int[2];
        ((View) zoomTarget.getParent()).getLocationInWindow(viewLocation);
        setOffset((startLeft + fraction * (endLeft - startLeft)) - viewLocation[0], (startTop + fraction * (endTop - startTop)) - viewLocation[1]);
    }

    /**
     * Feed every touch event here; it returns true when the event was used for zooming.
     */
    public boolean onTouchEvent(MotionEvent e) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return false;
        }
        if (e.getPointerCount() == 2) {
            if (zoomTarget != null) {
                MotionEvent.PointerCoords p1 = new MotionEvent.PointerCoords();
                e.getPointerCoords(0, p1);
                MotionEvent.PointerCoords p2 = new MotionEvent.PointerCoords();
                e.getPointerCoords(1, p2);
                // scale is the relative change in finger distance, so the view's size factor is
                // current over initial. Starting at 200 px and now at 300 px gives scale 0.5, a
                // 1.5x view and an overlay alpha of 0.5 / 3 ≈ 0.17.
                double currDistance = (int) distance(p1.x, p2.x, p1.y, p2.y);
                double scale = (currDistance - initialDistance) / initialDistance;
                zoomTarget.setPivotX(pivotX);
                zoomTarget.setPivotY(pivotY);
                zoomTarget.setScaleX((float) (1 + scale));
                zoomTarget.setScaleY((float) (1 + scale));
                int[] targetAbsoluteLocation = new int[2];
                ((View) zoomTarget.getParent()).getLocationInWindow(targetAbsoluteLocation);
                overlayView.setAlpha((float) (scale / 3.0));
                return true;
            } else {
                View root = container;
                if (root == null) {
                    root = activity.findViewById(android.R.id.content);
                }
                View child = findZoomableChild(e, root);
                if (child != null) {
                    zoomTarget = child;
                    targetLocation = new int[2];
                    zoomTarget.getLocationInWindow(targetLocation);
                    FrameLayout zoomLayout = new FrameLayout(zoomTarget.getContext());
                    overlayView = new View(zoomTarget.getContext());
                    overlayView.setBackgroundColor(Color.BLACK);
                    overlayView.setAlpha(0f);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    zoomLayout.addView(overlayView, params);
                    targetLayoutParams = null;
                    // The translucent dialog covers the window, so the zoomed view can draw over
                    // everything else.
                    zoomDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                    ViewGroup.LayoutParams flp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    zoomDialog.addContentView(zoomLayout, flp);
                    zoomDialog.show();
                    parentGroup = (ViewGroup) zoomTarget.getParent();
                    targetIndex = parentGroup.indexOfChild(zoomTarget);
                    originalLayoutParams = zoomTarget.getLayoutParams();
                    // The placeholder shows a bitmap of the target in its slot until the target
                    // itself has moved into the dialog.
                    placeholderView = new View(activity);
                    zoomTarget.setDrawingCacheEnabled(true);
                    BitmapDrawable bCurrent = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(zoomTarget.getDrawingCache()));
                    placeholderView.setBackground(bCurrent);
                    // Both steps are deferred through post instead of running during this touch
                    // event.
                    zoomLayout.post(() -> attachToLayout(zoomLayout, child));
                    zoomTarget.post(this::clearPlaceholderBackground);
                    MotionEvent.PointerCoords current1 = new MotionEvent.PointerCoords();
                    e.getPointerCoords(0, current1);
                    MotionEvent.PointerCoords current2 = new MotionEvent.PointerCoords();
                    e.getPointerCoords(1, current2);
                    initialDistance = (int) distance(current1.x, current2.x, current1.y, current2.y);
                    // The pivot is the first pointer's raw position relative to the target's
                    // starting window position.
                    pivotX = (int) e.getRawX() - targetLocation[0];
                    pivotY = (int) e.getRawY() - targetLocation[1];
                    notifyListeners(zoomTarget, true);
                    return true;
                }
            }
        } else if (zoomTarget != null && !animating) {
            // Fingers lifted: animate the view back to its original place, then restore it.
            animating = true;
            // When attachToLayout has not run yet, the view is restored at once without animation.
            if (targetLayoutParams != null) {
                float startScaleY = zoomTarget.getScaleY();
                float startScaleX = zoomTarget.getScaleX();
                int startLeft = targetLayoutParams.leftMargin;
                int startTop = targetLayoutParams.topMargin;
                float startAlpha = overlayView.getAlpha();
                // The animation ends at the target's starting window position.
                int startOffsetX = targetLocation[0];
                int startOffsetY = targetLocation[1];
                ValueAnimator va = ValueAnimator.ofFloat(0, 1);
                // The duration is the platform's short animation time.
                int mShortAnimationDuration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
                va.setDuration(mShortAnimationDuration);
                va.addUpdateListener(new ZoomUpdateListener(this, startScaleY, startScaleX, startLeft, startTop, startOffsetX, startOffsetY, startAlpha));
                va.addListener(new AnimatorListenerAdapter() {
                    void finishAnimation() {
                        // The listeners are removed first, so the animator calls nothing more for
                        // this session. The final frame is then applied at fraction 1, so the view
                        // is at scale 1 before it moves back.
                        va.removeAllListeners();
                        va.removeAllUpdateListeners();
                        if (zoomTarget != null) {
                            applyScale(1f, startScaleY, startScaleX, startLeft, startTop, 1f, 1f, startOffsetX, startOffsetY);
                        }
                        restoreView();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        finishAnimation();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finishAnimation();
                    }
                });
                va.start();
            } else {
                restoreView();
            }
            // The release event is consumed whether or not it animates.
            return true;
        }
        // Events with no session and no two fingers, and events during the return animation, are
        // left to the caller.
        return false;
    }

    /**
     * Does nothing until attachToLayout has created the params; the margins are truncated to ints.
     */
    void setOffset(float left, float top) {
        if (zoomTarget != null && targetLayoutParams != null) {
            targetLayoutParams.leftMargin = (int) left;
            targetLayoutParams.topMargin = (int) top;
            zoomTarget.setLayoutParams(targetLayoutParams);
        }
    }

    /**
     * A static bridge that lets ZoomUpdateListener reach the private per-frame method.
     */
    public static void updateFrame(PinchZoom host, float startScaleY, float startScaleX, int startLeft, int startTop, int startOffsetX, int startOffsetY, float startAlpha, ValueAnimator animation) {
        host.applyAnimationFrame(startScaleY, startScaleX, startLeft, startTop, startOffsetX, startOffsetY, startAlpha, animation);
    }

    /**
     * Parameters go x1, x2, y1, y2 rather than point by point, and the callers pass them in that
     * order.
     */
    private double distance(double x1, double x2, double y1, double y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /**
     * Any non-null value under R.id.zoomable makes findZoomableChild stop at this view.
     */
    public static void markZoomable(View view){
        view.setTag(R.id.zoomable, new Object());
    }

    public void addListener(ZoomListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ZoomListener listener) {
        listeners.remove(listener);
    }

    /**
     * Limits the target search to this view's subtree; null goes back to the activity's content
     * view.
     */
    public void setContainer(View container) {
        this.container = container;
    }

    /**
     * onZoomStart receives the target once it is chosen, and onZoomEnd receives it as the restore
     * begins.
     */
    public interface ZoomListener {
        void onZoomEnd(View v);

        void onZoomStart(View v);
    }
}
