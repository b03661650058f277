// Stand-in for the Adjust attribution SDK (com.adjust.sdk), which the registry does not serve at the
// versions tried (4.33.0, 4.28.0). Told when the install's attribution changes.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
