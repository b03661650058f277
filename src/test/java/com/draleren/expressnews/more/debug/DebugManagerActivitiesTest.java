package com.draleren.expressnews.more.debug;

import static org.junit.Assert.assertEquals;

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

    private static RecyclerView laidOut(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.server_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void schemeManagerListsThePresetSchemes() {
        SchemeManagerActivity activity = Robolectric.buildActivity(SchemeManagerActivity.class).setup().get();
        assertEquals("Scheme调试管理", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = laidOut(activity);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("dealmoonaustralia://deal/show?id=",
                ((TextView) list.getChildAt(0).findViewById(R.id.item)).getText().toString());
    }

    @Test
    public void serverManagerListsTheReleaseServerFirst() {
        ServerManagerActivity activity = Robolectric.buildActivity(ServerManagerActivity.class).setup().get();
        RecyclerView list = laidOut(activity);
        assertEquals(ApiConfig.getDefaultUrl(),
                ((TextView) list.getChildAt(0).findViewById(R.id.item)).getText().toString());
    }

    @Test
    public void sysConfigRowFlipsTheHiddenLocalCategory() {
        SysConfigManagerActivity activity = Robolectric.buildActivity(SysConfigManagerActivity.class).setup().get();
        RecyclerView list = laidOut(activity);
        TextView row = list.getChildAt(0).findViewById(R.id.item);
        assertEquals("折扣首页Local分类：可显示", row.getText().toString());
        row.performClick();
        assertEquals(true, SetUtils.getHideLocalCategory(activity));
    }
}
