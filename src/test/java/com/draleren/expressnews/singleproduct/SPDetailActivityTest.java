package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SPDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static SingleProductDetailFragment detailOf(SPDetailActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SingleProductDetailFragment) {
                return (SingleProductDetailFragment) f;
            }
        }
        return null;
    }

    @Test
    public void showsTheProductOfTheSpIdExtraBeforeTheLinksId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPDetailActivity.class);
        intent.setData(Uri.parse("belvonor://sp/detail?id=7"));
        intent.putExtra("spId", "42");
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();

        SingleProductDetailFragment detail = detailOf(activity);
        assertNotNull(detail);
        assertEquals("42", detail.getArguments().getString("extra_sp_id"));
    }

    @Test
    public void aLinkGivesItsId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPDetailActivity.class);
        intent.setData(Uri.parse("belvonor://sp/detail?id=7"));
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();

        assertEquals("7", detailOf(activity).getArguments().getString("extra_sp_id"));
    }

    /** ShareReceiver2: the "loginok" broadcast LoginActivity sends makes the page load the product again. */
    @Test
    public void afterALoginItLoadsTheProductAgain() throws Exception {
        backend.data().load("{\"sp\": [{\"id\": \"42\", \"displayTitle\": \"Running shoes\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPDetailActivity.class).putExtra("spId", "42");
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();
        TextView title = detailOf(activity).requireView().findViewById(R.id.title_hint_text);
        waitFor(title, "Running shoes");
        backend.data().records("sp").get(0).put("displayTitle", "Trail running shoes");

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("loginok"));
        waitFor(title, "Trail running shoes");
        assertEquals("Trail running shoes", title.getText().toString());
        activity.finish();
    }

    private static void waitFor(TextView view, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!text.contentEquals(view.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
