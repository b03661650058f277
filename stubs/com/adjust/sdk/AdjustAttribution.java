// Stand-in for the Adjust attribution SDK (com.adjust.sdk), which the registry does not serve at the
// versions tried (4.33.0, 4.28.0). Where an install came from.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
}
