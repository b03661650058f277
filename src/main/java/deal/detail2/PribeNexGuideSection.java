/*
 * Builds the related "posts and guides" block of a deal page: a title and a grid backed by a
 * PribeNexGuideAdapter over a list this class owns. updateGuides copies new items into that list
 * and shows the block, or hides it when none are given and leaves the old items in place.
 */
package deal.detail2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.ArrayList;

public class PribeNexGuideSection {
    private View rootView;
    private View relationLayout;
    private PribeNexGuideAdapter guideAdapter;
    private final ArrayList<Article> guideList = new ArrayList<>();
    
    private final Context context;
    
    /**
     * Must receive an Activity, since the adapter is built with the context cast to Activity.
     */
    public PribeNexGuideSection(Activity context, String pageSource) {
        this.context = context;
        initView(pageSource);
    }

    private void initView(String pageSource) {
        // Inflated without a parent; callers attach it through getRootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.pribenex_relativeguide_layout_listview, null);
        View allGuideLayout = rootView.findViewById(R.id.see_all_guide_layout);
        allGuideLayout.setVisibility(View.GONE);
        relationLayout = rootView.findViewById(R.id.relationguide_layout);
        // Hidden until updateGuides receives at least one item.
        relationLayout.setVisibility(View.GONE);
        
        TextView infoText = rootView.findViewById(R.id.text_info);
        infoText.setText(SharedSettings.isChannelCh(context) ? "相关晒货与攻略" : "Post and Guides");
        
        GridView gridView = rootView.findViewById(R.id.grid_view);
        guideAdapter = new PribeNexGuideAdapter((Activity) context, guideList, pageSource);
        gridView.setAdapter(guideAdapter);
    }

    public void updateGuides(ArrayList<Article> items) {
        if (items != null && items.size() > 0) {
            relationLayout.setVisibility(View.VISIBLE);
            // The same list instance is refilled because the adapter holds this reference;
            // swapping in a new list would leave the adapter showing the old one.
            guideList.clear();
            guideList.addAll(items);
            guideAdapter.notifyDataSetChanged();
        } else {
            // Null or empty input hides the block without clearing the list.
            relationLayout.setVisibility(View.GONE);
        }
    }

    public View getRootView() {
        return rootView;
    }
}
