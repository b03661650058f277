/*
 * Tests LoginOrBindByMobileActivity opened in bind mode. The test collects every TextView in the
 * window and checks that the heading "绑定手机号" is present. It then taps the "绑定" button with both
 * fields empty and expects the button to stay enabled and the screen to stay open.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LoginOrBindByMobileActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Depth-first walk that appends every TextView to out, Buttons included because Button extends
     * TextView. Each ViewGroup's children are visited in index order, and the same list is
     * returned.
     */
    private static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void bindModeAsksForTheNumberAndCodeBeforeSending() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginOrBindByMobileActivity.class);
        // The "bind_mobile" extra set to true selects bind mode instead of login.
        intent.putExtra("bind_mobile", true);
        LoginOrBindByMobileActivity activity = Robolectric.buildActivity(LoginOrBindByMobileActivity.class, intent).setup().get();

        List<String> shown = new ArrayList<>();
        // If no Button reads "绑定", bind stays null and the click below throws a
        // NullPointerException.
        Button bind = null;
        for (TextView v : texts(activity.getWindow().getDecorView(), new ArrayList<>())) {
            shown.add(v.getText().toString());
            if (v instanceof Button && "绑定".equals(v.getText().toString())) {
                bind = (Button) v;
            }
        }
        assertTrue(shown.contains("绑定手机号"));
        bind.performClick();
        assertTrue(bind.isEnabled());
        assertTrue(!activity.isFinishing());
    }
}
