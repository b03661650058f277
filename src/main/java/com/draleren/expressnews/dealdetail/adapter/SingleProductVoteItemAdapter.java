/*
 * Fills the cells of one vote grid with product images and vote counts, capped at eight cells. The
 * vote button is shown only on the last visible cell. Its look and text follow voteStatus and
 * voted, both of which the parent sets before the data. A cell's count comes from the shared vote
 * map when the group has been voted and the map holds a positive count for the product id;
 * otherwise it comes from the product's own voteNum. Cell taps go to the base listener's
 * onItemClick6 with the cell position.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpFollowState;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.HashMap;

public class SingleProductVoteItemAdapter extends BaseSubAdapter {

    private LayoutInflater inflater;
    private boolean voted;
    private int voteStatus;
    /**
     * Keyed by product id; setVoteMap replaces it with the parent's shared map.
     */
    private HashMap<String, SpFollowState.SpGroupInfo.SpVoteItem> voteMap = new HashMap();

    public SingleProductVoteItemAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sp_vote,parent, false);
        return new SPVoteItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SPVoteItemViewHolder viewHolder = (SingleProductVoteItemAdapter.SPVoteItemViewHolder)holder;
        ProductDetail2 data = (ProductDetail2)this.data.get(position);
        if (data != null) {
            String imgUrl = ImageUrlUtils.buildUrlWithSize(data.imgUrl, 300, 2);
            GlideImageUtils.displayForContext(this.context, R.drawable.deal_placeholder, viewHolder.imageView, imgUrl);
        }

        SpFollowState.SpGroupInfo.SpVoteItem voteItem = this.voteMap.get(data.id);
        int num = data.voteNum;
        // Example: voteNum 12 with a map entry of 15 shows 15 once voted; before voting, or with a
        // map entry of 0, it shows 12.
        if (this.voted && voteItem != null && voteItem.getVoteNum() > 0) {
            num = voteItem.getVoteNum();
        }

        viewHolder.numText.setText("共" + num + "票");
        // With status 1, the count is shown only after voting. The last cell's button is red with
        // an arrow and the btn_vote text before voting, and gray with no icon afterwards.
        if (1 == this.voteStatus) {
            viewHolder.numText.setVisibility(this.voted ? View.VISIBLE : View.GONE);
            // The last cell is measured against the capped count, so with 10 products the button
            // sits on the cell at position 7.
            if (position == this.getItemCount() - 1) {
                viewHolder.voteLayout.setVisibility(View.VISIBLE);
                if (!this.voted) {
                    viewHolder.voteLayout.setBackgroundResource(R.drawable.bg_btn_vote_red_translucent);
                    viewHolder.voteText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrows_white, 0);
                    viewHolder.voteText.setText(R.string.btn_vote);
                } else {
                    viewHolder.voteLayout.setBackgroundResource(R.drawable.bg_btn_vote_gray_translucent);
                    viewHolder.voteText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    viewHolder.voteText.setText(R.string.btn_vote_dowm);
                }
            } else {
                // Every cell but the last hides the button, which recycled holders need.
                viewHolder.voteLayout.setVisibility(View.GONE);
            }
        } else {
            // With any other status, the count is always shown and the button is gray with no
            // icon, reading btn_vote_over when not voted and btn_vote_dowm when voted.
            viewHolder.numText.setVisibility(View.VISIBLE);
            if (position == this.getItemCount() - 1) {
                viewHolder.voteLayout.setVisibility(View.VISIBLE);
                viewHolder.voteLayout.setBackgroundResource(R.drawable.bg_btn_vote_gray_translucent);
                viewHolder.voteText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (!this.voted) {
                    viewHolder.voteText.setText(R.string.btn_vote_over);
                } else {
                    viewHolder.voteText.setText(R.string.btn_vote_dowm);
                }
            } else {
                viewHolder.voteLayout.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener((v) -> {
            SingleProductVoteItemAdapter.this.onItemClick(position, v);
        });
    }

    @Override
    public int getItemCount() {
        // Capped at eight: 10 products give 8, 5 give 5, and null data gives 0.
        return this.data == null ? 0 : (this.data.size() > 8 ? 8 : this.data.size());
    }

    @Override
    public int getItemViewType(int position) {
        return  116;
    }

    private void onItemClick(int position, View view) {
        this.onItemClickListener.onItemClick6(position, (Object)null);

    }

    public void setVoteMap(HashMap<String, SpFollowState.SpGroupInfo.SpVoteItem> voteMap) {
        this.voteMap = voteMap;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    public class SPVoteItemViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView imageView;
        public LinearLayout voteLayout;
        public TextView voteText;
        public TextView numText;

        public SPVoteItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView =  (RoundedImageView)itemView.findViewById(R.id.singleproduct_img);
            this.voteLayout = (LinearLayout)itemView.findViewById(R.id.llVote);
            this.voteText = (TextView)itemView.findViewById(R.id.txtVote);
            this.numText = (TextView)itemView.findViewById(R.id.txtNum);
            // Hidden at creation; every bind then sets its visibility explicitly.
            this.numText.setVisibility(View.GONE);
        }
    }
}
