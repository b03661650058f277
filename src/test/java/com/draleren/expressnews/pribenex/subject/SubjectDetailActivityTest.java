/*
 * Drives SubjectDetailActivity under Robolectric against subjects, comments and events held in a
 * BackendRule. It covers the back button, the order of the subject's name, deals heading and
 * deals, and the control that shows the remaining deals. It also checks the comment rows and
 * count, the other subjects' dated rows and the share strip with its WeChat share flow. The
 * remaining tests cover the subject's own items with a product link, the bottom bar for an unknown
 * subject, and a reply that raises the comment count. Most tests start the activity with the
 * subject id under SubjectDetailActivity.subjectidkey and wait for the name. They scroll with
 * OnScreen helpers before reading rows, because a ListView only creates views for rows near the
 * visible area.
 */
package com.draleren.expressnews.pribenex.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SubjectDetailActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * No data is loaded, so this checks that back finishes the screen whether or not subject 9
     * loaded.
     */
    @Test
    public void startsForASubjectAndBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class);
        intent.putExtra(SubjectDetailActivity.subjectidkey, "9");
        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();

        // isFinishing becomes true once finish() has been called; Robolectric does not destroy the
        // activity by itself here.
        activity.findViewById(R.id.imagebtn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** As a subject row opens it: the subject, and under it the other subjects (hotSubjects). */
    @Test
    public void showsTheSubjectAndTheOtherSubjects() throws Exception {
        // Subject 9 has two relationDeals, and subject 10 has a time of 1765000300 in seconds.
        // Both comments point at subject 9 through parentKind and parentId.
        backend.data().load("{\"subject\": [{\"id\": \"9\", \"name\": \"Winter gear\", \"description\": \"Stay warm\", \"relationDeals\": ["
                + "{\"id\": \"d1\", \"title\": \"Down parka\", \"storeName\": \"Alpine\"}, {\"id\": \"d2\", \"title\": \"Wool socks\", \"storeName\": \"Alpine\"}]},"
                + "{\"id\": \"10\", \"name\": \"Summer picks\", \"description\": \"Beach days\", \"time\": 1765000300}],"
                + "\"comment\": [{\"id\": \"c1\", \"parentKind\": \"subject\", \"parentId\": \"9\", \"message\": \"Great list\", \"author\": {\"id\": \"u1\", \"name\": \"Ann\"}},"
                + "{\"id\": \"c2\", \"parentKind\": \"subject\", \"parentId\": \"9\", \"message\": \"So useful\", \"author\": {\"id\": \"u2\", \"name\": \"Bo\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class);
        intent.putExtra(SubjectDetailActivity.subjectidkey, "9");
        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        OnScreen.waitFor(page, "Winter gear");
        // scrollTo gets a step of 50 and the first deal's title, so that row exists before
        // positions are read.
        OnScreen.scrollTo(page, 0, 50, "Down parka");
        int[] y = new int[3]; // the subject's name, then 推荐折扣 over its deals
        String[] texts = {"Winter gear", "推荐折扣", "Down parka"};
        // Takes the first view found for each text and stores its top on screen. found.get(0)
        // throws IndexOutOfBoundsException if a text is absent from the window.
        for (int i = 0; i < 3; i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case,
            // so only the first match is used.
            page.findViewsWithText(found, texts[i], View.FIND_VIEWS_WITH_TEXT);
            int[] at = new int[2];
            found.get(0).getLocationOnScreen(at);
            y[i] = at[1];
        }
        // The tops must strictly increase: name above the heading, and the heading above the first
        // deal.
        assertTrue(y[0] < y[1] && y[1] < y[2]);
        // the first deal shows until a finger on 查看更多 shows the rest
        assertTrue(!OnScreen.shows(page, "Wool socks"));
        OnScreen.scrollTo(page, 0, 50, "查看更多");
        // The control is fingered by its id, R.id.deal_more, after its text has been scrolled into
        // view.
        OnScreen.finger(page, activity.findViewById(R.id.deal_more));
        // Wool socks, the second deal, appearing is the sign that the remaining deals were shown.
        OnScreen.waitFor(page, "Wool socks");
        // its comment section, dragged to: 评论 2 over both comments, as the bar below counts them
        OnScreen.scrollTo(page, 0, 50, "Great list");
        OnScreen.scroll(page, 0, 10);
        for (String said : new String[]{"So useful", "Great list"}) {
            // Each comment's row is found through R.id.main_layout. It must be fully on screen
            // with no view over it.
            View row = OnScreen.inRowOf(page, said, R.id.main_layout);
            assertTrue(said, OnScreen.whole(row) && OnScreen.cover(row) == null);
        }
        OnScreen.scroll(page, 0, -60); // the heading over them
        TextView heading = activity.findViewById(R.id.belvonor_command_text), count = activity.findViewById(R.id.news_command_num);
        // Heading and count are joined with nothing between, so 评论 2 holds only if the space comes
        // from one of the two texts. The number must be 2, one per loaded comment.
        assertEquals("评论 2", heading.getText() + "" + count.getText());
        assertTrue(OnScreen.whole(heading) && OnScreen.cover(heading) == null && OnScreen.whole(count) && OnScreen.cover(count) == null);
        ListView list = activity.findViewById(R.id.sbuject_tiemlist);
        // setSelection on the last position jumps the ListView straight to its end, where the test
        // expects the other subjects' rows.
        list.setSelection(list.getCount() - 1);
        OnScreen.waitFor(page, "Summer picks");
        // the other subject's row is dated as its own page's header dates it (publishedTime, seconds)
        String date = com.mb.library.utils.time.DateTimeUtil.getIntervalSubjectFormat(1765000300L * 1000,
                com.draleren.expressnews.more.set.SetUtils.isSetChLanguage(activity));
        // The expected text comes from the app's own formatter, given 1765000300 seconds times
        // 1000 as milliseconds and the language flag SetUtils reads from the activity. The L
        // suffix makes the product a long, since 1765000300000 would overflow int.
        assertEquals(date, String.valueOf(((android.widget.TextView) OnScreen.inRowOf(page, "Summer picks", R.id.item_time)).getText()));
    }

    /** A subject's share strip (微信, 朋友圈, 微博, 更多 under the items): each shows its picture and takes a finger; 更多 opens the share menu,
     *  whose 微信好友 is recorded (post/share) on the tap and again, with 分享成功, once WeChat reports it shared. */
    @Test
    public void theShareStripShowsAndMoreOpensTheShareMenu() throws Exception {
        // Signed in before the data load; the share events checked later are filtered by command,
        // subjectId and platform, not by user.
        OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"subject\": [{\"id\": \"9\", \"name\": \"Winter gear\", \"description\": \"Stay warm\", \"url\": \"https://subjects.example/9\"},"
                + "{\"id\": \"10\", \"name\": \"Summer picks\", \"description\": \"Beach days\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class);
        intent.putExtra(SubjectDetailActivity.subjectidkey, "9");
        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        OnScreen.waitFor(page, "Winter gear");
        // scrollTo stops once the share count text is found; the next line then moves the list
        // itself a further 60 pixels.
        OnScreen.scrollTo(page, 0, 60, "人分享");
        ((ListView) activity.findViewById(R.id.sbuject_tiemlist)).scrollListBy(60); // the strip under its count
        // Each of the four icons needs a drawable, a non-zero height, isShown (false if it or any
        // ancestor is not visible) and no view covering it.
        for (int id : new int[]{R.id.shareweixin, R.id.shareweixin2, R.id.sharewebo, R.id.sharemore}) {
            android.widget.ImageView v = page.findViewById(id);
            assertTrue(v.getDrawable() != null && v.getHeight() > 0 && v.isShown() && OnScreen.cover(v) == null);
        }
        // Called before the tap, so it is in effect when the share menu is built.
        OnScreen.installWeChat();
        OnScreen.tap(page.findViewById(R.id.sharemore));
        // The menu is a PopupWindow; Robolectric's application shadow keeps the latest one shown,
        // and the root of its content is searched.
        View menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        OnScreen.waitFor(menu, "复制链接");
        java.util.ArrayList<View> weChatFriend = new java.util.ArrayList<>();
        menu.findViewsWithText(weChatFriend, "微信好友", View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text contains 微信好友 gets the finger; get(0) throws if none matched.
        OnScreen.finger(menu, weChatFriend.get(0));
        // Counts event records whose command, subjectId and platform all match. The count is
        // recomputed on each getAsLong call, so the polling loop below sees records as they
        // arrive.
        java.util.function.LongSupplier recorded = () -> backend.data().records("event").stream().filter(e -> "post/share".equals(e.getString("command"))
                && "9".equals(e.getString("subjectId")) && "wechatfriend".equals(e.getString("platform"))).count(); // the menu's tap, then WeChat's success
        // Waits up to 8 seconds for a recorded activity start. peekNextStartedActivity looks
        // without consuming, so getNextStartedActivity below still returns that intent.
        for (long end = System.currentTimeMillis() + 8000; org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50); // the message is made off the main thread, then sent to WeChat
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); // a list's tap clicks once the finger's press has shown
        }
        assertEquals("com.tencent.mm", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        OnScreen.weChatAnswers(new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp()); // WeChat's answer: shared
        // Waits up to 8 seconds for both conditions at once: two matching events and 分享成功 as the
        // latest toast. The two assertions after the loop then show which condition failed.
        for (long end = System.currentTimeMillis() + 8000; !(recorded.getAsLong() == 2 && "分享成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(2, recorded.getAsLong());
        assertEquals("分享成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The subject's own items: its title and words, a post (author and words) and a product, whose row a finger opens. */
    @Test
    public void showsTheSubjectsItemsAndAProductOpensItsLink() throws Exception {
        // Subject 9's subjectItems hold one item each of types title, description, post and
        // buyUrl. The buyUrl item's own buyUrl is the link expected in the opened intent.
        backend.data().load("{\"subject\": [{\"id\": \"9\", \"name\": \"Winter gear\", \"description\": \"Stay warm\", \"subjectItems\": ["
                + "{\"type\": \"title\", \"title\": \"Warm layers\"}, {\"type\": \"description\", \"description\": \"Picked for the cold\"},"
                + "{\"type\": \"post\", \"post\": {\"id\": \"5\", \"description\": \"My down jacket\", \"user\": {\"name\": \"ava\"}}},"
                + "{\"type\": \"buyUrl\", \"buyUrl\": {\"title\": \"Alpine parka\", \"storeName\": \"Snow shop\", \"buyUrl\": \"https://shop.example/parka\"}}]},"
                + "{\"id\": \"10\", \"name\": \"Summer picks\", \"description\": \"Beach days\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class);
        intent.putExtra(SubjectDetailActivity.subjectidkey, "9");
        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        OnScreen.waitFor(page, "Winter gear");
        // Scrolls to the first item's text and then the last one's; the items in between are then
        // expected on screen.
        OnScreen.scrollTo(page, 0, 40, "Warm layers");
        OnScreen.scrollTo(page, 0, 40, "Snow shop");
        OnScreen.waitFor(page, "Picked for the cold", "My down jacket", "ava", "Alpine parka");
        // findViewById returns the first R.id.buy_title in the window's tree, which here is the
        // one product row's title.
        OnScreen.finger(page, page.findViewById(R.id.buy_title));
        Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // opened is null when nothing was started; the link is read from the intent's url string
        // extra.
        assertTrue(opened != null && "https://shop.example/parka".equals(opened.getStringExtra("url")));
    }

    /** belvonor://pribenex/topic for a subject the server doesn't hold, as a link forwards it: the bar at the foot reads its words and shows its star. */
    @Test
    public void anUnknownSubjectsBarReadsItsWords() throws Exception {
        // Only subjects 9 and 10 are held, so the link's id 404 names no held subject.
        backend.data().load("{\"subject\": [{\"id\": \"9\", \"name\": \"Winter gear\"}, {\"id\": \"10\", \"name\": \"Summer picks\"}]}");
        SubjectDetailActivity activity = OnScreen.linked("belvonor://pribenex/topic?id=404", SubjectDetailActivity.class);
        // Each label is looked for inside its own bar section rather than the whole window, so the
        // same text elsewhere cannot pass.
        OnScreen.waitFor(activity.findViewById(R.id.layout_input), "评论");
        OnScreen.waitFor(activity.findViewById(R.id.layout_share), "分享");
        OnScreen.waitFor(activity.findViewById(R.id.layout_favorite), "收藏");
        assertTrue(((android.widget.ImageView) activity.findViewById(R.id.pribenex_favorite)).getDrawable() != null);
        // The report is built twice: once as the failure message and once for the emptiness check.
        assertTrue(com.draleren.expressnews.Scan.report(activity).toString(), com.draleren.expressnews.Scan.report(activity).isEmpty());
    }

    /** A reply to a comment, sent from the comment bar: the server takes it, and it shows over the comments, which count one more. */
    @Test
    public void aReplySentShowsOverTheCommentsAndCounts() throws Exception {
        // Signed in as cy before the data load and before the reply is sent.
        OnScreen.signIn(backend.data(), "cy");
        backend.data().load("{\"subject\": [{\"id\": \"9\", \"name\": \"Winter gear\", \"description\": \"Stay warm\"},"
                + "{\"id\": \"10\", \"name\": \"Summer picks\", \"description\": \"Beach days\"}],"
                + "\"comment\": [{\"id\": \"c1\", \"parentKind\": \"subject\", \"parentId\": \"9\", \"message\": \"Great list\", \"author\": {\"id\": \"u1\", \"name\": \"Ann\"}},"
                + "{\"id\": \"c2\", \"parentKind\": \"subject\", \"parentId\": \"9\", \"message\": \"So useful\", \"author\": {\"id\": \"u2\", \"name\": \"Bo\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class);
        intent.putExtra(SubjectDetailActivity.subjectidkey, "9");
        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        OnScreen.waitFor(page, "Winter gear");
        OnScreen.scrollTo(page, 0, 50, "Great list");
        TextView count = activity.findViewById(R.id.news_command_num);
        // trim drops surrounding spaces, so the check reads the bare number, 2 for the two loaded
        // comments.
        assertEquals("2", String.valueOf(count.getText()).trim());

        // Clicking the comment's text targets the reply at it before the input is filled and send
        // is pressed.
        OnScreen.click(page, "Great list");
        android.widget.EditText input = activity.findViewById(R.id.edt_input);
        input.setText("Thanks for this");
        activity.findViewById(R.id.send_btn).performClick();
        // Polls up to 8 seconds for the count to read 3, idling the main looper for 50 ms each
        // pass so posted results are applied.
        for (long end = System.currentTimeMillis() + 8000; !"3".equals(String.valueOf(count.getText()).trim()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals("3", String.valueOf(count.getText()).trim());
        OnScreen.waitFor(page, "Thanks for this");
    }
}
