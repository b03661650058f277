/*
 * Starts three debug manager screens (scheme, server and system config) and checks each one's
 * first list entry or first action. Rows are found through the OnScreen helpers, which are given
 * the window's decor view and the text to look for.
 */
package com.draleren.expressnews.more.debug;

import static org.junit.Assert.assertEquals;

import com.draleren.expressnews.OnScreen;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.more.set.SetUtils;

import config.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start tests of the three debug manager screens of more/debug. */
@RunWith(RobolectricTestRunner.class)
public class DebugManagerActivitiesTest {

    @Test
    public void schemeManagerListsThePresetSchemes() throws Exception {
        SchemeManagerActivity activity = Robolectric.buildActivity(SchemeManagerActivity.class).setup().get();
        assertEquals("Scheme调试管理", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.server_recyclerview);
        // The count is fixed by the preset scheme list, so adding or removing a preset breaks this
        // check.
        assertEquals(11, list.getAdapter().getItemCount());
        // Waiting for the text first gives the list time to attach its rows before getChildAt(0)
        // is read.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "dealmoonaustralia://deal/show?id=");
        assertEquals("dealmoonaustralia://deal/show?id=",
                ((TextView) list.getChildAt(0).findViewById(R.id.item)).getText().toString());
    }

    @Test
    public void serverManagerListsTheReleaseServerFirst() throws Exception {
        ServerManagerActivity activity = Robolectric.buildActivity(ServerManagerActivity.class).setup().get();
        // ApiConfig's default URL is both the text waited for and what the first row must hold, so
        // the release server is expected at the top.
        OnScreen.waitFor(activity.getWindow().getDecorView(), ApiConfig.getDefaultUrl());
        RecyclerView list = activity.findViewById(R.id.server_recyclerview);
        assertEquals(ApiConfig.getDefaultUrl(),
                ((TextView) list.getChildAt(0).findViewById(R.id.item)).getText().toString());
    }

    @Test
    public void sysConfigRowFlipsTheHiddenLocalCategory() throws Exception {
        SysConfigManagerActivity activity = Robolectric.buildActivity(SysConfigManagerActivity.class).setup().get();
        // Clicks the row by its label. The stored flag is then read straight back through SetUtils
        // from the same context.
        OnScreen.click(activity.getWindow().getDecorView(), "折扣首页Local分类：可显示");
        assertEquals(true, SetUtils.getHideLocalCategory(activity));
    }
}
