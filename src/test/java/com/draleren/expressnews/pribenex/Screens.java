package com.draleren.expressnews.pribenex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.user.UserSessionHelper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.auth.UserProfile;
import stub.backend.BackendRule;

/** The posts tests' look at a screen: the text a user sees (after a layout pass), and a signed-in user. */
public final class Screens {
    private Screens() {
    }

    /** Signs the user (password "pw") in as the login screen leaves it: the token and the cached profile. */
    public static void signIn(BackendRule backend, String email) {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject session = backend.data().answer(JSON.parseObject("{\"command\":\"user/login\",\"commandInfo\":"
                + "{\"email\":\"" + email + "\",\"password\":\"pw\"}}"), new HashMap<>(), "").getJSONObject("responseData");
        ServiceInfoCfgEngine.saveUserToken(app, session.getString("token"));
        UserSessionHelper.saveUser(session.getJSONObject("userInfo").toJavaObject(UserProfile.class), app);
    }

    public static View waitForText(View root, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        View found = null;
        while (found == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            found = find(root, text);
            Thread.sleep(30);
        }
        assertNotNull(text, found);
        return found;
    }

    public static View find(View root, String text) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                    views.add(((ViewGroup) v).getChildAt(c));
                }
            }
        }
        return null;
    }
}
