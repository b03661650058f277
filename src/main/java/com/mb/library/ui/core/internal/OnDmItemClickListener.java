/*
 * A single item-click callback that passes only the clicked position.
 */
package com.mb.library.ui.core.internal;

public interface OnDmItemClickListener {
	public void onDmItemClick(int POS);

}
