/*
 * Hosts a content detail screen in a swipeable pager. The first page is a primary fragment that a
 * subclass supplies, and a second comment page is added later on request. onCreate inflates the
 * layout, runs setupView to build the pager and adapter, then subscribes to the app-wide EventBus.
 * Every event reaches handleEvent on the main thread, which acts only on events whose activity id
 * equals this instance's activityId. The selected page decides whether slide-back is allowed, and
 * confirm and status responses lock and unlock both slide-back and paging.
 */
package com.draleren.expressnews.comment.revision;

import app.toast.ToastUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import bus.EventBus;

import app.share.FacebookShareHelper;
import app.util2.ScreenUtil;
import app.util2.SoftKeyboardAdjuster;

import com.mb.library.ui.adapter.BasePagerAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import com.draleren.expressnews.comment.CommentListView;
import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.response.ConfirmResponse;
import app.response.PagedResponse;
import app.response.StatusResponse;

import model2.CommentsPageEvent;
import events.CommentsRequestEvent;
import events.ShowContentPageEvent;

public abstract class BaseDetailWithCommentActivity extends SlideBackAppCompatActivity {

    private static final String TAG = BaseDetailWithCommentActivity.class.getSimpleName();

    protected int activityId;
    /**
     * Holds the event-bus subscription; it is disposed in onDestroy so no further events reach a
     * destroyed screen.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected SlideBackCompatibleViewPager viewPager;
    /**
     * Backing list shared with pagerAdapter: index 0 is the primary fragment, and index 1 is the
     * detail fragment appended when a CommentsPageEvent arrives.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    protected BasePagerAdapter pagerAdapter;
    protected String contentId;

    private TextView watermarkView;

    /**
     * Id of the view that transformPage shifts; 0 turns the parallax shift off.
     */
    private int translatedViewId = 0;

    {
        // The instance hash tags this screen's bus events, so several open detail screens each
        // react only to their own events.
        activityId = hashCode();
    }

    protected abstract String extractContentId(Intent intent);

    protected abstract Fragment createPrimaryFragment(Intent intent, String contentId, int activityId);

    protected abstract Fragment createDetailFragment(Intent intent, String contentId, int activityId, Bundle bundle);

    /**
     * Subclass hook that runs before the built-in handling; returning true stops handleEvent from
     * processing the event.
     */
    protected boolean shouldConsumeEvent(Object event) {
        return false;
    }

    /**
     * Returns the fragment at position 0 whichever page is selected, or null before the adapter
     * exists or while it is empty.
     */
    protected Fragment getCurrentFragment() {
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            return pagerAdapter.getItem(0);
        }
        return null;
    }

    // Parallax: shifts the configured child view against the page movement
    private void transformPage(View page, float positionOffset) {
        // Example: a 1000px page at offset 0.5 gives 500, so the target moves by -300px, which is
        // 60% of the page shift in the opposite direction.
        float fractionWidth = page.getWidth() * positionOffset;
        if (translatedViewId > 0) {
            View target = page.findViewById(translatedViewId);
            if (target != null) {
                target.setTranslationX(-fractionWidth * 0.6f);
            }
        }
    }

    private void scrollToFirstPage() {
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    private void subscribeEvents() {
        EventBus eventBus = EventBus.getInstance();
        // Events are moved to the main thread because the handlers touch views; an error is
        // printed and ends this subscription.
        Disposable subscribe = eventBus.toObservable().observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(event -> {
            handleEvent(event);
        }, Throwable::printStackTrace);
        disposables.add(subscribe);
    }

    private void handleEvent(Object event) throws Throwable {
        if (shouldConsumeEvent(event)) {
            return;
        }
        // Confirm locks both slide-back and paging, and the matching status response unlocks
        // paging but allows slide-back only while page 0 is showing.
        if (event instanceof ConfirmResponse) {
            if (((ConfirmResponse) event).getActivityId() ==
                    activityId) {
                setSlideBackEnabled(false);
                viewPager.setEnableScroll(false);
            }
        } else if (event instanceof StatusResponse) {
            if (((StatusResponse) event).getActivityId() ==
                    activityId) {
                setSlideBackEnabled(viewPager.getCurrentItem() == 0);
                viewPager.setEnableScroll(true);
            }
        } else if (event instanceof PagedResponse) {
            if (((PagedResponse) event).getActivityId() == activityId) {
                // Uses the selected page and does nothing unless that fragment implements
                // CommentListView; more results trigger a refresh, otherwise the list scrolls to
                // the reported total.
                Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                CommentListView commentListView = null;
                if (fragment instanceof CommentListView) {
                    commentListView = (CommentListView) fragment;
                }
                if (commentListView != null) {
                    if (((PagedResponse) event).isMore()) {
                        commentListView.refresh();
                    } else {
                        commentListView.scrollToPosition(((PagedResponse) event).getTotal());
                    }
                }
            }
        } else if (event instanceof CommentsRequestEvent) {
            CommentsRequestEvent requestEvent = (CommentsRequestEvent) event;
            if (requestEvent.getActivityId() == activityId) {
                openComment(requestEvent.getParentCommentId(), requestEvent.isRequestReply());
            }
        } else if (event instanceof ShowContentPageEvent) {
            if (((ShowContentPageEvent) event).getActivityId() == activityId) {
                scrollToFirstPage();
            }
        } else if (event instanceof CommentsPageEvent) {
            CommentsPageEvent commentsPageEvent = (CommentsPageEvent) event;
            if (commentsPageEvent.getActivityId() == activityId) {
                // Adds the detail page only while the pager has exactly one page, so repeated
                // events never create a second comment page.
                if (pagerAdapter.getCount() == 1) {
                    Fragment fragment = createDetailFragment(getIntent(), contentId, activityId, commentsPageEvent.getArguments());
                    if (fragment != null) {
                        fragments.add(fragment);
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void showWatermark() {
        watermarkView.setVisibility(View.VISIBLE);
        // Sizes the watermark strip to the status bar height; it is only reached through the
        // callback set up in onCreate.
        watermarkView.getLayoutParams().height = getStatusBarHeight();
    }

    protected boolean isFirstPageShown() {
        return viewPager.getCurrentItem() == 0;
    }

    /**
     * Ignored unless page 0 is showing. With a second page it switches there and passes the reply
     * target on if that fragment is a CommentsBaseFragment; with only one page it shows a bottom
     * toast instead.
     */
    private void openComment(String parentCommentId, boolean requestReply) {
        if (!isFirstPageShown()) {
            return;
        }
        if (pagerAdapter.getCount() > 1) {
            viewPager.setCurrentItem(1);
            Fragment fragment = pagerAdapter.getItem(1);
            if (fragment instanceof CommentsBaseFragment) {
                ((CommentsBaseFragment) fragment).setReplyTarget(parentCommentId, requestReply);
            }
        } else {
            ToastUtils.showBottomCustomToast("评论暂时关闭");
        }
    }

    @Override
    public void onSlideOffsetChanged(float percent) {
        super.onSlideOffsetChanged(percent);

        // Restores the white window background once the slide has fully returned to 0.
        if (percent == 0f) {
            if (getWindow() != null) {
                getWindow().getDecorView().setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    protected void setupView() {
        viewPager = findViewById(R.id.view_pager);
        viewPager.setPageTransformer(true, this::transformPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The slide-back gesture is allowed only on the first page, so a swipe on the
                // comment page pages back instead of closing the screen.
                setSlideBackEnabled(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setEnableScroll(true);

        Intent intent = getIntent();
        contentId = extractContentId(intent);
        // Without a content id the screen closes and returns before any fragment or adapter is
        // created.
        if (TextUtils.isEmpty(contentId)) {
            finish();
            return;
        }

        Fragment fragment = createPrimaryFragment(intent, contentId, activityId);
        if (fragment != null) {
            fragments.add(fragment);
        }

        if (fragment instanceof DetailCommentFragment) {
            translatedViewId = ((DetailCommentFragment) fragment).getCommentTotal();
        }

        // The adapter shares the fragments list, so later appends appear after
        // notifyDataSetChanged.
        pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);

        // For these two request codes with RESULT_OK, the result is forwarded to the fragment on
        // the selected page.
        if ((requestCode == 10103 || requestCode == 10104) && resultCode == RESULT_OK) {
            if (viewPager != null) {
                Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns from the comment page to page 0 and only closes the screen when page
        // 0 is already showing.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            scrollToFirstPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupView looks up the pager.
        setContentView(R.layout.activity_ugc_detail);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        // The watermark view is looked up only here, so showWatermark depends on this branch
        // having run.
        if (ScreenUtil.isWatermarkEnabled(this)) {
            SoftKeyboardAdjuster.install(this);
            setImmersive(true);
            watermarkView = findViewById(R.id.app_watermark);
            watermarkView.setVisibility(View.GONE);
            displayWatermark(this::showWatermark);
        }
        // setupView runs before subscribeEvents so event handlers find the pager already created.
        setupView();
        subscribeEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
