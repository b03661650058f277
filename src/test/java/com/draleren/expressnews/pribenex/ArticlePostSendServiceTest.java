/*
 * Runs ArticlePostSendService against the BackendRule server to check how queued drafts are sent.
 * Each test inserts a draft with state 1 into the app database, then runs onHandleWork on a
 * separate thread. Meanwhile the test idles the main looper every 50 ms for up to 10 s, so work
 * the service posts there can run. The tests then read the server's records: a photo post, new or
 * re-edited, whose image now lives under /files/; an article that then counts on the author's
 * profile; and the share page that a sent photo post opens.
 */
package com.draleren.expressnews.pribenex;

import static com.draleren.expressnews.OnScreen.click;
import static com.draleren.expressnews.OnScreen.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailActV3;
import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.photo.SharePhotoActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import app.history.dao.DraftDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.history.model.UgcDraft;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ArticlePostSendServiceTest {

    /**
     * Its data() holds the users and records the tests seed and read back, and url() is the base
     * that uploaded file URLs start with.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** A photo post the composer queued, while the posts tab's follow page is open, is sent with its photo and kept as the lists read it. */
    @Test
    public void sendsTheUsersQueuedPostKeptAsTheListsReadIt() throws Exception {
        // false: the queued draft is a new post, not a re-edit.
        sendsQueuedPost(false);
    }

    /** A published post the user edited (a re-edit) has its new photo uploaded first (ExtraApi's upload), then is sent with it. */
    @Test
    public void sendsTheUsersEditedPostWithItsUploadedPhoto() throws Exception {
        // true: the draft is flagged as a re-edit through setIsReedit.
        sendsQueuedPost(true);
    }

    /** An article the new editor published (queued as its publish saves it, then sent by this service) counts under 文章 on the author's profile. */
    @Test
    public void aPublishedArticleCountsOnTheAuthorsProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signing in caches ann's id, which getCachedId reads next and which becomes the draft's
        // author.
        signIn(backend.data(), "ann");
        String userId = UserSessionHelper.getCachedId();
        // Seeds one guide by bob first, so the count of 2 below holds only if the service adds
        // exactly one guide.
        backend.data().load("{\"guide\": [{\"title\": \"Someone else's guide\", \"userId\": \"" + backend.data().addUser("bob", "bob@example.com", "pw") + "\"}]}");
        Draft article = new Draft();
        article.title = "Ten Sydney cafes";
        article.setDescription("Flat whites");
        article.setContent("<p>Flat whites</p>");
        article.setVersion(2);
        article.setCreateTime(System.currentTimeMillis());
        article.setModifyTime(System.currentTimeMillis());
        article.setPublishedTime(System.currentTimeMillis());
        // fillDraftEntity copies the article into a fresh draft; the author, state 1 and version 2
        // are then set on top of what it copied.
        UgcDraft draft = UgcDraft.fillDraftEntity(new UgcDraft(), article); // as EditArticleActivity.saveArticle(1) stores it
        draft.setAuthorId(userId);
        draft.setState(1);
        draft.setVersion(2);
        AppDatabase.getInstance(app).getDraftDao().insert(draft);
        ArticlePostSendService service = Robolectric.setupService(ArticlePostSendService.class);
        // The work runs off the test thread so that thread stays free to idle the main looper.
        Thread work = new Thread(() -> service.onHandleWork(new Intent()));
        work.start();
        // The loop ends when the work thread ends or 10 s pass; a timeout surfaces as a wrong
        // count below rather than a hang.
        long end = System.currentTimeMillis() + 10000;
        while (work.isAlive() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 2 = bob's seeded guide + the one article sent.
        assertEquals(2, backend.data().records("guide").size());

        // As a user link opens the profile (TagDetailActV3 hosts UserProfileFragment).
        Intent profile = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belvonor://user/show?id=" + userId));
        profile.setClass(app, TagDetailActV3.class);
        TagDetailActV3 page = Robolectric.buildActivity(TagDetailActV3.class, profile).setup().get();
        OnScreen.waitFor(page.getWindow().getDecorView(), "动态 1", "文章 1", "Ten Sydney cafes"); // the article is the user's one event, listed
    }

    /** A photo post the user publishes opens its share page (SharePhotoActivity, as showPublishResultPage starts it): its poster is made, 微博 hands it to Weibo, 取消 closes. */
    @Test
    public void aPublishedPostsSharePageMakesItsPosterAndSharesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(backend.data(), "ann");
        // Another user's post is already on the server before ann's is sent.
        backend.data().load("{\"post\": [{\"contentType\": \"post\", \"title\": \"Beach basket\", \"userId\": \""
                + backend.data().addUser("bob", "bob@example.com", "pw") + "\"}]}");
        queueAndSend(app, false);
        // Read from the application's shadow, which records a start made from the service rather
        // than from an activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        // The null guard makes a missing start fail as an assertion instead of a
        // NullPointerException.
        assertEquals(SharePhotoActivity.class.getName(), started == null ? null : started.getComponent().getClassName());

        // Replays the captured intent into a new activity, just as the launch would.
        SharePhotoActivity share = Robolectric.buildActivity(SharePhotoActivity.class, started).setup().get();
        View content = ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
        // At most 150 × 100 ms; the loop also stops early if the share page finishes.
        for (int i = 0; i < 150 && content.getAlpha() < 1f && !share.isFinishing(); i++) { // it fades in once the poster is saved
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertFalse("the poster was made", share.isFinishing());
        View screen = share.getWindow().getDecorView();
        OnScreen.waitFor(screen, "微信好友", "朋友圈", "保存");
        OnScreen.readOnTheirOwnGround(share, "微信好友", "朋友圈", "微博", "保存", "取消");
        ImageView picture = share.findViewById(R.id.image_view);
        // All four must hold: a drawable is set, part of the view is visible on screen, its height
        // is above 0, and OnScreen.cover returns null for it.
        assertTrue("the picture shows", picture.getDrawable() != null && picture.getGlobalVisibleRect(new Rect()) && picture.getHeight() > 0 && OnScreen.cover(picture) == null);
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Registering a package with this name is what lets the 微博 item find its app.
        shadowOf(app.getPackageManager()).installPackage(weibo);
        click(screen, "微博");
        // The share starts a chooser, so the intent aimed at the app is the one nested in its
        // EXTRA_INTENT.
        Intent toWeibo = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT); // the chooser's
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        // Exactly one stream is attached: the single poster.
        assertEquals(1, toWeibo.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        click(screen, "取消");
        assertTrue(share.isFinishing());
    }

    /**
     * Opens MainActivity, taps item_layout3 and then 关注, so the follow page is open while the
     * draft is sent. It then checks that exactly one post record exists, with ann's userId and an
     * image URL under the server's /files/. For a new post it also checks the contentType and
     * description. Last, it checks that the local draft is gone.
     */
    private void sendsQueuedPost(boolean reedit) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(backend.data(), "ann");
        String userId = UserSessionHelper.getCachedId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        View screen = main.getWindow().getDecorView();
        click(screen, "关注");
        // Lets the tab's queued work run before the draft is inserted and sent.
        shadowOf(Looper.getMainLooper()).idle();

        queueAndSend(app, reedit);
        DraftDao drafts = AppDatabase.getInstance(app).getDraftDao();

        List<JSONObject> posts = backend.data().records("post");
        assertEquals(1, posts.size());
        JSONObject sent = posts.get(0);
        assertEquals(userId, sent.getString("userId"));
        if (!reedit) { // a re-edit goes by the REST client, whose body the stand-in keeps as sent
            assertEquals("post", sent.getString("contentType"));
            assertEquals("Fresh figs and a basket", sent.getString("description"));
        }
        // The draft held a local file path; the server's copy must point at an uploaded file
        // instead.
        assertTrue(sent.getJSONArray("images").getJSONObject(0).getString("url").startsWith(backend.url() + "/files/"));
        // null means the service removed the sent draft, looked up by ann's id and the data id set
        // in queueAndSend.
        assertNull(drafts.findByDataId(userId, "post-local-1"));
    }

    /** A post the composer queued for sending (state 1), with a photo on the device, sent by the service. */
    private static void queueAndSend(Application app, boolean reedit) throws Exception {
        // Writes a real 40×30 JPEG into the cache directory, so the image path points at a
        // readable file.
        File photo = new File(app.getCacheDir(), "market.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PribeNexImage image = new PribeNexImage();
        // The image URL is a device path that the service uploads before the post can carry it.
        image.setUrl(photo.getPath());
        PribeNex post = new PribeNex();
        post.setTitle("Weekend market finds");
        post.setNewDescription("Fresh figs and a basket");
        post.setImages(new ArrayList<>(List.of(image)));
        UgcDraft draft = new UgcDraft();
        draft.setDataObject(post);
        draft.setDataId("post-local-1");
        draft.setAuthorId(UserSessionHelper.getCachedId());
        draft.setState(1);
        // Marks the draft as a re-edit or not; sendsQueuedPost uses this flag to choose which
        // fields of the sent record it checks.
        draft.setIsReedit(reedit);
        AppDatabase.getInstance(app).getDraftDao().insert(draft);

        // Same pattern as above: the work thread runs while the main looper is idled. The method
        // returns once the work ends or 10 s pass, and it asserts nothing itself.
        ArticlePostSendService service = Robolectric.setupService(ArticlePostSendService.class);
        Thread work = new Thread(() -> service.onHandleWork(new Intent()));
        work.start();
        long end = System.currentTimeMillis() + 10000;
        while (work.isAlive() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
