/*
 * Robolectric tests for the account-binding screen, which takes a BindAccountInfo under
 * "bind_info" and closes at once without one. It holds a register page and a login page in a pager
 * with a tab strip. The layout test uses box() and beside() to check where views sit on each page.
 * The flow tests fill a page, submit it against the stub backend, poll until the screen finishes,
 * and then put commands to the backend to confirm what was stored. command() wraps a command name
 * and its info into one backend request.
 */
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
    public void offersToRegisterUnderTheThirdPartyNickname() throws Exception {
        BindAccountInfo info = new BindAccountInfo();
        // The nickname prefills the register page's user-name field and appears in the title.
        info.mNickname = "Mia";
        info.mType = "wechat";
        info.mId = "wx1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindLibAccountTabAct.class);
        intent.putExtra("bind_info", info);
        BindLibAccountTabAct activity = Robolectric.buildActivity(BindLibAccountTabAct.class, intent).setup().get();

        EditTextWithDeleteButton name = activity.findViewById(R.id.login_user_name);
        assertEquals("Mia", name.getEditText().getText().toString());
        // At the phone's size: the title and its back on top, then a tab for each page, each showing its page.
        android.view.View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "绑定 Mia", "注册绑定", "登录绑定", "注册并绑定");
        // 注册绑定's page reads in rows: each field's icon before it, 显示 after the password, the newsletter box before
        // its text, and 注册并绑定 under them all
        android.view.View register = (android.view.View) activity.findViewById(R.id.register_btn).getParent();
        beside(register, R.id.icon_email, R.id.login_email);
        beside(register, R.id.icon_password, R.id.login_password);
        beside(register, R.id.login_password, R.id.show_password_btn);
        beside(register, R.id.icon_user, R.id.login_user_name);
        beside(register, R.id.check_btn, R.id.push_mesg_text);
        // The newsletter text must end above the register button, and the button must end within
        // the window, so the whole page fits without scrolling.
        assertTrue(box(register, R.id.push_mesg_text).bottom <= box(register, R.id.register_btn).top
                && box(register, R.id.register_btn).bottom <= root.getHeight());
        int[] back = new int[2];
        int[] tabs = new int[2];
        ((com.mb.library.ui.widget.TopTitleView) activity.findViewById(R.id.top_title)).getLeftView().getLocationOnScreen(back);
        activity.findViewById(R.id.indicator).getLocationOnScreen(tabs);
        // The back button must sit above the tab strip, and the strip must start within the top
        // 100 pixels.
        assertTrue(back[1] < tabs[1] && tabs[1] < 100);
        com.draleren.expressnews.OnScreen.click(root, "登录绑定");
        com.draleren.expressnews.OnScreen.waitFor(root, "登录并绑定");
        android.view.View login = (android.view.View) activity.findViewById(R.id.login_btn).getParent();
        beside(login, R.id.icon_email, R.id.login_email);
        beside(login, R.id.icon_password, R.id.login_password);
        assertTrue(box(login, R.id.login_password).bottom <= box(login, R.id.login_btn).top);
        // Idling the looper for a second lets the pager finish its scroll, so the register page
        // has left the view before the test checks that it is hidden.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the pager's turn ends
        assertTrue(!com.draleren.expressnews.OnScreen.shows(root, "注册并绑定"));
        com.draleren.expressnews.OnScreen.click(root, "注册绑定");
        com.draleren.expressnews.OnScreen.waitFor(root, "注册并绑定");
    }

    /** The view's box on the window. */
    private static android.graphics.Rect box(android.view.View page, int id) {
        // Asserting that the view is shown and has a size makes a hidden or unlaid view fail here,
        // instead of giving an empty rectangle that could pass the comparisons. The rectangle is
        // built as left, top, right and bottom from the view's position in the window.
        android.view.View v = page.findViewById(id);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        return new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** The first view lies before the second on the same row. */
    private static void beside(android.view.View page, int first, int second) {
        android.graphics.Rect a = box(page, first), b = box(page, second);
        // The first view must end at or before the second begins, and their vertical spans must
        // overlap. For example, a=(0,10,20,30) and b=(25,15,100,35) pass, because 20<=25, 10<35
        // and 15<30.
        assertTrue(a + " before " + b, a.right <= b.left && a.top < b.bottom && b.top < a.bottom);
    }

    /** Each page's e-mail field: typing shows its clear mark beside it, whose tap empties the field. */
    @Test
    public void theEmailFieldsClearMarksClearThem() throws Exception {
        BindAccountInfo info = new BindAccountInfo();
        info.mType = "wechat";
        info.mId = "wx1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindLibAccountTabAct.class).putExtra("bind_info", info);
        BindLibAccountTabAct activity = Robolectric.buildActivity(BindLibAccountTabAct.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        // marks[i] belongs to pages[i]: close_icon sits on the register page and close_icon_login
        // on the login page.
        int[] marks = {R.id.close_icon, R.id.close_icon_login};
        String[][] pages = {{"注册绑定", "注册并绑定"}, {"登录绑定", "登录并绑定"}};
        for (int i = 0; i < pages.length; i++) {
            com.draleren.expressnews.OnScreen.click(root, pages[i][0]);
            com.draleren.expressnews.OnScreen.waitFor(root, pages[i][1]);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the pager's turn ends
            android.view.View clear = activity.findViewById(marks[i]);
            // The e-mail field is found through the mark's own parent, so it is the field on the
            // same page as the mark.
            android.widget.TextView email = ((android.view.View) clear.getParent()).findViewById(R.id.login_email);
            email.setText("ann@example.com");
            com.draleren.expressnews.OnScreen.waitFor(root, pages[i][1]); // a frame lays the shown mark out
            com.draleren.expressnews.OnScreen.tap(clear);
            assertEquals("", email.getText().toString());
        }
    }

    @Test
    public void closesWithoutBindInfo() {
        // With no intent extra, the screen finishes during setup.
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
        // The login page is whichever pager child holds login_btn, so the test does not depend on
        // the order of the pager's children.
        android.view.View login = pager.getChildAt(0).findViewById(R.id.login_btn) != null ? pager.getChildAt(0) : pager.getChildAt(1);
        ((android.widget.TextView) login.findViewById(R.id.login_email)).setText("ann@example.com");
        ((EditTextWithDeleteButton) login.findViewById(R.id.login_password)).getEditText().setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        // The loop polls for up to 15 seconds, sleeping so the backend call can proceed and idling
        // the main looper to deliver its reply.
        long end = System.currentTimeMillis() + 15000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        // After binding, a third-party login with openId wx1 must get result code 0 from the stub
        // backend, which shows the binding was recorded.
        assertEquals(0, backend.data().answer(com.alibaba.fastjson.JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"loginType\":\"1\",\"bindInfo\":{\"openId\":\"wx1\"}}}"),
                new java.util.HashMap<>(), "").getJSONObject("result").getIntValue("code"));
    }

    /**
     * The info argument must be JSON object text, because it is spliced in unquoted as
     * commandInfo; the request goes to the stub backend with an empty map and an empty string.
     */
    private com.alibaba.fastjson.JSONObject command(String command, String info) {
        return backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"" + command + "\",\"commandInfo\":" + info + "}"),
                new java.util.HashMap<>(), "");
    }

    /**
     * Signing up by mobile (QRegisterActivity's, in the domestic channel): the number whose code the stand-in
     * sent and checked comes here with the check's token, as QRegisterActivity sends it; 注册并绑定 registers a
     * new user with that number, whom the code then signs in.
     */
    @Test
    public void registersANewUserWithACheckedMobile() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        // This is an unclosed JSON object; each call below appends its own fields and the closing
        // brace.
        String number = "{\"phoneNumber\":\"0412000333\",\"scene\":\"register\"";
        command("user/generatesmsauthimage", number + "}");
        // The slide check is answered with the positionX that the backend recorded in its first
        // sms record, the one the image request just created.
        command("user/verifysmsauthimage", number + ",\"positionX\":" + backend.data().records("sms").get(0).getIntValue("positionX") + "}");
        // The code is read from the same record, so the verify and login steps below use the code
        // the backend generated.
        String code = backend.data().records("sms").get(0).getString("code");
        BindAccountInfo info = new BindAccountInfo();
        info.mType = "mobile";
        info.mId = "0412000333";
        // Verifying the code yields an smsAccessToken, which the screen receives in the bind info
        // just as QRegisterActivity passes it.
        info.mSmsAccessToken = command("user/verifysmsauthcode", number + ",\"inputAuthCode\":\"" + code + "\"}")
                .getJSONObject("responseData").getString("smsAccessToken");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindLibAccountTabAct.class).putExtra("bind_info", info);
        BindLibAccountTabAct activity = Robolectric.buildActivity(BindLibAccountTabAct.class, intent).setup().get();
        ((EditTextWithDeleteButton) activity.findViewById(R.id.login_user_name)).getEditText().setText("cyan");
        ((android.widget.TextView) activity.findViewById(R.id.login_email)).setText("cyan@example.com");
        ((EditTextWithDeleteButton) activity.findViewById(R.id.login_password)).getEditText().setText("secret1");
        com.draleren.expressnews.OnScreen.click(activity.getWindow().getDecorView(), "注册并绑定");
        long end = System.currentTimeMillis() + 15000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        // Signing in with the same number and code must return the newly registered user, named
        // cyan.
        assertEquals("cyan", command("user/login", "{\"loginType\":\"mobile\",\"phoneNumber\":\"0412000333\",\"inputAuthCode\":\"" + code + "\"}")
                .getJSONObject("responseData").getJSONObject("userInfo").getString("name"));
    }
}
