package com.draleren.expressnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.user.UserSessionHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.auth.UserProfile;
import stub.backend.Backend;

/** For the screens' tests: what a window shows (texts of more than 0 px inside the screen that no later view paints over), and a signed-in user. */
public final class OnScreen {

    private OnScreen() {
    }

    /** The page that a link opens, as the app forwards the link (ForwardUtils.forwardByScheme) from its main screen. */
    public static <T extends android.app.Activity> T linked(String scheme, Class<T> page) {
        android.app.Activity main = org.robolectric.Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil link = new com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil();
        link.scheme = scheme;
        com.draleren.expressnews.model.ForwardUtils.forwardByScheme(main, link);
        return org.robolectric.Robolectric.buildActivity(page, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Registers a user and signs the app in as the user (the token that login hands out); returns the user's id. */
    public static String signIn(Backend data, String name) {
        String id = data.addUser(name, name + "@example.com", "pw");
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), token(data, name));
        UserProfile profile = new UserProfile();
        profile.setId(id);
        UserSessionHelper.saveUser(profile, RuntimeEnvironment.getApplication());
        return id;
    }

    /** The token the backend gives the user name@example.com (password pw) on signing in: what another phone of theirs sends. */
    public static String token(Backend data, String name) {
        return data.answer(JSON.parseObject("{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"" + name + "@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token");
    }

    /** Signs in on the sign-in page (LoginActivity) as a user does: types the email and password, ticks the terms and taps 登录 with a finger; waits until the page closes. */
    public static void signInThere(android.app.Activity login, String email, String password) throws InterruptedException {
        View root = login.getWindow().getDecorView();
        ((TextView) login.findViewById(au.com.belvonor.android.R.id.login_email)).setText(email);
        ((com.mb.library.ui.widget.EditTextWithDeleteButton) login.findViewById(au.com.belvonor.android.R.id.login_password)).getEditText().setText(password);
        finger(root, login.findViewById(au.com.belvonor.android.R.id.check_terms));
        tap(login.findViewById(au.com.belvonor.android.R.id.login_btn));
        for (long end = System.currentTimeMillis() + 15000; !login.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("the sign-in page closes", login.isFinishing());
    }

    /** Lays the window's views out again and tells whether a text holding the given one shows on it. */
    public static boolean shows(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        settle(root);
        return find(root, text);
    }

    /** Runs the scrolls in flight (a pager turning to a tapped tab), as drawing a frame does. */
    private static void settle(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                settle(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static boolean find(View v, String text) {
        return shown(v, text) != null;
    }

    private static TextView shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && v.getHeight() > 0 && String.valueOf(((TextView) v).getText()).contains(text)
                && v.getGlobalVisibleRect(new Rect()) && cover(v) == null) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shown(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The view drawn after the given one (a later-drawn sibling of it or of a parent) that paints over its middle, or null. */
    public static View cover(View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        for (View child = v; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            List<View> order = drawn((ViewGroup) child.getParent());
            for (int i = order.indexOf(child) + 1; i < order.size(); i++) {
                if (paints(order.get(i), r.centerX(), r.centerY())) {
                    return order.get(i);
                }
            }
        }
        return null;
    }

    /** The parent's children in the order it draws them: its own drawing order (a pager's, reversed or by page), then by Z. */
    private static List<View> drawn(ViewGroup parent) {
        List<View> order = new ArrayList<>();
        try {
            Method custom = ViewGroup.class.getDeclaredMethod("isChildrenDrawingOrderEnabled");
            Method at = ViewGroup.class.getDeclaredMethod("getChildDrawingOrder", int.class, int.class);
            custom.setAccessible(true);
            at.setAccessible(true);
            for (int i = 0; i < parent.getChildCount(); i++) {
                order.add(parent.getChildAt((Boolean) custom.invoke(parent) ? (Integer) at.invoke(parent, parent.getChildCount(), i) : i));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        order.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
        return order;
    }

    /** Whether the view or one of its children paints something (a background, a text, a picture, a progress) at the point. */
    private static boolean paints(View v, int x, int y) {
        Rect r = new Rect();
        if (!v.isShown() || v.getAlpha() == 0f || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return false;
        }
        android.graphics.drawable.Drawable bg = v.getBackground();
        if ((bg != null && !(bg instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) bg).getAlpha() == 0))
                || (v instanceof TextView && ((TextView) v).getText().length() > 0)
                || (v instanceof TextView && java.util.Arrays.stream(((TextView) v).getCompoundDrawables()).anyMatch(d -> d != null))
                || (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null)
                || v instanceof android.widget.ProgressBar) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (paints(((ViewGroup) v).getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String name(View v) {
        try {
            return v.getClass().getSimpleName() + " " + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName();
        }
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            Rect r = new Rect();
            boolean vis = v.getGlobalVisibleRect(r);
            out.append('[').append(((TextView) v).getText()).append(vis ? " at " + r.toShortString() : " off screen")
                    .append(vis && cover(v) != null ? " covered by " + name(cover(v)) : "").append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Scrolls the lists shown on the window by dx, dy px at a time until the text shows (up to 15 s, answering the main looper meanwhile), then checks it. */
    public static void scrollTo(View root, int dx, int dy, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!shows(root, text) && System.currentTimeMillis() < end) {
            scroll(root, dx, dy);
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        waitFor(root, text);
    }

    /** Scrolls the lists and scroll views shown on the window by dx, dy px (each as far as it scrolls that way), as a finger does. */
    public static void scroll(View root, int dx, int dy) {
        if (root instanceof RecyclerView && root.isShown() && root.getGlobalVisibleRect(new Rect())) {
            // a finger's drag first goes to the scrolling parents (a collapsing header folds), the rest scrolls the list
            int[] consumed = new int[2];
            ((RecyclerView) root).startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL | ViewCompat.SCROLL_AXIS_HORIZONTAL, ViewCompat.TYPE_TOUCH);
            ((RecyclerView) root).dispatchNestedPreScroll(dx, dy, consumed, null, ViewCompat.TYPE_TOUCH);
            root.scrollBy(dx - consumed[0], dy - consumed[1]);
            ((RecyclerView) root).stopNestedScroll(ViewCompat.TYPE_TOUCH);
        } else if ((root instanceof ScrollView || root instanceof NestedScrollView) && root.isShown()
                && root.getGlobalVisibleRect(new Rect())) {
            root.scrollBy(dx, dy);
        } else if (root instanceof AbsListView && root.isShown() && root.getGlobalVisibleRect(new Rect())) {
            ((AbsListView) root).scrollListBy(dy);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scroll(((ViewGroup) root).getChildAt(i), dx, dy);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the text shown on the window: the text or the nearest of its parents that listens to taps. */
    public static void click(View root, String text) throws InterruptedException {
        waitFor(root, text);
        View v = shown(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the whole of the view shows on its window, more than 0 px: none of it cut off by the screen's or a parent's edge. */
    public static boolean whole(View v) {
        Rect r = new Rect();
        return v.getHeight() > 0 && v.getGlobalVisibleRect(r) && r.height() == v.getHeight() && r.width() == v.getWidth();
    }

    /** Taps the view at its middle as a finger does: it shows on the screen, more than 0 px, with a text or a picture there and nothing drawn over it. */
    public static void tap(View v) {
        Rect r = new Rect();
        assertTrue(name(v) + " shows", v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0
                && paints(v, r.centerX(), r.centerY()) && cover(v) == null);
        v.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap at the view's middle, sent through the window's root as the screen sends it: whatever is drawn there takes it. */
    public static void finger(View root, View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 50, action, r.centerX(), r.centerY(), 0));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a page's web view a certificate error on {@code url}; true when the load goes on anyway. */
    public static boolean proceedsPast(android.webkit.WebView web, String url) {
        boolean[] proceeded = {false};
        android.webkit.SslErrorHandler handler = new android.webkit.SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
            }
        };
        android.net.http.SslCertificate certificate = new android.net.http.SslCertificate(android.net.Uri.parse(url).getHost(), "Unknown CA", "", "");
        Shadows.shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new android.net.http.SslError(android.net.http.SslError.SSL_INVALID, certificate, url));
        return proceeded[0];
    }

    /** The contrast (1 to 21) of the colour of a text the window shows against what is drawn behind its middle: its own background, the
     *  pictures and backgrounds of views drawn before it there, its parents' backgrounds, and the window's (white under all). */
    public static double contrast(View root, String text) throws InterruptedException {
        waitFor(root, text);
        return contrast(shown(root, text));
    }

    /** The contrast of the text view's words: see contrast(root, text). */
    public static double contrast(TextView t) {
        Rect r = new Rect();
        t.getGlobalVisibleRect(r);
        List<Integer> layers = new ArrayList<>(); // the topmost first, down to the first opaque one
        layers.add(colour(t.getBackground()));
        for (View child = t; child.getParent() instanceof ViewGroup && (layers.get(layers.size() - 1) >>> 24) < 255; child = (View) child.getParent()) {
            List<View> order = drawn((ViewGroup) child.getParent());
            for (int i = order.indexOf(child) - 1; i >= 0 && (layers.get(layers.size() - 1) >>> 24) < 255; i--) {
                layers.add(colourAt(order.get(i), r.centerX(), r.centerY()));
            }
            layers.add(colour(((View) child.getParent()).getBackground()));
        }
        int back = 0xFFFFFFFF;
        for (int i = layers.size() - 1; i >= 0; i--) {
            back = over(layers.get(i), back);
        }
        int fore = over(t.getText().length() == 0 ? t.getCurrentHintTextColor() : t.getCurrentTextColor(), back);
        double a = luminance(fore) + 0.05, b = luminance(back) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }

    /** Each word reads 3:1 on a ground of the page's own, whatever lies under its window: pages may clear their window (the share pages' SharePhotoBaseActivity, a slide back while it lasts), and under an opaque page's clear window a phone shows black. */
    public static void readOnTheirOwnGround(android.app.Activity page, String... words) throws InterruptedException {
        readOnTheirOwnGround(page.getWindow(), words);
    }

    /** The same on a window of its own (a dialog's or a sheet's, whose clear window lies over the dimmed page). */
    public static void readOnTheirOwnGround(android.view.Window window, String... words) throws InterruptedException {
        readOnTheirOwnGround(window.getDecorView(), words);
    }

    /** The same on a window's root (a popup's has no ground unless it is given one): the words read with black and with white under
     *  the root's own background, whatever the page under it shows. */
    public static void readOnTheirOwnGround(View root, String... words) throws InterruptedException {
        android.graphics.drawable.Drawable clear = root.getBackground();
        for (int under : new int[] {android.graphics.Color.BLACK, android.graphics.Color.WHITE}) {
            root.setBackground(clear == null ? new android.graphics.drawable.ColorDrawable(under) : new android.graphics.drawable.LayerDrawable(new android.graphics.drawable.Drawable[] {new android.graphics.drawable.ColorDrawable(under), clear}));
            for (String word : words) {
                assertTrue(word + " reads on the page's own ground", contrast(root, word) >= 3);
            }
        }
        root.setBackground(clear);
    }

    /** The colour a view (or the topmost of its children) paints at the point: a picture's or a background's; 0 for none. */
    private static int colourAt(View v, int x, int y) {
        Rect r = new Rect();
        if (!v.isShown() || v.getAlpha() == 0f || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return 0;
        }
        if (v instanceof ViewGroup) {
            List<View> order = drawn((ViewGroup) v);
            for (int i = order.size() - 1; i >= 0; i--) {
                int c = colourAt(order.get(i), x, y);
                if (c != 0) {
                    return c;
                }
            }
        }
        int c = v instanceof android.widget.ImageView ? colour(((android.widget.ImageView) v).getDrawable()) : 0;
        return c != 0 ? c : colour(v.getBackground());
    }

    /** A drawable's colour: a plain colour's, a shape's fill, a picture's middle pixel, a state's or the top layer's; 0 for none. */
    private static int colour(android.graphics.drawable.Drawable d) {
        if (d instanceof android.graphics.drawable.ColorDrawable) {
            return ((android.graphics.drawable.ColorDrawable) d).getColor();
        } else if (d instanceof android.graphics.drawable.GradientDrawable) {
            android.content.res.ColorStateList l = ((android.graphics.drawable.GradientDrawable) d).getColor();
            return l == null ? 0 : l.getColorForState(d.getState(), l.getDefaultColor());
        } else if (d instanceof android.graphics.drawable.BitmapDrawable) {
            android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        } else if (d instanceof android.graphics.drawable.LayerDrawable) {
            android.graphics.drawable.LayerDrawable l = (android.graphics.drawable.LayerDrawable) d;
            for (int i = l.getNumberOfLayers() - 1; i >= 0; i--) {
                if (colour(l.getDrawable(i)) != 0) {
                    return colour(l.getDrawable(i));
                }
            }
        } else if (d instanceof android.graphics.drawable.DrawableContainer) {
            return colour(d.getCurrent());
        } else if (d instanceof android.graphics.drawable.DrawableWrapper) {
            return colour(((android.graphics.drawable.DrawableWrapper) d).getDrawable());
        }
        return 0;
    }

    private static int over(int top, int below) {
        int out = 0xFF000000;
        for (int shift = 0; shift < 24; shift += 8) {
            out |= Math.round(((top >> shift) & 255) * (top >>> 24) / 255f + ((below >> shift) & 255) * (1 - (top >>> 24) / 255f)) << shift;
        }
        return out;
    }

    private static double luminance(int c) {
        double l = 0;
        double[] weight = {0.0722, 0.7152, 0.2126};
        for (int i = 0; i < 3; i++) {
            double v = ((c >> (8 * i)) & 255) / 255.0;
            l += weight[i] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    /** The view of the id in the row of the first view that shows the text (its nearest parent that holds one). */
    public static <T extends View> T inRowOf(View root, String text, int id) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** Waits (up to 15 s, answering the main looper) until the window shows each text, and fails if one does not show. */
    public static void waitFor(View root, String... texts) throws InterruptedException {
        for (String text : texts) {
            long end = System.currentTimeMillis() + 15000;
            while (!shows(root, text) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertTrue("shows " + text + "; it shows " + root.getWidth() + "x" + root.getHeight() + texts(root, new StringBuilder()), shows(root, text));
        }
    }

    /** Waits (up to 15 s, answering the main looper) until the window no longer shows the text, and fails if it still does. */
    public static void waitGone(View root, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; shows(root, text) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(text, shows(root, text));
    }

    /** WeChat installed on the phone (com.tencent.mm), so the pages' WeChat shares and sign-ins start it. */
    public static void installWeChat() {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** What a toast says: its own text, or its layout's message; null for none. */
    public static String said(android.widget.Toast toast) {
        View v = toast == null ? null : toast.getView();
        TextView text = v instanceof TextView ? (TextView) v : v == null ? null : v.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** 分享 (share, on the page) › 微信好友 with a finger: WeChat starts, and answers that it shared; the page's answer to it has come. */
    public static void sharedOnWeChat(android.app.Activity page, View share) throws Exception {
        android.content.Intent started = openedBy(page, () -> {
            finger(page.getWindow().getDecorView(), share);
            click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "微信好友");
        });
        assertEquals("com.tencent.mm", started.getComponent().getPackageName());
        weChatAnswers(new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp()); // WeChat's answer: shared
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            Thread.sleep(50); // the records are sent off the main thread
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A step of a test that may throw. */
    public interface Step {
        void run() throws Exception;
    }

    /** What the page started once the step has run (the message to WeChat is made off the main thread), not what it started before. */
    public static android.content.Intent openedBy(android.app.Activity page, Step step) throws Exception {
        while (Shadows.shadowOf(page).getNextStartedActivity() != null) { } // what was started before
        step.run();
        android.content.Intent started = null;
        for (long end = System.currentTimeMillis() + 8000; started == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            started = Shadows.shadowOf(page).getNextStartedActivity();
        }
        return started;
    }

    /** WeChat's answer to the app, as WeChat sends it (the SDK's MMessageActV2, from com.tencent.mm, to the app's
     *  wxapi.WXEntryActivity, which the manifest lets WeChat start): the page started, it hands the answer on and closes. */
    public static void weChatAnswers(com.tencent.mm.opensdk.modelbase.BaseResp resp) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.launchMode = com.tencent.mm.opensdk.constants.ConstantsAPI.LaunchApplication.LAUNCH_MODE_USING_START_ACTIVITY;
        args.bundle = new android.os.Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_KEY, com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        android.content.Intent[] sent = {null};
        com.tencent.mm.opensdk.channel.MMessageActV2.send(new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }

            @Override
            public void startActivity(android.content.Intent intent) {
                sent[0] = intent;
            }
        }, args);
        android.content.pm.ResolveInfo entry = app.getPackageManager().resolveActivity(sent[0], 0);
        assertTrue("the manifest lets WeChat start " + sent[0].getComponent().getClassName(), entry != null && entry.activityInfo.exported);
        android.app.Activity page = org.robolectric.Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(android.app.Activity.class), sent[0]).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** The user signed into Facebook on the phone: the manifest's INTERNET granted as installed, the SDK started as the
     *  manifest's FacebookInitProvider starts it at the app's start (Robolectric creates no providers), and the user's token. */
    public static void signInToFacebook(android.app.Activity page, String user) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");
        org.robolectric.Robolectric.buildContentProvider(com.facebook.internal.FacebookInitProvider.class).create(page.getPackageManager().getProviderInfo(
                new android.content.ComponentName(page, "com.facebook.internal.FacebookInitProvider"), 0));
        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("t", com.facebook.FacebookSdk.getApplicationId(), user, null, null, null, null, null, null, null));
    }

    /** Facebook's share dialog, which the page started last, answers it a post. */
    public static void facebookAnswersAPost(android.app.Activity page) {
        android.content.Intent dialog = Shadows.shadowOf(page).getNextStartedActivity();
        android.os.Bundle post = new android.os.Bundle();
        post.putString("post_id", "1_2");
        Shadows.shadowOf(page).receiveResult(dialog, android.app.Activity.RESULT_OK, com.facebook.internal.NativeProtocol.createProtocolResultIntent(dialog, post, null));
    }
}
