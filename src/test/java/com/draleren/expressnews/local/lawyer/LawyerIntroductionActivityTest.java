package com.draleren.expressnews.local.lawyer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LawyerIntroductionActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheMembersTitleAndFirm() throws Exception {
        Map<String, Object> business = new HashMap<>();
        business.put("name", "Lee Legal");
        business.put("phone", "0299990000");
        Map<String, Object> member = new HashMap<>();
        member.put("description", "Family law");
        Map<String, Object> detail = new HashMap<>();
        detail.put("title", "Jane Lee");
        detail.put("businessInfo", business);
        detail.put("memberInfo", member);
        backend.data().seed("businessmemberdetail", detail);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawyerIntroductionActivity.class)
                .putExtra("memberId", "7");
        LawyerIntroductionActivity activity = Robolectric.buildActivity(LawyerIntroductionActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.text_title);
        long end = System.currentTimeMillis() + 10000;
        while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Jane Lee", title.getText().toString());
        assertEquals("Lee Legal", ((TextView) activity.findViewById(R.id.text_sub_title)).getText().toString());
    }
}
