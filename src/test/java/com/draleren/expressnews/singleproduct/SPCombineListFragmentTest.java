package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendRule;

/** A category's page of single products (no screen of the build hosts it: hosted as its newInstance implies). */
@RunWith(RobolectricTestRunner.class)
public class SPCombineListFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheHotProductsOfTheCategory() throws Exception {
        backend.data().load("{\"taginfo\": [{\"type\": \"category\", \"title\": \"Shoes\"}],"
                + " \"sp\": [{\"spId\": \"s1\", \"displayTitle\": \"Running shoes\", \"spTagIds\": \"12\"},"
                + " {\"spId\": \"s2\", \"displayTitle\": \"Coffee grinder\", \"spTagIds\": \"30\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SPCombineListFragment fragment = SPCombineListFragment.newInstance("12", "Shoes", "category", false, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        long end = System.currentTimeMillis() + 15000;
        while (!shows(fragment.requireView(), "Running shoes") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(fragment.requireView(), "Running shoes"));
        assertTrue(!shows(fragment.requireView(), "Coffee grinder"));
        host.finish();
    }

    private static boolean shows(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return holds(root, text);
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
