/*
 * Robolectric tests of CoronaVirusMapShareActivity, started with PandemicStats under
 * corona_virus_info. The counts fill their views, shows() waits for the captured card and the
 * share row, and 保存 gives a saved-picture toast. Without the extra, the activity finishes. shows()
 * is public and static so RegionCoronaVirusInfoShareActivityTest can reuse it.
 */
package com.draleren.expressnews.shoppingguide.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model2.PandemicStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.draleren.expressnews.OnScreen;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class CoronaVirusMapShareActivityTest {

    /** As the guide's 分享 opens it: the card is captured into the page's picture, the share row and 取消 show, and 保存 puts the picture in the album. */
    @Test
    public void showsTheCardOfTheStatsAndSavesIt() throws Exception {
        PandemicStats stats = new PandemicStats();
        stats.setTitle("Australia");
        stats.setImageUrl("https://img.example.com/map.png");
        PandemicStats.AllStatistics all = new PandemicStats.AllStatistics();
        all.showCountNum = "1,024";
        all.showAddNum = "12";
        all.showDeathNum = "3";
        all.time = "2026-12-14";
        stats.setAllStatistics(all);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoronaVirusMapShareActivity.class);
        intent.putExtra("corona_virus_info", stats);
        CoronaVirusMapShareActivity activity = Robolectric.buildActivity(CoronaVirusMapShareActivity.class, intent).setup().get();

        assertEquals("1,024", ((TextView) activity.findViewById(R.id.diagnosis_sum)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.new_diagnosis_sum)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.death_sum)).getText().toString());
        // shows() returns the decor view once the card and share row are up, so the 保存 click below
        // can find its text.
        View root = shows(activity);
        // The permission is granted before the tap, so 保存 runs with READ_EXTERNAL_STORAGE already
        // held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        OnScreen.click(root, "保存");
        String said = OnScreen.said(ShadowToast.getLatestToast());
        // Only the start is checked, since the rest of the toast varies with where the picture
        // went. The whole toast text serves as the failure message.
        assertTrue(said, said.startsWith("图片已保存到"));
    }

    /** Waits for the captured card (the page's picture) and checks that the page stays with its share row and 取消; returns the window. */
    public static View shows(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        ImageView picture = activity.findViewById(R.id.image_view);
        long end = System.currentTimeMillis() + 15000;
        // Loops while the picture has no drawable or the content view's first child is still fully
        // transparent. It stops early if the activity finishes, and gives up after 15 seconds. The
        // assertions below then show which case ended it.
        while ((picture.getDrawable() == null || ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getAlpha() == 0f)
                && !activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A finishing activity here means the wait ended because the screen closed, not because
        // the card appeared.
        assertFalse(activity.isFinishing());
        OnScreen.waitFor(root, "微信好友", "朋友圈", "微博", "保存", "取消");
        OnScreen.readOnTheirOwnGround(activity, "微信好友", "朋友圈", "微博", "保存", "取消");
        // The picture must be shown and laid out with a height above zero, and OnScreen.cover must
        // return null for it.
        assertTrue(picture.isShown() && picture.getHeight() > 0 && OnScreen.cover(picture) == null);
        return root;
    }

    @Test
    public void withoutStatsTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoronaVirusMapShareActivity.class);
        // With no corona_virus_info extra, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(CoronaVirusMapShareActivity.class, intent).setup().get().isFinishing());
    }

    /** The card's capture ends on background threads; it is let settle so none of it runs into the next test. */
    private static void settle(Activity activity) throws InterruptedException {
        // The same wait as in CoronaTrendMapShareActivityTest: up to 3 seconds, stopping once the
        // activity is finishing.
        long end = System.currentTimeMillis() + 3000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
