/*
 * Robolectric test that puts a VoteLayoutView in a plain Activity and loads a URL into it. It then
 * sends a local "loginok" broadcast and checks that the inner web view still holds that URL and
 * was reloaded exactly once.
 */
package com.draleren.expressnews.NewsDetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

/** The deal header's vote page (as NewsDetailHeader adds it): its MyBroadcastReceiver reloads it on sign-in. */
@RunWith(RobolectricTestRunner.class)
public class VoteLayoutViewTest {

    @Test
    public void reloadsTheVotePageWhenTheUserSignsIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoteLayoutView voteView = new VoteLayoutView(activity);
        activity.setContentView(voteView);
        voteView.loadUrl("https://vote.example/d1");
        WebView page = voteView.findViewById(R.id.webview_content);

        // LoginActivity announces a sign-in this way.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("loginok"));
        // LocalBroadcastManager delivers broadcasts through a main-thread handler, so the looper
        // must be idled before the reload count is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://vote.example/d1", shadowOf(page).getLastLoadedUrl());
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }
}
