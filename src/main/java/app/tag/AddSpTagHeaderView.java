/*
 * Header holder showing an add-prize entry and a recent-items title, both hidden when the layout
 * is inflated. bind shows the entry only for a non-null CoinConfig whose isShowEntry is true;
 * tapping the entry opens a one-button dialog describing the coin reward. setRecentTitleVisible
 * toggles the title. onViewInflated must have run before bind or setRecentTitleVisible, since both
 * use the views it finds.
 */
package app.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.ButtonDialog;
import com.draleren.expressnews.pribenex.detail.BaseDetailHolder;

import app.callback.ValueSelectListener;
import app.model2.CoinConfig;

public class AddSpTagHeaderView extends BaseDetailHolder<CoinConfig> {

    private View addPrizeView;

    private View recentTitleView;

    private ValueSelectListener itemClickListener;

    public AddSpTagHeaderView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_add_sp_tag_header;
    }

    @Override
    protected void onViewInflated(View content) {
        addPrizeView = content.findViewById(R.id.txt_add_prize);
        addPrizeView.setVisibility(View.GONE);

        recentTitleView = content.findViewById(R.id.recent_add_sp_title);
        recentTitleView.setVisibility(View.GONE);

        setVisible(true);
    }

    public void bind(CoinConfig coinConfig) {
        addPrizeView.setVisibility(coinConfig != null && coinConfig.isShowEntry() ? View.VISIBLE : View.GONE);


        // With a null config no click listener is set, so a listener from an earlier bind stays
        // attached to the now hidden entry.
        if (coinConfig != null) {
            addPrizeView.setOnClickListener(view -> showPrizeDialog(coinConfig, view));
        }

        setVisible(true);
    }

    public void setRecentTitleVisible(boolean show) {
        recentTitleView.setVisibility(show?View.VISIBLE:View.GONE);
    }


    private void showPrizeDialog(CoinConfig coin, View v) {
        ButtonDialog dialog = new ButtonDialog(context, "one") {
            @Override
            public void onPositiveAction() {
            }
            @Override
            public void onNegativeAction() {
            }
        };

        dialog.setTitle("添加商品得金币");
        // A maxPerDay of 0 selects the message formatted with the per-item coins alone. Otherwise
        // both values are formatted, for example 5 and 50.
        if (coin.getMaxPerDay() == 0) {
            dialog.setMessage(context.getString(R.string.dialog_content_sp_prize,coin.getCoinPerItem()));
        } else {
            dialog.setMessage(context.getString(R.string.dialog_content_sp_prize2, coin.getCoinPerItem(), coin.getMaxPerDay()));
        }

        dialog.setConfirmText("我知道了");
        dialog.showFullWidth();
    }

    public void setOnItemClickListener(ValueSelectListener listener) {
        this.itemClickListener = listener;
    }

}
