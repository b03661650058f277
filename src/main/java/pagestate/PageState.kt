package pagestate

import android.view.Gravity
import au.com.belvonor.android.R
import statusview.StatusViewCreator

/**
 * The empty, error and loading pages of a list: the empty page's text, the space above the
 * placeholders, and mode 1 to show them at the top instead of in the middle.
 */
class PageState(
    emptyText: String = "存点儿余粮，有备无患",
    paddingTop: Int = 0,
    mode: Int = 0
) : StatusViewCreator(
    emptyText,
    R.drawable.icon_no_data_default,
    paddingTop,
    if (mode == 1) Gravity.TOP or Gravity.CENTER_HORIZONTAL else Gravity.CENTER
)
