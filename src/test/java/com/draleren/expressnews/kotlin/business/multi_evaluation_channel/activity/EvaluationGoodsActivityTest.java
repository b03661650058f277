package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class EvaluationGoodsActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    static RecyclerView waitForItems(android.app.Activity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 15000;
        // The lists' adapters count their loading/empty view as an item: wait for the data itself.
        while ((list.getAdapter() == null || ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() < count)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void listsTheCategorysReviews() throws Exception {
        backend.data().load("{\"report\": ["
                + "{\"providerType\": 3, \"categoryId\": \"c1\", \"title\": \"Headphones tested\", \"contentType\": \"article\", \"author\": {\"id\": \"u1\", \"name\": \"Mia\"}},"
                + "{\"providerType\": 2, \"title\": \"Cafe tour\", \"author\": {\"id\": \"u2\", \"name\": \"Leo\"}}],"
                + "\"evaluationgoods\": [{\"categoryId\": \"c1\", \"totalNum\": 1, \"categoryList\": [{\"id\": \"c1\", \"name\": \"Audio\"}], \"storeList\": [], \"goodsList\": []}]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationGoodsActivity.class);
        intent.putExtra("i_key_id", "c1");
        EvaluationGoodsActivity activity = Robolectric.buildActivity(EvaluationGoodsActivity.class, intent).setup().get();
        RecyclerView list = waitForItems(activity, 1);

        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertEquals("Headphones tested", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Mia", ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());
    }
}
