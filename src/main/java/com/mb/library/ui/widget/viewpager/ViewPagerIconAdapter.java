/*
 * Contract for reporting a page count and an icon resource per index.
 */
package com.mb.library.ui.widget.viewpager;

public interface ViewPagerIconAdapter
{
	int getIconResId(int aIndex);

	int getCount();
}
