/*
 * Shows reward statistics for an item: how many users rewarded it, the gold total and a user list,
 * plus a reward button that opens a bottom-sheet picker of gold amounts. setStatistics fills the
 * summary and stores the statistics that every later check reads. A click runs onRewardClick's
 * checks, and then showRewardDialog builds a grid of preset amounts followed by one free-entry
 * field. Focus, clicks and typing in that grid all go through updateRewardButton, which stores the
 * chosen amount as the dialog button's tag; pressing that button hands the tag to the
 * RewardClickListener.
 */
package com.draleren.expressnews.pribenex.detail;

import app.auth.UserBasicInfo;
import reward.RewardStatistics;
import app.toast.ToastUtils;
import display.DensityUtil;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import java.util.ArrayList;
import java.util.List;

public class RewardLayout extends LinearLayout implements View.OnClickListener {
	private UserBasicInfo resInfo;
	private RewardInfoLayout userListLayout;
	private RewardClickListener rewardListener;
	private TextView rewardBtn;
	private AppCompatTextView infoText;
	/**
	 * Null until setStatistics runs, and null again if it receives null; onClick does nothing
	 * while it is null.
	 */
	private RewardStatistics statistics;

	private View emptyInfoView;
	private View detailLayout;

	/**
	 * Assigned each time showRewardDialog runs and written by updateRewardButton, so the amount
	 * grid only works inside an open dialog.
	 */
	private TextView dialogRewardBtn;
	/**
	 * Rebuilt by initRewardNums each time the dialog opens, so the amounts from the latest
	 * statistics take effect; the capacity matches the six defaults.
	 */
	private List<Integer> rewardNums = new ArrayList<>(6);
	private RewardAdapter rewardAdapter;

	public RewardLayout(Context context) {
		super(context);
		init();
	}

	private void initRewardNums() {
		// Cleared first so reopening the dialog does not append the same amounts again.
		rewardNums.clear();
		if (statistics != null && statistics.getNums() != null) {
			rewardNums.addAll(statistics.getNums());
		}
		// fall back to the default amounts when the server sends none
		if (rewardNums.isEmpty()) {
			rewardNums.add(1);
			rewardNums.add(5);
			rewardNums.add(10);
			rewardNums.add(15);
			rewardNums.add(20);
			rewardNums.add(50);
		}
	}

	public interface RewardClickListener {
		void onRewardSelected(int amount);

		void onLoginRequired();
	}

	private void init() {
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.ugc_reward_layout, this);
	}

	private static void dismissDialog(BottomSheetDialog sheetDialog, View v) {
		sheetDialog.cancel();
	}

	/**
	 * Without a listener nothing happens and the sheet stays open; with one, a tag that is not an
	 * Integer still closes the sheet without reporting an amount.
	 */
	private void onAmountChosen(BottomSheetDialog sheetDialog, View v) {
		if (rewardListener != null) {
			Object tag = v.getTag();
			if (tag instanceof Integer) {
				rewardListener.onRewardSelected((Integer) tag);
			}
			sheetDialog.cancel();
		}
	}

	public void setOnRewardClickListener(RewardClickListener rewardListener) {
		this.rewardListener = rewardListener;
	}

	public void setResInfo(UserBasicInfo resInfo) {
		this.resInfo = resInfo;
	}

	public RewardLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RewardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views are looked up here, so setStatistics and clicks need this to have run; the
		// detail block stays hidden until statistics with at least one rewarder arrive.
		rewardBtn = findViewById(R.id.reward_btn);
		rewardBtn.setOnClickListener(this);
		userListLayout = findViewById(R.id.reward_user_list);
		userListLayout.setShowGold(false);
		emptyInfoView = findViewById(R.id.reward_empty_info);
		detailLayout = findViewById(R.id.reward_detail_layout);
		infoText = findViewById(R.id.reward_info);

		detailLayout.setVisibility(GONE);
	}

	/**
	 * Checks run in a fixed order and the first match wins: already rewarded, not logged in,
	 * rewarding one's own content, then less than 1 gold; only when all pass does the picker open.
	 * statistics is non-null here because onClick returns early otherwise.
	 */
	private void onRewardClick() {
		if (statistics.isRewarded()) {
			ToastUtils.showBottomCustomToast("你已经打赏过了\uf9ba，不\uf967要重复打赏哦~");
		} else if (!UserSessionHelper.isLoggedIn()) {
			if (rewardListener != null) {
				rewardListener.onLoginRequired();
			} else {
				Context context = getContext();
				context.startActivity(new Intent(context, LoginActivity.class));
			}
		} else if (resInfo != null && UserSessionHelper.getCachedId().equals(resInfo.getId())) {
			ToastUtils.showBottomCustomToast("不能打赏自己哦~");
		} else if (statistics.getGold() < 1) {
			ToastUtils.showBottomCustomToast("金币余额不足，努力赚金币后再打赏吧~");
		} else {
			showRewardDialog();
		}
	}

	private void showRewardDialog() {
		Context context = getContext();

		View dialogContent = View.inflate(context, R.layout.ugc_reward_input_layout, null);
		TextView subtitle = dialogContent.findViewById(R.id.subtitle);
		subtitle.setText(context.getString(R.string.reward_gold_remain, statistics.getGold()));

		RecyclerView recyclerView = dialogContent.findViewById(R.id.reward_select_gold);
		VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
		DelegateAdapter adapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		initRewardNums();
		rewardAdapter = new RewardAdapter();
		adapter.addAdapter(rewardAdapter);

		final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.RewardBottomSheetEdit);
		bottomSheetDialog.setContentView(dialogContent);

		// The sheet container becomes the content's parent only after setContentView, so this
		// lookup must follow it; STATE_EXPANDED opens the sheet at full height.
		View parent = (View) dialogContent.getParent();
		BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

		bottomSheetDialog.setCanceledOnTouchOutside(true);
		bottomSheetDialog.show();
		Window window = bottomSheetDialog.getWindow();
		// The sheet container is looked up in the window after show and given a transparent
		// background.
		View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
		bottomSheet.setBackgroundResource(android.R.color.transparent);

		dialogContent.findViewById(R.id.close_btn).setOnClickListener(v -> dismissDialog(bottomSheetDialog, v));

		dialogRewardBtn = dialogContent.findViewById(R.id.dialog_reward_btn);
		dialogRewardBtn.setOnClickListener(v -> onAmountChosen(bottomSheetDialog, v));
	}

	private class RewardAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
		/**
		 * Index of the selected grid item; 0 makes the first preset take focus and drive the
		 * button when the grid is first bound.
		 */
		private int selectedIndex = 0;

		@Override
		public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
			// count is captured when the helper is created; with the six default amounts it is 7,
			// so (7 + 3) % 4 = 2 gives the input field a span of 3 - 2 + 1 = 2, which fills the
			// second row after two presets; with four amounts, count 5 gives a span of 4, a full
			// row.
			final int count = getItemCount();
			GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
			gridLayoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// the custom amount input spans the rest of the last row
					return position < count - 1 ? 1 : (3 - (count + 3) % 4) + 1;
				}
			});
			gridLayoutHelper.setVGap(DensityUtil.dp2px(14f));
			gridLayoutHelper.setHGap(DensityUtil.dp2px(1f));
			return gridLayoutHelper;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			int itemViewType = getItemViewType(position);
			if (itemViewType == 1) {
				final TextView textView = (TextView) holder.itemView;
				String num = rewardNums.get(position).toString();
				String label = num + "\n金币";
				SpannableString spannableString = new SpannableString(label);
				// The style span covers the line break and unit after the number; for "10" it runs
				// from character 2 to the end of the label.
				spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.reward_gold_num_style), num.length(), label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(spannableString);
				// Binding the selected preset focuses it and pushes its amount to the dialog
				// button.
				if (selectedIndex == position) {
					textView.requestFocus();
					updateRewardButton(rewardNums.get(position));
				}
				textView.setOnFocusChangeListener((v, hasFocus) -> onAmountFocusChanged(position, v, hasFocus));
				textView.setOnClickListener(v -> onGoldNumClick(position, textView, v));
			} else {
				final AppCompatEditText editText = (AppCompatEditText) holder.itemView;
				editText.setText(null);
				editText.addTextChangedListener(new TextWatcher() {
					// Set while this watcher rewrites the text itself, so the nested onTextChanged
					// from setText returns at once instead of looping.
					boolean updating = false;

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if (updating) {
							return;
						}
						// normalize the input, e.g. strip leading zeros
						if (s != null && s.length() > 1) {
							// Single characters stay as typed; for "007" the parse gives 7, the
							// text differs from "7" and is replaced with the cursor at its end,
							// while text that fails to parse, such as a value beyond int range, is
							// left unchanged.
							try {
								int amount = Integer.parseInt(s.toString().trim());
								if (!TextUtils.equals(s, Integer.toString(amount))) {
									updating = true;
									String newText = Integer.toString(amount);
									editText.setText(newText);
									editText.setSelection(newText.length());
									updating = false;
								}
							} catch (Exception ignore) {
							}
						}
					}

					@Override
					public void afterTextChanged(Editable s) {
						onAmountInput(s.toString());
					}
				});

				editText.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(position, editText, v, hasFocus));
			}
		}

		/**
		 * Gaining focus selects the field and applies what it already holds; losing focus clears
		 * the text and resets the amount to 0.
		 */
		private void onEditFocusChanged(int position, AppCompatEditText editText, View v, boolean hasFocus) {
			if (hasFocus) {
				selectedIndex = position;
				onAmountInput(editText.getText().toString());
			} else {
				editText.setText(null);
				updateRewardButton(0);
			}
		}

		/**
		 * Sets the amount directly as well, since clicking an item that already has focus fires no
		 * focus change.
		 */
		private void onGoldNumClick(int position, TextView textView, View v) {
			selectedIndex = position;
			textView.requestFocus();
			updateRewardButton(rewardNums.get(position));
		}

		/**
		 * When focus moves between presets, the old item's loss resets the amount to 0 and the new
		 * item's gain then sets its own amount.
		 */
		private void onAmountFocusChanged(int position, View v, boolean hasFocus) {
			if (hasFocus) {
				selectedIndex = position;
				updateRewardButton(rewardNums.get(position));
			} else {
				updateRewardButton(0);
			}
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			final int layoutId;
			if (viewType == 1) {
				layoutId = R.layout.ugc_reward_gold_num;
			} else {
				layoutId = R.layout.ugc_reward_gold_edit;
			}
			View view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
			// ViewHolder is abstract, so an empty anonymous subclass is created.
			return new RecyclerView.ViewHolder(view) {
			};
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 is a preset amount and type 2 is the input field at the last position, which
			// is the extra item counted by getItemCount.
			if (position < getItemCount() - 1) {
				return 1;
			}
			return 2;
		}

		@Override
		public int getItemCount() {
			return rewardNums.size() + 1;
		}
	}

	/**
	 * Empty text, or text that does not parse as an int such as "abc", yields 0, which disables
	 * the button.
	 */
	private void onAmountInput(String text) {
		int amount = 0;
		if (!TextUtils.isEmpty(text)) {
			try {
				amount = Integer.parseInt(text.trim());
			} catch (Exception ignore) {
			}
		}
		updateRewardButton(amount);
	}

	/**
	 * With 8 gold, an amount of 5 enables the button, 10 disables it and switches to the
	 * insufficient-balance label, and 0 disables it under the normal label; the amount is always
	 * stored as the tag that onAmountChosen reads.
	 */
	private void updateRewardButton(int amount) {
		int goldRemain = statistics.getGold();
		if (amount <= goldRemain) {
			dialogRewardBtn.setEnabled(amount > 0);
			dialogRewardBtn.setText("立即打赏");
		} else {
			dialogRewardBtn.setEnabled(false);
			dialogRewardBtn.setText("余额不足");
		}
		dialogRewardBtn.setTag(amount);
	}

	public void setStatistics(RewardStatistics statistics) {
		// A null value hides the whole layout; it is still stored below, which turns later clicks
		// into no-ops.
		if (statistics == null) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			RewardStatistics.Count count = statistics.getCount();
			// The summary appears only with at least one rewarder; for example 3 people and 40
			// gold give the count text followed by a colored "+40" and the gold unit. Otherwise
			// the empty-state view shows.
			if (count != null && count.getMan() >= 1) {
				String infoHead = count.getMan() + "人打赏了 ";
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append(infoHead);

				String detail = "+" + count.getGold() + "金币";
				SpannableString spanStr = new SpannableString(detail);
				ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
				spanStr.setSpan(span, 0, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder.append(spanStr);

				infoText.setText(builder);

				emptyInfoView.setVisibility(GONE);
				detailLayout.setVisibility(VISIBLE);
				userListLayout.setRewardUserInfo(statistics.getList());
			} else {
				emptyInfoView.setVisibility(VISIBLE);
				detailLayout.setVisibility(GONE);
			}
			// The button label and enabled state follow the rewarded flag, whatever the count.
			if (statistics.isRewarded()) {
				rewardBtn.setText("已打赏");
				rewardBtn.setEnabled(false);
			} else {
				rewardBtn.setText("打赏");
				rewardBtn.setEnabled(true);
			}
		}
		this.statistics = statistics;
	}


	@Override
	public void onClick(View v) {
		if (statistics == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.reward_btn) {
			onRewardClick();
		}
	}
}
