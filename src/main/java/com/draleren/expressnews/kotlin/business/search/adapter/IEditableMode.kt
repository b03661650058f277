package com.draleren.expressnews.kotlin.business.search.adapter

/**
 * An adapter whose list can be edited or unfolded: while either holds, a folding layout manager
 * (FoldMaxLinesFlexboxLayoutManager) shows every line instead of its first maxLines.
 */
interface IEditableMode {
    /** The list is being edited (items show their delete marks), so none may be folded away. */
    fun isEditMode(): Boolean

    /** The user asked for the whole list. */
    fun isUnfolded(): Boolean
}
