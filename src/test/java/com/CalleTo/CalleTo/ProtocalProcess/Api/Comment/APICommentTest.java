/*
 * Calls APIComment.deleteComment against the stub backend from BackendRule and checks that the
 * seeded comment is gone. The call answers through a ProtocalObserver; the test records which
 * callback ran in a one-slot array and polls for it, idling the main looper between waits so
 * callbacks posted there can run.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.CalleTo.Common.ProtocalObserver;
import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stub.backend.BackendRule;

/** The comment calls reach the server action they name. */
@RunWith(RobolectricTestRunner.class)
public class APICommentTest {

    /**
     * A JUnit rule around each test that holds the backend data the test seeds and reads.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void deletingOnesCommentRemovesIt() throws Exception {
        // Signs a user in and returns that user's id, which then owns the seeded comment.
        String me = OnScreen.signIn(backend.data(), "ann");
        // seed returns the new comment's id, which is passed to deleteComment below.
        String comment = backend.data().seed("comment", Map.of("type", "deal", "resId", "7", "msg", "Sold out already", "userId", me));
        // A one-slot array, since the anonymous observer may only capture effectively final locals
        // yet has to write a result.
        Object[] answered = new Object[1];
        new APIComment(RuntimeEnvironment.getApplication()).deleteComment("deal", comment, new ProtocalObserver() {
            @Override
            public void onProtocalError(Object errorType, Object extra) {
                answered[0] = "error " + errorType;
            }

            @Override
            public void onProtocalProcess(Object ratio) {
            }

            @Override
            public void onProtocalSuccess(Object data, Object extra) {
                answered[0] = "ok";
            }
        }, null);
        // Waits at most 5 seconds; each pass sleeps 50 ms for background work, then idles the main
        // looper.
        long end = System.currentTimeMillis() + 5000;
        while (answered[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Either callback counts here; the record count below is the real check.
        assertNotNull(answered[0]);
        assertEquals(0, backend.data().records("comment").size());
    }
}
