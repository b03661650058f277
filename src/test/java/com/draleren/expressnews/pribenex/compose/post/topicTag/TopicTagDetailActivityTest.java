/*
 * Opens a topic page the way the router does: DeepLinkRouter.openTagDetail starts it on the
 * application, the started intent is taken from the shadow application, and Robolectric builds the
 * activity from that intent. The tests then check which posts show, following the topic and the
 * share text, the prize winners card and its link to the winners list, the folding of a multi-line
 * activity description, and the back button after the header folds. The data comes from JSON
 * loaded into the stub backend before each page opens.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag;

import static com.draleren.expressnews.OnScreen.shows;
import static com.draleren.expressnews.OnScreen.signIn;
import static com.draleren.expressnews.OnScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A topic's page, opened as DeepLinkRouter opens a topic tag: its posts, following it and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class TopicTagDetailActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void listsTheTopicsPostsFollowsAndSharesIt() throws Exception {
        // Topic 31 has two posts tagged with it; the third post has no topic tag and must not
        // show.
        backend.data().load("{\"topic\": [{\"id\": \"31\", \"name\": \"Desk setups\", \"description\": \"Show your desk\", \"postImageUrl\": \"https://img.example/desk.jpg\"},"
                + " {\"id\": \"32\", \"name\": \"Rainy walks\"}],"
                + "\"post\": [{\"title\": \"Walnut desk\", \"contentType\": \"post\", \"topicTags\": [{\"id\": \"31\", \"name\": \"Desk setups\", \"type\": \"topic\"}]},"
                + "{\"title\": \"Monitor arm\", \"contentType\": \"post\", \"topicTags\": [{\"id\": \"31\", \"name\": \"Desk setups\", \"type\": \"topic\"}]},"
                + "{\"title\": \"Camp stove\", \"contentType\": \"post\"}]}");
        // A user is signed in before the page opens; the isFollow check further down queries with
        // this session's login token.
        signIn(backend.data(), "ann");
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkRouter.openTagDetail(app, "Desk setups", "topic", "31");
        // Robolectric records the started activity without running it, so the page is built from
        // the intent exactly as the router made it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        TopicTagDetailActivity activity = Robolectric.buildActivity(TopicTagDetailActivity.class, intent).setup().get();

        View root = activity.getWindow().getDecorView();
        waitFor(root, "Walnut desk", "Monitor arm");
        assertFalse(shows(root, "Camp stove"));

        TextView follow = activity.findViewById(R.id.btn_follow);
        follow.performClick();
        waitFor(root, "已关注");
        // The backend is asked directly for topic 31's detail with the app's login token, so the
        // follow has to be stored for this user and not merely shown on the button.
        assertEquals(true, backend.data().answer(JSON.parseObject("{\"command\":\"topic/detail\",\"commandInfo\":{\"id\":\"31\"},\"token\":\""
                + ServiceInfoCfgEngine.getLoginToken(app) + "\"}"), new HashMap<>(), "").getJSONObject("responseData").getBoolean("isFollow"));

        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.btn_more_trans)); // the share button over the header
        // The share button is expected to open a PopupWindow, which is taken as the latest one the
        // shadow application recorded.
        android.widget.PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        org.junit.Assert.assertTrue(menu.isShowing());
        menu.getContentView().findViewWithTag(com.mb.library.ui.widget.ShareMenuPopup.SharePlatform.MORE).performClick();
        // The started intent carries the send intent in its EXTRA_INTENT extra, as a chooser
        // intent does, and its EXTRA_TEXT is the shared text.
        String text = ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text must hold the topic's name and description joined by " | ", plus a path holding
        // /topic/31.
        org.junit.Assert.assertTrue(text, text.contains("Desk setups | Show your desk") && text.contains("/topic/31"));
    }

    /** A topic whose activity has given its prizes: the winners show, and 更多 opens the whole list. */
    @Test
    public void moreOpensTheTopicsWinners() throws Exception {
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        String cal = backend.data().addUser("cal", "cal@example.com", "pw");
        String dan = backend.data().addUser("dan", "dan@example.com", "pw");
        // The activity's state is "prize", which the test pairs with 已颁奖 on the card; the winners
        // listed are two of the added users.
        backend.data().load("{\"topic\": [{\"id\": \"31\", \"name\": \"Desk setups\", \"prizeUserCount\": 3,"
                + " \"activity\": {\"title\": \"Best desk contest\", \"state\": \"prize\", \"description\": \"Show your desk\"},"
                + " \"prizeUsers\": [{\"id\": \"" + bob + "\"}, {\"id\": \"" + cal + "\"}]},"
                + " {\"id\": \"32\", \"name\": \"Rainy walks\"}],"
                + "\"post\": [{\"title\": \"Walnut desk\", \"contentType\": \"post\", \"topicTags\": [{\"id\": \"31\", \"name\": \"Desk setups\", \"type\": \"topic\"}]}]}");
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkRouter.openTagDetail(app, "Desk setups", "topic", "31");
        // Built from the intent the router started, as in the first test.
        TopicTagDetailActivity activity = Robolectric.buildActivity(TopicTagDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, "Best desk contest", "已颁奖", "更多");
        com.draleren.expressnews.OnScreen.click(root, "更多");
        // Tapping 更多 starts the winners list; the intent's component is checked before that
        // activity is built from it.
        Intent winners = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrizeListActivity.class.getName(), winners.getComponent().getClassName());
        // The winners list built from that intent must show the two users listed in prizeUsers.
        waitFor(Robolectric.buildActivity(PrizeListActivity.class, winners).setup().get().getWindow().getDecorView(), "bob", "cal");
    }

    /** An activity whose description runs over several short lines: the card folds it after two lines under 展开. */
    @Test
    public void aDescriptionOfShortLinesFoldsUnderReadMore() throws Exception {
        backend.data().load("{\"topic\": [{\"id\": \"31\", \"name\": \"Desk setups\","
                + " \"activity\": {\"title\": \"Best desk contest\", \"state\": \"running\", \"description\": \"规则\\n一\\n二\\n三\"}}]}");
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkRouter.openTagDetail(app, "Desk setups", "topic", "31");
        TopicTagDetailActivity activity = Robolectric.buildActivity(TopicTagDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(activity.getWindow().getDecorView(), "Best desk contest", "展开");
    }

    /** Once the header folds (the posts dragged up), the title bar that fades in shows over the folded header: its back closes the page. */
    @Test
    public void theFoldedHeadersTitleBarBackClosesThePage() throws Exception {
        backend.data().load("{\"topic\": [{\"id\": \"31\", \"name\": \"Desk setups\"}],"
                + "\"post\": [{\"title\": \"Walnut desk\", \"contentType\": \"post\", \"topicTags\": [{\"id\": \"31\", \"name\": \"Desk setups\", \"type\": \"topic\"}]},"
                + "{\"title\": \"Monitor arm\", \"contentType\": \"post\", \"topicTags\": [{\"id\": \"31\", \"name\": \"Desk setups\", \"type\": \"topic\"}]}]}");
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkRouter.openTagDetail(app, "Desk setups", "topic", "31");
        TopicTagDetailActivity activity = Robolectric.buildActivity(TopicTagDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, "Walnut desk", "Monitor arm");
        com.draleren.expressnews.OnScreen.scroll(root, 0, 300); // the header folds under the title bar
        // The first post must still show after the scroll has folded the header.
        waitFor(root, "Walnut desk");
        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.btn_back));
        org.junit.Assert.assertTrue(activity.isFinishing());
    }
}
