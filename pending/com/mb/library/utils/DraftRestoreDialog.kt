/*
 * Confirm dialog offering to resume a saved draft. The positive button opens the first draft in
 * the editor with request code -1, and the negative button reports BUTTON_NEGATIVE to the
 * listener.
 */
package com.mb.library.utils

import android.content.Context
import android.content.DialogInterface
import com.mb.library.ui.widget.ConfirmDialog
import draftdata.DraftEntity

/** 草稿恢复提示弹窗 */
internal class DraftRestoreDialog(
    private val context: Context,
    private val drafts: List<DraftEntity>,
    private val listener: DialogInterface.OnClickListener
) : ConfirmDialog(context) {

    override fun onNegativeClick() {
        listener.onClick(null, DialogInterface.BUTTON_NEGATIVE)
    }

    override fun onPositiveClick() {
        // Requires a non-empty drafts list, since only index 0 is read.
        openDraftEditor(context, drafts[0], -1)
    }
}
