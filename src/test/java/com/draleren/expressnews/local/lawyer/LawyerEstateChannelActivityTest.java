package com.draleren.expressnews.local.lawyer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LawyerEstateChannelActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static String searchHint(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawyerEstateChannelActivity.class)
                .putExtra("mType", type).putExtra("cityId", "1");
        LawyerEstateChannelActivity activity = Robolectric.buildActivity(LawyerEstateChannelActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.text_search)).getText().toString();
    }

    @Test
    public void theSearchHintFollowsTheChannel() {
        assertEquals("律师/服务", searchHint("legal"));
        assertEquals("房产/服务", searchHint("realestate"));
    }
}
