/*
 * Builds a header view holding a horizontal RecyclerView that cannot scroll vertically and shows
 * tags as "#title" chips in two rows. The adapter always has one item, a row holder with two
 * LinearLayouts. On bind it fills them by sending each tag to whichever row is currently narrower
 * by estimated width. setTags stores the list and attaches the adapter on the first call, or asks
 * it to rebind on later calls, so the header can be inflated before any tags are known. Tapping a
 * chip routes the tag's scheme through DeepLinkRouter.
 */
package app.pribenex;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import app.ad.model.TagInfo;
import display.DensityUtil;
import app.router.DeepLinkRouter;

import java.util.ArrayList;

public class PostTagHeaderView {

    private Context context;
    private ArrayList<TagInfo> tags;
    private View headView;
    private RecyclerView tagRecyclerView;

    private TagAdapter adapter;

    public PostTagHeaderView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with a null parent, so the layout params of the resource's root are not applied
        // here.
        headView = LayoutInflater.from(context).inflate(R.layout.view_guide_post_head_tag, null);
        tagRecyclerView = headView.findViewById(R.id.tag_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tagRecyclerView.setLayoutManager(layoutManager);
        
    }

    /**
     * The list is kept by reference, so changes the caller makes to it show up at the next bind.
     * The first call only sets the adapter; later calls notify it.
     */
    public void setTags(ArrayList<TagInfo> tags) {
        this.tags = tags;

        if (adapter == null) {
            adapter = new TagAdapter();
            tagRecyclerView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    public View getHeadView() {
        return headView;
    }

    private class TagAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * These totals are reset at the start of each bind, so balancing starts from zero.
         */
        private int leftWidth;
        private int rightWidth;

        TagAdapter() {
            paint.setAntiAlias(true);
            paint.setTextSize(DensityUtil.dpToPx(13.0F));
        }
        
        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // No vlayout LayoutHelper is supplied; this adapter is used directly by a plain
            // RecyclerView with a LinearLayoutManager.
            return null;
        }

        @Override
        public int getItemCount() {
            // Always one item, because a single row holder carries every tag. It is bound even
            // while tags is null or empty, which gives two empty rows.
            return 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TagRowViewHolder rowViewHolder = (TagRowViewHolder)holder;
            rowViewHolder.leftRow.removeAllViews();
            rowViewHolder.rightRow.removeAllViews();
            leftWidth = 0;
            rightWidth = 0;

            if (tags == null || tags.size() <= 0) {
                return;
            }

            for (int i=0;i<tags.size();i++) {
                TagInfo tag = tags.get(i);
                if (tag == null) {
                    continue;
                }
                View tagView = LayoutInflater.from(context).inflate(R.layout.view_guide_post_head_tag_item, null);
                TextView textView = tagView.findViewById(R.id.text_tag);
                String title = "#" + tag.title;
                textView.setText(title);
                tagView.setOnClickListener(v -> tagClick(tag, v));
                // Put each tag into whichever of the two rows is currently shorter
                if (leftWidth <= rightWidth) {
                    rowViewHolder.leftRow.addView(tagView);
                    // Each chip counts as 30dp plus its text width, and ties go to the left. For
                    // example, if 30dp is 90px, "#a" measures 20px and "#bb" measures 40px: "#a"
                    // goes left (110), then 110 > 0 sends "#bb" right (130), and the next tag goes
                    // left again.
                    leftWidth += DensityUtil.dpToPx(30.0F) + measureTextWidth(paint, title);
                }else {
                    rowViewHolder.rightRow.addView(tagView);
                    rightWidth += DensityUtil.dpToPx(30.0F) + measureTextWidth(paint, title);
                }
            }
        }

        private void tagClick(TagInfo tag, View v) {
            // A tag without a scheme does nothing when tapped.
            if (tag.scheme != null) {
                DeepLinkRouter.routeSchemeDefault(context, tag.scheme);
            }
        }

        /**
         * Sums the per-character widths from the 13dp paint, truncating after each addition, so
         * the result can fall a few pixels short of the true width; widths 7.6 and 7.6 give 7,
         * then 14.
         */
        private int measureTextWidth(Paint paint, String text) {
            int length = text.length();
            float[] widths = new float[length];
            paint.getTextWidths(text, widths);
            int result = 0;
            for (int i = 0; i < length; i++) {
                result = (int) (result + widths[i]);
            }

            return result;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the row gets the RecyclerView's
            // layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.view_guide_post_head_item, parent, false);
            return new TagRowViewHolder(view);
        }
    }

    private class TagRowViewHolder extends RecyclerView.ViewHolder{

        LinearLayout leftRow;
        LinearLayout rightRow;

        TagRowViewHolder(View view) {
            super(view);
            // The two chip rows, emptied and refilled on every bind.
            leftRow = view.findViewById(R.id.layout_content_1);
            rightRow = view.findViewById(R.id.layout_content_2);
        }

    }

}
