/*
 * Builds the vote header in code: a title and an info line stacked on the left, and an action
 * label on the right. bindVote stores the VoteInfo, hides the header when it is null, and fills
 * the title and info. setFollowed stores whether the user has voted. Both setters end in
 * refreshAction, so the label matches the latest state whichever of them runs last. A tap on the
 * row is forwarded to the listener set through setOnViewClickListener.
 */
package detailview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.VoteInfo;
import com.draleren.expressnews.more.set.SharedSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The header over a deal's product vote: its title, how many took part and until when, and the
 * user's state (vote now, voted, closed). A tap anywhere on it goes to the click listener (the
 * detail screen opens the vote dialog).
 */
public class VoteHeaderView {

    /** A tap on the header. */
    public interface OnViewClickListener {
        void onViewClick();
    }

    private final LinearLayout view;
    private final TextView titleText;
    private final TextView infoText;
    private final TextView actionText;
    private OnViewClickListener listener;
    /**
     * The last vote and followed values are kept so that refreshAction can rebuild the label from
     * either setter.
     */
    private VoteInfo vote;
    private boolean followed;

    public VoteHeaderView(Context context, ViewGroup parent) {
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(pad, pad, pad, pad / 2);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(Color.BLACK);
        texts.addView(titleText);
        infoText = new TextView(context);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        infoText.setTextColor(Color.GRAY);
        texts.addView(infoText);
        view.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        actionText = new TextView(context);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.addView(actionText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The listener is looked up at tap time, so one set after construction still gets taps,
        // and a tap with none set does nothing.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onViewClick();
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the vote of the screen whose events carry eventId. Status 1 is an open vote, 2 a
     * closed one and 3 its awarded results.
     */
    public void bindVote(int eventId, VoteInfo vote) {
        this.vote = vote;
        // The tag carries eventId even when the vote is null and the header is hidden.
        view.setTag(eventId);
        if (vote == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        boolean ch = SharedSettings.isChinese();
        // Only status 3 (results) changes the title; every other status reads as a product vote.
        titleText.setText(ch ? (vote.getStatus() == VoteInfo.VOTE_STATUS_3 ? "评选结果" : "商品投票")
                : (vote.getStatus() == VoteInfo.VOTE_STATUS_3 ? "Vote results" : "Product vote"));
        StringBuilder info = new StringBuilder();
        info.append(ch ? vote.getVoteUserNum() + "人参与" : vote.getVoteUserNum() + " voted");
        // The end time is shown only for an open vote that has a positive end time.
        if (vote.getEndTime() > 0 && vote.getStatus() == VoteInfo.VOTE_STATUS_1) {
            // Values below 10^10 are taken as seconds and turned into milliseconds. For example,
            // 1,700,000,000 becomes 1,700,000,000,000, while a 13-digit value is already in
            // milliseconds and passes unchanged.
            long end = vote.getEndTime() < 10_000_000_000L ? vote.getEndTime() * 1000L : vote.getEndTime();
            // The format uses the device's default locale and time zone.
            String date = new SimpleDateFormat("MM-dd HH:mm").format(new Date(end));
            info.append(ch ? "，" + date + "截止" : ", ends " + date);
        }
        infoText.setText(info);
        refreshAction();
    }

    /** Whether the user has voted already. */
    public void setFollowed(boolean followed) {
        this.followed = followed;
        refreshAction();
    }

    private void refreshAction() {
        boolean ch = SharedSettings.isChinese();
        if (vote == null) {
            actionText.setText("");
        } else if (vote.getStatus() == VoteInfo.VOTE_STATUS_1) {
            // An open vote shows a gray "Voted" once followed, and otherwise a red "Vote".
            actionText.setText(followed ? (ch ? "已投票" : "Voted") : (ch ? "去投票" : "Vote"));
            actionText.setTextColor(followed ? Color.GRAY : Color.RED);
        } else if (vote.getStatus() == VoteInfo.VOTE_STATUS_3) {
            actionText.setText(ch ? "查看结果" : "Results");
            actionText.setTextColor(Color.RED);
        } else {
            actionText.setText(ch ? "投票已结束" : "Closed");
            actionText.setTextColor(Color.GRAY);
        }
    }
}
