/*
 * Robolectric tests of a deal's comments page, which sits as the second page of the detail
 * screen's ViewPager. Each test seeds a deal, and where needed users and comments, through
 * BackendRule. It then opens DealDetailActivity with the intent DeepLinkRouter.openDealById starts
 * from a blank activity, waits on the main looper until the comments page is there, and turns the
 * pager to page 1. From there it works the page as a user would, liking, replying, deleting and
 * reporting through the long-press sheet, attaching a picture, opening feedback, or reloading
 * after the fragment's view is rebuilt. Results are checked both on screen and in the backend's
 * stored records, and the static helpers search the view tree depth-first, match views by their
 * shown words, walk a RecyclerView row by row and poll the paused main looper.
 */
package com.draleren.expressnews.dealdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.comment.CommentInputView;
import com.draleren.expressnews.OnScreen;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A deal's comments page (DealCommentsFragment beside the deal): replying, and a comment's long-press sheet. */
@RunWith(RobolectricTestRunner.class)
public class DealCommentsFragmentTest {

    /**
     * JUnit makes a new instance of this class, and so a new rule, for each test; tests seed data
     * through backend.data() and read the stored records back from it to check what the screen
     * sent.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Checks the condition before each round and gives up after 150 rounds. Each round sleeps 50
     * ms of real time so background work can finish, then advances the paused main looper's clock
     * by 100 ms so delayed posts run: at most about 7.5 s of wall time and 15 s of looper time. It
     * returns quietly when the rounds run out, so each caller asserts its condition again
     * afterwards.
     */
    private static void waitUntil(View root, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            OnScreen.shows(root, ""); // laid out again at the window's size
        }
    }

    /**
     * Depth-first, pre-order search: the view itself is tested first, then each child in index
     * order, and the first match is returned, or null when none matches; only ViewGroups are
     * descended, and hidden views are visited too unless the predicate rejects them.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Matches a shown TextView, EditText included, whose whole text equals the given words once
     * every U+200B is removed; a view holding more words than these does not match, unlike the row
     * predicate below.
     */
    private static Predicate<View> text(String text) {
        return v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString().replace("\u200B", "")); // a read-only UgcEditText ends its words with a zero-width space
    }

    /** The row view showing the text in the page's list, scrolled to where it is (null if none shows it). */
    private static View inList(View page, Predicate<View> wanted) {
        // Finds the first shown RecyclerView under the page, then walks every adapter position,
        // scrolling to it and laying the list out again before searching, so a row is found only
        // while it is bound. The first match wins; with no list, or no row matching, the result is
        // null. The list's adapter is assumed to be set.
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) find(page,
                v -> v instanceof androidx.recyclerview.widget.RecyclerView && v.isShown());
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // scrollToPosition only asks for a layout; measuring at the list's current size with
            // EXACTLY specs and laying it out at its current bounds runs that layout here, so the
            // row at position i is bound before find looks.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View found = find(list, wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A list row's text holding the given one (not the comment box's). */
    private static Predicate<View> row(String text) {
        // Walks from the candidate up through every View parent; any CommentInputView on the way
        // rules it out, so words just typed into the box's field, still shown there, do not pass
        // for a posted row.
        return v -> {
            for (View up = v; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
                if (up instanceof CommentInputView) {
                    return false;
                }
            }
            // contains, not equals: a row whose text holds the words among others still matches.
            return v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text);
        };
    }

    /**
     * The comment page beside a detail page, as a swipe turns to it once the page adds it: the comment shows, its picture and
     * the write bar lie uncovered (the content page beside it does not slide over them), and a tap on the bar opens the comment box.
     */
    public static void theCommentPageShowsAPictureAndTakesATap(Activity activity, String... comments) throws Exception {
        View root = activity.getWindow().getDecorView();
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.view_pager);
        // The adapter holds a single page until loading adds the comments page; once the count
        // passes 1, page 1 exists to turn to.
        waitUntil(root, () -> pager.getAdapter().getCount() > 1);
        // false turns without the smooth-scroll animation, so the comments page is current at once
        // without any animation frames to run.
        pager.setCurrentItem(1, false);
        for (String comment : comments) {
            OnScreen.scrollTo(root, 0, 50, comment);
        }
        // getGlobalVisibleRect returns false when no part of the view lies on screen, so this
        // matches only a picture at least part of which is in view.
        Predicate<View> shown = v -> v.getId() == R.id.image_0 && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
        // At most 20 steps of 50 px, stopping as soon as a picture is in view; the assertion below
        // fails if none came.
        for (int i = 0; i < 20 && find(root, shown) == null; i++) {
            OnScreen.scroll(root, 0, 50); // down the list to the comment's picture, as a finger does
        }
        View picture = find(root, shown);
        assertTrue("a picture shows", picture != null);
        assertEquals(null, OnScreen.cover(picture));
        TextView bar = (TextView) find(root, v -> v.getId() == R.id.text_show_input && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue("the write bar shows", bar != null);
        // a finger's tap on the bar's words (添加一条评论...), through the window as a touch goes
        android.graphics.Rect at = new android.graphics.Rect();
        bar.getGlobalVisibleRect(at);
        // The touch lands in the middle of the drawn words rather than the middle of the bar: its
        // left edge, plus the compound left padding, plus half the width of the text, or of the
        // hint while the bar is empty. With at.left 0, padding 40 and words 120 px wide, x is 40 +
        // 60 = 100.
        float x = at.left + bar.getCompoundPaddingLeft() + bar.getPaint().measureText(String.valueOf(bar.length() > 0 ? bar.getText() : bar.getHint())) / 2;
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // Sent to the decor view, the events go through the window's own hit-testing, so a
            // view lying over the bar would take them instead; a DOWN then an UP at one point make
            // a click, with both times 0 and no meta state.
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, at.centerY(), 0));
        }
        // Runs the click that the UP posted, which is what opens the comment box.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(root, v -> v instanceof CommentInputView && v.isShown()) != null);
    }

    @Test
    public void aReplyGoesUnderItsCommentAsTypedAndTheSheetDeletesOnesOwnAndReportsAnothers() throws Exception {
        // signIn returns the signed-in user's id, which the reply's stored userId is compared with
        // at the end; addUser likewise returns the other user's id.
        String ann = OnScreen.signIn(backend.data(), "ann");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        Map<String, Object> deal = new HashMap<>();
        deal.put("id", "9");
        deal.put("title", "TV 40% off");
        backend.data().seed("deal", deal);
        String asked = null;
        // The other user's question is seeded first and the signed-in user's own comment second;
        // asked keeps the first id only, as the ternary leaves it once set, so it names the
        // question.
        for (String[] c : new String[][]{{"Which colour did you get?", bob}, {"Great price", ann}}) {
            Map<String, Object> comment = new HashMap<>();
            comment.put("msg", c[0]);
            comment.put("userId", c[1]);
            comment.put("dealId", "9");
            String id = backend.data().seed("comment", comment);
            asked = asked == null ? id : asked;
        }

        // A blank activity serves as the starting screen: openDealById starts an intent from it,
        // the shadow captures that intent, and the detail activity is built from it.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openDealById(list, "9", null, null, null);
        DealDetailActivity activity = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        // A one-slot array, because the lambda below cannot assign a local; each poll stores the
        // last DealCommentsFragment that has a view, and the wait ends once that view holds the
        // question's text.
        Fragment[] comments = new Fragment[1];
        waitUntil(root, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                comments[0] = f instanceof DealCommentsFragment && f.getView() != null ? f : comments[0];
            }
            return comments[0] != null && find(comments[0].getView(), text("Which colour did you get?")) != null;
        });
        // The comments are the page beside the deal, as a swipe turns to them.
        ((androidx.viewpager.widget.ViewPager) find(root, v -> v instanceof androidx.viewpager.widget.ViewPager)).setCurrentItem(1, false);
        View page = comments[0].getView();
        // The thread allows replies (its resInfo): the bar to write shows under the rows, which name their authors,
        // and a tap on it opens the comment box.
        OnScreen.waitFor(root, "Which colour did you get?", "bob");
        assertFalse(OnScreen.shows(root, "立即购买")); // the deal page, slid part way under the comments, does not show through
        // a comment's 赞 shows in its row; a tap likes the comment, whose count then shows beside it
        View liked = find(page, text("Which colour did you get?"));
        // Climbs from the question's text to its row, the ancestor with id main_layout_1; the loop
        // assumes the text sits inside such a row.
        while (liked.getId() != R.id.main_layout_1) {
            liked = (View) liked.getParent();
        }
        TextView good = liked.findViewById(R.id.item_good_btn);
        android.graphics.Rect goodAt = new android.graphics.Rect();
        // The like button must be shown, wholly on screen (its visible rect as wide as the view),
        // at least as wide as 赞 drawn in its own paint so the word is not cut, and uncovered; the
        // failure message gives its text and width.
        assertTrue(good.getText() + " " + good.getWidth(), good.isShown() && good.getGlobalVisibleRect(goodAt) && goodAt.width() == good.getWidth()
                && good.getWidth() >= good.getPaint().measureText("赞") && OnScreen.cover(good) == null);
        good.performClick();
        TextView likes = liked.findViewById(R.id.txt_good);
        // The like goes to the backend and back, so the count is polled until it reads 1.
        waitUntil(root, () -> "1".equals(likes.getText().toString()));
        assertEquals("1", likes.getText().toString());
        TextView bar = page.findViewById(R.id.text_show_input);
        // The bar shows its text, or its hint while empty, and either must start with 添加一条评论; it
        // must also be in view and uncovered.
        assertTrue(bar.isShown() && bar.getGlobalVisibleRect(new android.graphics.Rect()) && OnScreen.cover(bar) == null && String.valueOf(bar.length() > 0 ? bar.getText() : bar.getHint()).startsWith("添加一条评论"));
        bar.performClick();
        // Picks the box whose fragment is this comments fragment, not any other CommentInputView
        // in the window.
        CommentInputView input = (CommentInputView) find(root, v -> v instanceof CommentInputView && ((CommentInputView) v).getFragment() == comments[0]);
        assertEquals(View.VISIBLE, input.getVisibility());

        View row = find(page, text("Which colour did you get?"));
        while (row.getId() != R.id.main_layout_1) {
            row = (View) row.getParent();
        }
        // A tap on the question's row turns the open box into a reply to it: the box stays
        // visible, its field stays empty, and the hint names the question's author.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = (EditText) find(input, v -> v instanceof EditText);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("", field.getText().toString());
        assertTrue(String.valueOf(field.getHint()), String.valueOf(field.getHint()).contains("bob"));

        field.setText("Blue");
        input.findViewById(R.id.send_btn).performClick();
        // row skips the box, so this waits for the posted reply to appear as a list row rather
        // than matching the words still in the field.
        waitUntil(root, () -> inList(page, row("Blue")) != null);
        assertTrue(inList(page, row("Blue")) != null);
        OnScreen.waitFor(root, "Blue"); // the box closed after sending
        assertEquals("", field.getText().toString());
        // The two seeded comments plus the reply make 3.
        assertTrue(find(page, text("3条评论")) != null);
        // Keeps the last stored comment whose msg is Blue; only one such is posted, so that is the
        // reply.
        JSONObject reply = null;
        for (JSONObject c : backend.data().records("comment")) {
            reply = "Blue".equals(c.getString("msg")) ? c : reply;
        }
        // The reply is stored against the question's id, kept in asked, and against the signed-in
        // user.
        assertEquals(asked, reply.getString("replyId"));
        assertEquals(ann, reply.getString("userId"));

        // One's own fresh reply: its long-press sheet offers 删除, which deletes it once confirmed.
        inList(page, row("Blue")).performLongClick();
        // inList scrolled the reply's row into view so the long press reaches a bound row; idle
        // runs the press, which opens a sheet dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's 删除 opens a second dialog, now the newest, whose tv_confirm carries out the
        // delete.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(sheet, text("删除")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The row leaving the list, the count dropping from 3 back to 2 and the stored record
        // being gone together show that the delete reached the backend.
        waitUntil(root, () -> inList(page, row("Blue")) == null);
        assertTrue(inList(page, row("Blue")) == null);
        assertTrue(find(page, text("2条评论")) != null);
        assertTrue(backend.data().records("comment").stream().noneMatch(c -> "Blue".equals(c.getString("msg"))));

        // Another's comment: its sheet has no 删除, and 举报 sends a complaint about it.
        inList(page, text("Which colour did you get?")).performLongClick();
        // The exact-match text predicate found the question's own row for this long press; its
        // sheet is then the newest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(sheet, text("删除")) == null);
        find(sheet, text("举报")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog complaint = ShadowDialog.getLatestDialog();
        View form = complaint.getWindow().getDecorView();
        for (String reason : new String[]{"广告", "欺诈", "色情低俗", "人身攻击", "其他", "提交"}) { // the reasons and the button, uncut
            OnScreen.waitFor(form, reason);
            TextView shown = (TextView) find(form, text(reason));
            assertTrue(reason + " in " + shown.getWidth() + " px", shown.getWidth() >= shown.getPaint().measureText(reason));
        }
        // Chooses 欺诈 and types a note before the submit button is checked.
        OnScreen.click(form, "欺诈");
        ((EditText) complaint.findViewById(R.id.input)).setText("Spam link");
        View submit = complaint.findViewById(R.id.btn_confirm);
        assertTrue(submit.isEnabled() && ((android.widget.Checkable) submit).isChecked()); // a finger's tap reaches it
        OnScreen.click(form, "提交");
        // asked is assigned inside the loop above and so cannot be captured by the lambda; this
        // effectively final copy can.
        String reported = asked;
        waitUntil(root, () -> backend.data().records("complaint").stream().anyMatch(c -> reported.equals(c.getString("objectId"))));
        // The failure message prints every stored complaint.
        assertTrue(backend.data().records("complaint").toString(),
                backend.data().records("complaint").stream().anyMatch(c -> reported.equals(c.getString("objectId"))));
    }

    @Test
    public void aPictureSentWithACommentShowsInItsRow() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        Map<String, Object> deal = new HashMap<>();
        deal.put("id", "9");
        deal.put("title", "TV 40% off");
        backend.data().seed("deal", deal);
        Map<String, Object> comment = new HashMap<>();
        comment.put("msg", "Great price");
        // The comment's author is a fresh user whose id addUser returns.
        comment.put("userId", backend.data().addUser("bob", "bob@example.com", "pw"));
        comment.put("dealId", "9");
        backend.data().seed("comment", comment);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openDealById(list, "9", null, null, null);
        DealDetailActivity activity = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) find(root, v -> v instanceof androidx.viewpager.widget.ViewPager);
        // Polls without the shared helper: up to 150 rounds of a 50 ms sleep and a main-looper
        // idle, until the pager holds the comments page.
        for (int i = 0; i < 150 && pager.getAdapter().getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        pager.setCurrentItem(1, false); // a swipe to the comments beside the deal
        OnScreen.waitFor(root, "Great price");

        View bar = find(root, v -> v.getId() == R.id.text_show_input && v.getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals(null, OnScreen.cover(bar));
        bar.performClick(); // the write bar (添加一条评论...) opens the comment box
        // 图片 starts a picker for a result; the shadow hands back that request so a reply can be
        // delivered to it.
        OnScreen.click(root, "图片");
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A small file is written to the temporary directory, and its path goes back as the
        // picker's result under imagepath, with RESULT_OK, as the chosen picture.
        java.io.File photo = java.io.File.createTempFile("tv-photo", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new android.content.Intent()
                .putStringArrayListExtra("imagepath", new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getPath()))));
        ((EditText) find(find(root, v -> v instanceof CommentInputView && v.isShown()), v -> v instanceof EditText)).setText("Mine came today");
        // The text is set in the open box's EditText before 发送 is tapped, so the comment goes out
        // with both words and picture.
        OnScreen.click(root, "发送");
        OnScreen.waitFor(root, "Mine came today");
        // the new row's picture: its image view is given the address the picture is kept at
        Predicate<View> picture = v -> v instanceof android.widget.ImageView && v.getGlobalVisibleRect(new android.graphics.Rect()) && String.valueOf(glideModel(v)).contains("/files/")
                && OnScreen.cover(v) == null;
        // Glide loads off the main thread, so the poll gives it up to 150 rounds of a 50 ms sleep
        // and 100 ms of looper time. A view with no Glide request yields the string null, which
        // lacks /files/, so only a view loaded from a kept file's address matches.
        for (int i = 0; i < 150 && find(root, picture) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(find(root, picture) != null);
    }

    /** The comments page's 反馈 asks what is wrong with the deal, in Chinese. */
    @Test
    public void theFeedbackButtonAsksInChinese() throws Exception {
        // Two deals are stored; only deal 9 is opened.
        backend.data().seed("deal", new JSONObject().fluentPut("id", "9").fluentPut("title", "TV 40% off"));
        backend.data().seed("deal", new JSONObject().fluentPut("id", "10").fluentPut("title", "Kettle $10"));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openDealById(list, "9", null, null, null);
        DealDetailActivity activity = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits until DealCommentsFragment has a view, since the comments page is added after
        // loading and only then can the pager turn to it.
        waitUntil(root, () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DealCommentsFragment && f.getView() != null));
        ((androidx.viewpager.widget.ViewPager) find(root, v -> v instanceof androidx.viewpager.widget.ViewPager)).setCurrentItem(1, false);
        // 反馈 opens a dialog; the newest dialog's decor view is then searched for its question and
        // both buttons.
        OnScreen.click(root, "反馈");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        OnScreen.waitFor(dialog, "这条折扣有问题？", "去反馈", "取消");
        // 去反馈's words read on its red button
        org.junit.Assert.assertTrue(OnScreen.contrast(dialog, "去反馈") >= 3);
    }

    /** A deal that no one has commented on says so on its comments page, with no related comments above. */
    @Test
    public void aDealWithNoCommentsSaysSo() throws Exception {
        backend.data().seed("deal", new JSONObject().fluentPut("id", "9").fluentPut("title", "TV 40% off"));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openDealById(list, "9", null, null, null);
        DealDetailActivity activity = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        // No comment is seeded, so the page's empty message is awaited instead of a row.
        waitUntil(root, () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DealCommentsFragment && f.getView() != null));
        ((androidx.viewpager.widget.ViewPager) find(root, v -> v instanceof androidx.viewpager.widget.ViewPager)).setCurrentItem(1, false);
        OnScreen.waitFor(root, "还没有评论");
    }

    /** The comments page's view made again, as a pager does with a page it let go, still reloads when a comment is posted beside it. */
    @Test
    public void theCommentsPageMadeAgainStillReloads() throws Exception {
        backend.data().seed("deal", new JSONObject().fluentPut("id", "9").fluentPut("title", "TV 40% off"));
        backend.data().seed("comment", new JSONObject().fluentPut("msg", "Great price").fluentPut("dealId", "9")
                .fluentPut("userId", backend.data().addUser("bob", "bob@example.com", "pw")));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openDealById(list, "9", null, null, null);
        DealDetailActivity activity = Robolectric.buildActivity(DealDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        Fragment[] comments = new Fragment[1];
        waitUntil(root, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                comments[0] = f instanceof DealCommentsFragment && f.getView() != null ? f : comments[0];
            }
            return comments[0] != null && find(comments[0].getView(), text("Great price")) != null;
        });
        ((androidx.viewpager.widget.ViewPager) find(root, v -> v instanceof androidx.viewpager.widget.ViewPager)).setCurrentItem(1, false);
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view while
        // keeping the same instance, as a pager does; commitNow runs each step at once, so the new
        // view exists before the event below is posted.
        androidx.fragment.app.FragmentManager manager = comments[0].getParentFragmentManager();
        manager.beginTransaction().detach(comments[0]).commitNow();
        manager.beginTransaction().attach(comments[0]).commitNow();
        // The second comment is stored straight in the backend, so the page shows it only if it
        // reloads.
        backend.data().seed("comment", new JSONObject().fluentPut("msg", "Second thought").fluentPut("dealId", "9")
                .fluentPut("userId", backend.data().addUser("cat", "cat@example.com", "pw")));
        // as the deal page beside it does once one posts a comment there
        bus.EventBus.getInstance().post(new events.CommentRefreshEvent(comments[0].getArguments().getInt("extra_event_id"), 0));
        // The event posted above carries the id the fragment was given in its arguments under
        // extra_event_id, so it is addressed to this page; comments[0].getView() is now the
        // rebuilt view, so the reload must reach it and not the destroyed one.
        waitUntil(root, () -> inList(comments[0].getView(), row("Second thought")) != null);
        assertTrue(inList(comments[0].getView(), row("Second thought")) != null);
    }

    /** What Glide was asked to load into a view (its request's model), if anything. */
    public static Object glideModel(View v) {
        // Glide keeps its request on the view under this tag id; a view it never loaded into has
        // none, and the result is null.
        Object request = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        try {
            // getDeclaredField looks only in the request's own class, not in its superclasses; a
            // class lacking a field named model throws, and the catch turns that into null.
            java.lang.reflect.Field model = request == null ? null : request.getClass().getDeclaredField("model");
            if (model == null) {
                return null;
            }
            // Lets the field be read whatever its declared access.
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
