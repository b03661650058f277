/*
 * Robolectric test of the debug screen. It walks a table of rows, scrolling each label into view
 * and tapping it. It checks the activity each row starts, then the dialog and toast from the two
 * rows that start none. It toggles the log-output button and finally turns debug mode off, which
 * resets the server mode and log printing and closes the screen.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.more.SchemeManagerActivity;
import com.draleren.expressnews.more.ServerManagerActivity;
import com.draleren.expressnews.more.SysConfigManagerActivity;

import com.CalleTo.Common.UrlDef;
import com.mb.library.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class DebugModeActivityTest {

    /** Each row shows its label inside the window (the column scrolls) and a tap on it does its job; turning debug off goes back to the release server. */
    @Test
    public void eachRowTakesAFingerAndTurningDebugOffGoesBackToTheReleaseServer() throws Exception {
        DebugModeActivity activity = Robolectric.buildActivity(DebugModeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "All City");
        // Each row holds its label, the layout to tap and the activity expected to start, or null
        // for a row whose result is checked after the loop.
        Object[][] rows = {{"城市", R.id.cityName_Layout, AllCityListActivity.class}, {"Server", R.id.app_env_mode_select_layout, ServerManagerActivity.class},
                {"Scheme跳转管理", R.id.app_scheme_manager_layout, SchemeManagerActivity.class}, {"SysConfig调试管理", R.id.app_sysconfig_manager_layout, SysConfigManagerActivity.class},
                {"微信分享S参数", R.id.set_weichat_share_s_layout, null}, {"提交慢日志", R.id.set_overtime_layout, null}};
        for (Object[] row : rows) {
            // The column is scrolled 48 pixels at a time until the label shows, so the tap lands
            // on a laid-out row.
            OnScreen.scrollTo(root, 0, 48, (String) row[0]);
            OnScreen.tap(activity.findViewById((Integer) row[1]));
            if (row[2] != null) {
                // getNextStartedActivity takes the start from the queue, so each row's check sees
                // only that row's start.
                assertEquals(((Class<?>) row[2]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // The latest dialog here is the one opened by the WeChat share S row.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the share value's editor
        ShadowDialog.getLatestDialog().dismiss();
        // With no slow log to submit, the slow-log row only shows this toast.
        assertEquals("暂无需要提交的数据", ShadowToast.getTextOfLatestToast());
        // The view is scrolled down to the package name and then back up to the log-output button.
        OnScreen.scrollTo(root, 0, 48, activity.getPackageName());
        OnScreen.scrollTo(root, 0, -48, "日志输出");
        String before = ((TextView) activity.findViewById(R.id.btn_app_debug_sysout)).getText().toString();
        OnScreen.tap(activity.findViewById(R.id.btn_app_debug_sysout));
        // A tap must change the button's label.
        assertFalse(before.equals(((TextView) activity.findViewById(R.id.btn_app_debug_sysout)).getText().toString()));

        // Setting TEST first makes the reset to RELEASE observable.
        App.ENV_MODE = UrlDef.AppEnvMode.TEST;
        OnScreen.scrollTo(root, 0, -48, "关闭调试模式");
        OnScreen.tap(activity.findViewById(R.id.app_turn_off_debug_layout));
        assertEquals(UrlDef.AppEnvMode.RELEASE, App.ENV_MODE);
        // Turning debug off also disables System.out log printing.
        assertFalse(App.printfSysoutLogEnable);
        assertTrue(activity.isFinishing());
    }
}
