package com.draleren.expressnews.shoppingguide.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.dealdetail.DealCommentsFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.router.DeepLinkRouter;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class GuideDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private void comment(String guideId, String message, String... pictures) {
        Map<String, Object> author = new HashMap<>();
        author.put("id", "u1");
        author.put("name", "Ann");
        Map<String, Object> c = new HashMap<>();
        c.put("resType", "guide");
        c.put("resId", guideId);
        c.put("msg", message);
        c.put("author", author);
        c.put("imageurls", java.util.Arrays.asList(pictures)); // as kept when sent with it
        backend.data().seed("comment", c);
    }

    /** A guide link (guide/show?id=, as the app's links write it) opens the article, and its comments page lists the comments. */
    @Test
    public void aGuideLinkOpensTheArticleAndItsComments() throws Exception {
        Map<String, Object> guide = new HashMap<>();
        guide.put("title", "Packing for Bali");
        guide.put("stateCode", 30);
        String id = backend.data().seed("guide", guide);
        comment(id, "Great tips", backend.url() + "/files/1-bag.jpg");
        comment(id, "Saved it");
        for (String name : new String[] {"ann", "bob"}) { // two readers share it, as its share menu reports a share (PostApi.sharePost)
            backend.data().addUser(name, name + "@example.com", "pw");
            backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"post/share\",\"token\":\"" + OnScreen.token(backend.data(), name)
                    + "\",\"commandInfo\":{\"type\":\"guide\",\"guideId\":\"" + id + "\",\"platform\":\"wechat\",\"increased\":true}}"), new HashMap<>(), "");
        }

        DeepLinkRouter.routeSchemeString(RuntimeEnvironment.getApplication(), "belvonor://guide/show?id=" + id, null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideDetailActivity.class.getName(), opened.getComponent().getClassName());
        GuideDetailActivity activity = Robolectric.buildActivity(GuideDetailActivity.class, opened).setup().get();

        OnScreen.waitFor(activity.getWindow().getDecorView(), "Packing for Bali");
        // published a moment ago (the stand-in's record), not on 1 January 1970
        String time = ((android.widget.TextView) activity.findViewById(au.com.belvonor.android.R.id.guide_time_info)).getText().toString();
        assertTrue(time, time.matches(".*(刚刚|秒以前)发布"));
        OnScreen.waitFor(activity.findViewById(au.com.belvonor.android.R.id.tv_share), "2"); // its share counts the two who shared it
        // Cy, signed in (and into Facebook), shares it through its panel's Facebook; the SDK's web dialog answers a post
        OnScreen.signIn(backend.data(), "cy");
        OnScreen.signInToFacebook(activity, "cy");
        OnScreen.finger(activity.getWindow().getDecorView(), activity.findViewById(au.com.belvonor.android.R.id.img_share)); // 分享
        OnScreen.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "Facebook");
        OnScreen.facebookAnswersAPost(activity);
        OnScreen.waitFor(activity.findViewById(au.com.belvonor.android.R.id.tv_share), "3"); // the stand-in's total, as kept (post/share)
        OnScreen.waitFor(OnScreen.linked("belvonor://guide/show?id=" + id, GuideDetailActivity.class).findViewById(au.com.belvonor.android.R.id.tv_share), "3");
        DealCommentsFragmentTest.theCommentPageShowsAPictureAndTakesATap(activity, "Saved it", "Great tips");
    }

    /** A guide link naming a guide the server doesn't hold, as a link forwards it: the page says so, and its title bar offers
     *  neither the author's picture nor 关注 for nobody. */
    @Test
    public void anUnknownGuideOffersNoAuthorToFollow() throws Exception {
        backend.data().load("{\"guide\": [{\"id\": \"7\", \"title\": \"Packing for Bali\", \"stateCode\": 30}, {\"id\": \"8\", \"title\": \"Tokyo on foot\", \"stateCode\": 30}]}");
        GuideDetailActivity activity = OnScreen.linked("belvonor://guide/show?id=999", GuideDetailActivity.class);
        OnScreen.waitFor(activity.getWindow().getDecorView(), "内容已删除或不可查看");
        assertFalse(OnScreen.shows(activity.getWindow().getDecorView(), "关注"));
        assertFalse(activity.findViewById(au.com.belvonor.android.R.id.avatar_on_title_bar).isShown());
    }

    @Test
    public void withoutAGuideIdTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideDetailActivity.class);
        GuideDetailActivity activity = Robolectric.buildActivity(GuideDetailActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
