package com.draleren.expressnews.shoppingguide.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class GuideDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aGuideLinkOpensItsArticleInTheDetailPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("belvonor://guide/detail?id=g42"));
        intent.setClass(RuntimeEnvironment.getApplication(), GuideDetailActivity.class);
        GuideDetailActivity activity = Robolectric.buildActivity(GuideDetailActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        GuideDetailFragment page = (GuideDetailFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals("g42", page.getArguments().getString("extra_res_id"));
        assertEquals("guide", page.getArguments().getString("extra_res_type"));
    }

    @Test
    public void withoutAGuideIdTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideDetailActivity.class);
        GuideDetailActivity activity = Robolectric.buildActivity(GuideDetailActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
