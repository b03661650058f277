/*
 * Drives a comment screen with two lists built from the same data: a main list and a
 * picture-comments list that is inflated lazily. The main list shows the hot threads
 * (topComments), then an optional pinned node, then the newer threads (relatedComments) with
 * native ads mixed in. Loads start in loadNormalComments or requestPage (main list) and in
 * loadPictureList (picture list). Results come back through onCommentAdded or onRelatedPageLoaded,
 * feed appendNewComments or appendPictureComments, and are flattened by refreshAdapterList or
 * refreshPictureList into flatItems or pictureItems for the two adapters. The flags loading and
 * requestInFlight block duplicate requests and are cleared on success or in onResult, while
 * onlyPostMode decides which list, counts and refresh layout each action uses.
 */
package com.draleren.expressnews.comment;

import app.comment.AdTreeNode;
import app.comment.Comment;
import app.comment.CommentThread;
import app.comment.CommentTreeNode;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import analytics.EventLogger;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.alibaba.fastjson.JSON;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.DimPopupWindow;
import com.draleren.expressnews.comment.fragment.BaseCommentFragment;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.home.AnonymousCommentDialog;
import com.draleren.expressnews.local.ShareHeaderView;
import com.draleren.expressnews.more.set.SharedSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import com.draleren.expressnews.comment.CommentEditState;

import io.reactivex.rxjava3.disposables.Disposable;

import listener.AwardItemChoiceListener;

import app.response.AuthResult;

import com.draleren.expressnews.comment.DensityUtils;

import app.alvidor.AlviDorUtils;

import mainthread.MainSchedulers;

import qa.CommentNavigationEvent;

import app.model4.ProductDetail2;

import app.util2.RecyclerUtils;
import app.util2.ScreenUtil;

import app.router.DeepLinkRouter;

import app.comment2.CommentList;
import app.comment2.CommentReply;

import schedulers.IoSchedulers;

import app.glide.VariantDetector;

import com.tencent.tauth.Tencent;

import bus.EventBus;

/**
 * 评论列表基类
 *
 * @param <T> 响应数据Bean类型
 */
public abstract class CommentsBaseFragment<T> extends BaseCommentFragment<T>
		implements AnonymousCommentDialog.AnonymousCommentListener, ShareHeaderView.OnIndexSelectedListener {

	/**
	 * Loading and empty bar of the picture list; initListView(false, ...) assigns it, so it stays
	 * null until ensureContentView has run.
	 */
	protected CustomLoadingBar pictureLoadingBar;
	private DealCmtSubAdapter pictureAdapter;
	private SmartRefreshLayout pictureRefreshLayout;
	private RecyclerView pictureRecyclerView;

	/**
	 * Next page of the picture list to request; appendPictureComments increments it only while
	 * more pages remain, and onRefreshRequested resets it to 1.
	 */
	private int pageNum2 = 1;
	/**
	 * Set by loadPictureList; when true, startPictureLoad does not show the loading bar, leaving
	 * the pull-to-refresh header as the only indicator.
	 */
	private boolean pictureRefreshing = false;
	/**
	 * Guards main-list loads: loadNormalComments returns at once while this is true, and the
	 * success handlers and onResult clear it.
	 */
	protected boolean loading = false;
	/**
	 * Whether the main list has another page; drives load-more and the scroll prefetch in
	 * initListView.
	 */
	protected boolean hasMore = false;
	/**
	 * Picture-list counterpart of hasMore, set only by appendPictureComments and
	 * onRefreshRequested.
	 */
	private boolean hasMorePages = false;

	/**
	 * Comment id to scroll to once loading ends; appendNewComments checks it after each page, and
	 * scrollToTarget and handleSingleComment clear it.
	 */
	private String replyTargetId = "";
	/**
	 * Keys ("Cmt_" + id) of the threads already in relatedComments, so a page that overlaps the
	 * previous one adds no duplicates; cleared when page 1 arrives.
	 */
	private final LinkedHashSet<String> newCommentKeys = new LinkedHashSet<>();
	/**
	 * Same de-duplication for topComments under a "HotCmt_" prefix; rebuilt on each
	 * showHotComments call.
	 */
	private final LinkedHashSet<String> hotCommentKeys = new LinkedHashSet<>();

	/**
	 * Threads of the picture list; refreshPictureList flattens them into pictureItems, the list
	 * the picture adapter reads, and pictureKeys de-duplicates them like newCommentKeys.
	 */
	private final ArrayList<CommentThread> pictureThreads = new ArrayList<>();
	private final ArrayList<CommentTreeNode> pictureItems = new ArrayList<>();
	private final LinkedHashSet<String> pictureKeys = new LinkedHashSet<>();

	/**
	 * Last reported image-comment flag; handleExtraInfo acts only when a new value differs from
	 * this one.
	 */
	private boolean hasImageComment = false;
	/**
	 * True while the picture list is on screen; posting, deleting, refreshing and the title count
	 * all branch on it.
	 */
	private boolean onlyPostMode = false;
	private View onlyLayout;
	private CheckBox onlyCheckBox;
	protected View contentRootView;
	protected View stubRootView;
	protected View shareLayout;
	private LinearLayout inputHintLayout;
	private TextView showInputText;
	protected String categoryId;
	protected TextView titleHintText;

	/**
	 * First visible row of each list, kept by the scroll listeners; onItemChanged scrolls back
	 * only to rows at or above it.
	 */
	private int firstVisiblePosition;
	private int firstVisiblePicturePosition;

	/**
	 * Picture-list counterpart of loading: startPictureLoad returns while it is true.
	 */
	private boolean requestInFlight = false;

	protected Tencent qqSdkFactory;

	protected LinearLayout advItemLayout;
	protected ImageView advImage;
	protected TextView advContent;
	protected Button advBuyButton;

	/**
	 * Counts shown in the title (totalCount for the main list, pictureTotalCount for the picture
	 * list) and in the main adapter's section-1 label (newTotalCount).
	 */
	private int totalCount;
	private int pictureTotalCount;
	private int newTotalCount;

	/**
	 * Created in setupViews; onSendAnonymously dereferences it, so setupViews must have run first.
	 */
	private AnonymousCommentDialog commentDialog = null;

	/**
	 * Created on the first detail-mode page in onRelatedPageLoaded; once it exists,
	 * loadNormalComments2 pages through loadRelatedPage with this node.
	 */
	private CommentTreeNode pinnedItem; // "相关评论"节点，插在热门评论与其余评论之间

	/**
	 * fromTopList selects the main list (true) or the picture list; with no further page the
	 * layout is told to stop offering load-more, otherwise the next page is fetched.
	 */
	protected void onLoadMoreRequested(boolean fromTopList) {
		if (fromTopList) {
			if (!hasMore) {
				refreshLayout.setNoMoreData(true);
			} else {
				loadNormalComments();
			}
		} else {
			if (!hasMorePages) {
				pictureRefreshLayout.setNoMoreData(true);
			} else {
				loadPictureList(false);
			}
		}
	}

	/**
	 * Both branches clear their in-flight flag before reloading, because refreshCommentList sets
	 * it before autoRefresh; without the reset the guard in loadNormalComments or startPictureLoad
	 * would drop the refresh.
	 */
	protected void onRefreshRequested(boolean fromTopList) {
		if (fromTopList) {
			hasMore = true;
			pageNum = 1;
			loading = false;
			loadNormalComments();
		} else {
			requestInFlight = false;
			pageNum2 = 1;
			hasMorePages = false;
			loadPictureList(true);
		}
	}

	@Override
	public int getInputViewId() {
		return R.id.deal_comment_root;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_deal_comments;
	}

	@Override
	protected int getInnerLayoutId() {
		return R.id.status_bar_place_holder;
	}

	/**
	 * categoryId stays null when the fragment has no arguments.
	 */
	@Override
	protected void readArguments() {
		super.readArguments();
		final Bundle args = getArguments();
		if (args != null) {
			categoryId = args.getString("key.ga.dimension.category.id");
		}
	}

	// 按子类声明的泛型参数解析响应数据
	protected T parseResponse(String json) {
		// Reads the first type argument of the direct generic superclass, so the concrete subclass
		// must extend CommentsBaseFragment<SomeClass> directly; a generic or raw intermediate
		// subclass makes these casts throw.
		Class dataClass = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		return (T) new Gson().fromJson(json, dataClass);
	}

	//handle lazy to instantiate the pictureAdapter
	private void ensureContentView() {
		// Builds the picture list once: the view may be a ViewStub (inflated here) or an already
		// inflated layout; it starts hidden, and initListView(false, ...) binds it to pictureItems
		// and fills the picture fields.
		if (stubRootView == null) {
			final View padding = rootView.findViewById(R.id.layout_content_root_2);
			if (padding instanceof ViewStub) {
				stubRootView = ((ViewStub) padding).inflate();
			} else {
				stubRootView = padding;
			}
			stubRootView.setVisibility(View.GONE);
			initListView(false, stubRootView, pictureItems);
		}
	}

	/**
	 * Overridable hook; this version gives each list a LinearLayoutManager, which initListView's
	 * scroll listener casts to, so an override must keep that type.
	 */
	protected void initRecyclerView(boolean adapterIndex, RecyclerView recyclerView, BaseSubAdapter baseSubAdapter) {
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(baseSubAdapter);
	}

	@Override
	protected void onInputCleared() {
		// In detail mode the hint is "回复 <author> ..." taken from the thread of the comment at
		// commentId, or empty; otherwise, when not replying, it is the input's current edit-state
		// hint, and while replying the shown text is kept.
		final String content;
		if (isDetail) {
			final int idx = findCommentPosition(commentId);
			if (idx >= 0) {
				final CommentTreeNode item = flatItems.get(idx);
				if (item.getParent() != null && item.getParent().topComment != null && item.getParent().topComment.author != null) {
					content = String.format("回复 %s ...", item.getParent().topComment.author.name);
				} else {
					content = "";
				}
			} else {
				content = "";
			}
		} else if (isNotReplying()) {
			CommentEditState cs = commentInputView.getCommentEditState();
			content = cs.mEditStateList[cs.mCurrentStateIndex].hint;
		} else {
			content = showInputText.getText().toString();
		}
		showInputText.setText(content);
	}

	@Override
	protected void onCommentReset() {
		if (loadingBar != null) {
			// State 2 is chosen only when the top list is empty and no main load is running; any
			// other case gets 8.
			loadingBar.setLoadingState(isTopListEmpty() && !loading ? 2 : 8);
		}
	}

	@Override
	public void onSendAnonymously() {
		// The dialog is closed before sending so it is not left open over the posting flow.
		commentDialog.dismiss();
		onSendClick();
	}

	/**
	 * Views are looked up before initListView, which fills commentAdapter, refreshLayout,
	 * recyclerView and loadingBar; refreshHeader runs last, so bindHeader overrides can use all of
	 * them.
	 */
	@Override
	protected void setupViews() {
		titleHintText = rootView.findViewById(R.id.title_hint_text);
		rootView.findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);

		rootView.findViewById(R.id.layout_original_deal).setVisibility(View.GONE);

		onlyLayout = rootView.findViewById(R.id.layout_only);
		onlyLayout.setOnClickListener(this::onOnlyPostToggle);
		onlyCheckBox = rootView.findViewById(R.id.checkbox_only);

		AppCompatTextView textOriginalDeals = rootView.findViewById(R.id.text_original_deal);
		textOriginalDeals.setText("去原帖");
		advItemLayout = rootView.findViewById(R.id.item_adv_deal);
		advImage = rootView.findViewById(R.id.adv_image);
		advContent = rootView.findViewById(R.id.adv_content);
		advBuyButton = rootView.findViewById(R.id.adv_buy);
		advItemLayout.setVisibility(View.GONE);

		showInputText = rootView.findViewById(R.id.text_show_input);
		showInputText.setOnClickListener(this::onInputClick);

		inputHintLayout = rootView.findViewById(R.id.input_text_hint_layout);
		inputHintLayout.setVisibility(View.GONE);

		commentDialog = new AnonymousCommentDialog(getContext());
		commentDialog.setCanceledOnTouchOutside(false);
		commentDialog.setListener(this);

		// Checked again on page 1 in onCommentAdded, where the server's lottery flag replaces
		// isCommentEnabled.
		if (isCommentEnabled) {
			commentInputView.showLotteryEntry();
		}

		contentRootView = rootView.findViewById(R.id.layout_content_root);
		// Only the main list is built here; the picture list waits for ensureContentView, which
		// handleExtraInfo calls when image comments are reported.
		initListView(true, contentRootView, flatItems);

		shareLayout = rootView.findViewById(R.id.layout_share);
		// The share layout may be absent from the layout; when present it starts hidden.
		if (shareLayout != null) {
			shareLayout.setOnClickListener(this::onShareClick);
			shareLayout.setVisibility(View.GONE);
		}

		refreshHeader();
	}

	private void onShareClick(View view) {
		// Does nothing while detached; otherwise it runs the onDataReady hook and then logs the
		// share click.
		if (getContext() == null) {
			return;
		}
		onDataReady();
		AlviDorUtils.sendEvent("dm-dealcomment-click", "click-dm-dealcomment-share", "", null);
	}

	@Override
	public void onIndexSelected(int index) {

	}

	/** Redraws the header from the loaded data. */
	protected void refreshHeader() {
		bindHeader();
	}

	/** Binds the screen's header (the deal, venue, product or post above the comments). */
	protected void bindHeader() {
	}

	/** Called when the user opens the share panel. */
	protected void onDataReady() {
	}

	/** The commented item arrived with the first page of comments. */
	public void onDataLoaded(T data) {
	}

	/** Frees what the share panel holds (SDK handlers, bitmaps) when the screen goes. */
	protected void releaseShareResources() {
	}

	@Override
	public void onDestroy() {
		// Share resources are released before the base class tears the fragment down.
		releaseShareResources();
		super.onDestroy();
	}

	@Override
	protected void shareVia(String platform) {
	}

	/** Shows or hides the empty state of the picture-comments list; no-op where there is none. */
	protected void refreshPictureEmptyState() {
	}

	/**
	 * position counts rows of type 1 or 8 (8 is the type this method gives its ad nodes) from 1,
	 * and the ad goes before the row that brings the count to position. With row types [1, 3, 1,
	 * 1] and position 2, the count reaches 2 at index 2, so the ad lands before the second type-1
	 * row. A position one past the last counted row appends the ad instead.
	 */
	private void addNativeAd(List<CommentTreeNode> items, @NonNull NativeAd adItem, int position) {
		if (items == null) {
			return;
		}
		// Positions below 0 or beyond size + 1 are ignored, which leaves the list untouched.
		if ((position < 0) || (items.size() + 1) < position) {
			return;
		}

		// insert the ad before the position-th comment/ad item
		int index = 0;
		for (int i = 0; i < items.size(); i++) {
			CommentTreeNode replyItem = items.get(i);
			if (replyItem.getType() == 1 || replyItem.getType() == 8) {
				index++;
			}
			// After an insertion in the loop index equals position, so the append below cannot
			// also run.
			if (index == position) {
				AdTreeNode adCommentItem = new AdTreeNode();
				adCommentItem.setType(8);
				adCommentItem.setNativeAd(adItem);
				adCommentItem.setPid(1);
				items.add(i, adCommentItem);
				break;
			}
		}

		//add the item to the last position
		if (index + 1 == position) {
			AdTreeNode adCommentItem = new AdTreeNode();
			adCommentItem.setType(8);
			adCommentItem.setNativeAd(adItem);
			adCommentItem.setPid(1);
			items.add(adCommentItem);
		}
	}

	/**
	 * The lower configured position is inserted first; since ad rows count toward later positions,
	 * positions 3 and 6 put the first ad before the 3rd counted row and the second before the 6th,
	 * with the first ad among those counted.
	 */
	private void insertAds(List<CommentTreeNode> items) {
		if (items == null) {
			return;
		}
		//handle the ad objects in the right list position
		if (SharedSettings.getAdInCommentPosition() < SharedSettings.getSecondAdInCommentPosition()) {
			// nativeAd and secondNativeAd come from the base class; a null ad is skipped.
			if (nativeAd != null)
				addNativeAd(items, nativeAd, SharedSettings.getAdInCommentPosition());
			if (secondNativeAd != null)
				addNativeAd(items, secondNativeAd, SharedSettings.getSecondAdInCommentPosition());
		} else {
			if (secondNativeAd != null)
				addNativeAd(items, secondNativeAd, SharedSettings.getSecondAdInCommentPosition());
			if (nativeAd != null)
				addNativeAd(items, nativeAd, SharedSettings.getAdInCommentPosition());
		}
	}

	/**
	 * A null item returns list unchanged, which may be null; a null list is replaced by a new one,
	 * so callers must store the returned list. An index past the end appends.
	 */
	private List<Comment> insertComment(List<Comment> list, Comment item, int atIndex) {
		if (item == null) {
			return list;
		}
		if (list == null) {
			list = new ArrayList<>();
		}
		if (atIndex > list.size()) {
			atIndex = list.size();
		}
		list.add(atIndex, item);
		return list;
	}

	private String attachReply(@NonNull Comment reply, @NonNull CommentTreeNode replyTarget) {
		// 父评论未返回相关评论总数(relatedTotal为0)或相关评论只加载了第一页时,
		// 新回复插入到topRelatedComments, 否则插入到related.
		CommentThread thread = replyTarget.getParent();
		// For example, relatedTotal 0 or currentPageNum 1 sends the reply to topRelatedComments;
		// relatedTotal 12 with page 2 loaded sends it to related.
		boolean insertToTop = (thread.relatedTotal == 0 || thread.currentPageNum <= 1);
		// replyTarget.getParent() is dereferenced above, so the target must belong to a thread.
		if (replyTarget.getType() == 1) {
			// 如果是要回复主评论, 则insert to the first child
			if (insertToTop) {
				thread.topRelatedComments = insertComment(thread.topRelatedComments, reply, 0);
			} else {
				thread.related = insertComment(thread.related, reply, 0);
			}
		} else if (replyTarget.getType() == 3) {
			// 如果是要回复相关评论, 则insert to the next after current child
			List<Comment> replys;
			if (insertToTop) {
				replys = thread.topRelatedComments;
			} else {
				replys = thread.related;
			}
			if (replys != null && !replys.isEmpty()) {
				for (int i = 0, size = replys.size(); i < size; i++) {
					Comment subItem = replys.get(i);
					// Reply ids are strings while node ids are ints, hence the String.valueOf
					// comparison.
					if (TextUtils.equals(subItem.id, String.valueOf(replyTarget.id))) {
						insertComment(replys, reply, i + 1);
						break;
					}
				}
			}
		}
		//relatedTotal不为0时才累加
		if (thread.relatedTotal != 0) {
			thread.relatedTotal++;
		}
		//回复数改变
		thread.topComment.relatedNum++;
		// The return value is the id of the thread that received the reply.
		return thread.id;
	}

	@Override
	protected String addPostedComment(Comment topComment) {
		if (topComment != null) {
			int index = 0;
			if (isDetail) {
				CommentThread thread = new CommentThread();
				thread.topComment = topComment;
				String id = topComment.id;
				thread.id = id;
				CommentTreeNode target = replyTarget;
				if (target != null) {
					int targetIntId = target.id;
					if (targetIntId > 0) {
						String targetId = String.valueOf(targetIntId);
						// 插入到被回复评论之后
						Iterator<CommentThread> iterator = relatedComments.iterator();
						while (iterator.hasNext()) {
							CommentThread item = iterator.next();
							index++;
							if (TextUtils.equals(targetId, item.topComment.id)) {
								break;
							}
						}
					}
				}
				relatedComments.add(index, thread);
				String key = "Cmt_" + topComment.id;
				// Recording the key keeps a later page that contains this comment from adding it a
				// second time.
				newCommentKeys.add(key);
				return id;
			}
			CommentTreeNode target = replyTarget;
			if (target == null || target.id <= 0) {
				CommentThread thread = new CommentThread();
				thread.topComment = topComment;
				thread.id = topComment.id;
				relatedComments.add(0, thread);
				return topComment.id;
			}
			attachReply(topComment, target);
			if (replyTarget.getParent() != null) {
				String parentId = replyTarget.getParent().id;
				// 同步另一个列表中的同一主评论
				for (CommentTreeNode node : onlyPostMode ? flatItems : pictureItems) {
					if (node.getParent() != null && TextUtils.equals(parentId, node.getParent().id)) {
						attachReply(topComment, node);
						break;
					}
				}
			}
		}
		return null;
	}

	private void scrollToPosition2(int targetPosition) {
		int offset = 0;
		// When the ad bar is visible the scroll is shifted by 50dp.
		if (advItemLayout.getVisibility() == View.VISIBLE) {
			offset = DensityUtils.dpToPx(50.0F);
		}
		RecyclerUtils.scrollToPositionWithOffset2(recyclerView, targetPosition, offset);
	}

	private void scrollPicToPosition(int targetPosition) {
		int offset = 0;
		if (advItemLayout.getVisibility() == View.VISIBLE) {
			offset = DensityUtils.dpToPx(50.0F);
		}
		RecyclerUtils.scrollToPositionWithOffset2(pictureRecyclerView, targetPosition, offset);
	}

	@Override
	public void onItemChanged(final int payloadPosition, final CommentTreeNode changed) {
		if (changed != null) {
			try {
				if (!onlyPostMode) {
					if (changed.getParent() != null) {
						final int base = changed.getParent().related != null ? changed.getParent().related.size() : 0;
						final int position = payloadPosition - base;
						int targetPosition = commentAdapter != null ? commentAdapter.indexOfParent(position, changed.getParent()) : -1;
						if (targetPosition >= 0 && targetPosition <= firstVisiblePosition) {
							final int target = targetPosition;
							handler.post(() -> scrollToPosition2(target));
						}
						changed.getParent().currentPageNum = 1;
						changed.getParent().hasMoreRelated = true;
						changed.getParent().related = null;
					}
					refreshAdapterList();
					commentAdapter.notifyDataSetChanged();
				} else {
					if (changed.getParent() != null) {
						final int base2 = changed.getParent().related != null ? changed.getParent().related.size() : 0;
						final int position = payloadPosition - base2;
						int targetPosition = pictureAdapter != null ? pictureAdapter.indexOfParent(position, changed.getParent()) : -1;
						if (targetPosition >= 0 && targetPosition <= firstVisiblePicturePosition) {
							final int target = targetPosition;
							handler.post(() -> scrollPicToPosition(target));
						}
						changed.getParent().currentPageNum = 1;
						changed.getParent().hasMoreRelated = true;
						changed.getParent().related = null;
					}
					refreshPictureList();
					pictureAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateLoadingState() {
		if (pictureLoadingBar != null) {
			// State 2 when the picture list has no rows, 8 otherwise.
			pictureLoadingBar.setLoadingState(pictureItems.isEmpty() ? 2 : 8);
		}
	}

	public void setReplyTarget(String targetId, boolean allowScroll) {
		replyTargetId = targetId;
		//正在加载时，不滚动至指定内容，待加载完成后直接滚动到replyTargetId目标位置
		RefreshState state;
		if (onlyPostMode && pictureRefreshLayout != null) {
			state = pictureRefreshLayout.getState();
		} else {
			state = refreshLayout.getState();
		}
		// When a refresh, load-more or either request flag is active the scroll is deferred:
		// appendNewComments calls scheduleScrollToTarget once its page arrives, as replyTargetId
		// is still set.
		if (state != RefreshState.Loading
				&& state != RefreshState.Refreshing
				&& !loading
				&& !requestInFlight
				&& allowScroll) {
			scheduleScrollToTarget();
		}
	}

	private void scheduleScrollToTarget() {
		// A negative position means the comment is not in flatItems, and then nothing happens.
		final int position = findCommentPosition(replyTargetId);
		if (position >= 0) {
			handler.post(() -> scrollToTarget(position));
		}
	}

	private void scrollToTarget(int position) {
		// getInitialTabIndex is added for the scroll only; flatItems is indexed by the raw
		// position.
		RecyclerUtils.smoothScrollToPosition(getContext(), recyclerView, position + getInitialTabIndex());

		// Cleared so later pages do not scroll again; the target's first 10 replies load unless a
		// reply load is already running.
		replyTargetId = null;
		CommentTreeNode item = flatItems.get(position);
		if (!loadingRelated) {
			loadingRelated = true;
			loadRelatedPage(1, 10, item, "loading.related.comments");
		}
	}

	@Override
	protected void setInputText(String id) {
		// A new top-level comment (no reply target) belongs to the main list, so picture mode is
		// left first.
		if (onlyPostMode && replyTarget == null) {
			toggleOnlyPost();
		}
		if (commentAdapter != null) {
			// Section 1 of the main list always gains one; the picture label only changes for
			// replies.
			commentAdapter.setBottomLabel(1, String.valueOf(++newTotalCount));
			refreshAdapterList();
			commentAdapter.notifyDataSetChanged();
		}
		if (replyTarget != null && pictureAdapter != null) {
			pictureAdapter.setBottomLabel(0, String.valueOf(++pictureTotalCount));
			refreshPictureList();
			pictureAdapter.notifyDataSetChanged();
		}
		inputHintLayout.setVisibility(isDetail ? View.GONE : View.VISIBLE);
		if (!isDetail) {
			totalCount++;
			if (!onlyPostMode) {
				updateCountTitle(totalCount);
			} else if (pictureTotalCount > 0) {
				updateCountTitle(pictureTotalCount);
			}
		}
		if (!TextUtils.isEmpty(id)) {
			int position = findCommentPosition(id);
			if (position >= 0) {
				// The scroll always uses the main recyclerView.
				RecyclerUtils.smoothScrollToPosition(getContext(), recyclerView, position);
			}
		}
	}

	@Override
	protected void updateAdapterTag(final String userId) {
		super.updateAdapterTag(userId);
		if (pictureAdapter != null) {
			// The picture adapter receives the same user id as the base adapter.
			pictureAdapter.setCurrentUserId(userId);
			pictureAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void refreshLikeUi() {
		if (pictureAdapter != null) {
			refreshPictureList();
			pictureAdapter.notifyDataSetChanged();
		}
		// commentAdapter must already be set; unlike pictureAdapter it is not null-checked.
		refreshAdapterList();
		commentAdapter.notifyDataSetChanged();
	}

	@Override
	public void refreshAds() {
		// Rebuilding the flattened list re-inserts the ads through insertAds.
		refreshAdapterList();
	}

	private void showSortFilter(int position, Object data, View view, boolean puplist) {
		// data must be a CommentTreeNode; nodes without a thread show no popup.
		CommentTreeNode item = (CommentTreeNode) data;
		CommentThread parent = item.parent;
		if (parent == null) {
			return;
		}
		View contentView = View.inflate(getContext(), R.layout.layout_comment_order_filter, null);
		final DimPopupWindow filterWindow = new DimPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		RadioGroup radio = contentView.findViewById(R.id.radioGroup);
		// Any sort order other than "desc", including null, shows as ascending.
		final boolean descending = "desc".equals(parent.sortOrder);
		RadioButton asc = contentView.findViewById(R.id.radio_asc);
		asc.setChecked(!descending);
		RadioButton desc = contentView.findViewById(R.id.radio_desc);
		desc.setChecked(descending);
		radio.setOnCheckedChangeListener((radioGroup, checkedId) -> applySortOrder(filterWindow, parent, item, radioGroup, checkedId));
		filterWindow.setOutsideTouchable(true);
		filterWindow.setOnDismissListener(() -> restoreDialogAlpha(filterWindow));
		// Nothing is shown once the fragment is detached; the listeners set above are then never
		// used.
		if (getActivity() == null) {
			return;
		}
		filterWindow.dimBackground(getActivity(), 0.3f);
		filterWindow.showAsDropDown(view, 0, ScreenUtil.dpToPx(getActivity(), -10.0F));
	}

	private void applySortOrder(DimPopupWindow popupWindow, CommentThread parent, CommentTreeNode item, RadioGroup radioGroup, int checkedId) {
		// The popup closes before the reload; the chosen order is stored on the thread and its
		// first 10 replies are reloaded.
		popupWindow.dismiss();
		final boolean descending = (checkedId == R.id.radio_desc);
		parent.sortOrder = descending ? "desc" : "asc";
		loadingRelated = true;
		loadRelatedPage(1, 10, item, "loading.related.comments");
	}

	private void restoreDialogAlpha(DimPopupWindow filterWindow) {
		if (getActivity() == null) {
			return;
		}
		// Restores the background dimmed to 0.3 when the popup opened.
		filterWindow.dimBackground(getActivity(), 0.0f);
	}

	private void refreshAdapterList() {
		// Ads go into the related rows only, so ad positions count from the first related row and
		// ignore the hot section.
		List<CommentTreeNode> mixedRelatedComments = buildItems(1, relatedComments);
		insertAds(mixedRelatedComments);
		flatItems.clear();
		flatItems.addAll(buildItems(0, topComments));
		// 在热门评论之后插入"相关评论"固定节点; 当没有其余评论时, 该节点不显示.
		if (pinnedItem != null && !mixedRelatedComments.isEmpty()) {
			flatItems.add(pinnedItem);
		}
		flatItems.addAll(mixedRelatedComments);

		// comments mirrors the top comments of whichever list is visible, so it is rebuilt here
		// only while the main list is shown.
		if (contentRootView.getVisibility() == View.VISIBLE) {
			comments.clear();
			for (CommentThread top : topComments) {
				comments.add(top.topComment);
			}
			for (CommentThread related : relatedComments) {
				comments.add(related.topComment);
			}
		}
		commentAdapter.notifyDataSetChanged();
		onCommentReset();
	}

	private void refreshPictureList() {
		pictureItems.clear();
		// The picture list has no ads and no pinned node.
		pictureItems.addAll(buildItems(0, pictureThreads));
		// stubRootView is null until ensureContentView runs, and then comments is left alone.
		if (stubRootView != null && stubRootView.getVisibility() == View.VISIBLE) {
			comments.clear();
			for (CommentThread top : pictureThreads) {
				comments.add(top.topComment);
			}
		}
		updateLoadingState();
	}

	/**
	 * Request-type tag that marks picture-list loads in onResult.
	 */
	private static final String LOADING_ORDER_SHOW_LIST = "loading.order.show.list";

	@Override
	protected void refreshCommentList() {
		// The flag is set before autoRefresh; onRefreshRequested clears it again just before
		// starting the reload.
		if (onlyPostMode && pictureRefreshLayout != null) {
			requestInFlight = true;
			pictureRefreshLayout.autoRefresh();
		} else if (refreshLayout != null) {
			loading = true;
			refreshLayout.autoRefresh();
		}
	}

	protected void refreshCurrentList() {
		if (onlyPostMode) {
			if (pictureAdapter != null) {
				refreshPictureList();
				pictureAdapter.notifyDataSetChanged();
			}
		} else if (commentAdapter != null) {
			refreshAdapterList();
			commentAdapter.notifyDataSetChanged();
		}
	}

	private void requestPage() {
		// Only the first detail page fetches the single comment; its handler then loads the
		// related comments.
		if (pageNum == 1) {
			String postId;
			// For resType "sp" with an spId, that id is sent instead of resId; ids that are not
			// numeric are sent as 0.
			if ("sp".equals(resType) && !TextUtils.isEmpty(spId)) {
				postId = spId;
			} else {
				postId = resId;
			}
			int id = parseIdOrZero(postId);
			int commentId = parseIdOrZero(CommentsBaseFragment.this.commentId);
			Disposable disposable = relatedApi.fetchBizComments(resType, id, commentId).subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
					.subscribe(this::onLoadSuccess, this::onLoadError);
			// Kept in disposables so the request can be disposed with the other subscriptions.
			disposables.add(disposable);
		} else {
			// 页码不为1时, 说明走普通的加载相关评论策略.
			loadNormalComments2();
		}
	}

	/** A missing or non-numeric id is sent as 0. */
	private static int parseIdOrZero(String text) {
		try {
			return Integer.parseInt(text);
		} catch (Exception ignored) {
			return 0;
		}
	}

	private void onLoadSuccess(ApiResponse2 response) throws Throwable {
		// A failed response takes the same path as an error: onResult clears loading and stops the
		// refresh indicators.
		if (response.isSuccess()) {
			handleSingleComment((CommentReply) response.getData());
		} else {
			onResult(null, "loading.normal.comments");
		}
	}

	private void handleSingleComment(CommentReply commentReply) {
		Comment mainComment = commentReply.getComment();
		// A locked main comment sets commentsLocked and shows the banned dialog; otherwise the
		// lock is lifted.
		if (mainComment != null && mainComment.isLocked) {
			commentsLocked = true;
			showBannedDialog();
		} else {
			commentsLocked = false;
		}
		// The single comment is wrapped in a list to reuse buildCommentItems.
		List<app.comment2.Comment> input = new ArrayList<>(1);
		input.add(commentReply.getComment());
		List<CommentThread> mainComments = buildCommentItems(input);
		// Keyed by resType because handleExtraInfo looks the item up under that key.
		Map<String, Object> resInfo = new ArrayMap<>(1);
		if (commentReply.getResData() != null) {
			resInfo.put(resType, commentReply.getResData());
		}
		replyTargetId = null;
		// handle the single comment
		CommentThread mainThread = mainComments.get(0);
		// A reply is shown alone in the hot section, with its replies cleared and both counts
		// taken from its relatedTotal; a root comment fills the hot section, and any other comment
		// leaves it empty.
		if (mainThread.inreplyComment != null) {
			totalCount = newTotalCount = mainThread.relatedTotal;
			mainThread.related = null;
			mainThread.relatedTotal = 0;
			mainThread.topComment.replyCommentEnableForRoot = false;
			showHotComments(mainComments);
		} else {
			topComments.clear();
			if (mainThread.topComment.isRootComment()) {
				topComments.addAll(mainComments);
			}
		}
		//handle extra information
		handleExtraInfo(false, resInfo);
		// 再加载相关评论
		loadNormalComments2();
	}

	private void loadNormalComments2() {
		// Once the pinned node exists, pages go through loadRelatedPage at pageNum; before that
		// the first load goes through loadRelatedComments with the numeric commentId, or 0 when it
		// cannot be parsed.
		if (pinnedItem != null) {
			loadRelatedPage(pageNum, 10, pinnedItem, "loading.normal.comments");
		} else {
			int commentId = 0;
			try {
				commentId = Integer.parseInt(CommentsBaseFragment.this.commentId);
			} catch (Exception ignored) {

			}
			loadRelatedComments(commentId, pageNum, 10, null, Boolean.FALSE, "loading.normal.comments");
		}
	}

	private void onLoadError(Throwable throwable) throws Throwable {
		onResult(null, "loading.normal.comments");
	}

	@Override
	protected List<CommentThread> buildCommentItems(List<app.comment2.Comment> src) {
		final List<CommentThread> result = super.buildCommentItems(src);
		if (result == null) {
			return null;
		}
		for (CommentThread thread : result) {
			// 已有的相关评论不少于相关评论总数时, 重置相关评论的页码和总数
			boolean hasRelated = (thread.topRelatedComments != null && !thread.topRelatedComments.isEmpty());
			if (hasRelated && thread.relatedTotal <= thread.topRelatedComments.size()) {
				thread.currentPageNum = 1;
				thread.relatedTotal = 0;
			}
			//非详情模式下清除回复引用
			if (!isDetail && hasRelated) {
				thread.inreplyComment = null;
			}
		}
		return result;
	}

	private void toggleOnlyPost() {
		// Does nothing until both lists and adapters exist, that is until ensureContentView has
		// built the picture list.
		if (recyclerView == null || pictureRecyclerView == null) {
			return;
		}
		if (commentAdapter == null || pictureAdapter == null) {
			return;
		}

		// comments is rebuilt from the threads of the list being switched to.
		comments.clear();
		if (onlyPostMode) {
			onlyPostMode = false;
			updateCountTitle(totalCount);
			contentRootView.setVisibility(View.VISIBLE);
			stubRootView.setVisibility(View.GONE);
			for (CommentThread t : topComments) {
				comments.add(t.topComment);
			}
			for (CommentThread t : relatedComments) {
				comments.add(t.topComment);
			}
		} else {
			onlyPostMode = true;
			if (pictureTotalCount > 0) {
				updateCountTitle(pictureTotalCount);
			}
			// The first switch into picture mode with no rows loads page 1 and runs the
			// empty-state hook; comments then fills in once the page arrives.
			if (pageNum2 == 1 && pictureItems.size() <= 0) {
				loadPictureList(false);
				refreshPictureEmptyState();
			} else {
				for (CommentThread t : pictureThreads) {
					comments.add(t.topComment);
				}
			}
			stubRootView.setVisibility(View.VISIBLE);
			contentRootView.setVisibility(View.GONE);
			if (getContext() != null) {
				AlviDorUtils.sendEvent("dm-dealcomment-click",
						"click-dm-dealcomment-onlypost",
						"",
						null);
			}
		}

		// The checkbox follows the mode in both directions, including when the toggle is triggered
		// by code.
		onlyCheckBox.setChecked(onlyPostMode);
	}

	private void onOnlyPostToggle(View view) {
		toggleOnlyPost();
	}

	private void onOrderClick(boolean fromPhotoList, int payloadPosition, Object data, View view) {
		showSortFilter(payloadPosition, data, view, fromPhotoList);
	}

	/**
	 * Wires either list: adapterIndex true binds the main views into the base-class fields, false
	 * binds the picture fields. contentView must contain the refresh layout, recycler view and
	 * loading bar ids used below.
	 */
	private void initListView(final boolean adapterIndex, View contentView, ArrayList<CommentTreeNode> target) {
		if (contentView == null) {
			return;
		}
		SmartRefreshLayout srl = contentView.findViewById(R.id.smart_refresh_layout);
		RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
		srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				onLoadMoreRequested(adapterIndex);
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				onRefreshRequested(adapterIndex);
			}
		});
		RecyclerUtils.setMaxFlingVelocity(recyclerView, 6000);
		CustomLoadingBar loadingBar = contentView.findViewById(R.id.custom_loading_bar);
		loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
		loadingBar.setEmptyTextViewText(adapterIndex ? R.string.dm_comments_list_empty : R.string.dm_comments_there_is_no_comment_with_images);
		loadingBar.setEmptyButtonVisibility(View.GONE);
		loadingBar.setEmptyInfoClickListener(this::onEmptyInfoClick);

		final DealCmtSubAdapter adapter = createAdapter(target, new AwardItemChoiceListener() {
			@Override
			public void onProductClick(int pos, ProductDetail2 sp) {
				trackSpClick(sp, "click-dm-ugcspdealdetail-allcomments-commentsp", "ugcspdealdetail-allcomments");
				openProductUrl(sp);
			}

			@Override
			public void onProductShow(int i, ProductDetail2 productDetail2) {

			}
		});
		if (adapterIndex) {
			// In detail mode section 0 is labelled "当前回复" and section 1 has no label; otherwise
			// the sections read "热门评论" and "最新评论", with a starting count of 0.
			if (isDetail) {
				adapter.setTopLabel(0, "当前回复");
				adapter.setTopLabel(1, "");
			} else {
				adapter.setTopLabel(0, "热门评论");
				adapter.setTopLabel(1, "最新评论");
				adapter.setBottomLabel(1, "0");
			}
			adapter.setSortVisibility(true, true);
			commentAdapter = adapter;
			refreshLayout = srl;
			this.recyclerView = recyclerView;
			this.loadingBar = loadingBar;
		} else {
			adapter.setTopLabel(0, getString(R.string.dm_comments_with_pictures));
			pictureAdapter = adapter;
			pictureRefreshLayout = srl;
			pictureRecyclerView = recyclerView;
			pictureLoadingBar = loadingBar;
		}
		adapter.setOnOrderClickListener((payloadPosition, data, view) -> onOrderClick(adapterIndex, payloadPosition, data, view));
		initRecyclerView(adapterIndex, recyclerView, adapter);
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				// Prefetch: with at least 15 rows, reaching the last 15 requests the next page.
				// With 40 rows, last visible row 25 meets 40 − 15 = 25 and triggers a load;
				// loading and requestInFlight drop the repeats that each further scroll event
				// makes.
				if (layoutManager == null || layoutManager.getItemCount() < 15) {
					return;
				}
				final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				if (lastVisibleItem >= layoutManager.getItemCount() - 15) {
					if (adapterIndex) {
						if (hasMore) {
							loadNormalComments();
						}
					} else {
						if (hasMorePages) {
							loadPictureList(false);
						}
					}
				}

				int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
				if (adapterIndex) {
					firstVisiblePosition = firstVisibleItem;
				} else {
					firstVisiblePicturePosition = firstVisibleItem;
				}
			}
		});
		onRecyclerReady(recyclerView);
	}

	private void onEmptyInfoClick(View view) {
		reloadComments();
	}

	@Override
	public void onResult(Object msgId, Object requestTypeName) {
		if ("loading.normal.comments".equals(requestTypeName)) {
			loading = false;
			refreshLayout.finishLoadMore();
			refreshLayout.finishRefresh();
			onCommentReset();
		} else if (LOADING_ORDER_SHOW_LIST.equals(requestTypeName)) {
			if (pictureLoadingBar != null) {
				pictureLoadingBar.hide();
			}
			requestInFlight = false;
			updateLoadingState();
			pictureRefreshLayout.finishLoadMore();
			pictureRefreshLayout.finishRefresh();
		} else {
			super.onResult(msgId, requestTypeName);
		}
	}

	@Override
	protected void bindViews() {
		if (loadingBar != null) {
			loadingBar.showLoading();
		}
		loadNormalComments();
	}

	@Override
	protected void loadNormalComments() {
		//防止重复加载
		if (loading) {
			return;
		}
		loading = true;
		if (isDetail && !TextUtils.isEmpty(commentId)) {
			requestPage();
		} else {
			super.loadNormalComments();
		}
	}

	private void loadPictureList(boolean refreshing) {
		this.pictureRefreshing = refreshing;
		startPictureLoad();
	}

	private void startPictureLoad() {
		// Repeated calls are dropped until onCommentAdded or onResult clears requestInFlight.
		if (requestInFlight) {
			return;
		}
		requestInFlight = true;
		// The loading bar appears only for a first page that is not a pull-to-refresh.
		if (!pictureRefreshing && pageNum2 == 1 && pictureLoadingBar != null) {
			pictureLoadingBar.showLoading();
		}
		loadCommentsPage(pageNum2, LOADING_ORDER_SHOW_LIST, Boolean.TRUE);
	}

	@Override
	protected void onCommentsLoadedHook() {
		reportDealComment();
	}

	private void reportDealComment() {
		if (userApi != null && !TextUtils.isEmpty(resId)) {
			userApi.trackDealEvent("deal_comment", resId, "deal_detail", "", "", this, null);
		}
	}

	private void showHotComments(List<CommentThread> threads) {
		// topComments is replaced, not appended; a null list empties it and leaves the section-0
		// label unchanged.
		hotCommentKeys.clear();
		topComments.clear();
		if (threads != null) {
			for (CommentThread thread : threads) {
				String key = "HotCmt_" + thread.topComment.id;
				if (!hotCommentKeys.contains(key)) {
					hotCommentKeys.add(key);
					topComments.add(thread);
				}
			}
			// Section 0 shows the hot count, or nothing in detail mode.
			commentAdapter.setBottomLabel(0, isDetail ? "" : String.valueOf(topComments.size()));
		}

		refreshAdapterList();
		commentAdapter.notifyDataSetChanged();
	}

	protected void appendNewComments(List<CommentThread> newComments, int top, int bottom, Boolean hasMore) {
		// An explicit hasMore argument later overrides this.
		if (newComments == null || newComments.isEmpty()) {
			this.hasMore = false;
		}
		try {
			// Page 1 replaces the list and the counts: top is the title count, bottom the
			// section-1 label.
			if (pageNum == 1) {
				totalCount = top;
				newTotalCount = bottom;
				updateCountTitle(top);
				newCommentKeys.clear();
				relatedComments.clear();
				if (!isDetail) {
					commentAdapter.setBottomLabel(1, String.valueOf(newTotalCount));
				}
				inputHintLayout.setVisibility(canReply && !isDetail ? View.VISIBLE : View.GONE);
			}
			if (newComments != null) {
				for (CommentThread thread : newComments) {
					String key = "Cmt_" + thread.topComment.id;
					if (!newCommentKeys.contains(key)) {
						newCommentKeys.add(key);
						relatedComments.add(thread);
					}
				}
			}
			refreshAdapterList();
			commentAdapter.notifyDataSetChanged();
			if (hasMore != null) {
				this.hasMore = hasMore;
			} else {
				this.hasMore = newComments != null && !newComments.isEmpty();
			}
			if (pageNum == 1) {
				onInputCleared();
			}
			// 有更多数据时页码加一
			if (this.hasMore) {
				pageNum++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		onCommentReset();
		if (!TextUtils.isEmpty(replyTargetId)) {
			scheduleScrollToTarget();
		}
		// 第一页加载后预加载第二页
		if (this.hasMore && 2 == pageNum) {
			loadNormalComments();
		}
	}

	private void appendPictureComments(List<CommentThread> newComments, int newTotalCount, boolean imageCommentExists) {
		// Page 1 replaces the picture threads, the count, the label and the image flag.
		if (pageNum2 == 1) {
			pictureThreads.clear();
			pictureKeys.clear();
		}
		if (pageNum2 == 1) {
			pictureTotalCount = newTotalCount;
			pictureAdapter.setBottomLabel(0, String.valueOf(newTotalCount));
			hasImageComment = imageCommentExists;
			// Without image comments the toggle is hidden, picture mode is left, and AuthResult is
			// posted with resId and the flag.
			if (!imageCommentExists) {
				onlyLayout.setVisibility(View.GONE);
				if (onlyPostMode) {
					toggleOnlyPost();
				}
				EventBus.getInstance().post(new AuthResult(resId, hasImageComment));
			}
		}
		//handle the comments
		if (newComments != null) {
			for (CommentThread thread : newComments) {
				String key = "Cmt_" + thread.topComment.id;
				if (!pictureKeys.contains(key)) {
					pictureKeys.add(key);
					pictureThreads.add(thread);
				}
			}
			// Threads whose id is "-100" are left out when comparing loaded threads with the
			// total.
			int onlyImgTotalNum = 0;//-100占位符个数
			for (CommentThread thread : pictureThreads) {
				if ("-100".equals(thread.id)) {
					onlyImgTotalNum++;
				}
			}

			if (newComments.isEmpty()) {
				this.hasMorePages = false;
			} else {
				// The list ends when the total is positive and equals the loaded threads, or when
				// the total is below 15. A total of 40 with 15 loaded keeps paging and moves
				// pageNum2 to 2; a total of 12 stops after page 1.
				if ((newTotalCount > 0 && newTotalCount == pictureThreads.size() - onlyImgTotalNum) || newTotalCount < 15) {
					this.hasMorePages = false;
				} else {
					this.hasMorePages = true;
					pageNum2++;
				}
			}
		} else {
			this.hasMorePages = false;
		}

		refreshPictureList();
		// The title and adapter are refreshed only while the picture list is shown; toggleOnlyPost
		// refreshes the title when it is switched in.
		if (onlyPostMode) {
			updateCountTitle(this.pictureTotalCount);
			pictureAdapter.notifyDataSetChanged();
		}

		if (hasMorePages && 2 == pageNum2) {
			startPictureLoad();
		}
	}

	@Override
	protected void onCommentAdded(final CommentList result, Object requestTypeName) {
		if ("loading.normal.comments".equals(requestTypeName)) {
			int total = 0;
			if (pageNum == 1) {
				List<app.comment2.Comment> hotList = result.getHotCommentList();
				List<CommentThread> list = buildCommentItems(hotList);
				showHotComments(list);
				handleExtraInfo(result.isHasImageComment(), result.getResInfo());
				//handle is comment enable
				isCommentEnabled = result.isHasLotteryComment();
				if (isCommentEnabled) {
					commentInputView.showLotteryEntry();
				}
			}
			total = result.getCommentTotalNum();
			loading = false;
			appendNewComments(buildCommentItems(result.getNewCommentList()),
					total,
					result.getCommentNewNum(),
					null);
			refreshLayout.setNoMoreData(!hasMore);
			refreshLayout.finishLoadMore();
			refreshLayout.finishRefresh();
			showLoadingStateNoText(isTopListEmpty() && getInitialTabIndex() == 0 ? 0 : 1, true);
		} else {
			appendPictureComments(buildCommentItems(result.getNewCommentList()),
					result.getCommentNewNum(),
					result.isHasImageComment());
			pictureLoadingBar.hide();
			requestInFlight = false;
			pictureRefreshLayout.setNoMoreData(!hasMorePages);
			pictureRefreshLayout.finishRefresh();
			pictureRefreshLayout.finishLoadMore();
		}
	}

	@Override
	protected void onRelatedPageLoaded(int page, ApiResponse2<List<app.comment2.Comment>> result, CommentTreeNode replyTarget, Object extra) {
		if (isDetail) {
			List<CommentThread> items = buildCommentItems(result.getData());
			// pageNum follows the page that arrived so appendNewComments' page-1 handling matches
			// it.
			pageNum = page;
			if (pageNum == 1) {
				// 主评论数据
				CommentThread mainThread = topComments.isEmpty() ? null : topComments.get(0);
				boolean isRoot = false;
				// A root comment (no inreplyComment) in the hot section moves to the head of the
				// related list, so it and its replies form one list; its relatedTotal sets the
				// counts.
				if (mainThread != null && mainThread.inreplyComment == null) {
					isRoot = true;
					totalCount = newTotalCount = mainThread.relatedTotal;
					mainThread.related = null;
					mainThread.relatedTotal = 0;
					topComments.clear();
					if (items == null) {
						items = new ArrayList<>();
					}
					items.add(0, mainThread);
				}
				if (pinnedItem == null) {// 插入"相关评论"
					// The pinned node's thread is the main thread, or a placeholder with an empty
					// comment when none is known; its id is set to commentId and its type to 10.
					pinnedItem = new CommentTreeNode();
					if (mainThread != null) {
						pinnedItem.parent = mainThread;
					} else {
						// 取不到主评论时, 使用空评论作为该节点的主评论
						pinnedItem.parent = new CommentThread();
						pinnedItem.parent.topComment = new Comment();
						totalCount = result.getSize();
					}
					pinnedItem.parent.id = commentId;
					pinnedItem.name = "相关评论";
					pinnedItem.pid = 1;
					pinnedItem.setType(10);
				} else {
					// On later page-1 loads, such as a refresh, with nothing in the hot section, a
					// root comment kept on the pinned node is put back at the head.
					if (mainThread == null && pinnedItem.parent.topComment.isRootComment()) {
						items.add(0, pinnedItem.parent);
						isRoot = true;
					}
				}
				// 列表首个元素为主评论时, 总数加一
				if (!isRoot && !items.isEmpty()) {
					CommentThread topCmtThread = items.get(0);
					if (topCmtThread != null && topCmtThread.topComment != null && topCmtThread.topComment.isRootComment()) {
						isRoot = true;
					}
				}
				// The total counts the root comment when it heads the list: total 20 with a root
				// gives 21, which is also shown as the pinned thread's relatedNum.
				totalCount = (isRoot ? 1 : 0) + result.getTotal();
				pinnedItem.parent.topComment.relatedNum = totalCount;
			}
			loading = false;
			// Reply references and reply totals are cleared before the threads are listed.
			appendNewComments(clearReplyFlags(items),
					totalCount,
					newTotalCount,
					result.isHasMore());
			refreshLayout.finishLoadMore();
			refreshLayout.finishRefresh();
			refreshLayout.setNoMoreData(!hasMore);
			showLoadingStateNoText(isTopListEmpty() && getInitialTabIndex() == 0 ? 0 : 1, true);
		} else {
			super.onRelatedPageLoaded(page, result, replyTarget, extra);
		}
	}

	private List<CommentThread> clearReplyFlags(List<CommentThread> list) {
		// Changes the threads in place and returns the same list; null passes through.
		if (list != null) {
			for (CommentThread thread : list) {
				thread.inreplyComment = null;
				thread.relatedTotal = 0;
			}
		}
		return list;
	}

	@Override
	protected void removeCommentById(String itemId) {
		if (TextUtils.isEmpty(itemId)) {
			return;
		}
		// The id is removed from all three thread lists, each updating its own label.
		boolean topDeleted = removeCommentFromList(itemId, topComments, true);
		if (topDeleted) {
			try {
				// The label is parsed back from its text; a label that is not a number, such as
				// the empty detail-mode label, is left unchanged.
				int num = Integer.parseInt(commentAdapter.getBottomLabel(0));
				num--;
				commentAdapter.setBottomLabel(0, String.valueOf(num));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		boolean relatedDeleted = removeCommentFromList(itemId, relatedComments, false);
		if (relatedDeleted) {
			newTotalCount--;
			// Counts never go below 0.
			newTotalCount = Math.max(0, newTotalCount);
			commentAdapter.setBottomLabel(1, String.valueOf(newTotalCount));
		}
		boolean picDeleted = removeCommentFromList(itemId, pictureThreads, false);
		// The title uses the picture count only when the comment was deleted in picture mode;
		// otherwise the total drops if the main list had it.
		if (onlyPostMode && picDeleted) {
			pictureTotalCount--;
			pictureTotalCount = Math.max(0, pictureTotalCount);
			pictureAdapter.setBottomLabel(0, String.valueOf(pictureTotalCount));
			updateCountTitle(pictureTotalCount);
		} else if (topDeleted || relatedDeleted) {
			totalCount--;
			totalCount = Math.max(0, totalCount);
			updateCountTitle(totalCount);
		}
		// Only the visible list is rebuilt; the other one updates on its next rebuild.
		if (onlyPostMode) {
			refreshPictureList();
			pictureAdapter.notifyDataSetChanged();
		} else {
			refreshAdapterList();
		}
	}

	/** Whether the list shows only the comments with pictures. */
	protected boolean isOnlyPostMode() {
		return onlyPostMode;
	}

	protected void updateCountTitle(int count) {
		// Detail mode shows a fixed title and ignores count.
		String text = isDetail ? "评论详情" : count + "条评论";
		titleHintText.setText(text);
	}

	protected int getInitialTabIndex() {
		// Offset added in scrollToTarget and checked for the empty state; subclasses can override
		// it.
		return 0;
	}

	private void handleExtraInfo(boolean hasImageComment, Map<String, Object> resChildData) {
		// Runs only for page 1. canReply is true exactly when resChildData has an entry for
		// resType.
		if (pageNum == 1) {
			Object obj = resChildData != null ? resChildData.get(resType) : null;
			canReply = obj != null;
			if (obj != null) {
				try {
					// The entry is serialized with fastjson and parsed into T with Gson through
					// parseResponse; a failed parse sets the deal data to null.
					T data = parseResponse(JSON.toJSONString(obj));
					setDealData(data);
					onDataLoaded(data);
				} catch (Exception e) {
					e.printStackTrace();
					setDealData(null);
				}
			}
			refreshHeader();
			// Outside detail mode, a change of the image flag shows the toggle and builds the
			// picture list, or hides the toggle, and then posts AuthResult.
			if (!isDetail && this.hasImageComment != hasImageComment) {
				this.hasImageComment = hasImageComment;
				if (hasImageComment) {
					onlyLayout.setVisibility(View.VISIBLE);
					ensureContentView();
					onlyCheckBox.setChecked(onlyPostMode);
				} else {
					onlyLayout.setVisibility(View.GONE);
				}
				EventBus.getInstance().post(new AuthResult(resId, this.hasImageComment));
			}
		}
	}

	protected void openOriginalPost() {
		EventBus.getInstance().post(new CommentNavigationEvent(eventId));
	}

	protected void trackEvent(String eventCode, String eventName, String screenName, AnalyticsEvent event) {
		// Events are sent only when VariantDetector reports a configuration; the page key comes
		// from screenName.
		if (VariantDetector.isConfigured()) {
			AnalyticsTracker.Companion.trackActionWithDimensions(eventCode,
					eventName,
					AnalyticsKeyBuilder.pageKeyFor(screenName),
					event);
		}
	}

	/** The title shows the count of the list on screen. */
	@Override
	protected void updateCommentCount() {
		updateCountTitle(currentTotalCount());
	}

	protected int currentTotalCount() {
		// The picture count is used only in picture mode and when positive; picture mode with a
		// count of 0 shows totalCount.
		return onlyPostMode && pictureTotalCount > 0 ? pictureTotalCount : totalCount;
	}

	protected void openProductUrl(ProductDetail2 sp) {
		// Does nothing while detached; the link is opened through DeepLinkRouter.
		if (getContext() != null) {
			DeepLinkRouter.openLinkDefault(sp.convertedProductUrl, getContext());
		}
	}

	protected void openProductUrl(app.model4.SpItem sp) {
		if (getContext() != null) {
			DeepLinkRouter.openLinkDefault(sp.convertedProductUrl, getContext());
		}
	}

	/**
	 * The item name is "<id>-<display title>"; categoryPath is set only when analytics info is
	 * present, and add-to-cart is logged only while attached.
	 */
	private void trackSpClick(ProductDetail2 sp, String eventCode, String screenName) {
		AnalyticsEvent event = new AnalyticsEvent();
		event.contentType = "sp";
		event.site = "dm";
		event.itemName = sp.id + "-" + sp.getDisplayTitle();
		event.storeName = sp.storeName;
		if (sp.getGoogleAnalyticsInfo() != null) {
			event.categoryPath = sp.getGoogleAnalyticsInfo().getCategoryPath();
		}
		trackEvent("dm-sp-buy",
				eventCode, screenName,
				event);

		if (getContext() != null) {
			EventLogger.logAddToCart(getContext(),
					sp.dealId,
					"deal",
					sp.titleCn);
		}
	}

	private void onBackClick(View view) {
		// Posts the same navigation event as openOriginalPost, carrying eventId.
		EventBus.getInstance().post(new CommentNavigationEvent(eventId));
	}

	private void onInputClick(View view) {
		// Tapping the input row reloads the comments.
		reloadComments();
	}
}
