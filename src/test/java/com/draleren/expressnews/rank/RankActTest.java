package com.draleren.expressnews.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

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

    @Test
    public void seeAllRanksTheCategorysDealsMostLikedFirst() throws Exception {
        Map<String, Object> rank = new HashMap<>();
        rank.put("categoryId", "beauty");
        rank.put("categoryName", "Beauty");
        rank.put("categoryPath", "beauty");
        backend.data().seed("rank", rank);
        String liked = null;
        for (String[] d : new String[][]{{"Lipstick 2 for 1", "beauty"}, {"Face cream 30% off", "beauty"}, {"TV deal", "electronics"}}) {
            Map<String, Object> deal = new HashMap<>();
            deal.put("title", d[0]);
            deal.put("category", java.util.Collections.singletonList(d[1]));
            String id = backend.data().seed("deal", deal);
            liked = liked == null ? id : liked;
        }
        backend.data().addUser("ann", "ann@example.com", "pw");
        String token = backend.data().answer(JSON.parseObject("{\"command\":\"user/login\",\"commandInfo\":"
                + "{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"), new HashMap<>(), "").getJSONObject("responseData").getString("token");
        backend.data().answer(JSON.parseObject("{\"command\":\"deal/deal/likeDeals\",\"token\":\"" + token
                + "\",\"commandInfo\":{\"dealId\":\"" + liked + "\"}}"), new HashMap<>(), "");

        RankHomeAct home = Robolectric.buildActivity(RankHomeAct.class).setup().get();
        for (int i = 0; i < 100 && home.mContentView.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        home.mContentView.getChildAt(1).performClick(); // 查看全部
        RankAct activity = Robolectric.buildActivity(RankAct.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        String shown = "";
        for (int i = 0; i < 150 && !shown.contains("Face cream"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 3000);
            shown = texts(root);
        }
        assertTrue(shown, shown.contains("Lipstick 2 for 1") && shown.indexOf("Lipstick") < shown.indexOf("Face cream"));
        assertTrue(shown, !shown.contains("TV deal"));
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
