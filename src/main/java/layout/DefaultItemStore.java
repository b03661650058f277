package layout;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;

/**
 * The plain one-column section layout of a VirtualLayout list, under the name the adapters use.
 */
public class DefaultItemStore extends DefaultLayoutHelper {
}
