/*
 * Reopens a saved article draft in the editor through the intent PribeNexUtils builds, taps the
 * next button twice to reach the publish sheet, and sends the article. Afterwards the screen must
 * finish and exactly one draft row must be in the database for the signed-in user. The default
 * uncaught exception handler is saved at construction and put back after each test, since the
 * editor replaces it while open.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ContentBlock;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.draleren.expressnews.OnScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.history.model.UgcDraft;
import app.util2.PribeNexUtils;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** An article draft reopened from the drafts: 下一步 previews it, 完成 offers the publish sheet, 发布文章 sends it. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePublishSheetTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Read when JUnit creates the test instance, before the editor can set its own handler.
     */
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreTheCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @Test
    public void thePublishSheetPublishesTheArticle() throws Exception {
        // Publishing needs a signed-in user on the stub backend.
        OnScreen.signIn(backend.data(), "ann");
        Draft article = new Draft();
        article.title = "Best kettles of the year";
        article.coverImageUrl = "http://example.com/kettle.jpg";
        article.setVersion(1);
        ContentBlock text = new ContentBlock();
        text.type = ContentBlock.TYPE_TEXT;
        text.content = "Three kettles, boiled side by side.";
        ContentBlock goods = new ContentBlock(); // its title is checked for emoji (content-safe/hasEmoji) before the article goes
        goods.type = ContentBlock.TYPE_GOODS;
        goods.goods = new com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem();
        goods.goods.setTitle("Electric kettle 1.7L");
        article.setItems(new ArrayList<>(List.of(text, goods)));
        UgcDraft draft = new UgcDraft();
        draft.setDataObject(article);
        draft.setDataId("guide-local-1");
        draft.setVersion(1);
        // The editor is opened the way a saved draft is reopened, so it loads this article instead
        // of starting empty.
        Intent intent = PribeNexUtils.buildEditIntent(RuntimeEnvironment.getApplication(), draft);
        EditArticleActivity activity = Robolectric.buildActivity(EditArticleActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The same button is tapped twice: first as 下一步 to the preview, then as 完成 to open the
        // publish sheet; idling between taps lets each step settle.
        activity.findViewById(R.id.edit_article_next).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.edit_article_next).performClick();
        ShadowLooper.idleMainLooper();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        OnScreen.click(sheet.getWindow().getDecorView(), "发布文章");
        // Waits up to 15 s, idling the looper 100 ms per round, for the send to finish the screen.
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // The latest toast is the failure message, so a refusal to publish shows its reason.
        assertEquals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), true, activity.isFinishing());
        // handed to the send service: the article waits in the drafts as sending
        assertEquals(1, com.draleren.expressnews.dataengine.db.AppDatabase.getInstance(activity).getDraftDao()
                .count(com.draleren.expressnews.user.UserSessionHelper.getCachedId(), 1, 3));
    }
}
