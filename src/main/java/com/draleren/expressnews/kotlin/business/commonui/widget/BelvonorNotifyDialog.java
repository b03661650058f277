/*
 * Builds and shows a themed notification dialog with an optional title, message with a top icon,
 * custom view and up to two buttons. Builder setters fill a DialogParams record, and create()
 * hands that same record to a new dialog whose layout is inflated in the constructor. Views are
 * looked up only in onCreate, which runs on first show. It sizes the window, binds the views and
 * replays every stored setting through the public setters. Those setters always write to the
 * record and touch views only once they are bound, so they work before and after show.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.blankj.utilcode.util.SizeUtils;
import com.draleren.expressnews.kotlin.utils.LogKt;

public class BelvonorNotifyDialog extends Dialog {
	/**
	 * Starts as an empty record, but create() swaps in the Builder's own instance, so Builder
	 * calls made after create() still change what onCreate applies.
	 */
	private DialogParams params;
	/**
	 * Root of the inflated layout. Every view field below stays null until bindViews finds it
	 * here, and the setters check for that null.
	 */
	private View contentView;

	private WrapContentScrollView scrollView;

	private LinearLayout titleLayout;
	private TextView titleView;
	private FrameLayout contentLayout;
	private TextView messageView;
	private FrameLayout customContentLayout;

	private LinearLayout buttonLayout;
	private TextView negativeButton;
	private TextView positiveButton;

	private static class DialogParams {
		private Context context;

		private CharSequence title;
		private CharSequence message;
		private int iconRes = 0;
		// negative means no background color is applied
		private int backgroundColor = -1;
		private Drawable icon;
		private CharSequence positiveText;
		private OnClickListener positiveListener;
		private CharSequence negativeText;
		private OnClickListener negativeListener;

		/**
		 * When true, either button cancels the dialog before its listener runs; nothing in this
		 * class sets it to false.
		 */
		private boolean cancelOnButtonClick = true;
		private boolean cancelable = true;
		private boolean canceledOnTouchOutside = true;
		private android.content.DialogInterface.OnCancelListener onCancelListener;
		private android.content.DialogInterface.OnDismissListener onDismissListener;

		private View customView;
	}

	public static class Builder {
		private DialogParams params = new DialogParams();

		public Builder(Context context) {
			this.params.context = context;
		}

		/**
		 * The content view and params must be in place before show() triggers onCreate, which
		 * binds views from contentView and applies params.
		 */
		public BelvonorNotifyDialog create() {
			final BelvonorNotifyDialog dialog = new BelvonorNotifyDialog(params.context);
			dialog.setContentView(dialog.contentView);
			dialog.setParams(params);
			dialog.setCancelable(params.cancelable);
			dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
			dialog.setOnCancelListener(params.onCancelListener);
			dialog.setOnDismissListener(params.onDismissListener);

			return dialog;
		}

		/**
		 * Shorthand for create() followed by show(); onCreate runs inside show(), so the returned
		 * dialog already has its views bound.
		 */
		public BelvonorNotifyDialog show2() {
			BelvonorNotifyDialog dialog = create();
			dialog.show();
			return dialog;
		}

		public Builder setMessage(CharSequence c) {
			this.params.message = c;
			return this;
		}

		public Builder setPositiveText(CharSequence c) {
			this.params.positiveText = c;
			return this;
		}

		public Builder setTitle2(CharSequence c) {
			this.params.title = c;
			return this;
		}
	}

	private BelvonorNotifyDialog(Context context) {
		this(context, R.style.BelvonorDialog_Theme);
	}

	private BelvonorNotifyDialog(Context context, int theme) {
		super(context, theme);
		params = new DialogParams();
		contentView = View.inflate(getContext(), R.layout.belvonor_dialog_layout, null);
	}

	/**
	 * Only called from onCreate. applyParams at the end pushes everything stored so far onto the
	 * now non-null views.
	 */
	private void bindViews() {
		titleLayout = (LinearLayout) contentView.findViewById(R.id.belvonorDialogTitleLL);
		scrollView = (WrapContentScrollView) contentView.findViewById(R.id.belvonorDialogScrollView);
		// Caps the message area at 320 units, converted by SizeUtils.dp2px, so long text scrolls instead of
		// stretching the dialog.
		scrollView.setMaxHeight(SizeUtils.dp2px(320.0F));
		titleView = (TextView) contentView.findViewById(R.id.belvonorDialogTitleTV);
		contentLayout = (FrameLayout) contentView.findViewById(R.id.belvonorDialogContentFL);
		messageView = (TextView) contentView.findViewById(R.id.belvonorDialogMessageTV);
		customContentLayout = (FrameLayout) contentView.findViewById(R.id.belvonorDialogCustomContentFL);
		buttonLayout = (LinearLayout) contentView.findViewById(R.id.belvonorDialogButtonLL);
		negativeButton = (TextView) contentView.findViewById(R.id.belvonorDialogNegativeBT);
		positiveButton = (TextView) contentView.findViewById(R.id.belvonorDialogPositiveBT);

		applyParams(params);
	}

	private static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Title and message are applied only when non-empty, and the icon only when set, so unset
	 * fields keep the inflated defaults. Buttons and the custom view are always applied, so their
	 * visibility is recomputed even when empty.
	 */
	private void applyParams(DialogParams p) {
		if (!TextUtils.isEmpty(p.title)) {
			setTitle(p.title);
		}

		// A resource id wins over a Drawable: with both set, only iconRes is shown.
		if (p.iconRes != 0) {
			setMessageIconRes(p.iconRes);
		} else if (p.icon != null) {
			setMessageIcon(p.icon);
		}

		if (!TextUtils.isEmpty(p.message)) {
			setMessage(p.message);
		}

		if (p.backgroundColor >= 0) {
			contentView.setBackgroundColor(p.backgroundColor);
		}

		setNegativeButton(p.negativeText, p.negativeListener);
		setPositiveButton(p.positiveText, p.positiveListener);

		// Kept after setTitle because setCustomView reads titleLayout's visibility to pick the
		// scroll view's top margin.
		setCustomView(p.customView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adjustWidth();
		bindViews();
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * A non-null view replaces any earlier custom view and hides the message area. Null removes
	 * the custom view and lets updateContent decide whether the message area shows again. Before
	 * binding, only the record is updated.
	 */
	public BelvonorNotifyDialog setCustomView(View view) {
		params.customView = view;
		if (view != null) {
			if (customContentLayout != null) {
				customContentLayout.setVisibility(View.VISIBLE);
				customContentLayout.removeAllViews();
				customContentLayout.addView(view);

				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
				// With the title row hidden the scroll view sits flush at the top (0 dp).
				// Otherwise it gets 15 dp of spacing, e.g. 45 px at a density of 3.
				if (titleLayout.getVisibility() != View.VISIBLE) {
					layoutParams.topMargin = SizeUtils.dp2px(0.0F);
				} else {
					layoutParams.topMargin = SizeUtils.dp2px(15.0F);
				}
				scrollView.setLayoutParams(layoutParams);
			}

			if (contentLayout != null) {
				contentLayout.setVisibility(View.GONE);
			}
		} else {
			if (customContentLayout != null) {
				customContentLayout.setVisibility(View.GONE);
				customContentLayout.removeAllViews();
			}
			if (contentLayout != null) {
				updateContent();
			}
		}

		return this;
	}

	/**
	 * Also re-evaluates the message area, so setting an empty message hides it when no icon is
	 * set.
	 */
	public BelvonorNotifyDialog setMessage(CharSequence message) {
		params.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
		updateContent();
		return this;
	}

	public BelvonorNotifyDialog setMessageIconRes(int res) {
		params.iconRes = res;
		if (messageView != null) {
			// setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
			// minimum width and height and placed above the text.
			Drawable drawable = getContext().getResources().getDrawable(res);
			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			}
			messageView.setCompoundDrawables(null, drawable, null, null);
		}

		updateContent();
		return this;
	}

	public BelvonorNotifyDialog setMessageIcon(Drawable icon) {
		params.icon = icon;
		if (messageView != null) {
			if (icon != null) {
				icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			}
			messageView.setCompoundDrawables(null, icon, null, null);
		}

		updateContent();
		return this;
	}

	/**
	 * Text and listener are stored even before binding, and a later call replaces the click lambda
	 * and its captured listener. updateButtons then re-picks the button row layout from both
	 * texts.
	 */
	public BelvonorNotifyDialog setNegativeButton(CharSequence text, final OnClickListener clickListener) {
		params.negativeText = text;
		params.negativeListener = clickListener;
		if (negativeButton != null) {
			negativeButton.setText(text);
			negativeButton.setOnClickListener(view -> onNegativeClick(clickListener, view));
		}
		updateButtons();
		return this;
	}

	@Override
	public void setTitle(CharSequence title) {
		params.title = title;
		if (titleView != null) {
			titleView.setText(title);
			if (!TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}

		updateTitleVisibility();
	}

	public BelvonorNotifyDialog setPositiveButton(CharSequence text, final OnClickListener clickListener) {
		params.positiveText = text;
		params.positiveListener = clickListener;
		if (positiveButton != null) {
			positiveButton.setText(text);
			positiveButton.setOnClickListener(view -> onPositiveClick(clickListener, view));
		}
		updateButtons();
		return this;
	}

	/**
	 * When cancelOnButtonClick is set, the dialog is cancelled before the listener is called with
	 * this dialog and BUTTON_NEGATIVE; the positive handler below mirrors this with
	 * BUTTON_POSITIVE.
	 */
	private void onNegativeClick(OnClickListener listener, View v) {
		if (params.cancelOnButtonClick) {
			cancel();
		}
		if (listener != null) {
			listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
		}
	}

	private void onPositiveClick(OnClickListener listener, View v) {
		if (params.cancelOnButtonClick) {
			cancel();
		}
		if (listener != null) {
			listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
		}
	}

	private void setParams(DialogParams params) {
		this.params = params;
	}

	/**
	 * Does nothing until views are bound. Chooses one of four layouts from which button texts are
	 * non-empty: both shown with their backgrounds and a gap, one shown alone, or the whole row
	 * hidden.
	 */
	private void updateButtons() {
		if (buttonLayout == null || negativeButton == null || positiveButton == null) {
			return;
		}

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
		if (!TextUtils.isEmpty(params.negativeText) && !TextUtils.isEmpty(params.positiveText)) {
			buttonLayout.setVisibility(View.VISIBLE);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(R.drawable.belvonor_dialog_negative_bt_drawable);
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.belvonor_dialog_positive_bt_drawable);
			// 16 dp between the two buttons, e.g. 48 px at density 3; reset to 0 below when the
			// positive button stands alone.
			layoutParams.leftMargin = dpToPx(getContext(), 16);
			positiveButton.setLayoutParams(layoutParams);
		} else if (!TextUtils.isEmpty(params.negativeText) && TextUtils.isEmpty(params.positiveText)) {
			buttonLayout.setVisibility(View.VISIBLE);
			negativeButton.setVisibility(View.VISIBLE);
			positiveButton.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(params.negativeText) && !TextUtils.isEmpty(params.positiveText)) {
			buttonLayout.setVisibility(View.VISIBLE);
			negativeButton.setVisibility(View.GONE);
			positiveButton.setVisibility(View.VISIBLE);
			layoutParams.leftMargin = 0;
			positiveButton.setLayoutParams(layoutParams);
		} else if (TextUtils.isEmpty(params.negativeText) && TextUtils.isEmpty(params.positiveText)) {
			buttonLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the message area whenever there is an icon of either kind or non-empty message text.
	 */
	private void updateContent() {
		if (contentLayout == null) {
			return;
		}

		if (params.iconRes == 0 && params.icon == null && TextUtils.isEmpty(params.message)) {
			contentLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the whole title row, not just the text view, when the stored title is empty.
	 */
	private BelvonorNotifyDialog updateTitleVisibility() {
		if (titleLayout == null) {
			return this;
		}
		if (TextUtils.isEmpty(params.title)) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}
		return this;
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Sets the window to 80% of the screen width, e.g. 1080 px gives 864 px; without a window it
	 * only logs.
	 */
	private void adjustWidth() {
		Window bigCouponDialogWindow = getWindow();
		if (bigCouponDialogWindow == null) {
			LogKt.logDebugWithTag("this window is null", "BelvonorNotifyDialog");
			return;
		}
		WindowManager.LayoutParams lp = bigCouponDialogWindow.getAttributes();
		int windowWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
		lp.width = (int) (windowWidth * 0.8);
		bigCouponDialogWindow.setAttributes(lp);
	}
}
