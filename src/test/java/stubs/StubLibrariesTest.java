package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import org.robolectric.RuntimeEnvironment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the working replacements in stubs/ that the list screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class StubLibrariesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A list screen pages through the refresh layout: one request at a time, none past the last page. */
    @Test
    public void refreshLayoutAsksForOnePageAtATimeAndNonePastTheLast() {
        SmartRefreshLayout layout = new SmartRefreshLayout(context);
        List<String> calls = new ArrayList<>();
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                calls.add("more");
            }
        });
        assertTrue(layout.autoRefresh());
        assertFalse(layout.autoRefresh());
        assertFalse(layout.autoLoadMore());
        assertEquals(RefreshState.Refreshing, layout.getState());
        layout.finishRefresh();
        assertTrue(layout.autoLoadMore());
        layout.finishLoadMore(0, true, true);
        assertEquals(RefreshState.None, layout.getState());
        assertFalse(layout.autoLoadMore());
        layout.resetNoMoreData();
        layout.setEnableLoadMore(false);
        assertFalse(layout.autoLoadMore());
        assertEquals(Arrays.asList("refresh", "more"), calls);
    }

    static class Holder extends BaseViewHolder {
        Holder(android.view.View view) {
            super(view);
        }
    }

    static class TextProvider extends BaseItemProvider<String, Holder> {
        private final int type;

        TextProvider(int type) {
            this.type = type;
        }

        @Override
        public int viewType() {
            return type;
        }

        @Override
        public int layout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void convert(Holder helper, String data, int position) {
            helper.setText(android.R.id.text1, type + ":" + data + "@" + position);
        }
    }

    /** Each item is bound by the provider of its view type, in the subclass's own holder. */
    @Test
    public void multipleItemAdapterBindsEachItemWithItsProvider() {
        MultipleItemRvAdapter<String, Holder> adapter = new MultipleItemRvAdapter<String, Holder>(
                new ArrayList<>(Arrays.asList("a", "bb"))) {
            {
                finishInitialize();
            }

            @Override
            protected int getViewType(String item) {
                return item.length();
            }

            @Override
            public void registerItemProvider() {
                mProviderDelegate.registerProvider(new TextProvider(1));
                mProviderDelegate.registerProvider(new TextProvider(2));
            }
        };
        FrameLayout parent = new FrameLayout(context);
        assertEquals(2, adapter.getItemCount());
        Holder holder = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        assertEquals("2:bb@1", ((TextView) holder.getView(android.R.id.text1)).getText().toString());
    }
}
