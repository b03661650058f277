/*
 * Robolectric tests drive MyArticlesActivity against the stub backend that BackendRule runs. They
 * check that the fragment it hosts shows a list, and that a local "save_edit_article" broadcast
 * makes that list fetch again. Each test seeds the backend with load(...) before the screen is
 * built. The reload test seeds again between the two fetches, so the broadcast can only show data
 * that the first fetch could not have seen. The last test stops the stub server before the first
 * fetch and restarts it on the same port before the broadcast.
 */
package com.draleren.expressnews.user.usercreate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.user.UserSessionHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.auth.UserProfile;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** MyArticlesActivity hosts the article list MyArticlesFragment. */
@RunWith(RobolectricTestRunner.class)
public class MyArticlesFragmentTest {
    /**
     * BackendRule supplies the stub backend the screens call; data() seeds and reads its records,
     * while server() and port() control the listening server.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheArticleList() {
        MyArticlesActivity activity = Robolectric.buildActivity(MyArticlesActivity.class).setup().get();
        // setup() has taken the activity through create, start and resume, so by now the fragment
        // placed in content_frame can be found and has a view.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(fragment instanceof MyArticlesFragment);
        assertNotNull(fragment.requireView().findViewById(R.id.recycler_view));
    }

    /** NewMsgReceiver: the "save_edit_article" broadcast ArticlePostSendService sends after a save reloads the list. */
    @Test
    public void aSavedArticleReloadsTheList() throws Exception {
        // addUser returns an id string, which the seeded guide rows use as userId so that they
        // count as ann's articles.
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        // The login command is answered directly by the stub store's answer(...), with no HTTP
        // round trip, and the token from its responseData is saved through ServiceInfoCfgEngine
        // for the screen's later requests.
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        UserSessionHelper.saveUser(new UserProfile(), RuntimeEnvironment.getApplication());
        // Before the first fetch the store holds only the "Tent guide" row, so "Camping stoves"
        // cannot be on screen yet.
        backend.data().load("{\"guide\": [{\"title\": \"Tent guide\", \"userId\": \"" + ann + "\"}]}");
        MyArticlesActivity activity = Robolectric.buildActivity(MyArticlesActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "Tent guide");
        // This absence check comes after waitFor, so the first fetch is known to be finished and
        // the missing row is not just a list still loading.
        assertFalse(OnScreen.shows(screen, "Camping stoves"));

        // The new row is seeded only after the first fetch has shown, so it can reach the screen
        // only through the reload that the broadcast triggers.
        backend.data().load("{\"guide\": [{\"title\": \"Camping stoves\", \"userId\": \"" + ann + "\"}]}");
        // The action string has to be exactly "save_edit_article" for the fragment's receiver to
        // react.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("save_edit_article"));
        // The reloaded row may lie below the visible part of the list, so the list is scrolled
        // while the test looks for it.
        OnScreen.scrollTo(screen, 0, 100, "Camping stoves");
        activity.finish();
    }

    /** A first load that fails (server down) leaves the list able to load: the "save_edit_article" reload brings the articles. */
    @Test
    public void aFailedLoadLeavesTheReloadWorking() throws Exception {
        // signIn performs the same login steps as the test above and returns ann's id.
        String ann = OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"guide\": [{\"title\": \"Tent guide\", \"userId\": \"" + ann + "\"}]}");
        // The port is read before stopping, so that the server can come back at the same address
        // the app already points to.
        int port = backend.port();
        backend.server().stop();
        // With the server down, the first fetch that setup() starts cannot succeed.
        MyArticlesActivity activity = Robolectric.buildActivity(MyArticlesActivity.class).setup().get();
        MyArticlesFragment fragment = (MyArticlesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The wait stops as soon as isNet() reports false, or after 60 rounds of 50 ms, which is
        // about 3 s.
        for (int i = 0; i < 60 && fragment.isNet(); i++) {
            Thread.sleep(50);
            // Idling the main looper between checks lets any result posted back to the main thread
            // be handled.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The server restarts on the saved port with the same seeded row still in its store.
        backend.server().start(port);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("save_edit_article"));
        // The row appearing proves that the broadcast's reload reached the restarted server after
        // the failed first fetch.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Tent guide");
        activity.finish();
    }
}
