/*
 * Shows a swipeable set of vote pages, one SPVoteDialogFragment per SpGroup, with a MagicIndicator
 * tab strip above them. onCreate reads the intent extras and pulls the groups and the vote-item
 * map from WeakObjectCache. initView then subscribes to the EventBus and calls populate, which
 * builds the pages, binds the tabs and moves to currentPage, in that order. An OrderResponse whose
 * code equals eventId and that reports isPaid sets voteStatus to 2, marks the voted groups and
 * rebuilds every page. The slide-back gesture works only on the first page, and the bus
 * subscription is disposed in onDestroy.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import app.util2.IndicatorHelper;
import app.util2.ScreenUtil;
import app.util2.WeakObjectCache;
import app.response.OrderResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpFollowState;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpGroup;
import com.belvonor.android.databinding.LayoutSpMagicBinding;
import com.mb.library.ui.adapter.BasePagerAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MyViewPager;
import com.mb.library.ui.widget.TabPageIndicator;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dealdetail.fragment.SPVoteDialogFragment;
import com.draleren.expressnews.singleproduct.SPCombineListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bus.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;

import net.lucode.hackware.magicindicator.MagicIndicator;

import mainthread.MainSchedulers;

public class SPVoteDialogActivity extends SlideBackAppCompatActivity implements ViewPager.OnPageChangeListener, TabPageIndicator.OnTabSelectListener {

    private LayoutSpMagicBinding binding;
    MagicIndicator magicIndicator;
    MyViewPager viewPager;
    ImageView topImage;
    ImageView bottomImage;
    /**
     * Only OrderResponse events whose code equals this id are handled, which keeps events meant
     * for other screens out.
     */
    private int eventId;
    private String coupon;

    /**
     * Groups in page order. applySpGroups replaces this list, and the cache lookup in onCreate may
     * leave it null, in which case populate does nothing.
     */
    private ArrayList<SpGroup> products = new ArrayList<>();
    private String dealId;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private Disposable disposable;
    /**
     * Maps a vote item id to its item and is shared by reference with every fragment through
     * setVoteData.
     */
    private HashMap<String, SpFollowState.SpGroupInfo.SpVoteItem> spVoteSps = new HashMap<>();
    /**
     * Set from the intent, tab taps and page changes, and reapplied by syncPagerPosition after
     * each rebuild so a refresh keeps the user's page.
     */
    private int currentPage = 0;
    private int selectNum = 0;
    /**
     * Defaults to 1 and becomes 2 after a paid order event; the value 3 switches the analytics
     * names to the award variants.
     */
    private int voteStatus = 1;
    private int rankingNum = -1;
    /**
     * Set when the pager settles after a swipe, so onTabSelected can tell a swipe from a tab tap;
     * it is cleared on every tab selection.
     */
    private boolean userScrolling = false;


    /**
     * A null group list returns before any state changes. An empty list clears spVoteSps and
     * leaves products empty, so the next populate builds no pages. Otherwise every item from every
     * response group goes into spVoteSps, with a later duplicate id overwriting an earlier one.
     * Groups whose id appears in the response are replaced by clones with isVote set. Example: old
     * [A, B, C] with response [B] gives [A, B-clone(isVote), C]. Cloning keeps the original cached
     * objects unflagged.
     */
    private void applySpGroups(SpFollowState spFollowState) {
        if (spFollowState.getSpGroups() == null) {
            return;
        }
        List<SpFollowState.SpGroupInfo> spVoteList = spFollowState.getSpGroups();

        // Copied first because products is replaced below and then refilled from this copy.
        ArrayList<SpGroup> oldProducts = new ArrayList<>(this.products);

        //unmark spVoteSps
        spVoteSps.clear();
        this.products = new ArrayList<>();


        if (spVoteList == null || spVoteList.size() <= 0) {
            return;
        }

        List<String> votedIds = new ArrayList<>();
        for (SpFollowState.SpGroupInfo spVote : spVoteList) {
            votedIds.add(spVote.getId());

            for (SpFollowState.SpGroupInfo.SpVoteItem item : spVote.getSps()) {

                spVoteSps.put(item.getId(), item);
            }

        }

        for (SpGroup product : oldProducts) {
            if (votedIds.contains(product.id)) {
                SpGroup newProduct = product.clone();
                newProduct.isVote = true;
                this.products.add(newProduct);
            } else {
                this.products.add(product);
            }
        }
    }

    /**
     * Runs on the main thread because of observeOn. Events that are not a paid OrderResponse for
     * this eventId are ignored.
     */
    private void onEventResult(Object result) throws Throwable {
        if (result instanceof OrderResponse) {
            OrderResponse response = (OrderResponse) result;
            int tag = response.getCode();
            if (tag == eventId) {
                boolean rslt = response.isPaid();

                if (rslt) {
                    voteStatus = 2;
                    applySpGroups(response.getOrder());
                    populate();
                }
            }
        }
    }

    /**
     * Every fragment gets the same deal id, status, selection limit, coupon and event id, and
     * differs only by its group. titles is rebuilt here and read by setupIndicator, so this must
     * run first. A fresh adapter is set on each rebuild.
     */
    private void setupPages() {
        fragments.clear();

        titles = new ArrayList<>();
        for (SpGroup product : products) {
            titles.add(product.name);
            SPVoteDialogFragment fragment = SPVoteDialogFragment.newInstance(dealId, voteStatus, selectNum, coupon, eventId);
            fragment.setVoteData(product, spVoteSps);
            fragments.add(fragment);
        }
        viewPager.removeAllViews();
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragments, titles));
    }

    private void syncPagerPosition() {
        viewPager.setCurrentItem(currentPage);
        magicIndicator.onPageSelected(currentPage);
    }

    /**
     * Pages must be built before the indicator, which reads titles, and position is synced last,
     * once both exist.
     */
    private void populate() {
        if (products == null) {
            return;
        }

        setupPages();
        setupIndicator();
        syncPagerPosition();
    }

    /**
     * finishRefresh is called only for a tab tap, because userScrolling is set only by a settling
     * swipe.
     */
    @Override
    public void onTabSelected(int i) {
        this.currentPage = i;
        if (!userScrolling) {
            if (fragments.get(i) instanceof SPCombineListFragment) {
                ((SPCombineListFragment) fragments.get(i)).finishRefresh();
            }
        }
        userScrolling = false;
    }

    /**
     * binding must be set before this runs. The event subscription is registered before the first
     * populate, so a paid event arriving later can rebuild the pages.
     */
    protected void initView() {
        magicIndicator = binding.magicIndicator;
        viewPager = binding.viewPager;
        topImage = binding.btnRankCategory;
        bottomImage = binding.btnRankCategory2;
        topImage.setVisibility(View.GONE);
        bottomImage.setVisibility(View.VISIBLE);

        magicIndicator.setPadding(0, 0, 0, 0);

        viewPager.addOnPageChangeListener(this);

        // Any exception thrown by onEventResult is printed and, per RxJava, ends the subscription,
        // so no later events reach this screen.
        disposable = EventBus.getInstance().toObservable().observeOn(MainSchedulers.mainThread()).subscribe(this::onEventResult, Throwable::printStackTrace);

        populate();
    }

    /**
     * Under a translucent status bar, the tab layout height becomes the status bar height plus
     * 44dp, with the same top padding, so the tabs sit below the bar. Each extra is read only when
     * present, otherwise the field defaults stay: page 0, selectNum 0, voteStatus 1, rankingNum
     * -1.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        binding = LayoutSpMagicBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (ScreenUtil.isTranslucentStatusSupported(this)) {
            View back = binding.tabLayout;
            ViewGroup.LayoutParams layoutParams = back.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.dip44);
            back.setPadding(0, getStatusBarHeight(), 0, 0);
            setTransparentStatusBar(true);
        }
        Intent intent = getIntent();
        if (intent.hasExtra("mEventId")) {
            eventId = intent.getIntExtra("mEventId", hashCode());
        }

        if (intent.hasExtra("currListViewsIndex")) {
            currentPage = intent.getIntExtra("currListViewsIndex", 0);
        }

        if (intent.hasExtra("selectNum")) {
            selectNum = intent.getIntExtra("selectNum", 3);
        }
        if (intent.hasExtra("rankingNum")) {
            rankingNum = intent.getIntExtra("rankingNum", -1);
        }
        if (intent.hasExtra("voteStatus")) {
            voteStatus = intent.getIntExtra("voteStatus", 1);
        }

        if (intent.hasExtra("mapSpVoteSps")) {
            String spVoteSpsTag = intent.getStringExtra("mapSpVoteSps");
            // Replaces the empty default map with the cached map stored under the key passed in
            // the intent.
            spVoteSps = (HashMap<String, SpFollowState.SpGroupInfo.SpVoteItem>) WeakObjectCache.getInstance().get(spVoteSpsTag);
        }

        if (intent.hasExtra("coupon")) {
            coupon = intent.getStringExtra("coupon");
        }

        if (intent.hasExtra("dealId")) {
            dealId = intent.getStringExtra("dealId");
        }

        // The groups are read from the cache under the fixed key "spGroups"; a missing entry
        // leaves products null.
        products = (ArrayList<SpGroup>) WeakObjectCache.getInstance().get("spGroups");
        System.gc();
        initView();
    }

    /**
     * Disposing before super.onDestroy stops bus events from reaching an activity that is being
     * torn down.
     */
    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    /**
     * While dragging from page 0, position stays 0, so slide-back remains enabled until the pager
     * actually rests on a later page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0) {
            setSlideBackEnabled(true);
        } else {
            setSlideBackEnabled(false);
        }
    }

    /**
     * The analytics event uses the award names only when voteStatus is 3. The page index is stored
     * so a rebuild returns to it.
     */
    @Override
    public void onPageSelected(int i) {
        if (fragments.get(i) instanceof SPVoteDialogFragment) {
            if (3 == voteStatus) {
                AnalyticsTracker.Companion.trackCategoryEvent("dm-sp-click", "click-dm-awarddetail-floatbar", "spawarddetail");
            } else {
                AnalyticsTracker.Companion.trackCategoryEvent("dm-sp-click", "click-dm-votedetail-floatbar", "spvotedetail");
            }
        }

        currentPage = i;
        if (i == 0) {
            setSlideBackEnabled(true);
        } else {
            setSlideBackEnabled(false);
        }
    }

    /**
     * The screen name follows the same voteStatus 3 rule as the page analytics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (3 == voteStatus) {
            AnalyticsTracker.Companion.trackScreenName("dm-sp-awarddetail");
        } else {
            AnalyticsTracker.Companion.trackScreenName("dm-sp-votedetail");
        }
    }

    /**
     * Converts the titles built by setupPages into an array for the tab strip bound to viewPager.
     */
    private void setupIndicator() {
        IndicatorHelper.bindTabsDefault(magicIndicator, viewPager, titles.toArray(new String[titles.size()]), false);
    }

    /**
     * Only the settling state is recorded here; the next onTabSelected consumes and clears the
     * flag.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            userScrolling = true;
        }
    }
}
