/*
 * Shows a venue's header images and videos in a horizontally swiping stretch pager that fills this
 * frame layout. bindPics hands the list to an inner pager adapter, which inflates one page per
 * item, loads its image and, on a tap, opens either the video link or the album. On the first bind
 * it also wires up three listeners. A stretch listener flips a pull hint and arrow on a right-edge
 * view, a page listener keeps currentPosition and reports each selection, and a touch listener
 * decides whether parent views may take horizontal drags. Callers follow clicks and selection
 * through PicStatusListener, and setCanClick only affects pages created after it is called.
 */
package com.draleren.expressnews.local.venue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.uis.stretch.OnStretchListener;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.alvidor.AlviDorUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.MediaBean;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.uis.stretch.StretchPager;

import java.util.ArrayList;

public class BizHeaderPicView extends FrameLayout {

    private Context context;
    private StretchPager pager;
    private PicPagerAdapter picAdapter;
    private PicStatusListener statusListener;
    private DealVenue dealVenue;
    /**
     * 1 once the current stretch drag has gone past PULL_THRESHOLD_PX, otherwise 0;
     * onStretchProgress compares each new value with it so the arrow animates only on a change,
     * and onStretchEnd resets it.
     */
    private int pullState = 0;
    /**
     * Turns the pull arrow half a turn around its own centre when the drag crosses the threshold;
     * bindPics sets its duration and makes it hold the end angle.
     */
    private RotateAnimation rotateUpAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5F,
            Animation.RELATIVE_TO_SELF, 0.5F);
    /**
     * Turns the arrow back from 180 to 0 degrees when the drag falls back under the threshold.
     */
    private RotateAnimation rotateDownAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5F,
            Animation.RELATIVE_TO_SELF, 0.5F);

    // 70dp converted to pixels
    private static final int PULL_THRESHOLD_PX = (int) (Resources.getSystem().getDisplayMetrics().density * 70 + 0.5);

    /**
     * Index of the page last selected, written by the page listener and read by the touch listener
     * to tell the first page from the rest.
     */
    private int currentPosition;
    /**
     * Read in instantiateItem, so a change only affects pages created afterwards.
     */
    private boolean canClick = true;
    /**
     * System distance in pixels a finger must move before the first-page check in the touch
     * listener counts it as a rightward drag.
     */
    private int touchSlop;

    public BizHeaderPicView(Context context) {
        super(context);
        init(context);
    }

    public BizHeaderPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BizHeaderPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setupPager();
    }

    private void setupPager() {
        pager = new StretchPager(context);
        // Starts in stretch model 16, the only model for which bindPics attaches the right-edge
        // pull view and stretch listener.
        pager.setStretchModel(16);
        addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindPics(ArrayList<ImageBean> pics, DealVenue dealVenue) {
        // An empty or null list is ignored, leaving the pages and dealVenue from any earlier bind
        // in place.
        if (pics == null || pics.size() <= 0) {
            return;
        }
        this.dealVenue = dealVenue;
        // On later binds the adapter is reused with the new list and set again so the pager
        // rebuilds its pages; the listeners below are added only on the first bind, so they never
        // stack up.
        if (picAdapter != null) {
            picAdapter.updatePics(pics);
            pager.setAdapter(picAdapter);
        } else {
            picAdapter = new PicPagerAdapter(context, pics);
            pager.setAdapter(picAdapter);
            // The model is checked only when the adapter is first created, so calling
            // setStretchModel after the first bind neither adds nor removes the pull view.
            if (pager.getStretchModel() == 16) {
                rotateUpAnimation.setFillAfter(true);
                rotateUpAnimation.setDuration(300);
                rotateDownAnimation.setDuration(300);
                View rightView = LayoutInflater.from(context).inflate(R.layout.item_pager_right,
                        null);
                // rightView is captured by the stretch listener, which looks up its tip text and
                // arrow each time the pull state changes or the stretch ends.
                pager.setRefreshView(null, rightView);
                pager.setOnStretchListener(new OnStretchListener() {
                    @Override
                    public void onStretchStart(int model, int threshold) {
                        if (1 == model) {
                        } else if (16 == model) {
                            threshold = PULL_THRESHOLD_PX;
                        }
                    }

                    @Override
                    public void onStretchEnd(int model) {
                        // Clearing the animation drops the held 180-degree angle of the up
                        // rotation, and notifyDataSetChanged makes the pager ask getItemPosition
                        // again, so untagged placeholder pages are rebuilt.
                        pullState = 0;
                        if (1 == model) {
                        } else if (16 == model) {
                            TextView tv = (TextView) rightView.findViewById(R.id.tv_tips);
                            ImageView arrow = (ImageView) rightView.findViewById(R.id.iv_pull);
                            arrow.clearAnimation();
                            tv.setText(context.getResources().getString(R.string.gd_pull_normal));
                            picAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onStretchProgress(int model, int progress) {
                        if (1 == model) {
                            pullState = Math.abs(progress) > PULL_THRESHOLD_PX ? 1 : 0;
                        } else if (16 == model) {
                            // Worked example: at density 3 the threshold is (int)(3 × 70 + 0.5) =
                            // 210 px, so progress -250 gives 1 and progress 180 gives 0; abs makes
                            // the direction of the drag irrelevant.
                            int tmp = Math.abs(progress) > PULL_THRESHOLD_PX ? 1 : 0;
                            // Text and arrow change only when the state flips, so moving within
                            // one side of the threshold starts no new animation, and the down
                            // rotation runs only when leaving state 1.
                            if (tmp != pullState) {
                                TextView tv = (TextView) rightView.findViewById(R.id.tv_tips);
                                ImageView arrow = (ImageView) rightView.findViewById(R.id.iv_pull);
                                tv.setText(context.getResources().getString(tmp == 0 ? R.string.gd_pull_normal : R.string.gd_pull_refresh));
                                if (tmp == 0) {
                                    if (1 == pullState) {
                                        arrow.startAnimation(rotateDownAnimation);
                                    }
                                } else if (1 == tmp) {
                                    arrow.startAnimation(rotateUpAnimation);
                                }
                            }
                            pullState = tmp;
                        }

                    }
                });
            }
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    this.onPageScrolled(position, 0, 0);
                    // Set before the callback so the touch listener and statusListener see the
                    // same index.
                    currentPosition = position;
                    if (statusListener != null) {
                        statusListener.onPicSelected(currentPosition, picAdapter.getCount());
                    }
                }

                @Override
                public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Always returns false so the pager still handles every event; it only steers whether
            // ancestors may intercept and whether the activity's slide-back gesture is on.
            pager.setOnTouchListener(new OnTouchListener() {

                int startX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean hasMore = true;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Slide-back is allowed only when the touch starts on the first page,
                            // so swiping between later pages does not close the screen.
                            if (context instanceof SlideBackAppCompatActivity) {
                                int cur = pager.getCurrentItem();
                                ((SlideBackAppCompatActivity) context).setSlideBackEnabled(cur == 0);
                            }
                            pager.getParent().requestDisallowInterceptTouchEvent(true);
                            startX = (int) event.getX();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // startX is zeroed on up and cancel, so a move that arrives without a
                            // preceding down takes its own x as the start.
                            if (startX == 0) {
                                startX = (int) event.getX();
                            }
                            int offsetX = (int) (event.getX()) - startX;
                            int position = currentPosition;
                            // On the first page, a rightward drag past touchSlop hands the gesture
                            // back to the parent unless the lowest bit of the pager's refresh
                            // model is set. For example, with touchSlop 24 a 30 px drag triggers
                            // the check and a 20 px drag does not.
                            if (position == 0) {
                                if (offsetX > touchSlop) {
                                    hasMore = (pager.getRefreshModel() & 1) > 0;
                                    if (!hasMore) {
                                        pager.getParent().requestDisallowInterceptTouchEvent(false);
                                        return false;
                                    } else {
                                        pager.getParent().requestDisallowInterceptTouchEvent(true);
                                    }
                                }
                            } else {
                                // On any other page the parent is kept from intercepting, whatever
                                // the direction.
                                pager.getParent().requestDisallowInterceptTouchEvent(true);
                                return false;
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        // Both end the gesture: slide-back is switched on again and control falls
                        // through to default.
                        case MotionEvent.ACTION_UP:
                            startX = 0;
                            if (context instanceof SlideBackAppCompatActivity) {
                                ((SlideBackAppCompatActivity) context).setSlideBackEnabled(true);
                            }
                            pager.getParent().requestDisallowInterceptTouchEvent(true);
                        default:
                            break;

                    }
                    return false;
                }
            });
        }
        // Read after setAdapter, so every bind that passes the empty check reports the pager's
        // current item and page count, not only swipes.
        currentPosition = pager.getCurrentItem();
        if (null != statusListener) {
            statusListener.onPicSelected(currentPosition, picAdapter.getCount());

        }
    }

    /**
     * Builds one page per media item from the list that updatePics can replace, and reads the
     * outer view's canClick, statusListener and dealVenue.
     */
    private class PicPagerAdapter extends PagerAdapter {

        private ArrayList<ImageBean> pics;
        private final Context context;

        PicPagerAdapter(Context context, ArrayList<ImageBean> pics) {
            this.context = context;
            this.pics = pics;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Real pages carry their index as a tag and keep their place through the default
            // result; the untagged placeholder gets POSITION_NONE and is recreated on
            // notifyDataSetChanged.
            Integer tag = (Integer) ((View) object).getTag();
            if (tag != null) {
                return super.getItemPosition(object);
            }
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        void updatePics(ArrayList<ImageBean> pics) {
            // A null list is ignored, so getCount keeps reporting the old size.
            if (pics == null) {
                return;
            }
            this.pics = pics;
        }

        /**
         * A video item with a non-empty video URL opens that link; any other item reports the
         * click and opens the album at the same index, which needs the context to be an Activity
         * for the cast.
         */
        private void openItem(MediaBean media, int position) {
            if (media != null) {
                if (TextUtils.equals(media.getMediaType(), "video") && !TextUtils.isEmpty(media.getVideoUrl())) {
                    String url = media.getVideoUrl();
                    AlviDorUtils.openLink(context, url, media.isOriginal());
                } else {
                    if (statusListener != null) {
                        statusListener.onPicClicked(position);
                    }
                    AlviDorUtils.openBizAlbum(((Activity) context), pics, dealVenue, position);
                }
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes only the first child that is the same object as the page being destroyed.
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = container.getChildAt(i);
                if (v == object) {
                    container.removeView(v);
                    break;
                }
            }
        }

        @Override
        public int getCount() {
            return pics == null ? 0 : pics.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Positions beyond the list and null items fall back to a bare ImageView with no tag
            // that is not added to the container.
            if (pics != null && position < pics.size()) {
                MediaBean media = pics.get(position);
                if (media != null) {
                    String imageUrl = media.getImageUrl();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View headWrapper = inflater.inflate(R.layout.view_biz_head_image, null);
                    ImageView headImage = (ImageView) headWrapper.findViewById(R.id.image_bg);
                    // The tag is what getItemPosition uses to tell real pages from the
                    // placeholder.
                    headWrapper.setTag(position);
                    ImageView videoIcon = (ImageView) headWrapper.findViewById(R.id.image_video);
                    if (TextUtils.equals(media.getMediaType(), "video") && !TextUtils.isEmpty(media.getVideoUrl())) {
                        videoIcon.setVisibility(VISIBLE);
                    } else {
                        videoIcon.setVisibility(GONE);
                    }
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // Only a non-empty URL is rewritten; an empty or null one is passed on
                        // unchanged.
                        imageUrl = ImageUrlUtils.buildUrlWithQuality(imageUrl, 1080, 0, 3);
                    }
                    GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder_big, headImage, imageUrl);
                    if (canClick) {
                        headWrapper.setOnClickListener(view -> handleClick(media, position, view));
                    }
                    container.addView(headWrapper);
                    return headWrapper;
                }
            }
            return new ImageView(context);
        }

        private void handleClick(MediaBean media, int position, View view) {
            openItem(media, position);
        }

    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setOnPicStatusChange(PicStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * onPicClicked fires only for non-video taps, before the album opens; onPicSelected fires on
     * each page change and after each bind, with the index and the page count.
     */
    public interface PicStatusListener {
        void onPicClicked(int currentPosition);

        void onPicSelected(int currentPosition, int total);
    }

    public void setStretchModel(int stretchModel) {
        pager.setStretchModel(stretchModel);
    }
}
