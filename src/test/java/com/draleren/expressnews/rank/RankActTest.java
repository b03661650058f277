package com.draleren.expressnews.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RankActTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheRankingOfTheCategoriesItWasGiven() {
        ArrayList<RankHomeItem> categories = new ArrayList<>();
        RankHomeItem all = new RankHomeItem();
        all.categoryName = "全部";
        all.categoryId = "New";
        categories.add(all);
        RankHomeItem beauty = new RankHomeItem();
        beauty.categoryName = "美妆";
        beauty.categoryId = "beauty";
        categories.add(beauty);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankAct.class);
        intent.putExtra("data", categories);
        intent.putExtra("index", 1);
        intent.putExtra("time", "24h");

        RankAct activity = Robolectric.buildActivity(RankAct.class, intent).setup().get();

        Fragment rank = activity.getSupportFragmentManager().findFragmentByTag("rank");
        assertTrue(rank instanceof RankFragment);
        assertEquals(categories.size(), ((RankFragment) rank).mDatas.size());
        assertEquals(1, ((RankFragment) rank).mDefaultIndex);
    }
}
