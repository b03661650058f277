/*
 * Holds the fields of a tap target, and checks whether the scheme string points to a given host
 * and path.
 */
package app.ad.model;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

public class AdScheme implements Serializable {
	private static final long serialVersionUID = 1L;
	
    public String scheme = "";
    public String schemeType = "";
    public String schemeResType = "";
	public String schemeUrl = "";
	public String schemeValue = "";
	public String bcReqSrcKey = null;
    
    public boolean isMatchTargetUri(String track_path, String action_type) {
        if (!TextUtils.isEmpty(scheme)) {
            try {
                Uri u = Uri.parse(scheme);
                String host = u.getHost();
                String path = u.getPath();
                if (!TextUtils.isEmpty(host) && host.equalsIgnoreCase(track_path)) {
                    if (!TextUtils.isEmpty(path) && path.equalsIgnoreCase(action_type)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
