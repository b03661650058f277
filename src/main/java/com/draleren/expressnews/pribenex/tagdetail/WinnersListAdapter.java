/*
 * Lists prize winners as ListView rows. Each row shows a user's avatar, name, level and prize, and
 * opens that user's content when tapped. While hasMore is set, getCount adds one extra row whose
 * getItem is null. bindHolder treats null items and winners without a user alike, by hiding the
 * info area. The winners list is held by reference, and setHasMore changes the flag without
 * refreshing the list.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;

import app.message2.PostContent;
import app.pribenex.ContextListAdapter;
import app.router.DeepLinkRouter;

import java.util.ArrayList;

public class WinnersListAdapter extends ContextListAdapter {
    private ArrayList<PostContent> winners;
    private final Context mContext;
    private boolean hasMore;

    public WinnersListAdapter(Context context, ArrayList<PostContent> winners) {
        super(context);
        this.mContext = context;
        this.winners = winners;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public PostContent getItem(int position) {
        // Returns null for the extra hasMore position and for any index past the list, and
        // bindHolder renders that as an empty row.
        return winners != null && position < winners.size() ? winners.get(position) : null;
    }

    @Override
    public int getCount() {
        // one extra row is reserved while the flag is set
        int addition = this.hasMore?1:0;
        // For 5 winners with hasMore set, the count is 6 and position 5 maps to a null item. With
        // a null list, the count is 1 or 0, depending on the flag.
        return winners != null ? (winners.size() + addition) : addition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WinnerViewHolder holder;
        if(convertView == null)
        {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.winners_user_item, null);
            holder = (WinnerViewHolder) createHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (WinnerViewHolder) convertView.getTag();
        }
        try{
            bindHolder(holder,getItem(position));
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return convertView;
    }

    private Object createHolder(View convertView) {
        WinnerViewHolder holder = new WinnerViewHolder();
        holder.avatar = (AvatarWidget)convertView.findViewById(R.id.user_icon);
        holder.userName = (TextView)convertView.findViewById(R.id.user_name);
        holder.userLevel = (TextView)convertView.findViewById(R.id.user_lv);
        holder.prizeText = (TextView)convertView.findViewById(R.id.prizeadd_states);
        holder.userInfoLayout = (RelativeLayout)convertView.findViewById(R.id.prizeadd_user_info);
        holder.dividerLine = convertView.findViewById(R.id.item_line);
        return holder;
    }

    private void bindHolder(Object holder, Object item){
        final PostContent winner = (PostContent)item;
        WinnerViewHolder winnerHolder = (WinnerViewHolder)holder;
        // The avatar is reset on every bind, and gets null when there is no winner or no user.
        winnerHolder.avatar.setUser(winner != null ? winner.user : null);
        if(winner != null && winner.user != null) {
            winnerHolder.userInfoLayout.setVisibility(View.VISIBLE);
            winnerHolder.dividerLine.setVisibility(View.VISIBLE);
            // A winner without a user is drawn like the placeholder row.
            winnerHolder.userName.setText(winner.user.getName());
            winnerHolder.userLevel.setText(winner.user.getLevel());
            winnerHolder.prizeText.setText(winner.prize);
            // The click listener is set again on each bind, so it captures the winner now in this
            // row rather than the one a reused view last showed.
            winnerHolder.userInfoLayout.setOnClickListener((v)->{
                onWinnerClick(winner,v);
            });
        }
        else {
            // INVISIBLE rather than GONE keeps this row the same height as a filled row.
            winnerHolder.userInfoLayout.setVisibility(View.INVISIBLE);
            winnerHolder.dividerLine.setVisibility(View.INVISIBLE);
        }
    }

    private void onWinnerClick(PostContent winner,View v){
        String id = "";
        // contentId is used when present, and postId is the fallback; with both empty, the tap
        // does nothing. A contentType of "guide" opens a guide detail, and any other value opens
        // the post detail.
        if(!TextUtils.isEmpty(winner.contentId)){
            id = winner.contentId;
        }else{
            id = winner.postId;
        }
        if(!TextUtils.isEmpty(id)){
            if("guide".equals(winner.contentType)){
                DeepLinkRouter.openGuideDetailDefault(mContext, id);
            }else{
                DeepLinkRouter.openPribeNexDetailDefault(mContext, id);
            }
        }
    }

    static class WinnerViewHolder {
        AvatarWidget avatar;
        TextView userName;
        TextView userLevel;
        TextView prizeText;
        RelativeLayout userInfoLayout;
        View dividerLine;
    }

    /**
     * Only stores the flag. The caller must notify the adapter afterwards for getCount's extra row
     * to appear or disappear.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
