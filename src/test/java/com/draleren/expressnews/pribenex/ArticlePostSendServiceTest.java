package com.draleren.expressnews.pribenex;

import static com.draleren.expressnews.OnScreen.click;
import static com.draleren.expressnews.OnScreen.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.main.MainActivity;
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

    @Rule
    public BackendRule backend = new BackendRule();

    /** A photo post the composer queued, while the posts tab's follow page is open, is sent with its photo and kept as the lists read it. */
    @Test
    public void sendsTheUsersQueuedPostKeptAsTheListsReadIt() throws Exception {
        sendsQueuedPost(false);
    }

    /** A published post the user edited (a re-edit) has its new photo uploaded first (ExtraApi's upload), then is sent with it. */
    @Test
    public void sendsTheUsersEditedPostWithItsUploadedPhoto() throws Exception {
        sendsQueuedPost(true);
    }

    private void sendsQueuedPost(boolean reedit) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(backend.data(), "ann");
        String userId = UserSessionHelper.getCachedId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        View screen = main.getWindow().getDecorView();
        click(screen, "关注");
        shadowOf(Looper.getMainLooper()).idle();

        // A post the composer queued for sending (state 1), with a photo on the device.
        File photo = new File(app.getCacheDir(), "market.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PribeNexImage image = new PribeNexImage();
        image.setUrl(photo.getPath());
        PribeNex post = new PribeNex();
        post.setTitle("Weekend market finds");
        post.setNewDescription("Fresh figs and a basket");
        post.setImages(new ArrayList<>(List.of(image)));
        UgcDraft draft = new UgcDraft();
        draft.setDataObject(post);
        draft.setDataId("post-local-1");
        draft.setAuthorId(userId);
        draft.setState(1);
        draft.setIsReedit(reedit);
        DraftDao drafts = AppDatabase.getInstance(app).getDraftDao();
        drafts.insert(draft);

        ArticlePostSendService service = Robolectric.setupService(ArticlePostSendService.class);
        Thread work = new Thread(() -> service.onHandleWork(new Intent()));
        work.start();
        long end = System.currentTimeMillis() + 10000;
        while (work.isAlive() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<JSONObject> posts = backend.data().records("post");
        assertEquals(1, posts.size());
        JSONObject sent = posts.get(0);
        assertEquals(userId, sent.getString("userId"));
        if (!reedit) { // a re-edit goes by the REST client, whose body the stand-in keeps as sent
            assertEquals("post", sent.getString("contentType"));
            assertEquals("Fresh figs and a basket", sent.getString("description"));
        }
        assertTrue(sent.getJSONArray("images").getJSONObject(0).getString("url").startsWith(backend.url() + "/files/"));
        assertNull(drafts.findByDataId(userId, "post-local-1"));
    }
}
