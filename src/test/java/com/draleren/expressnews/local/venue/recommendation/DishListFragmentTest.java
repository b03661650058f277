/*
 * Drives DishListFragment inside a Robolectric host activity against data seeded into BackendRule.
 * It checks that the list shows only the dishes whose businessId matches the fragment's argument,
 * and that like taps on two rows stay separate. Each test seeds dish records through seedDish,
 * grants the network-state permission and attaches the fragment with commitNow. It then sleeps and
 * idles the main looper in a bounded loop until the asynchronous load has reached the views, and
 * only then asserts on rows.
 */
package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
public class DishListFragmentTest {
    /**
     * Each test gets its own BackendRule. Records seeded into it are what the fragment's requests
     * read back.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Seeds one dish record holding only businessId, name and firstText. The list test reads
     * firstText back as the row's description.
     */
    private void seedDish(String businessId, String name, String text) {
        Map<String, Object> dish = new HashMap<>();
        dish.put("businessId", businessId);
        dish.put("name", name);
        dish.put("firstText", text);
        backend.data().seed("dish", dish);
    }

    @Test
    public void listsTheDishesOfItsBusiness() throws Exception {
        seedDish("5", "Dumplings", "Pork and chive");
        seedDish("5", "Noodles", "Hand pulled");
        // The dish for business 6 must be filtered out. The count of 2 asserted below rests on
        // that.
        seedDish("6", "Pizza", "Not this business");
        // Granted before the host activity and fragment are built, so the permission is already
        // held when the fragment starts loading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DishListFragment fragment = new DishListFragment();
        Bundle args = new Bundle();
        args.putString("businessId", "5");
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so requireView below already returns its
        // view rather than throwing.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // The deadline is 8 seconds. Sleeping lets the background request finish, and idling the
        // main looper delivers its result to the adapter. The loop stops as soon as two items are
        // bound.
        long end = System.currentTimeMillis() + 8000;
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // Measure and layout give the RecyclerView a 480 by 1600 area, so it creates the child
        // rows that getChildAt returns.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Noodles was seeded second but is expected in the first row, so the list shows the later
        // dish first.
        assertEquals("Noodles", ((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        assertEquals("Hand pulled", ((TextView) list.getChildAt(0).findViewById(R.id.text_desc)).getText().toString());
        OnScreen.waitFor(host.getWindow().getDecorView(), "Noodles");
        // Scrolls the window in steps of 100 until Dumplings shows, proving the second row can be
        // reached.
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Dumplings");
    }

    /** A like on a second dish, tapped while the first dish's like is on its way, leaves the second dish as it was. */
    @Test
    public void aLikeCountsForTheDishTappedFirst() throws Exception {
        seedDish("5", "Dumplings", "Pork and chive");
        seedDish("5", "Noodles", "Hand pulled");
        // Likes need a signed-in user, so ann is signed in through the backend data before the
        // fragment loads.
        OnScreen.signIn(backend.data(), "ann");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DishListFragment fragment = new DishListFragment();
        Bundle args = new Bundle();
        args.putString("businessId", "5");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        android.view.View root = host.getWindow().getDecorView();
        OnScreen.waitFor(root, "Noodles");

        // The Dumplings count before any tap. It must read the same at the end.
        String before = OnScreen.<TextView>inRowOf(root, "Dumplings", R.id.text_like_num).getText().toString();
        // Noodles is tapped first and Dumplings right after it, before the looper has run the
        // response to the first like.
        OnScreen.inRowOf(root, "Noodles", R.id.layout_like_num).performClick();
        OnScreen.inRowOf(root, "Dumplings", R.id.layout_like_num).performClick();
        // Waits up to 5 seconds, advancing the looper clock 50 ms each turn, until the Noodles
        // count differs from the Dumplings starting value.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && OnScreen.<TextView>inRowOf(root, "Noodles", R.id.text_like_num).getText().toString().equals(before); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // Noodles shows exactly one like and Dumplings keeps its starting count. So the tap made
        // while the first like was pending changed nothing.
        assertEquals("1", OnScreen.<TextView>inRowOf(root, "Noodles", R.id.text_like_num).getText().toString());
        assertEquals(before, OnScreen.<TextView>inRowOf(root, "Dumplings", R.id.text_like_num).getText().toString());
    }
}
