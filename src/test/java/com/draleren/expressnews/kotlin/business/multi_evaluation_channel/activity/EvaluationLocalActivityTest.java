package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class EvaluationLocalActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheCitysShopReports() throws Exception {
        backend.data().load("{\"report\": ["
                + "{\"providerType\": 2, \"localCityIds\": [\"c9\"], \"title\": \"Cafe tour\", \"author\": {\"id\": \"u2\", \"name\": \"Leo\"}},"
                + "{\"providerType\": 3, \"title\": \"Headphones tested\", \"author\": {\"id\": \"u1\", \"name\": \"Mia\"}}],"
                + "\"evaluationlocal\": [{\"cityIds\": \"c9\", \"totalNum\": 1, \"cityList\": [{\"id\": \"c9\", \"name\": \"Sydney\"}], \"categoryList\": [], \"storeList\": []}]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationLocalActivity.class);
        intent.putExtra("i_key_bean", new SimpleItemMode("c9", "Sydney", false));
        EvaluationLocalActivity activity = Robolectric.buildActivity(EvaluationLocalActivity.class, intent).setup().get();
        RecyclerView list = EvaluationGoodsActivityTest.waitForItems(activity, 1);

        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertEquals("Cafe tour", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
