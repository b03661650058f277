package com.draleren.expressnews.shoppingguide.editarticle;

import static com.draleren.expressnews.OnScreen.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class EditArticleActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    /** The editor installs a crash handler that ends the process; it must not outlive this test's JVM use. */
    @After
    public void restoreTheCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @Test
    public void aNewArticleOpensTheEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditArticleActivity.class);
        intent.putExtra("articleFrom", 1);
        intent.putExtra("isPreview", false);
        // A device always has a default handler; the editor's crash handler stands in for it
        // while it is open and gives it back when it closes.
        Thread.UncaughtExceptionHandler before = (thread, error) -> { };
        Thread.setDefaultUncaughtExceptionHandler(before);
        ActivityController<EditArticleActivity> controller =
                Robolectric.buildActivity(EditArticleActivity.class, intent).setup();
        EditArticleActivity activity = controller.get();

        assertFalse(activity.isFinishing());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        controller.pause().stop().destroy();
        assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
    }

    /** A new article, as the posts tab's compose sheet starts it for a signed-in user. */
    private EditArticleActivity newArticle() {
        signIn(backend.data(), "ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditArticleActivity.class);
        intent.putExtra("bc.request.src.key", "src.home.tab.create.article");
        return Robolectric.buildActivity(EditArticleActivity.class, intent).setup().get();
    }

    /** The article's web editor, once the page has put it in (up to 7.5 s). */
    private static android.webkit.WebView editor(EditArticleActivity activity) throws InterruptedException {
        android.webkit.WebView web = null;
        for (int i = 0; i < 150 && web == null; i++) {
            web = activity.findViewById(R.id.web_view);
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        return web;
    }

    /** The keyboard up in the body (the window keeps only the screen's upper part): the toolbar shows over it. */
    private static View keyboardUp(android.webkit.WebView web) throws Exception {
        Object bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("dmEditor");
        bridge.getClass().getMethod("appGetFocusType", String.class).invoke(bridge, "{\"focusType\":\"body\"}");
        bridge.getClass().getMethod("messageAppEditable", String.class).invoke(bridge, "{\"editable\":true}");
        RuntimeEnvironment.setQualifiers("w320dp-h250dp");
        View root = web.getRootView();
        root.requestLayout();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return root;
    }

    /** With the keyboard up in the body, 样式 opens the styles; the page answers the styles at the caret. */
    private static android.widget.PopupWindow openStyles(android.webkit.WebView web, String atCaret) throws Exception {
        View root = keyboardUp(web);
        com.draleren.expressnews.OnScreen.click(root, "样式");
        org.robolectric.Shadows.shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(atCaret);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A new article from the posts tab's compose sheet: once the web editor reports content, 下一步 shows. */
    @Test
    public void theWebEditorsContentLightsNext() throws Exception {
        EditArticleActivity activity = newArticle();
        android.webkit.WebView web = editor(activity);
        View next = activity.findViewById(R.id.edit_article_next);
        assertEquals(View.GONE, next.getVisibility());

        Object bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("dmEditor");
        bridge.getClass().getMethod("messageAppHasContent", String.class).invoke(bridge, "{\"hasContent\":true}");
        for (int i = 0; i < 50 && next.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, next.getVisibility());
        // the title bar holds close, title and next in one row above the editor
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "关闭", "写文章", "下一步");
        for (int id : new int[] {R.id.edit_article_close, R.id.article_title, R.id.edit_article_next}) {
            assertSame(activity.findViewById(R.id.edit_article_title_layout), activity.findViewById(id).getParent());
        }
    }

    /** With the keyboard up in a new article's body, 样式 opens the text styles on their own ground over the article. */
    @Test
    public void theStylesButtonOpensTheStylesOnTheirOwnGround() throws Exception {
        android.widget.PopupWindow styles = openStyles(editor(newArticle()), "\"[bold]\"");
        assertNotNull(styles);
        android.graphics.drawable.Drawable ground = styles.getContentView().getBackground(); // the article doesn't show through the styles
        org.junit.Assert.assertTrue(ground instanceof android.graphics.drawable.ColorDrawable && ground.getAlpha() == 255);
        android.view.ViewGroup buttons = (android.view.ViewGroup) styles.getContentView();
        java.util.Set<Integer> pictures = new java.util.HashSet<>(); // each style button shows its own picture
        for (int i = 0; i < buttons.getChildCount(); i++) {
            android.graphics.drawable.Drawable picture = ((android.widget.ImageView) buttons.getChildAt(i)).getDrawable();
            assertNotNull(picture);
            org.junit.Assert.assertTrue(picture.getIntrinsicWidth() > 0 && pictures.add(org.robolectric.Shadows.shadowOf(picture).getCreatedFromResId()));
            org.junit.Assert.assertTrue(com.draleren.expressnews.OnScreen.whole(buttons.getChildAt(i))); // whole on the screen the keyboard leaves
        }
        assertEquals(7, pictures.size());
    }

    /** With the caret in plain text, each of 样式's toggles asks the editor to put its style on ("1"); with the caret in that style, a second finger takes it off ("0"). */
    @Test
    public void eachStyleGoesOnPlainTextAndASecondFingerTakesItOff() throws Exception {
        android.webkit.WebView web = editor(newArticle());
        View styles = openStyles(web, "\"[]\"").getContentView();
        int[] buttons = {R.id.h1_btn, R.id.h2_btn, R.id.num_line_btn, R.id.dot_line_btn, R.id.red_color_btn};
        String[] names = {"h2", "h3", "insertOrderedList", "insertUnorderedList", "textColorRed"};
        for (int i = 0; i < buttons.length; i++) {
            for (String content : new String[] {"1", "0"}) {
                com.draleren.expressnews.OnScreen.tap(styles.findViewById(buttons[i]));
                String asked = org.robolectric.Shadows.shadowOf(web).getLastEvaluatedJavascript();
                org.junit.Assert.assertTrue(asked, asked.contains("editorOperation") && asked.contains(names[i]) && asked.contains("\"styleContent\":\"" + content + "\""));
                org.robolectric.Shadows.shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(null); // done: the page asks the styles at the caret
                org.robolectric.Shadows.shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(content.equals("1") ? "\"[" + names[i] + "]\"" : "\"[]\"");
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
            }
        }
    }

    /** 链接 over text the user chose: the link dialog reads its title, the chosen text, 取消 and 确定; 确定 inserts the address typed, as https, under that text. */
    @Test
    public void theLinkDialogInsertsTheAddressTyped() throws Exception {
        android.webkit.WebView web = editor(newArticle());
        com.draleren.expressnews.OnScreen.click(keyboardUp(web), "链接");
        org.robolectric.Shadows.shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"selectionText\\\":\\\"our pick\\\"}\"");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View box = dialog.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(box, "插入链接", "our pick", "取消", "确定");
        android.widget.TextView ok = dialog.findViewById(R.id.tv_confirm); // off till an address is typed, yet it reads
        org.junit.Assert.assertTrue("确定 off reads", !ok.isEnabled() && com.draleren.expressnews.OnScreen.contrast(box, "确定") >= 3);
        int off = ok.getCurrentTextColor();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_view1)).setText("shop.example/kettle");
        org.junit.Assert.assertTrue("确定 on reads apart", ok.isEnabled() && ok.getCurrentTextColor() != off);
        com.draleren.expressnews.OnScreen.tap(dialog.findViewById(R.id.tv_confirm));
        String asked = org.robolectric.Shadows.shadowOf(web).getLastEvaluatedJavascript();
        org.junit.Assert.assertTrue(asked, asked.startsWith("javascript:window.dmEditor.editorInsertLink(\""));
        com.alibaba.fastjson.JSONObject link = com.alibaba.fastjson.JSON.parseObject(android.net.Uri.decode(asked.substring(asked.indexOf('"') + 1, asked.lastIndexOf('"'))));
        assertEquals("https://shop.example/kettle", link.getString("href"));
        assertEquals("our pick", link.getString("title"));
        assertFalse(dialog.isShowing());
    }

    /** A tapped picture whose caption (written on the website) is longer than the app's 20 characters: the caption dialog opens on as much as fits. */
    @Test
    public void aLongCaptionOpensCutInTheCaptionDialog() throws Exception {
        android.webkit.WebView web = editor(newArticle());
        Object bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("dmEditor");
        bridge.getClass().getMethod("editorClickCommentImage", String.class)
                .invoke(bridge, "{\"imgId\":\"p1\",\"node\":\"这家咖啡馆的招牌是澳白和牛角包周末早上九点前来不用排队\"}");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.draleren.expressnews.OnScreen.waitFor(dialog.getWindow().getDecorView(), "添加图片注释", "这家咖啡馆的招牌是澳白和牛角包周末早上九");
    }

    /** With the keyboard up in a new article's body, 图片 opens the wall; the two photos picked (完成(2)) are uploaded and put in the article, in the order picked. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void twoPhotosPickedForTheBodyGoIntoTheArticle() throws Exception {
        EditArticleActivity activity = newArticle();
        android.webkit.WebView web = editor(activity);
        com.draleren.expressnews.OnScreen.click(keyboardUp(web), "图片");
        org.robolectric.Shadows.shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"[]\""); // no pictures in it yet
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent gallery = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        android.app.Activity wall = com.draleren.expressnews.album.DmMatisseActivityTest.wallOfTwoPhotos(gallery);
        android.view.ViewGroup grid = com.draleren.expressnews.album.DmMatisseActivityTest.grid(wall);
        com.draleren.expressnews.album.PhotoWallPreviewTest.tap(wall.getWindow().getDecorView(), grid.getChildAt(0));
        com.draleren.expressnews.album.PhotoWallPreviewTest.tap(wall.getWindow().getDecorView(), grid.getChildAt(1));
        com.draleren.expressnews.OnScreen.click(wall.getWindow().getDecorView(), "完成(2)");
        for (int i = 0; i < 100 && !wall.isFinishing(); i++) { // the wall makes the article's copies first
            Thread.sleep(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        org.robolectric.Shadows.shadowOf(activity).receiveResult(gallery, org.robolectric.Shadows.shadowOf(wall).getResultCode(), org.robolectric.Shadows.shadowOf(wall).getResultIntent());
        String asked = "";
        for (int i = 0; i < 100 && !asked.contains("editorInsertImage"); i++) {
            Thread.sleep(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            asked = android.net.Uri.decode(org.robolectric.Shadows.shadowOf(web).getLastEvaluatedJavascript());
        }
        org.junit.Assert.assertTrue(asked, asked.matches("javascript:window\\.dmEditor\\.editorInsertImage\\(\"\\[\\{.*/files/\\d+-a\\.jpg.*\\},\\{.*/files/\\d+-b\\.png.*\\}\\]\"\\)"));
    }

    /** A new article's 下一步 (the page hands over its two pictures), then the cover › 从相册选择: the photo picked on the wall (of two, 完成(1)) comes back through the cover picker and is uploaded under the loading dialog. */
    @Test
    public void aCoverPickedFromTheGalleryIsUploaded() throws Exception {
        EditArticleActivity activity = newArticle();
        android.webkit.WebView web = editor(activity);
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        Object bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("dmEditor");
        bridge.getClass().getMethod("messageAppHasContent", String.class).invoke(bridge, "{\"hasContent\":true}");
        View next = activity.findViewById(R.id.edit_article_next);
        for (int i = 0; i < 50 && next.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        com.draleren.expressnews.OnScreen.tap(next);
        String article = "{\"title\":\"Two kettles\",\"content\":\"<p>Boiled side by side</p>\",\"images\":"
                + "[{\"url\":\"https://img.example.com/a.jpg\"},{\"url\":\"https://img.example.com/b.jpg\"}]}";
        org.robolectric.Shadows.shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + android.net.Uri.encode(article) + "\"");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View page = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(page, "Two kettles");
        View addCover = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView().findViewById(R.id.add_img_layout);
        assertEquals(View.VISIBLE, addCover.getVisibility()); // no cover yet: the page offers to add one
        com.draleren.expressnews.OnScreen.finger(page, activity.findViewById(R.id.cover_img));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        ArticleCoverPickerActivity covers = Robolectric.buildActivity(ArticleCoverPickerActivity.class, pick.intent).setup().get();
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) covers.findViewById(R.id.recycler_view)).getAdapter().getItemCount()); // the article's pictures

        com.draleren.expressnews.OnScreen.click(covers.getWindow().getDecorView(), "从相册选择");
        Intent gallery = org.robolectric.Shadows.shadowOf(covers).getNextStartedActivityForResult().intent;
        android.app.Activity wall = com.draleren.expressnews.album.DmMatisseActivityTest.wallOfTwoPhotos(gallery);
        android.view.ViewGroup grid = com.draleren.expressnews.album.DmMatisseActivityTest.grid(wall);
        com.draleren.expressnews.album.PhotoWallPreviewTest.tap(wall.getWindow().getDecorView(), grid.getChildAt(0));
        com.draleren.expressnews.OnScreen.click(wall.getWindow().getDecorView(), "完成(1)");
        org.robolectric.Shadows.shadowOf(covers).receiveResult(gallery, org.robolectric.Shadows.shadowOf(wall).getResultCode(), org.robolectric.Shadows.shadowOf(wall).getResultIntent());
        org.robolectric.Shadows.shadowOf(activity).receiveResult(pick.intent, org.robolectric.Shadows.shadowOf(covers).getResultCode(), org.robolectric.Shadows.shadowOf(covers).getResultIntent());
        for (int i = 0; i < 150 && addCover.getVisibility() == View.VISIBLE; i++) { // uploaded, the photo is the cover
            Thread.sleep(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, addCover.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }
}
