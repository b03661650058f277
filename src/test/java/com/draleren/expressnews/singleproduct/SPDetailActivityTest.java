package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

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

    /** details-sps: the products like this one (and the most liked) list below it, as rows of the page. */
    @Test
    public void listsOtherProductsBelowIt() throws Exception {
        backend.data().load("{\"sp\": [{\"id\": \"42\", \"displayTitle\": \"Running shoes\", \"spTagIds\": [\"7\"]},"
                + "{\"id\": \"43\", \"displayTitle\": \"Trail shoes\", \"spTagIds\": [\"7\"]},"
                + "{\"id\": \"44\", \"displayTitle\": \"Water bottle\", \"spTagIds\": [\"9\"]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPDetailActivity.class).putExtra("spId", "42");
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();
        RecyclerView list = detailOf(activity).requireView().findViewById(R.id.recycler_view);
        Set<String> shown = new HashSet<>();
        long end = System.currentTimeMillis() + 15000;
        while (!shown.containsAll(Arrays.asList("Trail shoes", "Water bottle")) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 320, 470);
                texts(list, shown);
            }
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Trail shoes", "Water bottle")));
        activity.finish();
    }

    /** The texts of the views shown (of more than 0 px height) under view. */
    private static void texts(View view, Set<String> into) {
        if (view instanceof TextView && view.getHeight() > 0 && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void waitFor(TextView view, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!text.contentEquals(view.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
