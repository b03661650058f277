/*
 * Scroll view that grows with its content up to maxHeight and then scrolls; BelvonorNotifyDialog
 * caps it at 320 dp.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class WrapContentScrollView extends ObservableScrollView {
	/**
	 * A quarter of Integer.MAX_VALUE still fits in a MeasureSpec's size bits, so by default the
	 * height is effectively uncapped.
	 */
	private int maxHeight =   Integer.MAX_VALUE / 4;

	public WrapContentScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams params = getLayoutParams();
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? maxHeight : MeasureSpec.getSize(heightMeasureSpec);
		height = Math.min(height, maxHeight);
		int expandSpec;
		// A fixed positive layout height within the cap is measured exactly. WRAP_CONTENT and
		// MATCH_PARENT are negative, so they take the AT_MOST path and wrap the content up to the
		// cap, e.g. 960 px for a 2000 px parent.
		if(params.height > 0 && params.height <= maxHeight){
			expandSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else {
			expandSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void setMaxHeight(int size) {
		if (maxHeight != size) {
			maxHeight = size;
			requestLayout();
		}
	}

	public WrapContentScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapContentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
