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

    @org.junit.Rule
    public stub.backend.BackendRule backend = new stub.backend.BackendRule();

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

    /** An unbound WeChat account (1007) bound to an existing user by signing in: the screen closes and the account signs in after. */
    @Test
    public void bindsTheAccountToASignedInUser() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        BindAccountInfo info = new BindAccountInfo();
        info.mType = "wechat";
        info.mId = "wx1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindLibAccountTabAct.class);
        intent.putExtra("bind_info", info);
        BindLibAccountTabAct activity = Robolectric.buildActivity(BindLibAccountTabAct.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.view_pager);
        android.view.View login = pager.getChildAt(0).findViewById(R.id.login_btn) != null ? pager.getChildAt(0) : pager.getChildAt(1);
        ((android.widget.TextView) login.findViewById(R.id.login_email)).setText("ann@example.com");
        ((EditTextWithDeleteButton) login.findViewById(R.id.login_password)).getEditText().setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals(0, backend.data().answer(com.alibaba.fastjson.JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"loginType\":\"1\",\"bindInfo\":{\"openId\":\"wx1\"}}}"),
                new java.util.HashMap<>(), "").getJSONObject("result").getIntValue("code"));
    }
}
