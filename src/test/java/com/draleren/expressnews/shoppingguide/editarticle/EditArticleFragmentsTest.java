/*
 * Drives the article editor activity under Robolectric against a stub backend. Each test reaches
 * its page through open, which seeds a guide and polls the fragment manager until a fragment of
 * the requested class is visible: version 1 gives the old block editor or its preview, and version
 * 2 gives the web editor. Child screens such as the text editor and the pickers are built by hand
 * from the intent the editor started. Their result code and intent are then passed back with
 * receiveResult, so each flow must start the child, finish it, and only then deliver its result.
 * The JVM's default uncaught-exception handler is captured when the test instance is made and put
 * back after each test.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.pribenex.ArticlePostSendService;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import stub.backend.BackendRule;

/** The guide editor re-opening a published article: the old editor, its preview, and the web editor. */
@RunWith(RobolectricTestRunner.class)
public class EditArticleFragmentsTest {

    /**
     * Each test gets its own stub backend, because JUnit makes a new test instance per test. Tests
     * seed, load or sign in to its data before they open any screen.
     */
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Read when the test instance is built, before any activity under test runs, so it holds the
     * handler that was in place beforehand.
     */
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreTheCrashHandler() {
        // Puts back the captured handler, so a handler set during one test does not carry into
        // later tests in the same JVM.
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    /** Opens the editor on a stored article, as the author's article list does, and waits for a page of the given class. */
    private <T extends Fragment> T open(int version, Class<T> page) throws Exception {
        // Passing an empty override object keeps every default field of the seeded article.
        return open(version, page, new com.alibaba.fastjson.JSONObject());
    }

    /** As open(version, page), the stored article's fields overridden by the given ones. */
    private <T extends Fragment> T open(int version, Class<T> page, com.alibaba.fastjson.JSONObject fields) throws Exception {
        // Seeds a guide with a title, a version, stateCode 10, a cover, HTML content and two
        // blocks (a text block and a title block). fluentPutAll runs last, so any key in fields
        // replaces the default, as tests do with items or ugcEditConstraintData.
        String id = backend.data().seed("guide", new com.alibaba.fastjson.JSONObject()
                .fluentPut("title", "Ten Sydney cafes").fluentPut("version", version).fluentPut("stateCode", 10)
                .fluentPut("coverImageUrl", "https://img.example.com/cover.jpg").fluentPut("content", "<p>Flat whites</p>")
                .fluentPut("items", java.util.Arrays.asList(new com.alibaba.fastjson.JSONObject().fluentPut("type", "text").fluentPut("content", "The best flat whites in town"),
                        new com.alibaba.fastjson.JSONObject().fluentPut("type", "title").fluentPut("content", "Where to sit"))).fluentPutAll(fields));
        // Extras are read back by key, so a mistyped key yields the reader's default value instead
        // of failing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditArticleActivity.class);
        intent.putExtra("isPreview", false);
        intent.putExtra("articleId", id);
        intent.putExtra("myarticleedit", true);
        intent.putExtra("articleFrom", 2);
        // setup() drives create, start and resume and makes the activity visible, so fragment
        // views exist before polling starts.
        EditArticleActivity activity = Robolectric.buildActivity(EditArticleActivity.class, intent).setup().get();
        boolean clicked = false;
        // Polls at most 150 times, sleeping 100 ms each time (about 15 s in all), because the
        // article loads asynchronously. Each pass also idles the paused main looper so that posted
        // work runs.
        for (int i = 0; i < 150; i++) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // For version 1, a page only counts once its title view holds text, which shows
                // the article is bound. The editor's title is edit_article_title and the preview's
                // is title. A version above 1 is accepted as soon as the page is visible.
                if (page.isInstance(f) && f.isVisible() && (version > 1 || ((TextView) f.requireView()
                        .findViewById(page == EditArticleFragment.class ? R.id.edit_article_title : R.id.title)).length() > 0)) {
                    return page.cast(f);
                }
            }
            // The preview is only reached through the editor's next button. The clicked flag makes
            // sure the button is pressed once, and only after it has become visible.
            View next = activity.findViewById(R.id.edit_article_next);
            if (page == EditArticlePreviewFragment.class && !clicked && next.getVisibility() == View.VISIBLE) {
                next.performClick(); // once the loaded article can go on
                clicked = true;
            }
            // The real sleep lets background work make progress, and idle then runs whatever that
            // work posted to the main thread.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reached only when all 150 passes end without a match.
        throw new AssertionError("no " + page.getSimpleName() + " shown");
    }

    @Test
    public void theOldEditorShowsTheArticle() throws Exception {
        EditArticleFragment editor = open(1, EditArticleFragment.class);
        assertEquals("Ten Sydney cafes", ((TextView) editor.requireView().findViewById(R.id.edit_article_title)).getText().toString());
    }

    /** A tap on a block's text opens the text editor on it; the edit, saved with 完成, shows in the block (blocks as high as their text, no cover tip over a set cover). */
    @Test
    public void anEditedBlockShowsTheEdit() throws Exception {
        EditArticleFragment editor = open(1, EditArticleFragment.class);
        View page = editor.requireActivity().getWindow().getDecorView();
        // Waits until both seeded blocks are bound before anything is measured.
        OnScreen.waitFor(page, "The best flat whites in town", "Where to sit");
        // The seeded article has a coverImageUrl, so the add-cover prompt must not show.
        assertFalse(OnScreen.shows(page, "请添加文章封面图"));
        // findViewWithTag(0) boxes 0 to an Integer and finds the first block's view; its parent is
        // taken as the block.
        View block = (View) editor.requireView().findViewWithTag(0).getParent();
        // The block must span the full window width and be shorter than a quarter of the window
        // height. For example, on an 800 px tall window a block of 200 px or more fails. The
        // failure message prints the size as WxH px.
        assertTrue(block.getWidth() + "x" + block.getHeight() + " px", block.getWidth() == page.getWidth() && block.getHeight() < page.getHeight() / 4);

        OnScreen.click(page, "The best flat whites in town");
        // The tap only records a start-for-result; the recorded intent is then used to build the
        // text editor by hand.
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(editor.requireActivity()).getNextStartedActivityForResult();
        EditArticleTextActivity text = Robolectric.buildActivity(EditArticleTextActivity.class, edit.intent).setup().get();
        View textPage = text.getWindow().getDecorView();
        OnScreen.waitFor(textPage, "编辑文字", "The best flat whites in town");
        ((TextView) text.findViewById(R.id.article_subContent)).setText("The best flat whites in Sydney");
        // 完成 should finish the text editor and leave a result behind for the next step.
        OnScreen.click(textPage, "完成");
        assertTrue(text.isFinishing());
        // Delivers the text editor's result to the editor activity as the system would. The
        // editor's result handling then rewrites the block.
        shadowOf(editor.requireActivity()).receiveResult(edit.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        OnScreen.waitFor(page, "The best flat whites in Sydney");
    }

    /** A goods, a post and a picture block each show their + uncovered; a tap on it opens the add menu beside the block. The picture's ⋯ offers 更换图片, its 添加注释 opens the note's editor. */
    @Test
    public void eachBlocksPlusOpensTheAddMenu() throws Exception {
        // Replaces the two default blocks with a goods block, a post block and an img block; the
        // img block carries a written note in content.
        EditArticleFragment editor = open(1, EditArticleFragment.class, new com.alibaba.fastjson.JSONObject().fluentPut("items", java.util.Arrays.asList(
                new com.alibaba.fastjson.JSONObject().fluentPut("type", "goods").fluentPut("goods", new com.alibaba.fastjson.JSONObject()
                        .fluentPut("title", "Moka pot").fluentPut("store", "Target").fluentPut("price", "$29")),
                new com.alibaba.fastjson.JSONObject().fluentPut("type", "post").fluentPut("post", new com.alibaba.fastjson.JSONObject()
                        .fluentPut("description", "My morning brew").fluentPut("author", new com.alibaba.fastjson.JSONObject().fluentPut("name", "ann"))),
                new com.alibaba.fastjson.JSONObject().fluentPut("type", "img").fluentPut("content", "The bar at dawn"))));
        View page = editor.requireActivity().getWindow().getDecorView();
        // Declared outside the loop so that the last row processed, the picture block, is still
        // held afterwards.
        View row = null;
        for (String block : new String[] {"Moka pot", "My morning brew", "The bar at dawn"}) {
            // Brings each block's text on screen before the search, since later blocks can start
            // below the visible area.
            OnScreen.scrollTo(page, 0, 50, block);
            ArrayList<View> shown = new ArrayList<>();
            page.findViewsWithText(shown, block, View.FIND_VIEWS_WITH_TEXT);
            // Several views can carry the same text, so only the one actually shown is taken.
            // get() fails the test if no such view exists.
            row = shown.stream().filter(View::isShown).findFirst().get();
            // Climbs from the text to the nearest ancestor that holds a + (edit_article_menu),
            // which is the block's row.
            while (row.findViewById(R.id.edit_article_menu) == null) {
                row = (View) row.getParent();
            }
            OnScreen.tap(row.findViewById(R.id.edit_article_menu));
            // The add menu is a PopupWindow, outside the activity's view tree, so it is fetched
            // through the application shadow.
            android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(block, menu.isShowing());
            // The goods entry is checked as the sign that the menu's content is shown.
            assertTrue(menu.getContentView().findViewById(R.id.edit_add_good).isShown());
            // Dismissed so that the next block's popup becomes the latest one and the two do not
            // overlap.
            menu.dismiss();
        }
        OnScreen.tap(row.findViewById(R.id.edit_article_more)); // the picture block's ⋯ and its written note show and do their jobs
        // Both dialog entries must appear before the dialog is dismissed.
        OnScreen.waitFor(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更换图片", "删除图片");
        ShadowDialog.getLatestDialog().dismiss();
        // Brings the picture row back on screen so that the isShown checks below reflect that row.
        OnScreen.scrollTo(page, 0, 50, "The bar at dawn");
        assertFalse(row.findViewById(R.id.edit_image_annotation).isShown()); // 添加注释 is only for a picture with no note
        // Tapping the written note starts the text editor. contentType 4 is the value
        // EditArticleTextActivityTest uses for the caption editor titled 图片编辑注释; a missing extra
        // would read as 0.
        OnScreen.tap(row.findViewById(R.id.edit_annotation_text));
        assertEquals(4, shadowOf(editor.requireActivity()).getNextStartedActivityForResult().intent.getIntExtra("contentType", 0));
    }

    /** A block's + › ¥ (添加晒货) picks one of the user's posts: it comes in with the first-use tip, whose close shows and takes the tip away. */
    @Test
    public void aPickedPostsTipClosesAtItsClose() throws Exception {
        // The returned user id owns both seeded posts, so both appear in her picker.
        String ann = OnScreen.signIn(backend.data(), "ann");
        // Each of the two posts has one image and a different time; the test only needs both of
        // them listed.
        backend.data().seed("post", new com.alibaba.fastjson.JSONObject().fluentPut("title", "Latte art at home").fluentPut("images", java.util.Collections.singletonList(new com.alibaba.fastjson.JSONObject().fluentPut("url", "https://img.example.com/latte.jpg"))).fluentPut("userId", ann).fluentPut("time", 2000));
        backend.data().seed("post", new com.alibaba.fastjson.JSONObject().fluentPut("title", "My grinder").fluentPut("images", java.util.Collections.singletonList(new com.alibaba.fastjson.JSONObject().fluentPut("url", "https://img.example.com/grinder.jpg"))).fluentPut("userId", ann).fluentPut("time", 1000));
        EditArticleFragment editor = open(1, EditArticleFragment.class);
        View page = editor.requireActivity().getWindow().getDecorView();
        OnScreen.waitFor(page, "The best flat whites in town");
        // Starts from the first block's view (tag 0) and climbs to its row, as the test above
        // does.
        View row = (View) editor.requireView().findViewWithTag(0).getParent();
        while (row.findViewById(R.id.edit_article_menu) == null) {
            row = (View) row.getParent();
        }
        OnScreen.tap(row.findViewById(R.id.edit_article_menu));
        // The 添加晒货 entry starts AddPostActivity for a result.
        OnScreen.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit_add_post));
        ShadowActivity.IntentForResult pick = shadowOf(editor.requireActivity()).getNextStartedActivityForResult();
        com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddPostActivity picker =
                Robolectric.buildActivity(com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddPostActivity.class, pick.intent).setup().get();
        View list = picker.getWindow().getDecorView();
        OnScreen.waitFor(list, "Latte art at home", "My grinder");
        ArrayList<View> post = new ArrayList<>();
        list.findViewsWithText(post, "Latte art at home", View.FIND_VIEWS_WITH_TEXT);
        View card = post.get(0);
        // Climbs to the RecyclerView's direct child, the whole card, so the touch lands on the
        // item rather than only its title.
        while (!(card.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            card = (View) card.getParent();
        }
        // Touching the card selects it. After a selection, img_done is the shown confirm button,
        // as AddPostActivityTest checks.
        OnScreen.finger(list, card);
        OnScreen.tap(picker.findViewById(R.id.img_done));
        // Returns the picked post to the editor, which adds a post block that carries the
        // first-use tip.
        shadowOf(editor.requireActivity()).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String tip = "点击晒货可对晒货的图片和文字进行相关编辑哦";
        OnScreen.scrollTo(page, 0, 50, tip);
        ArrayList<View> shown = new ArrayList<>();
        page.findViewsWithText(shown, tip, View.FIND_VIEWS_WITH_TEXT);
        // The close is looked up in the tip text's parent, so the close beside this tip is the one
        // tapped.
        OnScreen.tap(((View) shown.get(0).getParent()).findViewById(R.id.edit_post_tip_close));
        OnScreen.waitGone(page, tip);
    }

    /** The preview's 完成 on an article under its word limit: 提示 offers 保存草稿 and 继续编辑 and no blank row; 继续编辑 goes back to the editor. */
    @Test
    public void theLimitsTipHasNoBlankRowAndContinueEditingGoesBack() throws Exception {
        // With a wordLimit of 300 and only a few seeded words, 完成 leads to the limits dialog.
        EditArticlePreviewFragment preview = open(1, EditArticlePreviewFragment.class,
                new com.alibaba.fastjson.JSONObject().fluentPut("ugcEditConstraintData", new com.alibaba.fastjson.JSONObject().fluentPut("wordLimit", 300)));
        OnScreen.tap(preview.requireActivity().findViewById(R.id.edit_article_next)); // 完成
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View tip = dialog.getWindow().getDecorView();
        OnScreen.waitFor(tip, "提示", "保存草稿", "继续编辑");
        // The scan of the 提示 dialog must find nothing, which prints as an empty list.
        assertEquals("[]", com.draleren.expressnews.Scan.report("提示", tip).toString());
        OnScreen.tap(dialog.findViewById(R.id.cancel_btn)); // 继续编辑 (the message names it too)
        assertFalse(dialog.isShowing());
        // Once the dialog is closed, the activity's button reads 下一步 again.
        OnScreen.waitFor(preview.requireActivity().getWindow().getDecorView(), "下一步");
    }

    @Test
    public void nextShowsThePreviewOfTheArticle() throws Exception {
        EditArticlePreviewFragment preview = open(1, EditArticlePreviewFragment.class);
        // The preview binds the stored title into its title view.
        assertEquals("Ten Sydney cafes", ((TextView) preview.requireView().findViewById(R.id.title)).getText().toString());
    }

    /** The preview's 添加话题 opens the topic picker: two hot topics are picked and confirmed with 确定, and the row names them. */
    @Test
    public void thePreviewsTopicRowOpensTheTopicPickerAndKeepsTheTopics() throws Exception {
        // Loads two topics, which the picker then lists as its hot topics.
        backend.data().load("{\"topic\": [{\"id\": \"8\", \"title\": \"Coffee\"}, {\"id\": \"9\", \"title\": \"Brunch\"}]}");
        EditArticlePreviewFragment preview = open(1, EditArticlePreviewFragment.class);
        View page = preview.requireActivity().getWindow().getDecorView();
        OnScreen.scrollTo(page, 0, 50, "添加话题");
        OnScreen.click(page, "添加话题");
        ShadowActivity.IntentForResult pick = shadowOf(preview.requireActivity()).getNextStartedActivityForResult();
        com.draleren.expressnews.pribenex.compose.post.topicTag.ChoiceTopicTagActivity picker =
                Robolectric.buildActivity(com.draleren.expressnews.pribenex.compose.post.topicTag.ChoiceTopicTagActivity.class, pick.intent).setup().get();
        View screen = picker.getWindow().getDecorView();
        OnScreen.waitFor(screen, "确定", "Coffee", "Brunch"); // the hot topics
        OnScreen.click(screen, "Coffee");
        // Waiting for 已选话题 makes sure the first pick has registered before the second tap.
        OnScreen.waitFor(screen, "已选话题");
        OnScreen.click(screen, "Brunch");
        OnScreen.click(screen, "确定");
        assertTrue(picker.isFinishing());
        shadowOf(preview.requireActivity()).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The row joins the chosen names with 、 in the order they were picked.
        OnScreen.waitFor(page, "Coffee、Brunch");
    }

    @Test
    public void theWebEditorIsHandedTheArticleOnceItsPageLoaded() throws Exception {
        // Version 2 sends the editor to its web fragment instead of the block editor.
        EditArticleWebFragment editor = open(2, EditArticleWebFragment.class);
        WebView web = editor.requireView().findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("RichTextEditor.html"));
        // Robolectric's WebView runs no page, so onPageFinished is called by hand. It is repeated
        // for up to 150 passes until the evaluated script carries the title, which covers the
        // article arriving after the first call. String.valueOf keeps a null script from throwing.
        for (int i = 0; i < 150 && !String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("Ten Sydney cafes"); i++) {
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The hand-off goes through the page function editorInitArticleAndroid, with the article's
        // data in the same script.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("editorInitArticleAndroid"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("Ten Sydney cafes"));
    }

    /** A cover picked on the preview (ArticleCoverPickerActivity's answer) is uploaded under the loading dialog, which closes after. */
    @Test
    public void aPickedCoverIsUploadedUnderTheLoadingDialog() throws Exception {
        EditArticlePreviewFragment preview = open(1, EditArticlePreviewFragment.class);
        // Writes a real 40x30 JPEG into the cache dir, so the upload has a readable file at
        // imagepath.
        java.io.File cover = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Calls the preview's result handler directly with request code 2121, RESULT_OK and the
        // file path, as the cover picker's answer would arrive.
        preview.onActivityResult(2121, android.app.Activity.RESULT_OK, new Intent().putExtra("imagepath", cover.getPath()));
        // The loading dialog must already be up at the moment the result returns.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Waits up to about 15 s for the upload to finish and close the dialog.
        for (int i = 0; i < 150 && loading.isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(!loading.isShowing());
    }

    /** The author's old-editor guide, re-edited from its page (⋯ › 编辑) and published again (下一步 › 完成 › 发布文章): its page shows the new title and text. */
    @Test
    public void aRepublishedOldGuideShowsItsNewText() throws Exception {
        String me = OnScreen.signIn(backend.data(), "ann");
        backend.data().seed("guide", new com.alibaba.fastjson.JSONObject().fluentPut("title", "Packing for Bali").fluentPut("version", 1).fluentPut("stateCode", 30));
        // The edited guide is version 1, owned by ann and marked editable, so 编辑 on its page leads
        // to the old block editor.
        String id = backend.data().seed("guide", new com.alibaba.fastjson.JSONObject().fluentPut("title", "Ten Sydney cafes").fluentPut("version", 1)
                .fluentPut("stateCode", 30).fluentPut("isEditable", true).fluentPut("gcType", 1).fluentPut("userId", me)
                .fluentPut("coverImageUrl", "https://img.example.com/cover.jpg").fluentPut("content", "<p>The best flat whites in town</p>")
                .fluentPut("items", java.util.Arrays.asList(new com.alibaba.fastjson.JSONObject().fluentPut("type", "text").fluentPut("content", "The best flat whites in town"))));
        // Routing the link only records a started activity. That intent is kept in link, so the
        // same page can be reopened after publishing.
        app.router.DeepLinkRouter.routeSchemeString(RuntimeEnvironment.getApplication(), "belvonor://guide/show?id=" + id, null);
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GuideDetailActivity guide = Robolectric.buildActivity(GuideDetailActivity.class, link).setup().get();
        OnScreen.waitFor(guide.getWindow().getDecorView(), "Ten Sydney cafes");
        OnScreen.tap(guide.findViewById(R.id.btn_more)); // ⋯, its picture uncovered
        // 编辑 in the ⋯ dialog starts EditArticleActivity, which is taken next from the guide's
        // started activities.
        OnScreen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑");

        EditArticleActivity editor = Robolectric.buildActivity(EditArticleActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        View page = editor.getWindow().getDecorView();
        OnScreen.waitFor(page, "The best flat whites in town");
        ((TextView) editor.findViewById(R.id.edit_article_title)).setText("Twelve Sydney cafes");
        OnScreen.click(page, "The best flat whites in town");
        ShadowActivity.IntentForResult edit = shadowOf(editor).getNextStartedActivityForResult();
        EditArticleTextActivity text = Robolectric.buildActivity(EditArticleTextActivity.class, edit.intent).setup().get();
        ((TextView) text.findViewById(R.id.article_subContent)).setText("The best flat whites in Sydney");
        OnScreen.click(text.getWindow().getDecorView(), "完成");
        shadowOf(editor).receiveResult(edit.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        // 下一步 moves to the preview, 完成 opens the publish dialog, and 发布文章 queues the send.
        OnScreen.click(page, "下一步");
        OnScreen.click(page, "完成");
        OnScreen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布文章");
        // The editor finishes asynchronously after publishing. The main looper is advanced 100 ms
        // per pass, for at most 100 passes.
        for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(editor.isFinishing());
        // The queued work is not run by Robolectric on its own, so the service is created and
        // onHandleWork is invoked by reflection. setAccessible lets the call through whatever its
        // access level.
        ArticlePostSendService service = Robolectric.setupService(ArticlePostSendService.class);
        java.lang.reflect.Method send = ArticlePostSendService.class.getDeclaredMethod("onHandleWork", Intent.class);
        send.setAccessible(true); // the queued send, as the system's job runs it
        // The send runs on its own thread so that the main looper can be idled meanwhile. A
        // reflective failure is rethrown on that thread.
        Thread work = new Thread(() -> {
            try {
                send.invoke(service, new Intent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        work.start();
        // Idles every 50 ms until the work ends or 10 s pass. A timeout does not fail here; the
        // page check below does.
        for (long end = System.currentTimeMillis() + 10000; work.isAlive() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }

        // Rebuilds the page from the same link, so it loads the guide again.
        GuideDetailActivity again = Robolectric.buildActivity(GuideDetailActivity.class, link).setup().get();
        OnScreen.waitFor(again.getWindow().getDecorView(), "Twelve Sydney cafes");
        // The body is loaded into web_article through loadDataWithBaseURL. Its data must hold the
        // new sentence and no longer contain the old phrase.
        String body = shadowOf((WebView) again.findViewById(R.id.web_article)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("The best flat whites in Sydney") && !body.contains("in town"));
    }

    /** The preview's 添加品牌 opens the brand picker: a brand is searched by name, picked and confirmed with 确定, and the row names it. */
    @Test
    public void theBrandPickerSearchesAndConfirmsABrand() throws Exception {
        // Loads two brands, which the picker lists as its hot brands.
        backend.data().load("{\"brand\": [{\"id\": \"b1\", \"title\": \"Lego\"}, {\"id\": \"b2\", \"title\": \"Nike\"}]}");
        EditArticlePreviewFragment preview = open(1, EditArticlePreviewFragment.class);
        View page = preview.requireActivity().getWindow().getDecorView();
        OnScreen.scrollTo(page, 0, 50, "添加品牌");
        OnScreen.click(page, "添加品牌");
        ShadowActivity.IntentForResult pick = shadowOf(preview.requireActivity()).getNextStartedActivityForResult();
        com.draleren.expressnews.pribenex.compose.post.topicTag.ChoiceBrandTagActivity picker =
                Robolectric.buildActivity(com.draleren.expressnews.pribenex.compose.post.topicTag.ChoiceBrandTagActivity.class, pick.intent).setup().get();
        View screen = picker.getWindow().getDecorView();
        OnScreen.waitFor(screen, "选择品牌", "确定", "Lego", "Nike"); // the hot brands under the title and the search box
        View input = picker.findViewById(R.id.search_input);
        android.graphics.Rect box = new android.graphics.Rect(), list = new android.graphics.Rect();
        // The search box must be visible, have a height, and not be covered by another view.
        assertTrue(input.getGlobalVisibleRect(box) && box.height() > 0 && OnScreen.cover(input) == null);
        picker.findViewById(R.id.ptr_to_refresh_recycler).getGlobalVisibleRect(list);
        // With box.bottom at or above list.top, the box sits wholly above the list; an overlap of
        // even one pixel fails.
        assertTrue(box + " over " + list, box.bottom <= list.top);
        ((TextView) ((com.mb.library.ui.widget.EditTextWithDeleteButtonExt) input).getEditText()).setText("Nik");
        // Typing Nik filters the list; Lego disappearing shows the search has been applied.
        OnScreen.waitGone(screen, "Lego");
        OnScreen.click(screen, "Nike");
        OnScreen.click(screen, "确定");
        assertTrue(picker.isFinishing());
        shadowOf(preview.requireActivity()).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        OnScreen.waitFor(page, "Nike");
    }
}
