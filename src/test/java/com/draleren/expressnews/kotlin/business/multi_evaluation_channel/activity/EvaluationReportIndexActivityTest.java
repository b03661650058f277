package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class EvaluationReportIndexActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheSectionsTheChannelHas() throws Exception {
        backend.data().load("{\"evaluation\": [{\"categoryList\": [{\"id\": \"c1\", \"name\": \"Audio\"}],"
                + " \"localCityList\": [{\"id\": \"c9\", \"name\": \"Sydney\"}]}]}");

        EvaluationReportIndexActivity activity = Robolectric.buildActivity(EvaluationReportIndexActivity.class).setup().get();
        RecyclerView list = EvaluationGoodsActivityTest.waitForItems(activity, 4);

        // a title row and a row of items for the goods reviews, and the same for the shop reports
        assertEquals(4, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
