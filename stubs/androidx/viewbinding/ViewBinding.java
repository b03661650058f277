// Stand-in for androidx.viewbinding (the view-binding runtime is not served by the registry here):
// the interface that every generated binding class implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
