package com.draleren.expressnews.NewsDetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void loadsTheDealItWasOpenedForAndShowsItsStore() throws Exception {
        Map<String, Object> deal = new HashMap<>();
        deal.put("id", "d1");
        deal.put("dealId", "d1");
        deal.put("title", "Dyson V8 $199");
        deal.put("store", "Costco");
        deal.put("nComment", "0");
        deal.put("vote", java.util.Collections.singletonMap("url", "https://vote.example/d1"));
        backend.data().seed("deal", deal);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // As ForwardUtils.forward2DealDetail opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("dealId", "d1");

        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TextView store = activity.findViewById(R.id.text_buy_now_store);
        long end = System.currentTimeMillis() + 15000;
        while (store.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("Costco", store.getText().toString());

        // The deal's vote page is shown in the header (VoteLayoutView; its sign-in reload: VoteLayoutViewTest).
        android.view.ViewGroup votes = activity.findViewById(R.id.vote_content_layout);
        android.webkit.WebView vote = votes.getChildAt(1).findViewById(R.id.webview_content);
        assertEquals("https://vote.example/d1", shadowOf(vote).getLastLoadedUrl());
    }
}
