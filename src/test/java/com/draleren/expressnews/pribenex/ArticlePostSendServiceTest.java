package com.draleren.expressnews.pribenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import app.history.dao.DraftDao;
import com.draleren.expressnews.user.UserSessionHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.history.model.UgcDraft;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ArticlePostSendServiceTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void sendsTheUsersQueuedPostAndDropsItsDraft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        String userId = backend.data().addUser("ann", "ann@example.com", "secret");
        JSONObject login = new JSONObject();
        login.put("command", "user/login");
        JSONObject credentials = new JSONObject();
        credentials.put("email", "ann@example.com");
        credentials.put("password", "secret");
        login.put("commandInfo", credentials);
        String token = backend.data().answer(login, null, null).getJSONObject("responseData").getString("token");
        ServiceInfoCfgEngine.saveUserToken(app, token);
        UserSessionHelper.getPreferences().edit().putString("BELVONOR_CACHE_USER_ID_KEY", userId).commit();

        // A post the composer queued for sending (state 1).
        PribeNex post = new PribeNex();
        post.setTitle("Weekend market finds");
        UgcDraft draft = new UgcDraft();
        draft.setDataObject(post);
        draft.setDataId("post-local-1");
        draft.setAuthorId(userId);
        draft.setState(1);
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
        assertEquals("Weekend market finds", posts.get(0).getString("title"));
        assertEquals(userId, posts.get(0).getString("userId"));
        assertNull(drafts.findByDataId(userId, "post-local-1"));
    }
}
