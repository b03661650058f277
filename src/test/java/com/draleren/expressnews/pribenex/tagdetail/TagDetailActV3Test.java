package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.draleren.expressnews.user.profile.UserProfileFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TagDetailActV3Test {

    @Rule public BackendRule backend = new BackendRule();

    private static TagDetailActV3 start(Intent intent) {
        return Robolectric.buildActivity(TagDetailActV3.class, intent).setup().get();
    }

    @Test
    public void aTagIdOpensTheTagPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailActV3.class);
        intent.putExtra("tagid", "12");
        intent.putExtra("flagtagname", "coffee");
        TagDetailActV3 activity = start(intent);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TagDetailFragment);
    }

    @Test
    public void aUserLinkOpensTheProfile() {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belvonor://user/show?id=5"));
        intent.setClass(RuntimeEnvironment.getApplication(), TagDetailActV3.class);
        TagDetailActV3 activity = start(intent);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UserProfileFragment);
    }
}
