package com.mb.library.ui.widget;

public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);
	
	public int getCount();
}
