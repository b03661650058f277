package com.draleren.expressnews.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import java.util.ArrayList;

import category.CategoryOrderSaver;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The home's category editor (MainFragment's add_btn): a grid of the channels, the current one checked and reading apart in colour; 关闭 closes it; a channel dragged in 编辑 keeps its place on the next start, and every cell shows again after the drop. */
@RunWith(RobolectricTestRunner.class)
public class CategoryEditorTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theAddButtonShowsTheChannelsInAGrid() throws Exception {
        backend.data().load("{\"category\": [{\"category_id\": \"tech\", \"name_ch\": \"数码\", \"name_en\": \"Tech\", \"supported_category\": [\"ch\", \"en\"], \"time\": 2},"
                + "{\"category_id\": \"home\", \"name_ch\": \"家居\", \"name_en\": \"Home\", \"supported_category\": [\"ch\", \"en\"], \"time\": 1}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "数码", "家居");
        activity.findViewById(R.id.add_btn).performClick();
        ShadowLooper.idleMainLooper();

        Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor.isShowing());
        OnScreen.waitFor(editor.getWindow().getDecorView(), "数码", "家居");
        assertTrue("家居 reads on its chip", OnScreen.contrast(editor.getWindow().getDecorView(), "家居") >= 3);
        OnScreen.readOnTheirOwnGround(editor.getWindow(), "关闭", "点击进入分类", "编辑"); // its sheet is see-through over the dimmed home
        assertTrue("the channels lie side by side in the grid", middle(editor.getWindow().getDecorView(), "数码")[1] == middle(editor.getWindow().getDecorView(), "家居")[1]);
        // the current channel's cell reads apart from the others
        GridView cells = editor.findViewById(R.id.grid_images);
        Integer on = null, off = null;
        for (int i = 0; i < cells.getChildCount(); i++) {
            android.widget.CheckedTextView cell = cells.getChildAt(i).findViewById(R.id.operate_text);
            if (cell.isChecked()) on = cell.getCurrentTextColor(); else off = cell.getCurrentTextColor();
        }
        org.junit.Assert.assertNotEquals("the current channel reads apart", off, on);
        // 编辑, then a finger drags 家居 onto 数码: the home keeps that order on its next start, and 抢好货's order stays unset
        OnScreen.click(editor.getWindow().getDecorView(), "编辑");
        float[] from = middle(editor.getWindow().getDecorView(), "家居"), to = middle(editor.getWindow().getDecorView(), "数码");
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, i * 100, actions[i], i == 0 ? from[0] : to[0], i == 0 ? from[1] : to[1], 0));
            ShadowLooper.idleMainLooper();
        }
        // after the drop every channel's cell shows again in the editor's grid
        GridView grid = editor.findViewById(R.id.grid_images);
        assertEquals(grid.getCount(), grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertTrue("cell " + i + " hidden", grid.getChildAt(i).isShown());
        }
        OnScreen.click(editor.getWindow().getDecorView(), "关闭");
        assertFalse(editor.isShowing());
        activity.finish();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View strip = again.findViewById(R.id.indicator);
        OnScreen.waitFor(strip, "数码", "家居");
        assertTrue(middle(strip, "家居")[0] < middle(strip, "数码")[0]);
        assertTrue(CategoryOrderSaver.getSavedOrder(again).isEmpty());
        again.finish();
    }

    /** With a first channel that isn't 最新 (so none is pinned), a finger dragging it onto the third moves nothing: the editor never moves the first channel. */
    @Test
    public void aDraggedFirstChannelStaysAndMovesNoOther() throws Exception {
        backend.data().load("{\"category\": [{\"category_id\": \"garden\", \"name_ch\": \"园艺\", \"name_en\": \"Garden\", \"supported_category\": [\"ch\", \"en\"], \"time\": 3},"
                + "{\"category_id\": \"pets\", \"name_ch\": \"宠物\", \"name_en\": \"Pets\", \"supported_category\": [\"ch\", \"en\"], \"time\": 2},"
                + "{\"category_id\": \"bike\", \"name_ch\": \"单车\", \"name_en\": \"Bikes\", \"supported_category\": [\"ch\", \"en\"], \"time\": 1}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "园艺", "宠物", "单车");
        activity.findViewById(R.id.add_btn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog editor = ShadowDialog.getLatestDialog();
        View root = editor.getWindow().getDecorView();
        OnScreen.waitFor(root, "园艺", "宠物", "单车");
        OnScreen.click(root, "编辑");
        float[][] path = {middle(root, "园艺"), middle(root, "宠物"), middle(root, "单车"), middle(root, "单车")};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, actions[i], path[i][0], path[i][1], 0));
            ShadowLooper.idleMainLooper();
        }
        GridView grid = editor.findViewById(R.id.grid_images);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            order.append(((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.operate_text)).getText());
        }
        assertEquals("园艺宠物单车", order.toString());
    }

    /** The middle, on the screen, of the shown view with the text. */
    private static float[] middle(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        Rect r = new Rect();
        for (View v : found) {
            if (v.isShown() && v.getGlobalVisibleRect(r)) {
                return new float[] {r.centerX(), r.centerY()};
            }
        }
        throw new AssertionError(text + " not shown");
    }
}
