/*
 * A ListView subclass that only forwards the three standard view constructors to ListView and adds
 * no behaviour of its own.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RoundListView extends ListView {

	public RoundListView(Context context) {
		super(context);
	}

	public RoundListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
