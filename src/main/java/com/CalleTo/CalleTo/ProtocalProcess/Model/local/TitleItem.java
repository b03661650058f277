/*
 * Title text plus a flag, false by default, for showing an icon.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

public class TitleItem implements Serializable {
    public String title = "";
    public boolean showIcon;
}
