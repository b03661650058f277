/*
 * Tests BaseActivity's template through two subclasses. Screen records every hook BaseActivity
 * calls into its calls list. TitledScreen uses a real title layout to test the back button.
 * init(n) calls setupView, initTopView and then request(n) in that order. mHandler passes messages
 * on to parserMessage, and onProtocalError reaches showError.
 */
package com.mb.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        /**
         * Holds the hooks in the order BaseActivity calls them, along with each hook's argument.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The 7 given to init is passed on to request, and shows up as "request 7".
            init(7);
        }

        @Override
        protected void setupView() {
            calls.add("setupView");
        }

        @Override
        protected void initTopView() {
            calls.add("initTopView");
        }

        @Override
        protected void request(int schemaDef) {
            calls.add("request " + schemaDef);
        }

        @Override
        protected void parserMessage(Message msg) {
            calls.add("message " + msg.what);
        }

        @Override
        protected void showError(Message msg) {
            calls.add("error " + msg.obj);
        }
    }

    public static class TitledScreen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout has to be set before init, because init binds its top_title view to
            // mTopTitleView, as the first test checks.
            setContentView(au.com.belvonor.android.R.layout.news_top_title);
            init(0);
            // Giving the left side an image is what the test then clicks as the back button.
            mTopTitleView.setLeftImageRes(au.com.belvonor.android.R.drawable.title_icon_back);
        }
    }

    @Test
    public void theTitleBarsBackButtonFinishesTheScreen() {
        TitledScreen screen = Robolectric.buildActivity(TitledScreen.class).setup().get();
        TopTitleView title = screen.findViewById(au.com.belvonor.android.R.id.top_title);
        assertTrue(title == screen.mTopTitleView && !screen.isFinishing());
        title.getLeftView().performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void initSetsUpTheScreenThenRequestsItsData() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Idling first lets any step BaseActivity posts to the main thread run before calls is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("[setupView, initTopView, request 7]", screen.calls.toString());
    }

    @Test
    public void handlerSendsDataToParserMessageAndErrorsToShowError() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Clearing drops the start-up entries, so only what follows is compared.
        screen.calls.clear();
        screen.mHandler.sendEmptyMessage(3);
        // A message with what 0 adds no entry: the expected list has "message 3" but no "message
        // 0".
        screen.mHandler.sendEmptyMessage(0);
        screen.onProtocalError("timeout", null);
        ShadowLooper.idleMainLooper();
        assertEquals("[message 3, error timeout]", screen.calls.toString());
        // After the error, isNet() reports false.
        assertTrue(!screen.isNet());
    }
}
