/*
 * Click handler that toggles the like state of one PribeNex item shown in a list row. For a
 * logged-in user it calls the add-like or delete-like API through one of two data managers, chosen
 * by whether the item is a post, and observes the returned LiveData with the context as lifecycle
 * owner. On success it updates the model's like flag and count, posts a like event on the
 * EventDispatcher, and refreshes the like control of whichever known view holder type shows the
 * row. A logged-out user is sent to LoginActivity instead. Feed analytics for the explore, follow
 * and nearby page sources are sent in both cases.
 */
package app.pribenex;

import app.toast.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.belvonor.android.databinding.GriditemSubPribenexItemBinding;
import com.belvonor.android.databinding.ViewCommonArticleHItemBinding;
import com.belvonor.android.databinding.ViewCommonArticleStaggeredItemBinding;
import com.draleren.expressnews.dataengine.ugc.ArticleKtDataManager;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.pribenex.main.explore.NormalItemViewHolder;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.viewholder.post.PostGridViewHolder;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import events.LikeChangedEvent;

import events.LikeEvent;

import bus.EventDispatcher;

import app.norvalix.PostApi;

import apilog.EventTracker;

import callback.RequestCallback;

public class LikeClickListener implements View.OnClickListener {

    private final PribeNex pribeNex;
    private final RecyclerView.ViewHolder viewHolder;
    private final Context context;
    private final String pageSource;
    private ArticleKtDataManager articleDataManager;
    private PribeNexDataManager pribeNexDataManager;
    private PostApi likeService;
    /**
     * Set when a request is observed and cleared in its success or failure callback; clicks in
     * between are ignored.
     */
    private boolean likeInProgress;

    public LikeClickListener(Context context, PribeNex pribeNex, RecyclerView.ViewHolder viewHolder, String pageSource) {
        this.pribeNex = pribeNex;
        this.viewHolder = viewHolder;
        this.context = context;
        this.pageSource = pageSource;
    }

    /**
     * Applies a confirmed like (true) or unlike (false). The count moves by one and is clamped at
     * zero, so unliking at a count of 0 leaves 0, not -1.
     */
    private void updateLikeUi(boolean like) {
        likeInProgress = false;
        pribeNex.setIsLike(like);
        pribeNex.setLikeNum(Math.max(pribeNex.getLikeNum() + (like ? 1 :-1), 0));

        if (pribeNex.isPost()) {
            // Posts send a LikeEvent and other content a LikeChangedEvent; both carry the
            // context's hash code along with the id, flag and new count.
            EventDispatcher.getDefault().post(new LikeEvent(context.hashCode(), pribeNex.getId(), pribeNex.getIsLike(), pribeNex.getLikeNum()));
        }else {
            EventDispatcher.getDefault().post(new LikeChangedEvent(context.hashCode(), pribeNex.getId(), pribeNex.getIsLike(), pribeNex.getLikeNum()));
        }
        if (viewHolder instanceof NormalItemViewHolder) {
            ((NormalItemViewHolder) viewHolder).likeCheck.setChecked(pribeNex.getIsLike());
            // A zero count shows a text label in this row and in the two data-binding rows, while
            // the grid row and the sub-item row show an empty string.
            if (pribeNex.getLikeNum() > 0) {
                ((NormalItemViewHolder) viewHolder).likeCheck.setText(String.valueOf(pribeNex.getLikeNum()));
            } else {
                ((NormalItemViewHolder) viewHolder).likeCheck.setText(!SharedSettings.isChannelEn() ? "Like" : "喜欢");
            }
        } else if (viewHolder instanceof PostGridViewHolder) {
            ((PostGridViewHolder) viewHolder).likeView.setChecked(pribeNex.getIsLike());
            if (pribeNex.getLikeNum() > 0) {
                ((PostGridViewHolder) viewHolder).likeView.setText(String.valueOf(pribeNex.getLikeNum()));
            } else {
                ((PostGridViewHolder) viewHolder).likeView.setText("");
            }
        }else if (viewHolder instanceof DataBindingViewHolder) {
            // Data-binding rows are told apart by their binding class; any other binding type is
            // left unchanged.
            ViewDataBinding binding = ((DataBindingViewHolder) viewHolder).getBinding();
            if (binding instanceof ViewCommonArticleHItemBinding) {
                ViewCommonArticleHItemBinding binding2 = (ViewCommonArticleHItemBinding) binding;
                binding2.checkedText.setChecked(pribeNex.getIsLike());
                if (pribeNex.getLikeNum() > 0) {
                    binding2.checkedText.setText(String.valueOf(pribeNex.getLikeNum()));
                } else {
                    binding2.checkedText.setText(!SharedSettings.isChannelEn() ? "Like" : "喜欢");
                }

            }else if (binding instanceof ViewCommonArticleStaggeredItemBinding) {
                ViewCommonArticleStaggeredItemBinding binding2 = (ViewCommonArticleStaggeredItemBinding) binding;
                binding2.tvPraiseCount.setChecked(pribeNex.getIsLike());
                if (pribeNex.getLikeNum() > 0) {
                    binding2.tvPraiseCount.setText(String.valueOf(pribeNex.getLikeNum()));
                } else {
                    binding2.tvPraiseCount.setText(!SharedSettings.isChannelEn() ? "Like" : "喜欢");
                }
            }
        }else if (viewHolder instanceof ViewBindingViewHolder) {
            ViewBinding viewBinding = ((ViewBindingViewHolder) viewHolder).getBinding();
            if (viewBinding instanceof GriditemSubPribenexItemBinding) {
                int likeNum = pribeNex.getLikeNum();
                GriditemSubPribenexItemBinding binding = (GriditemSubPribenexItemBinding) viewBinding;
                binding.pribenexLike.setChecked(like);
                if (likeNum > 0) {
                    binding.pribenexLike.setText(String.valueOf(likeNum));
                } else {
                    binding.pribenexLike.setText("");
                }
            }
        }

    }

    /**
     * Sends only when the page source is "detail", with the item id as key and "detail" as the
     * page.
     */
    private void trackLikeEvent(String icmp, String icmt, String label, String key) {
        if ("detail".equals(pageSource)) {
            EventTracker eventTracker = new EventTracker(null);
            eventTracker.trackUgcEvent(icmp, icmt, key, "detail", label, null, null);
        }
    }

    @Override
    public void onClick(View view) {
        if ((UserSessionHelper.isLoggedIn())) {
            if (likeInProgress) {
                return;
            }


            if (likeService == null) {
                likeService = new PostApi(context);
            }
            // The requested state is the opposite of the current model flag; the model itself
            // changes only after the request succeeds.
            boolean like = !pribeNex.getIsLike();
            String id = pribeNex.getId();
            LiveData liveData;
            if (pribeNex.isPost()) {
                // Data managers are created on first use and reused for later clicks on this
                // listener.
                if (pribeNexDataManager == null) {
                    pribeNexDataManager = new PribeNexDataManager();
                }
                liveData = like ? pribeNexDataManager.addLike(id) : pribeNexDataManager.deleteLike(id);
            }else {
                if (articleDataManager == null) {
                    articleDataManager = new ArticleKtDataManager();
                }
                liveData = like ? articleDataManager.addLike(id) : articleDataManager.deleteLike(id);
            }
            // The result is observed only when the context is a LifecycleOwner. Otherwise no
            // callback runs, likeInProgress stays false, and the model and views keep their old
            // state.
            if (context instanceof LifecycleOwner) {
                likeInProgress = true;
                // Using the context as owner ties both callbacks to its lifecycle, as LiveData
                // observers are.
                liveData.observe((LifecycleOwner) context, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                    @Override
                    public boolean onFailed(int code, @NonNull String message) {
                        likeInProgress = false;
                        ToastUtils.showBottomCustomToast(like ? "点赞失败" : "取消点赞失败");
                        return true;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        likeInProgress = false;
                        updateLikeUi(like);
                    }

                }));
            }
            // Tracked for likes only, right after the request is started rather than after it
            // succeeds.
            if (like){
                trackLikeEvent("ugc_like", pribeNex.contentType, "", pribeNex.getId());
            }
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        // This runs after both branches, so a logged-out click that opens the login screen is
        // counted too. Any other page source sends nothing here.
        if ("explore".equals(pageSource)||"follow".equals(pageSource)||"nearby".equals(pageSource)){
            AnalyticsEvent ae = new AnalyticsEvent();
            ae.category = "dm";
            ae.label = "ugc";
            switch (pageSource){
                case "explore":
                    AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-ugc-click", "click-dm-ugc-home-feed-like", AnalyticsKeyBuilder.pageKeyFor("ugchome"), ae);
                    break;
                case "follow":
                    AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-ugc-click", "click-dm-ugc-follow-feed-like", AnalyticsKeyBuilder.pageKeyFor("ugcfollow"), ae);
                    break;
                // Reached only for "nearby", because of the check above.
                default:
                    AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-ugc-click", "click-dm-ugc-nearby-feed-like", AnalyticsKeyBuilder.pageKeyFor("ugcnearby"), ae);
            }
        }

    }
}
