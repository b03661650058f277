package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import static com.draleren.expressnews.OnScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;
import com.draleren.expressnews.OnScreen;
import com.mb.library.ui.widget.EditTextWithDeleteButtonExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A photo's tag search, as the photo editor opens it: a keyword finds the brands and the users on the all-results page; a finger on a user tags the photo with them; opened again on that photo, its 最近使用 row offers the user, and a finger there tags the photo a second and a third time; a finger on 最近使用's clear button clears it. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexSearchTipActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aKeywordFindsTheBrands() throws Exception {
        backend.data().load("{\"brand\": [{\"title\": \"Nike\"}, {\"title\": \"Nikon\"}, {\"title\": \"Adidas\"}]}");
        backend.data().addUser("nikki", "nikki@example.com", "pw");
        backend.data().addUser("nikolai", "nikolai@example.com", "pw");
        ActivityPribeNexAddTip editor = editor();
        PribeNexSearchTipActivity activity = tagSearch(editor, 1);
        View screen = activity.getWindow().getDecorView();

        ((EditTextWithDeleteButtonExt) activity.findViewById(R.id.search_input)).getEditText().setText("Nik");
        waitFor(screen, "Nikon");
        waitFor(screen, "nikki", "nikolai"); // both users side by side in their row, not one a screen wide
        View user = named(screen, "nikolai");
        while (!user.hasOnClickListeners()) {
            user = (View) user.getParent();
        }
        OnScreen.tap(user);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PribeNexTipPoint tag = (PribeNexTipPoint) shadowOf(activity).getResultIntent().getSerializableExtra("extra_moon_show_tip");
        assertEquals("nikolai", tag.getLabelLinkView().getName());

        // The photo has its tag; a second and a third finger on it open the search again, whose 最近使用 row offers nikolai.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        for (int tags = 2; tags <= 3; tags++) {
            activity = tagSearch(editor, tags);
            screen = activity.getWindow().getDecorView();
            waitFor(screen, "最近使用", "nikolai");
            View recent = named(screen, "nikolai");
            while (!recent.hasOnClickListeners()) {
                recent = (View) recent.getParent();
            }
            OnScreen.tap(recent);
            tag = (PribeNexTipPoint) shadowOf(activity).getResultIntent().getSerializableExtra("extra_moon_show_tip");
            assertEquals("nikolai", tag.getLabelLinkView().getName());
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, shadowOf(activity).getResultIntent());
            assertEquals(tags, tips(editor.getWindow().getDecorView(), "nikolai"));
        }
        // A finger on the clear button beside 最近使用 clears the recent tags.
        activity = tagSearch(editor, 4);
        screen = activity.getWindow().getDecorView();
        waitFor(screen, "最近使用");
        OnScreen.finger(screen, ((View) named(screen, "最近使用").getParent()).findViewById(R.id.btn_clear));
        OnScreen.waitGone(screen, "最近使用");
    }

    /** The photo editor as the photo wall opens it on one photo. */
    public static ActivityPribeNexAddTip editor() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000; // the filter preview needs OpenGL ES 2
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        java.io.File photo = new java.io.File(app.getCacheDir(), "shoe.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent edit = new Intent(app, ActivityPribeNexAddTip.class)
                .putStringArrayListExtra("imagepath", new java.util.ArrayList<>(java.util.List.of(photo.getPath())));
        ActivityPribeNexAddTip editor = Robolectric.buildActivity(ActivityPribeNexAddTip.class, edit).setup().get();
        waitFor(editor.getWindow().getDecorView(), "添加签名"); // the photo has loaded
        return editor;
    }

    /** A finger on the shown photo, a fifth further down each time (beside the tags it has), opens the tag search from the editor's own intent. */
    private static PribeNexSearchTipActivity tagSearch(ActivityPribeNexAddTip editor, int fifth) {
        android.graphics.Rect r = new android.graphics.Rect();
        ((androidx.viewpager.widget.ViewPager) editor.findViewById(R.id.materialup_viewpager)).getChildAt(0).getGlobalVisibleRect(r);
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            editor.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, action, r.left + r.width() / 4, r.top + r.height() * fifth / 5, 0));
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(PribeNexSearchTipActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PribeNexSearchTipActivity.class, intent).setup().get();
    }

    private static int tips(View v, String text) {
        int n = v instanceof TextView && ((TextView) v).getText().toString().contains(text) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += tips(((ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }

    /** A keyword nothing matches is offered as a tag of its own (点击创建自定义标签): a finger on it tags the photo with the keyword. */
    @Test
    public void anUnmatchedKeywordTagsThePhotoAsTyped() throws Exception {
        backend.data().load("{\"brand\": [{\"title\": \"Nike\"}, {\"title\": \"Adidas\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexSearchTipActivity.class)
                .putExtra("from_page", "page_type_img");
        PribeNexSearchTipActivity activity = Robolectric.buildActivity(PribeNexSearchTipActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();

        ((EditTextWithDeleteButtonExt) activity.findViewById(R.id.search_input)).getEditText().setText("Zebra lamp");
        waitFor(screen, "点击创建自定义标签");
        View row = named(screen, "点击创建自定义标签");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        OnScreen.tap(row);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PribeNexTipPoint tag = (PribeNexTipPoint) shadowOf(activity).getResultIntent().getSerializableExtra("extra_moon_show_tip");
        assertEquals("Zebra lamp", tag.getPribeNexTag().getTitle()); // what the photo's tip shows
    }

    private static TextView named(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = named(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
