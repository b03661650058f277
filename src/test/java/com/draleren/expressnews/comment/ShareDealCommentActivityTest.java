/*
 * Follows a comment share from deal detail to ShareDealCommentActivity. A deal with two comments
 * is seeded and opened by id through DeepLinkRouter from a bare Activity, and the intent that was
 * started is replayed into a DealDetailActivity. Once the pager has its second page, the test
 * switches to it, long-presses the comment row inside DealCommentsFragment and picks 分享评论 from the
 * sheet. The share screen is then checked for the comment text, for a send of one picture to the
 * 微博 package, and for closing on 取消.
 */
package com.draleren.expressnews.comment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.dealdetail.DealCommentsFragment;
import com.draleren.expressnews.dealdetail.DealDetailActivity;
import com.draleren.expressnews.shoppingguide.detail.CoronaVirusMapShareActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ShareDealCommentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** A deal's comment, long-pressed beside the deal, 分享评论: its card is made into the page's picture, the share row and 取消 show, 微博 shares it, 取消 closes. */
    @Test
    public void aCommentsShareMakesItsCardAndCancelCloses() throws Exception {
        // The deal's id 9 is the dealId that both seeded comments carry.
        backend.data().seed("deal", new JSONObject().fluentPut("id", "9").fluentPut("title", "TV 40% off"));
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        for (String msg : new String[] {"Which colour did you get?", "Great price"}) {
            backend.data().seed("comment", new JSONObject().fluentPut("msg", msg).fluentPut("userId", bob).fluentPut("dealId", "9"));
        }
        // A plain Activity stands in for the screen a deal is opened from; the intent it starts is
        // what builds the detail screen.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openDealById(list, "9", null, null, null);
        DealDetailActivity deal = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View root = deal.getWindow().getDecorView();
        ViewPager pager = deal.findViewById(R.id.view_pager);
        // Up to 150 rounds of 50 ms, about 7.5 seconds, waiting until the pager has a second page
        // to switch to.
        for (int i = 0; i < 150 && pager.getAdapter().getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        pager.setCurrentItem(1, false); // a swipe to the comments beside the deal
        OnScreen.waitFor(root, "Great price");
        ArrayList<View> comment = new ArrayList<>(); // the row on the comments page (DealCommentsFragment), not the deal page's
        // The search is limited to the comments fragment's view, and below to a row that is shown,
        // because the same text can appear on other pages too.
        deal.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DealCommentsFragment).findFirst().get()
                .requireView().findViewsWithText(comment, "Great price", View.FIND_VIEWS_WITH_TEXT);
        comment.stream().filter(View::isShown).findFirst().get().performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the queue of started activities so that the next intent read, the one after
        // 分享评论, is the share screen's.
        while (shadowOf(deal).getNextStartedActivity() != null) { }
        assertTrue(OnScreen.whole(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel))); // the sheet opens whole: 取消 at its foot shows in full
        OnScreen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享评论");

        ShareDealCommentActivity share = Robolectric.buildActivity(ShareDealCommentActivity.class, shadowOf(deal).getNextStartedActivity()).setup().get();
        CoronaVirusMapShareActivityTest.shows(share);
        assertTrue(((TextView) share.findViewById(R.id.uetContent)).getText().toString().contains("Great price"));
        android.content.pm.PackageInfo weibo = new android.content.pm.PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // The package is added to the shadow package manager so it is present when 微博 is tapped.
        shadowOf(share.getPackageManager()).installPackage(weibo);
        OnScreen.tap(share.findViewById(R.id.share_weibo)); // 微博 hands the picture to Weibo (the chooser's intent)
        // The started intent is a chooser; the intent inside its EXTRA_INTENT must target that
        // package and carry exactly one stream, the card's picture.
        android.content.Intent toWeibo = shadowOf(share).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertTrue("com.sina.weibo".equals(toWeibo.getPackage()) && toWeibo.getParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM).size() == 1);
        OnScreen.tap(share.findViewById(R.id.btn_cancel));
        // isFinishing turns true once the share screen calls finish.
        assertTrue(share.isFinishing());
    }
}
