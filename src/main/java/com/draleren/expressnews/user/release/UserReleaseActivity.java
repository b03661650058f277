/*
 * Shows the signed-in user's releases with a row of tab buttons over a content frame that holds
 * one fragment per tab. onCreate builds the tabs, finds the fragments the FragmentManager restored
 * under their PAGES tags and hides them, then selects the requested tab. select hides the previous
 * fragment and shows or lazily creates the new one, so fragments of visited tabs are kept rather
 * than rebuilt. Search events from the event bus and activity results are forwarded to the
 * fragment of the tab shown.
 */
package com.draleren.expressnews.user.release;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.belvonor.android.R;

import app.share.FacebookShareHelper;
import com.mb.library.ui.activity.BaseActivity;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.UserSessionHelper;

import bus.EventBus;
import event.SearchStateEvent;
import io.reactivex.rxjava3.disposables.Disposable;
import mainthread.MainSchedulers;
import searchevent.SearchEvent;

/**
 * 我的发布: the signed-in user's releases, one tab per type. The "current_page" extra picks the
 * tab shown first (page_moon_show, page_article, page_disclosure, page_recommended_dish; none or
 * an unknown value shows all). Each tab is a UserReleaseFragment of list type 1 to 5; the shown
 * tab's search box enters or leaves search (SearchStateEvent) and searches its keyword (SearchEvent).
 */
public class UserReleaseActivity extends BaseActivity {

    /**
     * PAGES, TITLES_CH and TITLES_EN are parallel by index. The index also fixes the list type:
     * index i shows list type i + 1, so page_article at index 2 loads type 3.
     */
    static final String[] PAGES = {"page_all", "page_moon_show", "page_article", "page_disclosure", "page_recommended_dish"};
    private static final String[] TITLES_CH = {"全部", "晒货", "文章", "爆料", "推荐菜"};
    private static final String[] TITLES_EN = {"All", "Posts", "Articles", "Disclosures", "Dishes"};

    /**
     * Indexed like PAGES; an entry stays null until that tab is first selected or a restored
     * fragment is found for it.
     */
    private final Fragment[] pages = new Fragment[PAGES.length];
    private final TextView[] tabs = new TextView[PAGES.length];
    /**
     * -1 means no tab is selected yet, so the first select call never returns early.
     */
    private int current = -1;
    private Disposable searches;

    /** Index of the tab for a "current_page" value; 0 (all) for none or an unknown one. */
    static int pageIndex(String page) {
        // For example "page_disclosure" returns 3, while null or an unknown value falls through to
        // 0.
        for (int i = 0; i < PAGES.length; i++) {
            if (TextUtils.equals(PAGES[i], page)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_release);
        boolean chinese = SetUtils.isSetChLanguage(this);
        ((TextView) findViewById(R.id.release_title)).setText(chinese ? "我的发布" : "My Releases");
        findViewById(R.id.release_back).setOnClickListener(v -> finish());
        LinearLayout tabBar = findViewById(R.id.release_tabs);
        for (int i = 0; i < PAGES.length; i++) {
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setText(chinese ? TITLES_CH[i] : TITLES_EN[i]);
            final int index = i;
            tab.setOnClickListener(v -> select(index));
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
        androidx.fragment.app.FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
        // After recreation the FragmentManager brings back the fragments it had added. Looking
        // them up by tag lets select reuse them instead of adding a second copy, and hiding all of
        // them leaves only the selected one visible.
        for (int i = 0; i < PAGES.length; i++) {
            pages[i] = getSupportFragmentManager().findFragmentByTag(PAGES[i]);
            if (pages[i] != null) {
                restore.hide(pages[i]);
            }
        }
        // commitAllowingStateLoss does not throw if the state has already been saved; in that case
        // the change may be lost.
        restore.commitAllowingStateLoss();
        select(pageIndex(getIntent().getStringExtra("current_page")));
        searches = EventBus.getInstance().toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onSearch, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        searches.dispose();
        super.onDestroy();
    }

    private void onSearch(Object event) {
        // Events go to the tab shown at that moment. The cast holds because select creates every
        // page with UserReleaseFragment.newInstance. Other event types on the bus are ignored.
        UserReleaseFragment page = (UserReleaseFragment) pages[current];
        if (event instanceof SearchStateEvent) {
            page.setSearchMode(((SearchStateEvent) event).isSearching());
        } else if (event instanceof SearchEvent) {
            page.applyKeyword(((SearchEvent) event).getKeyword());
        }
    }

    private void select(int index) {
        // Tapping the selected tab again changes nothing.
        if (index == current) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && pages[current] != null) {
            transaction.hide(pages[current]);
        }
        if (pages[index] == null) {
            // The page is tagged with its PAGES name so onCreate can find it again after
            // recreation.
            pages[index] = UserReleaseFragment.newInstance(UserSessionHelper.getCachedId(), index + 1);
            transaction.add(R.id.content_frame, pages[index], PAGES[index]);
        } else {
            transaction.show(pages[index]);
        }
        transaction.commitAllowingStateLoss();
        // The selected tab is bold and all the others are normal.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
        current = index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the Facebook share helper first, then to the fragment of the shown tab;
        // fragments of hidden tabs do not receive them.
        FacebookShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        if (current >= 0 && pages[current] != null) {
            pages[current].onActivityResult(requestCode, resultCode, data);
        }
    }
}
