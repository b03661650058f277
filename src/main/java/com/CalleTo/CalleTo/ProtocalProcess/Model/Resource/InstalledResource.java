/*
 * Resource subtype for an installed item whose version, packageName and name fields hide the
 * inherited ones and start null, not empty.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Resource;

public class InstalledResource extends Resource {

    private static final long serialVersionUID = 1L;

    public String version;
    public String packageName;
    public String suffix;
    public String name;
    public boolean isChecked = true;

}
