/*
 * Section that lists a venue's WeChat accounts in a RecyclerView that never scrolls on its own,
 * with divider lines at the top and bottom that can be toggled. Two entry points fill it:
 * bindVenue uses the venue's own wechatInfos and passes the venue to the adapter, while
 * bindWechatInfos takes a plain list and passes no venue. Both hide the section when there is
 * nothing to show, and both route through setWechatInfos.
 */
package app.alvidor;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.WechatAccount;
import com.draleren.expressnews.local.venue.LocalWXShowAdapter;

import java.util.ArrayList;

public class WechatShowView extends BaseVenueView {

    private RecyclerView recyclerView;
    private LocalWXShowAdapter wechatAdapter;
    private View topLine;
    private View bottomLine;

    public WechatShowView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);

        // Turning off vertical scrolling stops the list from scrolling inside itself, so an
        // enclosing scroll container handles all scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);

        topLine = contentView.findViewById(R.id.view_line_top);
        bottomLine = contentView.findViewById(R.id.view_line_bottom);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_local_wx_show;
    }

    private void setWechatInfos(ArrayList<WechatAccount> list, DealVenue venue) {
        // The adapter is created on the first bind and then reused; the venue is set before the
        // list on both paths.
        if (wechatAdapter == null) {
            wechatAdapter = new LocalWXShowAdapter(context);
            wechatAdapter.setVenue(venue);
            wechatAdapter.setWechatList(list);
            recyclerView.setAdapter(wechatAdapter);
        } else {
            wechatAdapter.setVenue(venue);
            wechatAdapter.setWechatList(list);
            wechatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // A null venue, a null list or an empty list all hide the section.
        if (venue == null || venue.wechatInfos == null || venue.wechatInfos.size() <= 0) {
            setVisible(false);
            return;
        }

        setVisible(true);

        setWechatInfos(venue.wechatInfos, venue);
    }

    public void bindWechatInfos(ArrayList<WechatAccount> infos) {
        if (infos == null || infos.size() <= 0) {
            setVisible(false);
            return;
        }

        setVisible(true);

        // The adapter receives a null venue here, unlike the bindVenue path.
        setWechatInfos(infos, null);
    }

    /**
     * Takes View visibility constants such as View.VISIBLE or View.GONE for each divider line.
     */
    public void setLineVisibility(int top, int bottom) {
        topLine.setVisibility(top);
        bottomLine.setVisibility(bottom);
    }
}
