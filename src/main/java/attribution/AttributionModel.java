/*
 * Carries one install's attribution as seven independent string fields, each with a plain getter
 * and setter and no checks, so any of them may be null or empty. Being Serializable, the whole
 * object can be written out and read back as one unit.
 */
package attribution;

import java.io.Serializable;

/**
 * Where an install came from, as the attribution SDK reports it (network, campaign, ad group,
 * creative, tracker), stored until the server has taken it.
 */
public class AttributionModel implements Serializable {
    /**
     * Changing this number makes instances serialized earlier fail to deserialize with an
     * InvalidClassException, so it stays fixed while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private String adGroup;
    private String adid;
    private String campaign;
    private String creative;
    private String network;
    private String trackerName;
    private String trackerToken;

    public String getAdGroup() {
        return adGroup;
    }

    public void setAdGroup(String adGroup) {
        this.adGroup = adGroup;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getCreative() {
        return creative;
    }

    public void setCreative(String creative) {
        this.creative = creative;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public String getTrackerToken() {
        return trackerToken;
    }

    public void setTrackerToken(String trackerToken) {
        this.trackerToken = trackerToken;
    }
}
