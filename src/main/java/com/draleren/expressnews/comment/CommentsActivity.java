/*
 * Hosts one comment-list fragment, chosen by the Intent's "type" extra, and relays app-wide bus
 * events to it. onCreate restores requestId, sets the layout, turns on keyboard adjusting on
 * tablets, calls setupContent and then subscribes to EventBus; onDestroy disposes of the
 * subscription. setupContent reuses the fragment stored under TAG or builds one with
 * createFragment, and it finishes the activity when no fragment can be built. Every event handled
 * by onEvent is matched against requestId, which is also handed to the fragment. A match drives
 * the busy state, list refresh or scrolling, or closing the screen.
 */
package com.draleren.expressnews.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.comment.fragment.LocalBusinessCommentsFragment;
import com.draleren.expressnews.comment.fragment.LocalCommentsFragment;
import com.draleren.expressnews.comment.fragment.LocalEventCommentsFragment;
import com.draleren.expressnews.comment.fragment.SpCommentsFragment;
import com.draleren.expressnews.comment.fragment.UgcCommentsFragment;
import com.draleren.expressnews.dealdetail.DealCommentsFragment;

import bus.EventBus;
import app.disclosure.DisclosureItem;
import event.CloseActivityEvent;
import app.model4.SpItem;
import app.response.ConfirmResponse;
import app.response.PagedResponse;
import app.response.StatusResponse;
import mainthread.MainSchedulers;
import app.share.FacebookShareHelper;
import app.util2.ScreenUtil;
import app.util2.SoftKeyboardAdjuster;
import app.util2.WeakObjectCache;

import io.reactivex.rxjava3.disposables.Disposable;

public class CommentsActivity extends SlideBackAppCompatActivity {

    private static final String TAG = CommentsActivity.class.getSimpleName();

    private int requestId;

    private Disposable subscription;
    /**
     * Set only when the hosted fragment implements CommentListView; while null, paged responses
     * are ignored.
     */
    private CommentListView listCallback;
    /**
     * Kept so onActivityResult can forward certain results to the hosted fragment.
     */
    private Fragment currentFragment;

    public CommentsActivity() {
        // The id starts as this instance's identity hash and is kept across recreation, so bus
        // events carrying another activity's id are ignored; it is handed to the fragment so its
        // responses can be matched here.
        requestId = hashCode();
    }

    /**
     * Events are observed on the main thread because onEvent touches the busy state, the list and
     * finish(). An exception thrown from onEvent reaches the error consumer, and in RxJava that
     * ends the subscription, so later events are no longer received.
     */
    private void subscribeEvents() {
        subscription = EventBus.getInstance().asObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onEvent, Throwable::printStackTrace);
    }

    private Fragment createFragment() {
        Intent i = getIntent();
        String type = i.getStringExtra("type");
        // "dealId" wins over "resId"; the latter is read only when "dealId" is missing or empty.
        String resId = i.getStringExtra("dealId");
        if (TextUtils.isEmpty(resId)) {
            resId = i.getStringExtra("resId");
        }

        String commentId = i.getStringExtra("commentId");
        // A type and at least one of resId or commentId are needed; otherwise null is returned and
        // setupContent finishes the activity.
        if (TextUtils.isEmpty(type) || (TextUtils.isEmpty(resId) && TextUtils.isEmpty(commentId))) {
            System.out.println("enter commentList with type:" + type
                    + ",resId:" + resId + ",commentId:" + commentId);
            return null;
        }

        CommentsBaseFragment f = null;
        Bundle extras = i.getExtras();
        // Passing requestId lets the fragment tag its requests, so onEvent can pick out the
        // responses that belong to this screen.
        int code = requestId;
        // Each case picks a fragment class and factory arguments. "post" and "guide" share
        // UgcCommentsFragment and differ only in the type passed. An unknown type leaves f null,
        // which ends in finish().
        switch (type) {
            case "deal": {
                boolean isSpDeal = i.getBooleanExtra("isSpDeal", false);
                f = DealCommentsFragment.newInstanceFull(resId, commentId, code, true, isSpDeal, extras);
                // When the caller put the deal into WeakObjectCache, the key travels as this extra
                // and the object is handed to the fragment right away.
                if (i.hasExtra("Deal.Detail")) {
                    String cacheKey = i.getStringExtra("Deal.Detail");
                    Deal item = (Deal) WeakObjectCache.getInstance().get(cacheKey);
                    ((DealCommentsFragment) f).onDataLoaded(item);
                }
                break;
            }
            case "disclosure": {
                f = DealCommentsFragment.newInstanceFull(resId, commentId, code, false, false, extras);
                if (i.hasExtra("Disclosure.Detail")) {
                    String cacheKey = i.getStringExtra("Disclosure.Detail");
                    DisclosureItem item = (DisclosureItem) WeakObjectCache.getInstance().get(cacheKey);
                    ((DealCommentsFragment) f).onDataLoaded(item);
                }
                break;
            }
            case "post":
                f = UgcCommentsFragment.newInstance(resId, type, commentId, code, extras);
                break;
            case "local":
                // Unlike the other cases, this one passes null in place of the Intent extras.
                f = LocalCommentsFragment.newInstance(resId, commentId, code, null);
                if (i.hasExtra("Local.Deal")) {
                    String cacheKey = i.getStringExtra("Local.Deal");
                    LocalGoodsDetail item = (LocalGoodsDetail) WeakObjectCache.getInstance().get(cacheKey);
                    ((LocalCommentsFragment) f).onDataLoaded(item);
                }
                break;
            case "sp": {
                String spId = i.getStringExtra("spId");
                boolean isSpDeal = i.getBooleanExtra("isSpDeal", false);
                // An sp item flagged as an sp deal uses the deal fragment with both deal flags
                // true; other sp items use SpCommentsFragment with the extra spId.
                if (isSpDeal) {
                    f = DealCommentsFragment.newInstanceFull(resId, commentId, code, true, true, extras);
                } else {
                    f = SpCommentsFragment.newInstance(resId, spId, commentId, code, extras);
                    if (i.hasExtra("Sp.Detail")) {
                        String cacheKey = i.getStringExtra("Sp.Detail");
                        SpItem detail = (SpItem) WeakObjectCache.getInstance().get(cacheKey);
                        ((SpCommentsFragment) f).onDataLoaded(detail);
                    }
                }
                break;
            }
            case "guide":
                f = UgcCommentsFragment.newInstance(resId, type, commentId, code, extras);
                break;
            case "local_business":
                f = LocalBusinessCommentsFragment.newInstance(resId, commentId, code, extras);
                break;
            case "local_event":
                f = LocalEventCommentsFragment.newInstance(resId, commentId, code, extras);
                break;
        }

        return f;
    }

    /**
     * Confirm responses clear the busy state, status responses set it, paged responses update the
     * list and close events finish the activity. Every case applies only when the event's request
     * id equals requestId.
     */
    private void onEvent(Object o) throws Throwable {
        if (o instanceof ConfirmResponse) {
            if (((ConfirmResponse) o).getRequestId() == requestId) {
                setBusy(false);
            }
        } else if (o instanceof StatusResponse) {
            if (((StatusResponse) o).getRequestId() == requestId) {
                setBusy(true);
            }
        } else if (o instanceof PagedResponse) {
            PagedResponse response = (PagedResponse) o;
            if (response.getRequestId() == requestId && listCallback != null) {
                // When more pages follow, the list reloads; otherwise it scrolls to the reported
                // total.
                if (response.isMore()) {
                    listCallback.refresh();
                } else {
                    listCallback.scrollToPosition(response.getTotal());
                }
            }
        } else if (o instanceof CloseActivityEvent) {
            if (((CloseActivityEvent) o).getRequestId() == requestId) {
                finish();
            }
        }
    }

    protected void setupContent() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();

        // After recreation the fragment manager has already restored the fragment under TAG, so it
        // is only shown and not built again.
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = createFragment();
            if (fragment == null) {
                finish();
                return;
            }
            t.replace(R.id.fragment_container, fragment, TAG);
        } else {
            t.show(fragment);
        }

        // Committing while allowing state loss lets the transaction go through even if the
        // activity state has already been saved.
        t.commitAllowingStateLoss();
        currentFragment = fragment;
        if (currentFragment instanceof CommentListView) {
            listCallback = (CommentListView) currentFragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        // FacebookShareHelper sees every result; the fragment gets only request codes 10103 and
        // 10104 that return RESULT_OK.
        if ((requestCode == 10103 || requestCode == 10104) && resultCode == RESULT_OK) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the saved id keeps it equal to the code held by the restored fragment, because
        // the new instance's hash would differ.
        if (savedInstanceState != null) {
            requestId = savedInstanceState.getInt("requestId", requestId);
        }
        setContentView(R.layout.comments_list_activity);
        if (ScreenUtil.isTablet(this)) {
            SoftKeyboardAdjuster.install(this);
            setTabletMode(true);
        }

        // The fragment is set up before the bus subscription starts, so listCallback is already
        // assigned when the first event arrives.
        setupContent();

        subscribeEvents();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("requestId", requestId);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the bus from delivering events to this destroyed activity.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }

        super.onDestroy();
    }
}
