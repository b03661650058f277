package com.draleren.expressnews.local.main.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.main.home.LocalHomeActivityTest;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.router.DeepLinkRouter;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalCategoryActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensTheCategoryOnItsTabWithFiltersAboveItsBusinesses() throws Exception {
        LocalHomeActivityTest.seedBusinesses(backend);
        Application app = RuntimeEnvironment.getApplication();
        CityInfo city = new CityInfo();
        city.setId("1");
        city.setName("Sydney");
        SharedSettings.saveSelectedCity(app, city);
        // As the local home's category entrance opens it.
        LocalHomeActivity home = Robolectric.buildActivity(LocalHomeActivity.class).setup().get();
        DeepLinkRouter.handleLocalUri(home, Uri.parse("belvonor://local/feed/category?id=11"), null);
        LocalCategoryActivity activity = Robolectric.buildActivity(LocalCategoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();

        OnScreen.waitFor(root, "搜索商家、美食", "Food", "Fun", "全部分类", "全部地区", "最近", "Golden Wok", "Pho House");
        assertFalse(OnScreen.shows(root, "Laser Zone"));
        OnScreen.click(root, "Golden Wok");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), detail.getComponent().getClassName());
        OnScreen.click(root, "搜索商家、美食");
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("cityId"));
    }
}
