package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * A scene entrance of the local home page (local/homepage's "scenes"): a picture that opens a
 * scheme. The page keeps the list as JSON to show it again before the next load.
 */
public class LocalScenes implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String imageUrl;
    public String scheme;
}
