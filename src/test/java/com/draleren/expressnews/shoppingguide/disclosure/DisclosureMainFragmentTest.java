package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draleren.expressnews.user.release.UserReleaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The disclosure home: its "recommend" tab lists the picked disclosures; a login made from it opens "My". */
@RunWith(RobolectricTestRunner.class)
public class DisclosureMainFragmentTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void listsThePickedDisclosuresAndOpensMyReleasesAfterLogin() throws Exception {
        backend.data().load("{\"disclosure\": [{\"title\": \"Laptop half price\", \"grade\": \"cherrypick\", \"dealId\": \"d1\"},"
                + " {\"title\": \"Socks\", \"grade\": \"\", \"dealId\": \"d2\"},"
                + " {\"title\": \"TV 30% off\", \"grade\": \"cherrypick\", \"dealId\": \"d3\"}]}");
        ActivityController<DisclosureMainActivity> controller = Robolectric.buildActivity(DisclosureMainActivity.class).setup();
        DisclosureMainFragment fragment = (DisclosureMainFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        for (int i = 0; i < 150 && fragment.disclosures.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, fragment.disclosures.size());
        assertEquals("TV 30% off", fragment.disclosures.get(0).title);
        assertEquals(1 + 2, fragment.adapter.getItemCount()); // the header and the two
        OnScreen.waitFor(controller.get().getWindow().getDecorView(), "TV 30% off");
        OnScreen.scrollTo(controller.get().getWindow().getDecorView(), 0, 100, "Laptop half price");

        ShadowActivity shadow = shadowOf(controller.get());
        while (shadow.getNextStartedActivity() != null) { }
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcastSync(new Intent("loginok"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(UserReleaseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("page_disclosure", opened.getStringExtra("current_page"));
        controller.pause().stop().destroy();
    }
}
