package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mb.library.ui.widget.EditTextWithDeleteButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class BindLibAccountTabActTest {

    @Test
    public void offersToRegisterUnderTheThirdPartyNickname() {
        BindAccountInfo info = new BindAccountInfo();
        info.mNickname = "Mia";
        info.mType = "wechat";
        info.mId = "wx1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindLibAccountTabAct.class);
        intent.putExtra("bind_info", info);
        BindLibAccountTabAct activity = Robolectric.buildActivity(BindLibAccountTabAct.class, intent).setup().get();

        EditTextWithDeleteButton name = activity.findViewById(R.id.login_user_name);
        assertEquals("Mia", name.getEditText().getText().toString());
    }

    @Test
    public void closesWithoutBindInfo() {
        BindLibAccountTabAct activity = Robolectric.buildActivity(BindLibAccountTabAct.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
