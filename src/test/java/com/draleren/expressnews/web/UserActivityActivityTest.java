/*
 * Robolectric tests of UserActivityActivity, a WebView screen, covering three cases. It loads the
 * page given in its "url" extra. It finishes during onCreate when no url is given. For a report
 * page reached through the app's internalweb deep link, it shows share and back buttons that can
 * be tapped and that work.
 */
package com.draleren.expressnews.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import au.com.belvonor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserActivityActivityTest {

    @org.junit.Rule
    public stub.backend.BackendRule backend = new stub.backend.BackendRule();

    @Test
    public void loadsTheCampaignPageItWasGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivityActivity.class);
        intent.putExtra("url", "https://campaign.example.org/lottery?id=7");

        UserActivityActivity activity = Robolectric.buildActivity(UserActivityActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webview);
        // The check uses startsWith, so the activity may add text after the url it was given.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://campaign.example.org/lottery?id=7"));
    }

    @Test
    public void closesWithoutAPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivityActivity.class);

        // A screen that finishes in onCreate is not resumed.
        UserActivityActivity activity = Robolectric.buildActivity(UserActivityActivity.class, intent).create().get();

        // Only create() is run, and the screen is already finishing by the end of it.
        assertTrue(activity.isFinishing());
    }

    /** The annual report, as the app's internalweb link opens it for a signed-in user: its back closes it, its share asks the page to share. */
    @Test
    public void theReportHasItsBackAndShare() throws Exception {
        com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        // The report url is built on the same host as ApiConfig.getDefaultUrl().
        String report = "https://" + android.net.Uri.parse(config.ApiConfig.getDefaultUrl()).getHost() + "/mob/annual-report";
        // A plain Activity serves only as the caller, so that the intent the router starts can be
        // captured from it.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The report url is encoded so that its own "://" and slashes survive inside the deep
        // link's query.
        app.router.DeepLinkRouter.routeSchemeString(from, "belvonor://internalweb/open?url=" + android.net.Uri.encode(report), null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        UserActivityActivity activity = Robolectric.buildActivity(UserActivityActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // Share is tested before back, because tapping back finishes the screen.
        for (int id : new int[]{R.id.btn_share, R.id.back_btn}) {
            android.view.View button = activity.findViewById(id);
            android.graphics.Rect r = new android.graphics.Rect();
            // Each button must be shown, have a non-empty rectangle on screen, carry a drawable
            // and be covered by nothing (cover returns null); the rectangle's short string serves
            // as the failure message.
            assertTrue(r.toShortString(), button.isShown() && button.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0
                    && ((android.widget.ImageView) button).getDrawable() != null && com.draleren.expressnews.OnScreen.cover(button) == null);
            button.performClick();
            // Back must finish the activity, while share must load "javascript:window.openShare()"
            // into the WebView so that the page itself handles sharing.
            assertTrue(id == R.id.back_btn ? activity.isFinishing() : "javascript:window.openShare()".equals(shadowOf(webView).getLastLoadedUrl()));
        }
    }
}
