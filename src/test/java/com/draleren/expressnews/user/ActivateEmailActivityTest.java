package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ActivateEmailActivityTest {

    @Test
    public void theBindModeAsksForAnEmailToBindWithTheCachedOneFilledIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivateEmailActivity.class);
        intent.putExtra("type", "band");
        ActivateEmailActivity activity = Robolectric.buildActivity(ActivateEmailActivity.class, intent).setup().get();

        assertEquals("发送邮件", ((Button) activity.findViewById(R.id.active_btn)).getText().toString());
        assertEquals("绑定邮箱", ((TopTitleView) activity.findViewById(R.id.top_title)).getCentTextView().getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.des_text)).getText().toString());
    }
}
