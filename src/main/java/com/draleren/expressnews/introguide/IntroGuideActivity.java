/*
 * Shows a three-page intro pager before the main screen: two image pages and a last page with an
 * enter button. The enter button and a countdown that starts on the last page both go through
 * goToMain, which records the version code in SharedSettings, opens MainActivity and finishes. The
 * back key steps back one page, and on the first page it finishes without recording anything. The
 * countdown lives on handler, which is cleared on every page change and in finish.
 */
package com.draleren.expressnews.introguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import appinfo.AppInfo;

import java.util.ArrayList;

public class IntroGuideActivity extends SlideBackAppCompatActivity {

    private ViewPager viewPager;

    /**
     * Seconds left on the last page; each countdown step is one second.
     */
    private int countdown = 6;

    private void goToMain() {
        SharedSettings.setIntroGuideVersion(AppInfo.getVersionCode(this));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void finish() {
        // Clearing handler here covers every exit, so no queued countdown step can open the main
        // screen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is applied to the window before super.onCreate and setContentView
        // run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_guide);

        viewPager = (ViewPager) findViewById(R.id.intro_viewpager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(IntroFragment.newInstance(R.drawable.splashscreen));
        fragments.add(IntroFragment.newInstance(R.drawable.splashscreen));
        IntroEnterFragment enterFragment = IntroEnterFragment.newInstance(R.drawable.splashscreen);
        enterFragment.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        };
        fragments.add(enterFragment);
        viewPager.setAdapter(new IntroPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any countdown from an earlier visit to the last page is dropped on every page change
                handler.removeCallbacksAndMessages(null);
                // On the last page, enter the main screen automatically after a countdown
                if (position == 2) {
                    // Reset on each arrival; only one countdown runs at a time.
                    countdown = 6;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Trace: the runs at about 1s, 2s, … set countdown to 5, 4, 3, 2, 1,
                            // 0; the sixth run, at about 6s, reaches 0 and calls goToMain instead
                            // of reposting.
                            countdown--;
                            if (countdown <= 0) {
                                goToMain();
                            } else {
                                // Reposting this same Runnable keeps the countdown as one chain,
                                // which removeCallbacksAndMessages(null) cancels in one call.
                                handler.postDelayed(this, 1000);
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setSlideBackEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int cur = viewPager.getCurrentItem();
            if (cur > 0) {
                // Returning true consumes the key, so the default back handling never runs and
                // back never closes the activity from a later page.
                viewPager.setCurrentItem(cur - 1);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
