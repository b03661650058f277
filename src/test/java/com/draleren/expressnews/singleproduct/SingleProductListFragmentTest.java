package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A category page of the hot-products ranking (SPHotListFragment hosts one per category). */
@RunWith(RobolectricTestRunner.class)
public class SingleProductListFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheProductsOfItsCategory() throws Exception {
        backend.data().load("{\"sp\": [{\"spId\": \"s1\", \"displayTitle\": \"Running shoes\", \"spTagIds\": \"12\"},"
                + " {\"spId\": \"s2\", \"displayTitle\": \"Coffee grinder\", \"spTagIds\": \"30\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CategoryCache.saveCategories(host, "[{\"id\":\"12\",\"name\":\"Shoes\"}]");
        SPHotListFragment hot = SPHotListFragment.newInstance("12", "Shoes");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        ViewPager pager = hot.requireView().findViewById(R.id.view_pager);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());

        long end = System.currentTimeMillis() + 15000;
        while (!shows(page, "Running shoes") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page instanceof SingleProductListFragment);
        assertTrue(shows(page, "Running shoes"));
        assertFalse(shows(page, "Coffee grinder"));
        host.finish();
    }

    private static boolean shows(Fragment page, String text) {
        View root = page.getView();
        if (root == null) return false;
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
