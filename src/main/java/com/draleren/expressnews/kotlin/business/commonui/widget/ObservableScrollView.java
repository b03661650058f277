/*
 * Extends ScrollView so any number of listeners are told about each scroll change, and remembers
 * the latest vertical offset for getScrollOffset.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class ObservableScrollView extends ScrollView {

	/**
	 * Created on first add; null means no listener has ever been added.
	 */
	private List<OnScrollChangedListener> scrollListeners;

	private int scrollY = 0;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public void addOnScrollChangedListener(OnScrollChangedListener scrollListener) {
		if (scrollListeners == null) {
			scrollListeners = new ArrayList<>();
		}

		// Adding the same listener twice is ignored, so it is called once per scroll.
		if (scrollListeners.contains(scrollListener)) {
			return;
		}
		scrollListeners.add(scrollListener);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Recorded before the listeners run, so they can read the new offset through
		// getScrollOffset.
		scrollY = t;
		if (scrollListeners == null || scrollListeners.isEmpty()) return;

		for (OnScrollChangedListener listener : scrollListeners) {
			listener.onScrolled(this, l, t, oldl, oldt);
		}
	}

	public interface OnScrollChangedListener {
		void onScrolled(ObservableScrollView view, int l, int t, int oldl, int oldt);
	}

	public void removeOnScrollChangedListener(OnScrollChangedListener scrollListener) {
		if (scrollListeners == null) {
			return;
		}
		scrollListeners.remove(scrollListener);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 0 until the first scroll change.
	 */
	public int getScrollOffset() {
		return scrollY;
	}
}
