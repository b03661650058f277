package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the local home shows above its feed: the feed's category tabs. Kept as JSON so that the tabs
 * show at once on the next start.
 */
public class LocalHomeData implements Serializable {
    public ArrayList<LocalCategory> feeds;
}
