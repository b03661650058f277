package layouthelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * The layout of a section that shows one view across the list.
 */
public class SimpleLayoutHelper extends SingleLayoutHelper {
}
