/*
 * Declares one no-argument callback, onClickedCreatePribeNex, for implementers to handle.
 */
package com.mb.library.ui.core.internal;

public interface OnClickCreatePribeNexListener {
	void onClickedCreatePribeNex();
}
