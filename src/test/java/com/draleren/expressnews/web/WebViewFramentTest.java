/*
 * A single Robolectric test attaches a WebViewFrament to a bare FragmentActivity and checks that
 * its title bar shows the given title and its WebView loads the given url.
 */
package com.draleren.expressnews.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewFramentTest {

    @Test
    public void showsItsTitleAndLoadsItsPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // newInstance takes the url first and the title second.
        WebViewFrament fragment = WebViewFrament.newInstance("https://example.com/forum", "Forum");
        // commitNow attaches the fragment synchronously, so requireView() works on the very next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TopTitleView title = fragment.requireView().findViewById(R.id.title);
        // The title appears as the centre text of the TopTitleView.
        assertEquals("Forum", title.getCentTextView().getText().toString());
        WebView web = fragment.requireView().findViewById(R.id.webview);
        assertEquals("https://example.com/forum", shadowOf(web).getLastLoadedUrl());
    }
}
